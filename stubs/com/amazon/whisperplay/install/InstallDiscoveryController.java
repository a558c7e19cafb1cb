// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperplay.install;

public class InstallDiscoveryController {
  public interface IInstallDiscoveryListener {
    void discoveryFailure();
    void installServiceDiscovered(RemoteInstallService p0);
    void installServiceLost(RemoteInstallService p0);
  }
}
