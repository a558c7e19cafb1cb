// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.urbanairship.analytics;

public class Analytics {
  public interface EventListener {
    void onEventAdded(Event event, String value);
  }
}
