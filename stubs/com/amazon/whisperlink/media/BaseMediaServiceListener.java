// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperlink.media;

public interface BaseMediaServiceListener {
  void onNext();
  void onPause();
  void onPlay();
  void onPrev();
  void onSeekTo(long p0);
  void onStop();
}
