// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperlink.rcm;

public class RemoteConfiguration {
  public interface Listener {
    void onConfigurationUpdated(String p0);
  }
}
