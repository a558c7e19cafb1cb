/*
 * Runs a reference-counted lifecycle for the WhisperPlay layer. Registering the first
 * LifecycleListener posts a start task that creates the discovery, hosting and about objects and
 * binds to the WhisperLink platform; removing the last one schedules a delayed shutdown. Listener
 * changes, start, shutdown and platform ready or not-ready signals are all posted as runnables to
 * the WP thread, and single-listener callbacks go to a separate executor. currentState, refCount
 * and firstReady are shared under stateLock. currentState goes from STOPPED to STARTING on a
 * successful bind, to STARTED on onServiceDiscoveryReady, back to STARTING on platform not-ready,
 * and to STOPPED on shutdown.
 */
package com.amazon.whisperlink.platform;

import android.content.Context;
import android.content.Intent;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.annotation.NotNull;
import com.amazon.whisperlink.impl.ConnectionManager;
import com.amazon.whisperlink.platform.feature.AccountSpecifier;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.ThreadUtils;
import com.amazon.whisperplay.About;
import com.amazon.whisperplay.LifecycleListener;
import com.amazon.whisperplay.LifecycleManager;
import com.amazon.whisperplay.WPFatalException;
import com.amazon.whisperplay.WPNotReadyException;
import com.amazon.whisperplay.discovery.DiscoveryManager;
import com.amazon.whisperplay.hosting.HostingManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class WhisperPlayImpl implements LifecycleManager {
    private static final String TAG = "WhisperPlayImpl";
    /**
     * Default tear-down delay of 10 seconds, held in milliseconds (10000); it is read when the
     * last listener is removed, so a new value only affects shutdowns scheduled after it is set.
     */
    long DELAY_SHUT_DOWN_TIME = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);
    final WhisperLinkPlatformListener platformListener = new WhisperPlayImpl$1(this);
    /**
     * Listeners that have been handed onReady, filled in invokeListener; removal and shutdown use
     * it to decide who also gets onNotReady.
     */
    Set onReadyListeners = Collections.synchronizedSet(new HashSet());
    @Concurrency.GuardedBy("stateLock")
    volatile State currentState = State.STOPPED;
    /**
     * Executor used by invokeListenerAsync to deliver callbacks to one listener at a time.
     */
    private ExecutorService mLifecycleCallbackThread = ThreadUtils.newSingleThreadExecutor("WPLifecycle");

    Object stateLock = new Object();
    @Concurrency.GuardedBy("stateLock")
    volatile boolean firstReady = false;
    private final Runnable delayedShutDownRunnable = new DelayShutDownRunnable();
    /**
     * addIfAbsent on this list rejects a listener that is already registered, so refCount is not
     * raised twice for it.
     */
    CopyOnWriteArrayList wpListenerList = new CopyOnWriteArrayList();
    @Concurrency.GuardedBy("stateLock")
    int refCount = 0;
    /**
     * Last context passed to addListener; the start task binds with it.
     */
    Context context;
    DiscoveryManagerImpl discovery;
    AboutImpl about;
    HostingManagerImpl hosting;

    @Override
    public void addListener(@NotNull Context context, @NotNull LifecycleListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        } else if (listener != null) {
            this.context = context;
            ThreadUtils.postToWPThread("WhisperPlayImpl_addLsn", new AddListenerRunnable(listener));
        } else {
            throw new IllegalArgumentException("LifecycleListener cannot be null");
        }
    }

    @Override
    public void removeListener(@NotNull LifecycleListener listener) {
        // A listener that was never added, including null, which addListener never stores, is only
        // logged by the runnable.
        ThreadUtils.postToWPThread("WhisperPlayImpl_remLsn", new RemoveListenerRunnable(listener));
    }

    @Override
    public void setTearDownDelay(long milliSeconds) {
        if (milliSeconds >= 0) {
            this.DELAY_SHUT_DOWN_TIME = milliSeconds;
            Log.debug(TAG, String.format("new tear down delay set to %d", this.DELAY_SHUT_DOWN_TIME));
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
            // Restricting the broadcast to the caller's own package keeps it inside that app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            return;
        }
        throw new IllegalArgumentException("Context cannot be null");
    }

    @Override
    public void shutDown() {
        // forceStop is true, so shutdown proceeds even while listeners are registered; they get
        // onDestroy with a null exception.
        shutDown(true, null);
    }

    /**
     * With forceStop false the runnable stops the platform only if no listeners remain; e is
     * passed on to each listener's onDestroy.
     */
    void shutDown(boolean forceStop, Exception e) {
        ThreadUtils.postToWPThread("WhisperPlayImpl_shutDn", new ShutDownWhisperPlayRunnable(forceStop, e));
    }

    final void scheduleShutDown(long delayTime) {
        // The same runnable instance is posted for every scheduled shutdown.
        ThreadUtils.postDelayedToWPThread("WhisperPlayImpldelayShutDn", this.delayedShutDownRunnable, delayTime);
        Log.debug(TAG, String.format("scheduled shut down with delay %d", delayTime));
    }

    public void setProperties(@NotNull Map properties) {
        if (properties != null) {
            // Account fields are applied only when the platform supports AccountSpecifier; if only
            // one key is present, the other field is set to null.
            if (properties.containsKey("ACCOUNT") || properties.containsKey("DEVICE_NAME")) {
                AccountSpecifier accountSpecifier = (AccountSpecifier) getComponent(AccountSpecifier.class);
                if (accountSpecifier != null) {
                    AccountSpecifier.AccountFields accountFields = new AccountSpecifier.AccountFields();
                    accountFields.account = (String) properties.get("ACCOUNT");
                    accountFields.deviceName = (String) properties.get("DEVICE_NAME");
                    accountSpecifier.setAccountFields(accountFields);
                }
            }
            if (properties.containsKey("ENABLE_DEBUG_LOGS")) {
                // The value is lowercased and compared with "true", so "TRUE" or "True" enable
                // debug logs and any other string disables them; a null value throws
                // NullPointerException.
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
     * Returns null for unsupported features, so callers must check the result.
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

    /**
     * Platform readiness only starts the connection manager and discovery; listeners become ready
     * later through onServiceDiscoveryReady.
     */
    final void onPlatformReady() {
        Log.debug(TAG, "onPlatformReady");
        ThreadUtils.postToWPThread("WhisperPlayImpl_rdy", new PlatformReadyRunnable());
    }

    final void onPlatformNotReady() {
        Log.debug(TAG, "onPlatformNotReady");
        ThreadUtils.postToWPThread("WhisperPlayImpl_notRdy", new PlatformNotReadyRunnable());
    }

    public boolean isReady() {
        // STARTING and UNRECOVERABLE_ERROR both report not ready.
        return this.currentState == State.STARTED;
    }

    public void onServiceDiscoveryReady() {
        Log.debug(TAG, "onServiceDiscoveryReady");
        synchronized (this.stateLock) {
            // Drops a ready signal that arrives after shutdown so a stopped instance is not
            // reported as started.
            if (this.currentState == State.STOPPED) {
                Log.warning(TAG, "Platform ready after WP shut down. Ignoring...");
                return;
            }
            this.currentState = State.STARTED;
            // onCreate precedes onReady only on the first readiness after a start; readiness
            // regained after a not-ready signal sends onReady alone.
            if (this.firstReady) {
                invokeListeners(this.wpListenerList, CallbackFunction.onCreate, null);
                this.firstReady = false;
            }
            invokeListeners(this.wpListenerList, CallbackFunction.onReady, null);
        }
    }

    final void invokeListeners(Collection listeners, CallbackFunction function, Exception e) {
        // The collection is read later on the WP thread, which is why shutdown passes copies of
        // the lists it clears right after.
        ThreadUtils.postToWPThread("WhisperPlayImpl_invkLsn", new WhisperPlayImpl$2(this, function, listeners, e));
    }

    final void invokeListenerAsync(LifecycleListener listener, CallbackFunction fun, Exception t) {
        this.mLifecycleCallbackThread.execute(new WhisperPlayImpl$3(this, listener, fun, t));
    }

    /**
     * Exceptions thrown by a listener are logged and swallowed here.
     */
    final void invokeListener(LifecycleListener listener, CallbackFunction fun, Exception t) {
        Log.debug(TAG, String.format("invokeListener: callback function: %s, Listener: %s", fun, listener));
        try {
            switch (fun) {
                case onCreate:
                    listener.onCreate();
                    return;
                case onReady:
                    // The listener is recorded before onReady is called, so it counts as ready
                    // even if its onReady throws.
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
        return SingletonHolder.getInstance();
    }

    WhisperPlayImpl() {
    }

    class AddListenerRunnable implements Runnable {
        private final LifecycleListener whisperPlayListener;

        AddListenerRunnable(final LifecycleListener whisperPlayListener) {
            this.whisperPlayListener = whisperPlayListener;
        }

        @Override
        public void run() {
            // A duplicate returns early without touching refCount.
            if (!WhisperPlayImpl.this.wpListenerList.addIfAbsent(this.whisperPlayListener)) {
                Log.warning(TAG, "Listener is already added.");
                return;
            }
            synchronized (WhisperPlayImpl.this.stateLock) {
                ++WhisperPlayImpl.this.refCount;
                Log.debug(TAG, "addListener, refCount:" + WhisperPlayImpl.this.refCount);
                // Example: adding A makes refCount 1 and posts a start; adding B makes it 2 and
                // posts nothing.
                if (WhisperPlayImpl.this.refCount == 1) {
                    WhisperPlayImpl.this.firstReady = true;
                    ThreadUtils.postToWPThread("WhisperPlayImpl_start", new StartWhisperPlayRunnable());
                }
                // A listener joining after STARTED has missed the broadcast onCreate and onReady,
                // so it is given both directly; one joining while STARTING receives them from
                // onServiceDiscoveryReady.
                if (WhisperPlayImpl.this.currentState == State.STARTED) {
                    WhisperPlayImpl.this.invokeListenerAsync(this.whisperPlayListener, CallbackFunction.onCreate, null);
                    WhisperPlayImpl.this.invokeListenerAsync(this.whisperPlayListener, CallbackFunction.onReady, null);
                }
            }
        }
    }

    class PlatformNotReadyRunnable implements Runnable {
        @Override
        public void run() {
            // Falls back to STARTING rather than STOPPED, so a later ready signal is not ignored.
            // After shutDown the state stays STOPPED, so the next start task binds again.
            synchronized (WhisperPlayImpl.this.stateLock) {
                if (WhisperPlayImpl.this.currentState != State.STOPPED) {
                    WhisperPlayImpl.this.currentState = State.STARTING;
                }
            }
            // discovery is null after shutdown, so each manager is checked before it is notified.
            if (WhisperPlayImpl.this.discovery != null) {
                WhisperPlayImpl.this.discovery.onPlatformNotReady();
            }
            if (WhisperPlayImpl.this.hosting != null) {
                WhisperPlayImpl.this.hosting.onPlatformNotReady();
            }
            WhisperPlayImpl.this.invokeListeners(WhisperPlayImpl.this.wpListenerList, CallbackFunction.onNotReady, null);
        }
    }

    class PlatformReadyRunnable implements Runnable {
        @Override
        public void run() {
            // currentState is read without the lock here; it is volatile, so the latest write is
            // seen.
            if (WhisperPlayImpl.this.currentState == State.STOPPED) {
                Log.warning(TAG, "Platform ready after WP shut down. Ignoring...");
                return;
            }
            // The connection manager is started before discovery is told the platform is ready.
            ConnectionManager.getInstance().start();
            if (WhisperPlayImpl.this.discovery != null) {
                Log.debug(TAG, "invoking Discovery onPlatformReady");
                WhisperPlayImpl.this.discovery.onPlatformReady();
            }
        }
    }

    class RemoveListenerRunnable implements Runnable {
        private final LifecycleListener whisperPlayListener;

        RemoveListenerRunnable(final LifecycleListener whisperPlayListener) {
            this.whisperPlayListener = whisperPlayListener;
        }

        @Override
        public void run() {
            if (!WhisperPlayImpl.this.wpListenerList.remove(this.whisperPlayListener)) {
                Log.warning(TAG, "Listener has never been added.");
                return;
            }
            // onNotReady goes only to a listener that had received onReady; every removed listener
            // then gets onDestroy with a null exception.
            if (WhisperPlayImpl.this.onReadyListeners.remove(this.whisperPlayListener)) {
                WhisperPlayImpl.this.invokeListenerAsync(this.whisperPlayListener, CallbackFunction.onNotReady, null);
            }
            WhisperPlayImpl.this.invokeListenerAsync(this.whisperPlayListener, CallbackFunction.onDestroy, null);
            synchronized (WhisperPlayImpl.this.stateLock) {
                --WhisperPlayImpl.this.refCount;
                Log.debug(TAG, String.format("removeListener, refCount:%d", WhisperPlayImpl.this.refCount));
                // Only the last removal schedules shutdown; whether it really stops is decided
                // when that runnable runs, with the default 10000 ms delay.
                if (WhisperPlayImpl.this.refCount == 0) {
                    WhisperPlayImpl.this.scheduleShutDown(WhisperPlayImpl.this.DELAY_SHUT_DOWN_TIME);
                }
            }
        }
    }

    class ShutDownWhisperPlayRunnable implements Runnable {
        private final Exception destroyException;
        private final boolean forceStop;

        ShutDownWhisperPlayRunnable(final boolean forceStop, final Exception destroyException) {
            this.forceStop = forceStop;
            this.destroyException = destroyException;
        }

        @Override
        public void run() {
            synchronized (WhisperPlayImpl.this.stateLock) {
                // Shutdown of a stopped instance does nothing; an UNRECOVERABLE_ERROR state is not
                // STOPPED, so shutdown still runs from it.
                if (WhisperPlayImpl.this.currentState == State.STOPPED) {
                    Log.debug(TAG, "WhisperPlay already stopped");
                } else {
                    // A non-forced shutdown is skipped if a listener was added during the delay.
                    if (this.forceStop || WhisperPlayImpl.this.wpListenerList.isEmpty()) {
                        Log.debug(TAG, "shutDown");
                        WhisperPlayImpl.this.refCount = 0;
                        // Snapshots are taken because the callbacks are posted and run after both
                        // lists are cleared below.
                        WhisperPlayImpl.this.invokeListeners(new HashSet(WhisperPlayImpl.this.onReadyListeners), CallbackFunction.onNotReady, null);
                        WhisperPlayImpl.this.onReadyListeners.clear();
                        WhisperPlayImpl.this.invokeListeners(new ArrayList(WhisperPlayImpl.this.wpListenerList), CallbackFunction.onDestroy, this.destroyException);
                        WhisperPlayImpl.this.wpListenerList.clear();
                        if (WhisperPlayImpl.this.discovery != null) {
                            WhisperPlayImpl.this.discovery.shutDown();
                            // Only discovery is discarded; hosting and about are kept and reused
                            // by the start task's null checks.
                            WhisperPlayImpl.this.discovery = null;
                        }
                        if (WhisperPlayImpl.this.hosting != null) {
                            WhisperPlayImpl.this.hosting.shutDown();
                        }
                        ConnectionManager.getInstance().shutDown();
                        Log.debug(TAG, "shutDown with platformListener:" + WhisperPlayImpl.this.platformListener + ";" + this);
                        WhisperLinkPlatform.unbind(WhisperPlayImpl.this.platformListener);
                        WhisperPlayImpl.this.currentState = State.STOPPED;
                    } else {
                        Log.debug(TAG, "There is LifecycleListener, skip shut down");
                    }
                }
            }
        }
    }

    class StartWhisperPlayRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (WhisperPlayImpl.this.stateLock) {
                // Only a STOPPED instance proceeds; UNRECOVERABLE_ERROR reaches the warning, so a
                // failed start blocks further starts until shutdown sets STOPPED.
                if (WhisperPlayImpl.this.currentState != State.STARTED && WhisperPlayImpl.this.currentState != State.STARTING) {
                    if (WhisperPlayImpl.this.currentState != State.STOPPED) {
                        Log.warning(TAG, "WhisperPlay is not stopped. Cannot start WhisperPlay.");
                    }
                    else {
                        if (WhisperPlayImpl.this.discovery == null) {
                            WhisperPlayImpl.this.discovery = new DiscoveryManagerImpl(WhisperPlayImpl.this);
                        }
                        if (WhisperPlayImpl.this.hosting == null) {
                            WhisperPlayImpl.this.hosting = new HostingManagerImpl();
                        }
                        if (WhisperPlayImpl.this.about == null) {
                            WhisperPlayImpl.this.about = new AboutImpl(WhisperPlayImpl.this);
                        }
                        Log.debug(TAG, "start with platformListener:" + WhisperPlayImpl.this.platformListener + ";" + this);
                        // When bind fails, every registered listener gets onDestroy with a
                        // WPFatalException, but the listeners stay in the list and refCount keeps
                        // its value.
                        if (WhisperLinkPlatform.bind(WhisperPlayImpl.this.context, WhisperPlayImpl.this.platformListener)) {
                            WhisperPlayImpl.this.currentState = State.STARTING;
                        }
                        else {
                            WhisperPlayImpl.this.currentState = State.UNRECOVERABLE_ERROR;
                            WhisperPlayImpl.this.invokeListeners(WhisperPlayImpl.this.wpListenerList, CallbackFunction.onDestroy, new WPFatalException("Cannot start WhisperPlay"));
                        }
                    }
                }
                else {
                    Log.debug(TAG, "WhisperPlay already started");
                }
            }
        }
    }
}
