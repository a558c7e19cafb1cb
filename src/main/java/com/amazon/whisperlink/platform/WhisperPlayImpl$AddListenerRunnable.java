package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperplay.LifecycleListener;

class WhisperPlayImpl$AddListenerRunnable implements Runnable {
    final WhisperPlayImpl this$0;
    private final LifecycleListener whisperPlayListener;
    
    WhisperPlayImpl$AddListenerRunnable(final WhisperPlayImpl this$0, final LifecycleListener whisperPlayListener) {
        this.this$0 = this$0;
        this.whisperPlayListener = whisperPlayListener;
    }
    
    @Override
    public void run() {
        // addIfAbsent keeps refCount at one per distinct listener. A repeated add changes no count
        // and fires no callback.
        if (!this.this$0.wpListenerList.addIfAbsent(this.whisperPlayListener)) {
            Log.warning("WhisperPlayImpl", "Listener is already added.");
            return;
        }
        synchronized (this.this$0.stateLock) {
            ++this.this$0.refCount;
            Log.debug("WhisperPlayImpl", "addListener, refCount:" + this.this$0.refCount);
            // Only the 0 to 1 transition starts the platform. The start task is posted, so it runs
            // after this task finishes.
            if (this.this$0.refCount == 1) {
                this.this$0.firstReady = true;
                ThreadUtils.postToWPThread("WhisperPlayImpl_start", new WhisperPlayImpl$StartWhisperPlayRunnable(this.this$0));
            }
            // A listener added after start gets onCreate then onReady right away. One added while
            // STARTING gets them from onServiceDiscoveryReady.
            if (this.this$0.currentState == WhisperPlayImpl$State.STARTED) {
                this.this$0.invokeListenerAsync(this.whisperPlayListener, WhisperPlayImpl$CallbackFunction.onCreate, null);
                this.this$0.invokeListenerAsync(this.whisperPlayListener, WhisperPlayImpl$CallbackFunction.onReady, null);
            }
        }
    }
}
