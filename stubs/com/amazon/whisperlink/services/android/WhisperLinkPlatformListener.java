// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperlink.services.android;

public interface WhisperLinkPlatformListener {
  void onConnectFailed(int p0);
  void onConnected();
  void onDisconnectFailed(int p0);
  void onDisconnected();
}
