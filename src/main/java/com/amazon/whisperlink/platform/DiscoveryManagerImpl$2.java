package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.service.EndpointDiscovery$Iface;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;

import java.util.Map;

import org.apache.thrift.TException;

/**
 * Adds or removes one converted service filter on the discovery service. The filter is keyed to
 * the currently registered discovery callback.
 */
class DiscoveryManagerImpl$2 implements Runnable {
    final DiscoveryManagerImpl this$0;
    final Map val$convertedFilter;
    final boolean val$add;
    
    DiscoveryManagerImpl$2(final DiscoveryManagerImpl this$0, final Map val$convertedFilter, final boolean val$add) {
        this.this$0 = this$0;
        this.val$convertedFilter = val$convertedFilter;
        this.val$add = val$add;
    }
    
    @Override
    public void run() {
        Log.debug("DiscoveryManagerImpl", String.format("addOrRemoveServiceFilterAsync: %s", this.val$convertedFilter));
        Connection discoveryConnection = null;
        try {
            // If this throws, discoveryConnection stays null and the finally block skips close.
            discoveryConnection = this.this$0.getDiscoveryConnection();
            if (this.val$add) {
                ((EndpointDiscovery$Iface)discoveryConnection.getClient()).addServiceFilter(this.val$convertedFilter, this.this$0.serviceDiscoveryCB.getRegisteredCallback());
                Log.debug("DiscoveryManagerImpl", String.format("added service filter for %s, callback: %s", this.val$convertedFilter, this.this$0.serviceDiscoveryCB.getRegisteredCallback()));
            }
            else {
                ((EndpointDiscovery$Iface)discoveryConnection.getClient()).removeServiceFilter(this.val$convertedFilter, this.this$0.serviceDiscoveryCB.getRegisteredCallback());
                Log.debug("DiscoveryManagerImpl", String.format("removed service filter for %s, callback: %s", this.val$convertedFilter, this.this$0.serviceDiscoveryCB.getRegisteredCallback()));
            }
        }
        catch (TException ex) {
            // Only TException is caught and logged. A failed add or remove is not retried and is
            // not reported to the caller.
            Log.error("DiscoveryManagerImpl", "Exception when adding service filter:", ex);
        }
        finally {
            // The connection is closed whether the client call succeeded or threw.
            if (discoveryConnection != null) {
                discoveryConnection.close();
            }
        }
    }
}
