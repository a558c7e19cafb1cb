package com.selroto.android

import android.util.Log
import androidx.health.connect.client.PermissionController
import healthplugin.HealthPermissionPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Entry point for the Android host app.
 *
 * Exposes Health Connect to Flutter via a [MethodChannel]:
 *  1. **Health permissions** — requested via [registerForActivityResult].
 *  2. **Daily steps** — read via [HealthConnectManager].
 */
class MainActivity : FlutterActivity() {
    private lateinit var healthConnectManager: HealthConnectManager
    private var pendingPermissionResult: MethodChannel.Result? = null
    private var pendingPermissions: Set<String> = emptySet()

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        PermissionController.createRequestPermissionResultContract(),
    ) { grantedPermissions: Set<String> ->
        val result = pendingPermissionResult ?: return@registerForActivityResult

        // Captured before the pending state is cleared so a new request can start while this one
        // is answered.
        val requestedPermissions = pendingPermissions
        pendingPermissionResult = null
        pendingPermissions = emptySet()

        // Replies true only when the granted set covers every permission that missingPermissions
        // reports for the requested scopes.
        val granted = grantedPermissions.containsAll(
            healthConnectManager.missingPermissions(requestedPermissions),
        )

        result.success(granted)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        flutterEngine.plugins.add(HealthPermissionPlugin())

        // Created before the channel handler is installed, because every handler path reads this
        // lateinit field.
        healthConnectManager = HealthConnectManager(this)

        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            CHANNEL_NAME,
        ).setMethodCallHandler(::handleMethodCall)
    }

    /**
     * Dispatches incoming Flutter method calls to the appropriate handler.
     *
     * Permission requests and data reads (e.g. [HealthConnectManager.readDailySteps])
     * are launched in a coroutine; replies are posted on the UI thread.
     */
    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "ensureAndroidHealthPermission" -> {
                // A missing scopes argument becomes an empty set, and duplicate scopes collapse.
                val scopes = call.argument<List<String>>("scopes").orEmpty().toSet()

                // Only one permission request may be pending at a time.
                if (pendingPermissionResult != null) {
                    result.error(
                        "health_permissions_in_progress",
                        "Another Health Connect permission request is already running",
                        null,
                    )
                    return
                }

                // Set here on the UI thread, before the background work, so a request that arrives
                // meanwhile is refused and the activity result callback finds the call to answer.
                // answerWithoutScreen clears it for the paths that skip the permission screen.
                pendingPermissions = scopes
                pendingPermissionResult = result

                CoroutineScope(Dispatchers.Default).launch {
                    fun answerWithoutScreen(granted: Boolean) = runOnUiThread {
                        pendingPermissionResult = null
                        result.success(granted)
                    }

                    if (healthConnectManager.requestPermissions(scopes)) {
                        // A true result answers at once without opening the permission screen.
                        answerWithoutScreen(true)
                        return@launch
                    }

                    // Health Connect is not available on this device.
                    if (!HealthConnectManager.isAvailable(this@MainActivity)) {
                        answerWithoutScreen(false)
                        return@launch
                    }

                    val missingPermissions = healthConnectManager.missingPermissions(scopes)
                    if (missingPermissions.isEmpty()) {
                        // Nothing to request.
                        answerWithoutScreen(false)
                        return@launch
                    }

                    // Must launch on the main thread to interact with the UI.
                    runOnUiThread {
                        permissionLauncher.launch(missingPermissions)
                    }
                }
            }
            "getDailySteps" -> {
                // Read as Number because the Flutter codec may deliver a Dart int as Integer or
                // Long.
                val startEpoch = (call.argument<Any>("startEpochMs") as? Number)?.toLong()
                val endEpoch = (call.argument<Any>("endEpochMs") as? Number)?.toLong()
                if (startEpoch == null || endEpoch == null) {
                    result.error("bad_args", "Missing or invalid epoch dates", null)
                    return
                }

                // Convert epoch millis to java.time.Instant for Health Connect API.
                val start = Instant.ofEpochMilli(startEpoch)
                val end = Instant.ofEpochMilli(endEpoch)

                Log.d("HealthConnect", "start=$start end=$end")

                // An empty or inverted time range yields no rows.
                if (!start.isBefore(end)) {
                    result.success(emptyList<Any?>())
                    return
                }

                // Run the suspend call on a background thread; reply on the UI thread.
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        val rows = healthConnectManager.readDailySteps(start, end)
                        runOnUiThread { result.success(rows) }
                    } catch (error: Throwable) {
                        Log.e("HealthConnect", "readDailySteps failed", error)
                        runOnUiThread { result.error("read_error", error.message, null) }
                    }
                }
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        /**
         * Must match the channel name used on the Dart side.
         */
        private const val CHANNEL_NAME = "ddp.health/methods"
    }
}
