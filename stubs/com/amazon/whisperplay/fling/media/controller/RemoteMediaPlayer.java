// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperplay.fling.media.controller;

public class RemoteMediaPlayer {
  public interface FutureListener {
    void futureIsNow(java.util.concurrent.Future p0);
  }
}
