/*
 * Tracks discovery listeners, each with a public Filter, and links them to the endpoint discovery
 * service over Thrift connections. Each Filter becomes a map of key names to strings, and that map
 * is registered on a background thread together with the callback from a locally hosted server.
 * listenerToFilterMap is the registry of listeners, while listenerStateMap and refreshList,
 * guarded together by the refreshList lock, follow timed searches from start to refreshComplete.
 * The protected entry points servicesUpdate and refreshComplete take a converted filter and send
 * results to every listener whose map equals it, turning endpoint data into ServiceEndpoint
 * objects. onPlatformReady must build and start the callback server before filters can carry a
 * useful callback, and addListener and refresh refuse to run until whisperPlayImpl reports ready.
 */
package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.annotation.NotNull;
import com.amazon.whisperlink.impl.DeviceInfoImpl;
import com.amazon.whisperlink.impl.ServiceEndpointImpl;
import com.amazon.whisperlink.security.service.AuthDaemonInternal;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.EndpointDiscovery;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.service.ServiceEndpointData;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperlink.util.WhisperLinkUtil;
import com.amazon.whisperplay.ServiceEndpoint;
import com.amazon.whisperplay.WPNotReadyException;
import com.amazon.whisperplay.discovery.DiscoveryManager;
import com.amazon.whisperplay.discovery.Filter;
import com.amazon.whisperplay.discovery.FilterKey;
import com.amazon.whisperplay.impl.FilterMatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.thrift.TException;

public class DiscoveryManagerImpl implements DiscoveryManager {
    private static final String TAG = "DiscoveryManagerImpl";
    /**
     * Shared by every instance and used only by getDiscoveryConnection to reach the
     * "amzn.endpoint" service.
     */
    private static Description ENDPOINT_DISCOVERY_SERVICE_DESCRIPTION = new Description("amzn.endpoint", (String) null, 3, 0, 0, (short) 1);
    private static final int DEFAULT_MAX_THREADS = 10;
    /**
     * Filled lazily by getAuthDaemonInternalConnection; it stays null while the registrar lookup
     * finds nothing, so the lookup is repeated on the next call.
     */
    private Description mAuthDaemonInternalDescription = null;
    /**
     * Server that hosts serviceDiscoveryCB; it is built in onPlatformReady, disposed in
     * onPlatformNotReady and stopped in shutDown.
     */
    private WPServer callbackHandler;
    /**
     * Maps each registered listener to its converted filter; addListener rejects a listener
     * already present as a key, and reverseLookUp compares the values with equals, so two
     * listeners with equal filters both receive the same updates.
     */
    private ConcurrentMap<DiscoveryManager.DiscoveryListener, Map<String, Object>> listenerToFilterMap = new ConcurrentHashMap();
    @Concurrency.GuardedBy("refreshList")
    List<RefreshListener> refreshList = new ArrayList();
    @Concurrency.GuardedBy("refreshList")
    ConcurrentMap<DiscoveryManager.DiscoveryListener, ListenerState> listenerStateMap = new ConcurrentHashMap();
    /**
     * Created once in createCallbackHandler and reused by each later server; its registered
     * callback goes with every add, remove and refresh call to the discovery service.
     */
    ServiceDiscoveryCB serviceDiscoveryCB;
    private final WhisperPlayImpl whisperPlayImpl;

    /**
     * No server exists yet; nothing is created until onPlatformReady runs.
     */
    DiscoveryManagerImpl(WhisperPlayImpl whisperPlayImpl) {
        this.whisperPlayImpl = whisperPlayImpl;
    }

    /**
     * When whisperPlayImpl is already ready, only readiness is reported again; otherwise a fresh
     * server is built and started, and this method does not call onServiceDiscoveryReady itself,
     * which onCBStart does.
     */
    synchronized void onPlatformReady() {
        Log.debug(TAG, "onPlatformReady");
        if (this.whisperPlayImpl.isReady()) {
            Log.debug(TAG, "onPlatformReady: wp was ready");
            this.whisperPlayImpl.onServiceDiscoveryReady();
            return;
        }
        Log.debug(TAG, "onPlatformReady: create and start up callback handler");
        createCallbackHandler();
        startCallbackHandler();
    }

