package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperplay.WPFatalException;

/**
 * Runs on the WP thread after the first listener is added. It acts only from the STOPPED state.
 */
class WhisperPlayImpl$StartWhisperPlayRunnable implements Runnable {
    final WhisperPlayImpl this$0;
    
    WhisperPlayImpl$StartWhisperPlayRunnable(final WhisperPlayImpl this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        synchronized (this.this$0.stateLock) {
            // STARTED or STARTING means nothing to do. UNRECOVERABLE_ERROR is only logged, so the
            // platform cannot restart from that state here.
            if (this.this$0.currentState != WhisperPlayImpl$State.STARTED && this.this$0.currentState != WhisperPlayImpl$State.STARTING) {
                if (this.this$0.currentState != WhisperPlayImpl$State.STOPPED) {
                    Log.warning("WhisperPlayImpl", "WhisperPlay is not stopped. Cannot start WhisperPlay.");
                }
                else {
                    // Components are created lazily. Only discovery is nulled at shutdown, so
                    // hosting and about survive restarts.
                    if (this.this$0.discovery == null) {
                        this.this$0.discovery = new DiscoveryManagerImpl(this.this$0);
                    }
                    if (this.this$0.hosting == null) {
                        this.this$0.hosting = new HostingManagerImpl();
                    }
                    if (this.this$0.about == null) {
                        this.this$0.about = new AboutImpl(this.this$0);
                    }
                    Log.debug("WhisperPlayImpl", "start with platformListener:" + this.this$0.platformListener + ";" + this);
                    // Binds with the context from the most recent addListener.
                    if (WhisperLinkPlatform.bind(this.this$0.context, this.this$0.platformListener)) {
                        // Stays STARTING until the platform listener reports readiness.
                        this.this$0.currentState = WhisperPlayImpl$State.STARTING;
                    }
                    else {
                        // On bind failure, listeners get onDestroy with WPFatalException. They
                        // stay registered, and refCount is unchanged.
                        this.this$0.currentState = WhisperPlayImpl$State.UNRECOVERABLE_ERROR;
                        this.this$0.invokeListeners(this.this$0.wpListenerList, WhisperPlayImpl$CallbackFunction.onDestroy, new WPFatalException("Cannot start WhisperPlay"));
                    }
                }
            }
            else {
                Log.debug("WhisperPlayImpl", "WhisperPlay already started");
            }
        }
    }
}
