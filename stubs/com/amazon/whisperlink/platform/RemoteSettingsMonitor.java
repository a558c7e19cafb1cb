// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperlink.platform;

public class RemoteSettingsMonitor {
  public static final class Namespace {}

  public interface Listener {
    void onValueRetrieved(Namespace p0, String p1, String p2);
  }
}
