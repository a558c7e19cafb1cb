// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperlink.devicepicker.android;

public interface DeviceListListener {
  void onDeviceAvailabilityChanged(android.view.View p0, boolean p1);
  void onDeviceDialogClose(android.view.View p0, java.util.List p1, java.util.List p2);
  void onDeviceSelected(android.view.View p0, com.amazon.whisperlink.service.Device p1, String p2);
  void onDeviceUnselected(android.view.View p0, com.amazon.whisperlink.service.Device p1, String p2);
  void onPlayNow(android.view.View p0);
}
