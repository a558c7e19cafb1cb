package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.impl.ConnectionManager;
import com.amazon.whisperlink.util.Log;

class WhisperPlayImpl$PlatformReadyRunnable implements Runnable {
    final WhisperPlayImpl this$0;
    
    WhisperPlayImpl$PlatformReadyRunnable(final WhisperPlayImpl this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        // A ready signal arriving after shutDown is dropped, so connections are not restarted.
        // STARTED is set only by onServiceDiscoveryReady, not here.
        if (this.this$0.currentState == WhisperPlayImpl$State.STOPPED) {
            Log.warning("WhisperPlayImpl", "Platform ready after WP shut down. Ignoring...");
            return;
        }
        // The connection manager is started before discovery is told the platform is ready.
        ConnectionManager.getInstance().start();
        if (this.this$0.discovery != null) {
            Log.debug("WhisperPlayImpl", "invoking Discovery onPlatformReady");
            this.this$0.discovery.onPlatformReady();
        }
    }
}
