package com.amazon.whisperlink.platform;

class WhisperPlayImpl$PlatformNotReadyRunnable implements Runnable {
    final WhisperPlayImpl this$0;
    
    WhisperPlayImpl$PlatformNotReadyRunnable(final WhisperPlayImpl this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        // Falls back to STARTING rather than STOPPED, so a later ready signal is not ignored. After
        // shutDown the state stays STOPPED, so the next start task binds again.
        synchronized (this.this$0.stateLock) {
            if (this.this$0.currentState != WhisperPlayImpl$State.STOPPED) {
                this.this$0.currentState = WhisperPlayImpl$State.STARTING;
            }
        }
        if (this.this$0.discovery != null) {
            this.this$0.discovery.onPlatformNotReady();
        }
        if (this.this$0.hosting != null) {
            this.this$0.hosting.onPlatformNotReady();
        }
        this.this$0.invokeListeners(this.this$0.wpListenerList, WhisperPlayImpl$CallbackFunction.onNotReady, null);
    }
}
