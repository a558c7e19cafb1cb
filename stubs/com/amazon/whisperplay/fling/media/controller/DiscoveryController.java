// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperplay.fling.media.controller;

public class DiscoveryController {
  public interface IDiscoveryListener {
    void discoveryFailure();
    void playerDiscovered(RemoteMediaPlayer p0);
    void playerLost(RemoteMediaPlayer p0);
  }
}