    /**
     * Disposes the server and forgets every listener locally without any call to the discovery
     * service, unlike removeAllDiscoveryListeners; the two locks are taken one after the other and
     * never nested.
     */
    synchronized void onPlatformNotReady() {
        Log.debug(TAG, "onPlatformNotReady");
        if (this.callbackHandler != null) {
            this.callbackHandler.dispose();
        }
        synchronized (this.refreshList) {
            this.listenerStateMap.clear();
            this.refreshList.clear();
        }
        synchronized (this.listenerToFilterMap) {
            this.listenerToFilterMap.clear();
        }
    }

    protected void onCBStart() {
        this.whisperPlayImpl.onServiceDiscoveryReady();
    }

    /**
     * Filters are removed from the discovery service before the server stops, while the registered
     * callback still identifies the running server.
     */
    synchronized void shutDown() {
        removeAllDiscoveryListeners();
        stopCallbackHandler();
    }

    /**
     * Builds a new server on every call with a single processor and up to DEFAULT_MAX_THREADS (10)
     * worker threads; the callback object is kept from earlier calls.
     */
    private synchronized void createCallbackHandler() {
        if (this.serviceDiscoveryCB == null) {
            this.serviceDiscoveryCB = new ServiceDiscoveryCB(this);
        }
        this.callbackHandler = WhisperLinkUtil.createDefaultServer(TAG, new WPProcessor[]{this.serviceDiscoveryCB}, DEFAULT_MAX_THREADS);
    }

    /**
     * Starts the server only if it is not already serving; a TException is logged and not
     * rethrown, so onPlatformReady returns normally even if start fails.
     */
    private synchronized void startCallbackHandler() {
        if (!this.callbackHandler.isServing()) {
            try {
                this.callbackHandler.start();
            } catch (TException e) {
                Log.error(TAG, "exception when starting registrar callback", e);
            }
        }
    }

    /**
     * The null check covers shutDown running before onPlatformReady ever created a server.
     */
    private synchronized void stopCallbackHandler() {
        if (this.callbackHandler != null) {
            this.callbackHandler.stop();
        }
    }

    /**
     * Unlike removeListener this removes filters synchronously over one shared connection; a
     * failure for one listener is logged and the loop goes on, e.g. with three listeners where the
     * second removal throws, the first and third are removed remotely and all three are dropped
     * locally.
     */
    private void removeAllDiscoveryListeners() {
        synchronized (this.refreshList) {
            this.listenerStateMap.clear();
            this.refreshList.clear();
        }
        synchronized (this.listenerToFilterMap) {
            if (!this.listenerToFilterMap.isEmpty()) {
                Connection connection = null;
                try {
                    connection = getDiscoveryConnection();
                    for (DiscoveryManager.DiscoveryListener listener : this.listenerToFilterMap.keySet()) {
                        try {
                            ((EndpointDiscovery.Iface) connection.getClient()).removeServiceFilter(this.listenerToFilterMap.get(listener), this.serviceDiscoveryCB.getRegisteredCallback());
                            Log.debug(TAG, String.format("removeAllDiscoveryListeners: removed listener %s, callback:%s", new Object[]{listener, this.serviceDiscoveryCB.getRegisteredCallback()}));
                        } catch (TException e) {
                            Log.error(TAG, "Exception when removing service filter:", e);
                        }
                    }
                } catch (TException e2) {
                    // A failure to open the connection skips every remote removal, but the local
                    // map is still cleared below.
                    Log.error(TAG, "Exception when getting registrar connection:", e2);
                } finally {
                    if (connection != null) {
                        connection.close();
                    }
                }
                this.listenerToFilterMap.clear();
            }
        }
    }

