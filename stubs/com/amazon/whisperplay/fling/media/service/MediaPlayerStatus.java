// Stand-in for a vendor SDK type that no registry serves: only what the Xamarin wrappers in
// src/main/java/mono implement or name.
package com.amazon.whisperplay.fling.media.service;

public class MediaPlayerStatus {}
