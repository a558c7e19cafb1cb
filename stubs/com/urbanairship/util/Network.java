// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.urbanairship.util;

public class Network {
  public interface ConnectionListener {
    void onConnectionChanged(boolean p0);
  }
}
