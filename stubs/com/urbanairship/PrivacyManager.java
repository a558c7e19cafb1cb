// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.urbanairship;

public class PrivacyManager {
  public interface Listener {
    void onEnabledFeaturesChanged();
  }
}
