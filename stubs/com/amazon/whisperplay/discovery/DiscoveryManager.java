// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperplay.discovery;

public class DiscoveryManager {
  public interface DiscoveryListener {
    void refreshComplete();
    void servicesAvailable(java.util.List p0);
  }
}
