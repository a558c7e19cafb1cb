package com.amazon.whisperlink.platform;

import android.content.Context;
import android.content.Intent;

import com.amazon.whisperlink.annotation.Concurrency$GuardedBy;
import com.amazon.whisperlink.annotation.NotNull;
import com.amazon.whisperlink.platform.feature.AccountSpecifier;
import com.amazon.whisperlink.platform.feature.AccountSpecifier$AccountFields;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperplay.About;
import com.amazon.whisperplay.LifecycleListener;
import com.amazon.whisperplay.LifecycleManager;
import com.amazon.whisperplay.WPNotReadyException;
import com.amazon.whisperplay.discovery.DiscoveryManager;
import com.amazon.whisperplay.hosting.HostingManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Lifecycle singleton with reference-counted listeners. The first distinct listener starts the
 * platform, and removing the last one schedules a delayed shutdown. Most state changes run as
 * tasks posted to the WP thread.
 */
public class WhisperPlayImpl implements LifecycleManager {
    private static final String TAG = "WhisperPlayImpl";
    /**
     * Default tear-down delay: 10 seconds, which is 10000 ms.
     */
    long DELAY_SHUT_DOWN_TIME = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);
    final WhisperLinkPlatformListener platformListener = new WhisperPlayImpl$1(this);
    /**
     * Holds the listeners that have been sent onReady, so that removal or shutdown sends
     * onNotReady only to them.
     */
    Set onReadyListeners = Collections.synchronizedSet(new HashSet());
    @Concurrency$GuardedBy("stateLock")
    volatile WhisperPlayImpl$State currentState = WhisperPlayImpl$State.STOPPED;
    /**
     * A single-thread executor runs async callbacks in submission order, so onCreate reaches a
     * listener before onReady.
     */
    private ExecutorService mLifecycleCallbackThread = ThreadUtils.newSingleThreadExecutor("WPLifecycle");

    Object stateLock = new Object();
    /**
     * Set when refCount goes from 0 to 1. It makes the next onServiceDiscoveryReady send onCreate
     * once, before onReady.
     */
    @Concurrency$GuardedBy("stateLock")
    volatile boolean firstReady = false;
    private final Runnable delayedShutDownRunnable = new WhisperPlayImpl$DelayShutDownRunnable(this);
    CopyOnWriteArrayList wpListenerList = new CopyOnWriteArrayList();
    /**
     * Counts distinct registered listeners. Reaching 0 schedules the delayed shutdown.
     */
    @Concurrency$GuardedBy("stateLock")
    int refCount = 0;
    Context context;
    DiscoveryManagerImpl discovery;
    AboutImpl about;
    HostingManagerImpl hosting;

    /**
     * The context is stored for the start task to bind with, and each call overwrites it.
     * Duplicate listeners are rejected later, on the WP thread, not here.
     */
    @Override
    public void addListener(@NotNull Context context, @NotNull LifecycleListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        } else if (listener != null) {
            this.context = context;
            ThreadUtils.postToWPThread("WhisperPlayImpl_addLsn", new WhisperPlayImpl$AddListenerRunnable(this, listener));
        } else {
            throw new IllegalArgumentException("LifecycleListener cannot be null");
        }
    }

    @Override
    public void removeListener(@NotNull LifecycleListener listener) {
        // A listener that was never added only logs a warning there and leaves refCount unchanged.
        ThreadUtils.postToWPThread("WhisperPlayImpl_remLsn", new WhisperPlayImpl$RemoveListenerRunnable(this, listener));
    }

    /**
     * Zero is accepted. The value is read when refCount reaches 0, so it only affects shutdowns
     * scheduled after this call.
     */
    @Override
    public void setTearDownDelay(long milliSeconds) {
        if (milliSeconds >= 0) {
            this.DELAY_SHUT_DOWN_TIME = milliSeconds;
            Log.debug(TAG, String.format("new tear down delay set to %d", Long.valueOf(this.DELAY_SHUT_DOWN_TIME)));
            return;
        }
        throw new IllegalArgumentException("Tear down delay value should be 0 or larger");
    }

    @Override
    public void setMobileConnectionAllowed(@NotNull Context context, boolean isMobileConnectionAllowed) {
        if (context != null) {
            Log.info(TAG, "isMobileConnectionAllowed set to " + isMobileConnectionAllowed + " " + context.getPackageName());
            Intent intent = new Intent("com.amazon.whisperplay.intent.mobile");
            intent.putExtra("com.amazon.whisperplay.intent.mobile.extra", isMobileConnectionAllowed);
            // Limits delivery of the broadcast to the caller's own package.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            return;
        }
        throw new IllegalArgumentException("Context cannot be null");
    }

    /**
     * Forced shutdown: it runs even while listeners are registered, and onDestroy receives a null
     * exception.
     */
    @Override
    public void shutDown() {
        shutDown(true, null);
    }

    /**
     * With forceStop false, the posted task does nothing while any listener remains.
     */
    void shutDown(boolean forceStop, Exception e) {
        ThreadUtils.postToWPThread("WhisperPlayImpl_shutDn", new WhisperPlayImpl$ShutDownWhisperPlayRunnable(this, forceStop, e));
    }

    final void scheduleShutDown(long delayTime) {
        // The same runnable instance is posted on every call.
        ThreadUtils.postDelayedToWPThread("WhisperPlayImpldelayShutDn", this.delayedShutDownRunnable, delayTime);
        Log.debug(TAG, String.format("scheduled shut down with delay %d", Long.valueOf(delayTime)));
    }

    public void setProperties(@NotNull Map properties) {
        if (properties != null) {
            // Account fields are applied only when the platform supports AccountSpecifier;
            // otherwise they are dropped. A missing key leaves that field null.
            if (properties.containsKey("ACCOUNT") || properties.containsKey("DEVICE_NAME")) {
                AccountSpecifier accountSpecifier = (AccountSpecifier) getComponent(AccountSpecifier.class);
                if (accountSpecifier != null) {
                    AccountSpecifier$AccountFields accountFields = new AccountSpecifier$AccountFields();
                    accountFields.account = (String) properties.get("ACCOUNT");
                    accountFields.deviceName = (String) properties.get("DEVICE_NAME");
                    accountSpecifier.setAccountFields(accountFields);
                }
            }
            if (properties.containsKey("ENABLE_DEBUG_LOGS")) {
                // "TRUE" or "true" turns debug logs on, and any other string turns them off. A
                // null value throws NullPointerException.
                if (((String) properties.get("ENABLE_DEBUG_LOGS")).toLowerCase().equals(String.valueOf(Boolean.TRUE))) {
                    Log.turnOnDebugLogs();
                } else {
                    Log.turnOffDebugLogs();
                }
            }
        } else {
            throw new IllegalArgumentException("Properties map cannot be null");
        }
    }

    /**
     * Returns null when the feature is unsupported.
     */
    private PlatformFeature getComponent(@NotNull Class componentClass) {
        if (PlatformManager.getPlatformManager().isFeatureSupported(componentClass)) {
            return PlatformManager.getPlatformManager().getFeature(componentClass);
        }
        return null;
    }

    public void checkWPReady() throws WPNotReadyException {
        if (!isReady()) {
            throw new WPNotReadyException();
        }
    }

    final void onPlatformReady() {
        Log.debug(TAG, "onPlatformReady");
        ThreadUtils.postToWPThread("WhisperPlayImpl_rdy", new WhisperPlayImpl$PlatformReadyRunnable(this));
    }

    final void onPlatformNotReady() {
        Log.debug(TAG, "onPlatformNotReady");
        ThreadUtils.postToWPThread("WhisperPlayImpl_notRdy", new WhisperPlayImpl$PlatformNotReadyRunnable(this));
    }

    public boolean isReady() {
        // STARTING and UNRECOVERABLE_ERROR both count as not ready.
        return this.currentState == WhisperPlayImpl$State.STARTED;
    }

    public void onServiceDiscoveryReady() {
        Log.debug(TAG, "onServiceDiscoveryReady");
        synchronized (this.stateLock) {
            // A discovery-ready signal arriving after shutdown must not move the state back to
            // STARTED.
            if (this.currentState == WhisperPlayImpl$State.STOPPED) {
                Log.warning(TAG, "Platform ready after WP shut down. Ignoring...");
                return;
            }
            this.currentState = WhisperPlayImpl$State.STARTED;
            // onCreate is sent once per start and is posted ahead of onReady, so listeners see it
            // first.
            if (this.firstReady) {
                invokeListeners(this.wpListenerList, WhisperPlayImpl$CallbackFunction.onCreate, null);
                this.firstReady = false;
            }
            invokeListeners(this.wpListenerList, WhisperPlayImpl$CallbackFunction.onReady, null);
        }
    }

    final void invokeListeners(Collection listeners, WhisperPlayImpl$CallbackFunction function, Exception e) {
        // Listeners are iterated later on the WP thread. Callers that clear the source collection
        // afterwards must pass a copy.
        ThreadUtils.postToWPThread("WhisperPlayImpl_invkLsn", new WhisperPlayImpl$2(this, function, listeners, e));
    }

    final void invokeListenerAsync(LifecycleListener listener, WhisperPlayImpl$CallbackFunction fun, Exception t) {
        this.mLifecycleCallbackThread.execute(new WhisperPlayImpl$3(this, listener, fun, t));
    }

    /**
     * Exceptions from a listener are caught and logged. For onReady, the listener is recorded
     * before the call, so one that throws still gets onNotReady later.
     */
    final void invokeListener(LifecycleListener listener, WhisperPlayImpl$CallbackFunction fun, Exception t) {
        Log.debug(TAG, String.format("invokeListener: callback function: %s, Listener: %s", fun, listener));
        try {
            switch (fun) {
                case onCreate:
                    listener.onCreate();
                    return;
                case onReady:
                    this.onReadyListeners.add(listener);
                    listener.onReady();
                    return;
                case onNotReady:
                    listener.onNotReady();
                    return;
                case onDestroy:
                    listener.onDestroy(t);
                    return;
                default:
                    return;
            }
        } catch (Exception ex) {
            Log.error(TAG, "LifecycleListener error", ex);
        }
    }

    public About about() {
        return this.about;
    }

    public DiscoveryManager discovery() {
        return this.discovery;
    }

    public HostingManager hosting() {
        return this.hosting;
    }

    public static WhisperPlayImpl getInstance() {
        return WhisperPlayImpl$SingletonHolder.getInstance();
    }

    WhisperPlayImpl() {
    }
}
