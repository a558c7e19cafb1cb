// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperlink.port.android.transport;

public class BluetoothConnectionManager {
  public interface BTListener {
    void connected(boolean p0, android.bluetooth.BluetoothDevice p1);
    void deviceFound(android.bluetooth.BluetoothDevice p0);
    void discoverableFinished();
    void discoveryStarted();
    void discoveryStopped();
    void setEnabled(boolean p0);
  }
}
