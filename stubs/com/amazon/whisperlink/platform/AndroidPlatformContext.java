// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperlink.platform;

public class AndroidPlatformContext {
  public interface LifecycleListener {
    void abnormalStart();
    void abnormalStop();
  }
}