    /**
     * Wraps each registrar device and, when its serial is empty, asks the auth daemon for it with
     * the no-force-update call, opening one connection per such device; on failure the device is
     * still returned, without a serial.
     */
    public List getDeviceInfos() {
        List devices = new ArrayList();
        for (Device device : getDevicesAndAllExplorerRoutes()) {
            DeviceInfoImpl deviceInfo = new DeviceInfoImpl(device);
            if (StringUtil.isEmpty(deviceInfo.getTCommDeviceSerial())) {
                Connection connection = null;
                try {
                    connection = getAuthDaemonInternalConnection();
                    AuthDaemonInternal.Iface client = (AuthDaemonInternal.Iface) connection.connect();
                    String deviceUuid = device.getUuid();
                    deviceInfo.setTCommDeviceSerial(client.getDeviceSerialNumberWithoutForceUpdateFor(deviceUuid));
                } catch (TException e) {
                    Log.error(TAG, "Failure when communicating with AuthDaemonInternal service in core", e);
                } finally {
                    if (connection != null) {
                        connection.close();
                    }
                }
            }
            devices.add(deviceInfo);
        }
        return devices;
    }

    /**
     * A registrar failure yields an empty list, which callers cannot tell apart from having no
     * devices.
     */
    private List<Device> getDevicesAndAllExplorerRoutes() {
        Connection connection = null;
        try {
            connection = WhisperLinkUtil.getRegistrarConnection();
            return ((Registrar.Iface) connection.connect()).getDevicesAndAllExplorerRoutes();
        } catch (TException e) {
            Log.error(TAG, "Cannot obtain devices from Registrar", e);
            return Collections.emptyList();
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * The readiness check runs before the argument checks, so a null listener on a platform that
     * is not ready gets WPNotReadyException rather than IllegalArgumentException.
     */
    public void addListener(@NotNull DiscoveryManager.DiscoveryListener listener, @NotNull Filter filter) throws WPNotReadyException {
        this.whisperPlayImpl.checkWPReady();
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null.");
        } else if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        } else if (this.listenerToFilterMap.containsKey(listener)) {
            throw new IllegalArgumentException("Listener is already added.");
        } else {
            // Timed searches start in REFRESH_STARTED and are queued so that refreshComplete can
            // notify them; all other filters are marked REFRESH_CONTINUOUSLY and not queued.
            Map<String, Object> reqFilter = getConvertedFilter(filter);
            ListenerState state = getListenerState(reqFilter);
            synchronized (this.refreshList) {
                this.listenerStateMap.put(listener, state);
                if (ListenerState.REFRESH_CONTINUOUSLY != state) {
                    this.refreshList.add(new RefreshListener(reqFilter, listener));
                }
            }
            synchronized (this.listenerToFilterMap) {
                this.listenerToFilterMap.putIfAbsent(listener, reqFilter);
                Log.debug(TAG, String.format("added listener %s for %s", new Object[]{listener, reqFilter}));
                // Registration is posted to the WP thread, so addListener returns before the
                // discovery service sees the filter, and a remote failure there is only logged.
                addOrRemoveServiceFilterAsync(reqFilter, true);
            }
        }
    }

    /**
     * A timed search maps to REFRESH_STARTED and any other filter to REFRESH_CONTINUOUSLY.
     */
    private ListenerState getListenerState(Map<String, Object> reqFilter) {
        return new FilterMatcher(reqFilter).isTimedSearch() ? ListenerState.REFRESH_STARTED : ListenerState.REFRESH_CONTINUOUSLY;
    }

