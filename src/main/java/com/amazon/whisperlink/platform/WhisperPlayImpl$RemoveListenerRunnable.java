package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.util.Log;
import com.amazon.whisperplay.LifecycleListener;

class WhisperPlayImpl$RemoveListenerRunnable implements Runnable {
    final WhisperPlayImpl this$0;
    private final LifecycleListener whisperPlayListener;
    
    WhisperPlayImpl$RemoveListenerRunnable(final WhisperPlayImpl this$0, final LifecycleListener whisperPlayListener) {
        this.this$0 = this$0;
        this.whisperPlayListener = whisperPlayListener;
    }
    
    @Override
    public void run() {
        // An unknown listener leaves refCount and the callbacks untouched.
        if (!this.this$0.wpListenerList.remove(this.whisperPlayListener)) {
            Log.warning("WhisperPlayImpl", "Listener has never been added.");
            return;
        }
        // onNotReady goes only to listeners that received onReady. onDestroy always follows, and
        // both run in this order on the single callback thread.
        if (this.this$0.onReadyListeners.remove(this.whisperPlayListener)) {
            this.this$0.invokeListenerAsync(this.whisperPlayListener, WhisperPlayImpl$CallbackFunction.onNotReady, null);
        }
        this.this$0.invokeListenerAsync(this.whisperPlayListener, WhisperPlayImpl$CallbackFunction.onDestroy, null);
        synchronized (this.this$0.stateLock) {
            --this.this$0.refCount;
            Log.debug("WhisperPlayImpl", String.format("removeListener, refCount:%d", this.this$0.refCount));
            // The last removal delays shutdown by DELAY_SHUT_DOWN_TIME instead of stopping at
            // once.
            if (this.this$0.refCount == 0) {
                this.this$0.scheduleShutDown(this.this$0.DELAY_SHUT_DOWN_TIME);
            }
        }
    }
}
