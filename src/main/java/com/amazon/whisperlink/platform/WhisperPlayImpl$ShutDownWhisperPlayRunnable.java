package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.impl.ConnectionManager;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Tears down the platform while holding stateLock for the whole sequence. Calling it when already
 * STOPPED is a no-op.
 */
class WhisperPlayImpl$ShutDownWhisperPlayRunnable implements Runnable {
    final WhisperPlayImpl this$0;
    private final Exception destroyException;
    private final boolean forceStop;

    WhisperPlayImpl$ShutDownWhisperPlayRunnable(final WhisperPlayImpl this$0, final boolean forceStop, final Exception destroyException) {
        this.this$0 = this$0;
        this.forceStop = forceStop;
        this.destroyException = destroyException;
    }

    @Override
    public void run() {
        synchronized (this.this$0.stateLock) {
            if (this.this$0.currentState == WhisperPlayImpl$State.STOPPED) {
                Log.debug("WhisperPlayImpl", "WhisperPlay already stopped");
            } else {
                // A non-forced shutdown proceeds only if no listener is registered by the time it
                // runs.
                if (this.forceStop || this.this$0.wpListenerList.isEmpty()) {
                    Log.debug("WhisperPlayImpl", "shutDown");
                    // Resetting refCount makes the next add count from 1 and start the platform
                    // again.
                    this.this$0.refCount = 0;
                    // Copies are passed because the callbacks run later on the WP thread, after
                    // these collections are cleared below. onNotReady is posted before onDestroy.
                    this.this$0.invokeListeners(new HashSet(this.this$0.onReadyListeners), WhisperPlayImpl$CallbackFunction.onNotReady, null);
                    this.this$0.onReadyListeners.clear();
                    this.this$0.invokeListeners(new ArrayList(this.this$0.wpListenerList), WhisperPlayImpl$CallbackFunction.onDestroy, this.destroyException);
                    this.this$0.wpListenerList.clear();
                    if (this.this$0.discovery != null) {
                        this.this$0.discovery.shutDown();
                        // Discovery is dropped here and recreated on the next start. Hosting and
                        // about are kept for reuse.
                        this.this$0.discovery = null;
                    }
                    if (this.this$0.hosting != null) {
                        this.this$0.hosting.shutDown();
                    }
                    ConnectionManager.getInstance().shutDown();
                    Log.debug("WhisperPlayImpl", "shutDown with platformListener:" + this.this$0.platformListener + ";" + this);
                    WhisperLinkPlatform.unbind(this.this$0.platformListener);
                    // STOPPED is set last. Late ready signals check for it and are ignored.
                    this.this$0.currentState = WhisperPlayImpl$State.STOPPED;
                } else {
                    Log.debug("WhisperPlayImpl", "There is LifecycleListener, skip shut down");
                }
            }
        }
    }
}