    /**
     * Needs no readiness check; for an unknown listener the map removal returns null, which
     * addOrRemoveServiceFilterAsync ignores, so removing twice does nothing remote.
     */
    public void removeListener(@NotNull DiscoveryManager.DiscoveryListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null.");
        }
        synchronized (this.refreshList) {
            Iterator<RefreshListener> itr = this.refreshList.iterator();
            while (itr.hasNext()) {
                if (listener.equals(itr.next().listener)) {
                    itr.remove();
                }
            }
            this.listenerStateMap.remove(listener);
        }
        try {
            synchronized (this.listenerToFilterMap) {
                Map<String, Object> filter = this.listenerToFilterMap.remove(listener);
                Log.debug(TAG, String.format("removed listener %s for %s", new Object[]{listener, filter}));
                addOrRemoveServiceFilterAsync(filter, false);
            }
        } catch (Exception e) {
            Log.error(TAG, "Error removing discovery listener", e);
        }
    }

    /**
     * A listener with no stored filter only gets a warning; otherwise the remote refresh runs on
     * the WP thread, and only when the service returns true is the listener queued again and put
     * back into REFRESH_STARTED, so a false result leaves it refreshable.
     */
    public void refresh(@NotNull final DiscoveryManager.DiscoveryListener listener) throws WPNotReadyException {
        this.whisperPlayImpl.checkWPReady();
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null.");
        }
        final Map<String, Object> filter = this.listenerToFilterMap.get(listener);
        if (filter == null) {
            Log.warning(TAG, String.format("There is no filter set for listener %s", new Object[]{listener}));
        } else if (canRefreshListener(listener)) {
            ThreadUtils.postToWPThread("DiscoveryManagerImpl_refresh", new Runnable() {
                public void run() {
                    Connection connection = null;
                    Log.debug(DiscoveryManagerImpl.TAG, String.format("refresh listener %s, with filter %s", new Object[]{listener, filter}));
                    try {
                        connection = DiscoveryManagerImpl.this.getDiscoveryConnection();
                        if (((EndpointDiscovery.Iface) connection.getClient()).refresh(filter, DiscoveryManagerImpl.this.serviceDiscoveryCB.getRegisteredCallback())) {
                            synchronized (DiscoveryManagerImpl.this.refreshList) {
                                DiscoveryManagerImpl.this.refreshList.add(new RefreshListener(filter, listener));
                                DiscoveryManagerImpl.this.listenerStateMap.put(listener, ListenerState.REFRESH_STARTED);
                            }
                        }
                        if (connection != null) {
                            connection.close();
                        }
                    } catch (TException e) {
                        Log.error(DiscoveryManagerImpl.TAG, "Exception when adding service filter:", e);
                        if (connection != null) {
                            connection.close();
                        }
                    } catch (Throwable th) {
                        if (connection != null) {
                            connection.close();
                        }
                        throw th;
                    }
                }
            });
        }
    }

    /**
     * These three diff helpers keep no state and simply delegate to ServiceEndpointDiff.
     */
    public List<ServiceEndpoint> addedEndpoints(List<ServiceEndpoint> oldDiscoveredServices, List<ServiceEndpoint> newDiscoveredServices) {
        return ServiceEndpointDiff.addedEndpoints(oldDiscoveredServices, newDiscoveredServices);
    }

    public List<ServiceEndpoint> removedEndpoints(List<ServiceEndpoint> oldDiscoveredServices, List<ServiceEndpoint> newDiscoveredServices) {
        return ServiceEndpointDiff.removedEndpoints(oldDiscoveredServices, newDiscoveredServices);
    }

    public List<ServiceEndpoint> changedEndpoints(List<ServiceEndpoint> oldDiscoveredServices, List<ServiceEndpoint> newDiscoveredServices, String... extendedInfoFields) {
        return ServiceEndpointDiff.changedEndpoints(oldDiscoveredServices, newDiscoveredServices, extendedInfoFields);
    }

    /**
     * Trace: REFRESH_STARTED gives false, REFRESH_CONTINUOUSLY gives false, and REFRESH_COMPLETE
     * or no state at all gives true; the state is read under the lock, but the decision is made
     * after it is released.
     */
    private boolean canRefreshListener(DiscoveryManager.DiscoveryListener listener) {
        ListenerState state;
        synchronized (this.refreshList) {
            state = this.listenerStateMap.get(listener);
        }
        if (ListenerState.REFRESH_STARTED == state) {
            Log.warning(TAG, String.format("Refresh is ongoing, skipping refresh", new Object[]{listener}));
            return false;
        } else if (ListenerState.REFRESH_CONTINUOUSLY != state) {
            return true;
        } else {
            Log.debug(TAG, String.format("This is an ongoing filter, skipping refresh", new Object[]{listener}));
            return false;
        }
    }

    /**
     * Matches queued entries by equal converted filter and only when the listener is in
     * REFRESH_STARTED; each match moves to REFRESH_COMPLETE and leaves the queue, so two listeners
     * with equal timed filters that both started are notified by a single call, and entries in
     * other states stay queued.
     */
    protected void refreshComplete(Map<String, Object> filter) {
        List<DiscoveryManager.DiscoveryListener> refreshedListeners = new ArrayList();
        synchronized (this.refreshList) {
            Iterator<RefreshListener> itr = this.refreshList.iterator();
            while (itr.hasNext()) {
                RefreshListener refreshListener = itr.next();
                if (refreshListener.convertedFilter.equals(filter) && ListenerState.REFRESH_STARTED == this.listenerStateMap.get(refreshListener.listener)) {
                    this.listenerStateMap.put(refreshListener.listener, ListenerState.REFRESH_COMPLETE);
                    refreshedListeners.add(refreshListener.listener);
                    itr.remove();
                }
            }
        }
        // Listeners are notified outside the lock
        for (DiscoveryManager.DiscoveryListener listener : refreshedListeners) {
            listener.refreshComplete();
        }
    }

    /**
     * A null filter is a no-op; each call opens, uses and closes its own discovery connection on
     * the WP thread, and a TException is logged rather than reported to the caller.
     */
    private void addOrRemoveServiceFilterAsync(final Map<String, Object> filter, final boolean add) {
        if (filter != null) {
            ThreadUtils.postToWPThread("DiscoveryManagerImpl_svcFilt", new Runnable() {
                @Override
                public void run() {
                    Log.debug(DiscoveryManagerImpl.TAG, String.format("addOrRemoveServiceFilterAsync: %s", filter));
                    Connection discoveryConnection = null;
                    try {
                        discoveryConnection = DiscoveryManagerImpl.this.getDiscoveryConnection();
                        if (add) {
                            ((EndpointDiscovery.Iface)discoveryConnection.getClient()).addServiceFilter(filter, DiscoveryManagerImpl.this.serviceDiscoveryCB.getRegisteredCallback());
                            Log.debug(DiscoveryManagerImpl.TAG, String.format("added service filter for %s, callback: %s", filter, DiscoveryManagerImpl.this.serviceDiscoveryCB.getRegisteredCallback()));
                        }
                        else {
                            ((EndpointDiscovery.Iface)discoveryConnection.getClient()).removeServiceFilter(filter, DiscoveryManagerImpl.this.serviceDiscoveryCB.getRegisteredCallback());
                            Log.debug(DiscoveryManagerImpl.TAG, String.format("removed service filter for %s, callback: %s", filter, DiscoveryManagerImpl.this.serviceDiscoveryCB.getRegisteredCallback()));
                        }
                    }
                    catch (TException ex) {
                        Log.error(DiscoveryManagerImpl.TAG, "Exception when adding service filter:", ex);
                    }
                    finally {
                        if (discoveryConnection != null) {
                            discoveryConnection.close();
                        }
                    }
                }
            });
        }
    }

    /**
     * The result is a plain HashMap from key name to the string form of the values, so Filters
     * with the same keys and values convert to equal maps, which reverseLookUp and refreshComplete
     * depend on when matching.
     */
    private Map<String, Object> getConvertedFilter(@NotNull Filter filter) {
        Map<String, Object> convertedFilter = new HashMap();
        for (Map.Entry<FilterKey<?>, Collection<?>> entry : filter.getFilterMap().entrySet()) {
            convertedFilter.put(((FilterKey) entry.getKey()).getName(), ((FilterKey) entry.getKey()).valueToString(entry.getValue()));
        }
        Log.debug(TAG, String.format("getConvertedFilter returning: %s", new Object[]{convertedFilter}));
        return convertedFilter;
    }

    /**
     * Scans every registration without a lock and returns all listeners whose filter map is equal;
     * the result is empty, never null, when none match.
     */
    private List<DiscoveryManager.DiscoveryListener> reverseLookUp(Map<String, Object> filter) {
        List<DiscoveryManager.DiscoveryListener> discoveryListenerList = new ArrayList();
        for (Map.Entry<DiscoveryManager.DiscoveryListener, Map<String, Object>> entry : this.listenerToFilterMap.entrySet()) {
            if (entry.getValue().equals(filter)) {
                discoveryListenerList.add(entry.getKey());
            }
        }
        Log.debug(TAG, String.format("reverseLookUp returning: %s", new Object[]{discoveryListenerList}));
        return discoveryListenerList;
    }

    /**
     * Listeners in REFRESH_COMPLETE are skipped, so a finished timed search gets no more results
     * until refreshed, while listeners in any other state, or with no state, receive the update.
     */
    protected void servicesUpdate(Map<String, Object> filter, List<ServiceEndpointData> updatedServices) {
        List<DiscoveryManager.DiscoveryListener> listenerList = reverseLookUp(filter);
        if (listenerList == null || listenerList.isEmpty()) {
            Log.warning(TAG, String.format("servicesUpdated do not find the discovery listener for the corresponding filter: %s", new Object[]{filter}));
            return;
        }
        for (DiscoveryManager.DiscoveryListener listener : listenerList) {
            if (ListenerState.REFRESH_COMPLETE == this.listenerStateMap.get(listener)) {
                Log.debug(TAG, String.format("Skipped servicesUpdate for refresh complete listener: %s", new Object[]{listener}));
            } else {
                // A new snapshot is built for each listener, so auth daemon queries are repeated
                // for every listener that shares the filter.
                updateListener(listener, getServiceEndpointsSnapshot(updatedServices));
            }
        }
    }

    /**
     * The listener is called on the caller's thread, with no lock held.
     */
    private void updateListener(@NotNull DiscoveryManager.DiscoveryListener listener, @NotNull List<ServiceEndpoint> services) {
        listener.servicesAvailable(services);
    }

    /**
     * Services needing authenticated encryption are dropped when the auth daemon has no key data
     * for their device, passed through when the device already carries a serial, and otherwise
     * given "tcommDeviceSerial" and "deviceAmazonType" from the auth daemon as extended info;
     * other services are added directly, and input order is kept.
     */
    private List<ServiceEndpoint> getServiceEndpointsSnapshot(@NotNull List<ServiceEndpointData> updatedServices) {
        List<ServiceEndpoint> services = new ArrayList();
        for (ServiceEndpointData svcEndpointData : updatedServices) {
            if (WhisperLinkUtil.serviceRequiresAuthenticatedEncryption(svcEndpointData.getServiceDescription())) {
                Connection connection = null;
                try {
                    connection = getAuthDaemonInternalConnection();
                    AuthDaemonInternal.Iface client = (AuthDaemonInternal.Iface) connection.connect();
                    if (client.getKeyDataFor(svcEndpointData.getDevice().getUuid()).isEmpty()) {
                        Log.warning(TAG, String.format("Ignoring service %s hosted on %s because no certificate", new Object[]{svcEndpointData.getServiceDescription().sid, WhisperLinkUtil.getFormattedDeviceUuid(svcEndpointData.getDevice())}));
                    } else if (WhisperLinkUtil.getTcommDeviceSerial(svcEndpointData.getDevice()) != null) {
                        services.add(createServiceEndpointFromServiceEndpointData(svcEndpointData));
                    } else {
                        String deviceUuid = svcEndpointData.getDevice().getUuid();
                        Map<String, String> map = new HashMap();
                        map.put("tcommDeviceSerial", client.getDeviceSerialNumberFor(deviceUuid));
                        map.put("deviceAmazonType", client.getDeviceTypeFor(deviceUuid));
                        services.add(createServiceEndpointFromServiceEndpointDataWithExtendedInfo(svcEndpointData, map));
                    }
                    if (connection != null) {
                        connection.close();
                    }
                } catch (TException e) {
                    Log.error(TAG, "Failure when communicating with AuthDaemonInternal service in core", e);
                    if (connection != null) {
                        connection.close();
                    }
                } catch (Throwable th) {
                    if (connection != null) {
                        connection.close();
                    }
                    throw th;
                }
            } else {
                services.add(createServiceEndpointFromServiceEndpointData(svcEndpointData));
            }
        }
        return services;
    }

    /**
     * The returned Connection is not yet connected, so callers call connect() and must close it; a
     * TException is thrown when the registrar lists no "amzn.auth.in" service on the local device.
     */
    Connection getAuthDaemonInternalConnection() throws TException {
        if (this.mAuthDaemonInternalDescription == null) {
            this.mAuthDaemonInternalDescription = getAuthDaemonInternalDescription();
        }
        if (this.mAuthDaemonInternalDescription != null) {
            return new Connection(WhisperLinkUtil.getLocalDevice(false), this.mAuthDaemonInternalDescription, new AuthDaemonInternal.Client.Factory());
        }
        throw new TException("Unable to get AuthDaemonInternal description from registrar.");
    }

    /**
     * Returns the first description on the local device whose sid is "amzn.auth.in", or null when
     * the list is null or has no such entry; registrar failures are rethrown wrapped in a new
     * TException.
     */
    private Description getAuthDaemonInternalDescription() throws TException {
        Connection connection = null;
        try {
            connection = WhisperLinkUtil.getRegistrarConnection();
            List<Description> descriptions = ((Registrar.Iface) connection.getClient()).getServicesByDevice(WhisperLinkUtil.getLocalDevice(false));
            if (descriptions != null) {
                for (Description descr : descriptions) {
                    if ("amzn.auth.in".equals(descr.getSid())) {
                        if (connection != null) {
                            connection.close();
                        }
                        return descr;
                    }
                }
            }
            if (connection != null) {
                connection.close();
            }
            return null;
        } catch (TException e) {
            if (connection != null) {
                connection.close();
            }
            throw new TException("Failed to connect to registrar to get AuthDaemonInternal description.", e);
        } catch (Throwable th) {
            if (connection != null) {
                connection.close();
            }
            throw th;
        }
    }

    /**
     * Returns the same builder; a null map adds nothing, and entries with a null or empty key or a
     * null value are skipped.
     */
    private ServiceEndpointImpl.Builder addServiceEndpointExtendedInfo(@NotNull ServiceEndpointImpl.Builder builder, Map<String, String> extendedInfoForAllEndpoints) {
        if (extendedInfoForAllEndpoints == null) {
            return builder;
        }
        for (String key : extendedInfoForAllEndpoints.keySet()) {
            if (!(key == null || key.isEmpty())) {
                String value = extendedInfoForAllEndpoints.get(key);
                if (value != null) {
                    builder.extendedInfo(key, (Object) value);
                }
            }
        }
        return builder;
    }

    private ServiceEndpoint createServiceEndpointFromServiceEndpointData(ServiceEndpointData serviceEndpointData) {
        return createServiceEndpointFromServiceEndpointDataWithExtendedInfo(serviceEndpointData, null);
    }

    /**
     * Channel ids are always stored under "DISCOVERED_CHANNEL_IDS", but "IPv4Address" is added
     * only when the ids contain "inet" and the device has an "inet" route, e.g. ids
     * ["inet","cloud"] with no "inet" route gives no address; the caller's extended info is
     * applied last.
     */
    private ServiceEndpoint createServiceEndpointFromServiceEndpointDataWithExtendedInfo(ServiceEndpointData serviceEndpointData, Map<String, String> extendedInfoForAllEndpoints) {
        ServiceEndpointImpl.Builder builder = new ServiceEndpointImpl.Builder();
        builder.fromDevice(serviceEndpointData.getDevice());
        builder.fromDescription(serviceEndpointData.getServiceDescription());
        List<String> channelIDs = serviceEndpointData.getChannelIds();
        builder.extendedInfo("DISCOVERED_CHANNEL_IDS", (Object) channelIDs);
        if (channelIDs.contains("inet")) {
            Map<String, Route> deviceRoutes = serviceEndpointData.getDevice().getRoutes();
            if (deviceRoutes.containsKey("inet")) {
                builder.extendedInfo("IPv4Address", (Object) deviceRoutes.get("inet").getIpv4());
            }
        }
        addServiceEndpointExtendedInfo(builder, extendedInfoForAllEndpoints);
        return builder.build();
    }

    /**
     * Connects at once, unlike getAuthDaemonInternalConnection, so callers use getClient directly
     * and own closing the connection.
     */
    Connection getDiscoveryConnection() throws TException {
        Connection connection = new Connection(ENDPOINT_DISCOVERY_SERVICE_DESCRIPTION, new EndpointDiscovery.Client.Factory());
        connection.connect();
        return connection;
    }
}
