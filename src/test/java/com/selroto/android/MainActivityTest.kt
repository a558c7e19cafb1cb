package com.selroto.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import healthconnect.device.ShadowHealthConnectManager
import healthplugin.HealthPermissionPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

private const val READ_STEPS = "android.permission.health.READ_STEPS"

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** The Dart side's view of one reply. */
    private class Reply : MethodChannel.Result {
        @Volatile var value: Any? = null
        @Volatile var answered = false

        override fun success(result: Any?) = answer(result)
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            answer("error:$errorCode")
        override fun notImplemented() = answer("notImplemented")

        private fun answer(result: Any?) {
            value = result
            answered = true
        }
    }

    private fun launch(healthConnectInstalled: Boolean = true): MainActivity {
        if (healthConnectInstalled) {
            ShadowHealthConnectManager.install()
        } else {
            ShadowServiceManager.setServiceAvailability(Context.HEALTHCONNECT_SERVICE, false)
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.send(method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        flutterEngine.dartExecutor.binaryMessenger
            .send("ddp.health/methods", MethodCall(method, arguments), reply)
        return reply
    }

    /** Runs the main looper until [done], as the app's UI thread would. */
    private fun awaitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun MainActivity.call(method: String, arguments: Any? = null): Any? {
        val reply = send(method, arguments)
        awaitUntil { reply.answered }
        return reply.value
    }

    /** Plays the permission screen that Health Connect's request opened, as the user chooses. */
    private fun MainActivity.answerPermissionScreen(allow: Boolean) {
        val shadow = shadowOf(this)
        var screen: Intent? = null
        awaitUntil { screen = shadow.nextStartedActivityForResult?.intent; screen != null }
        val requested = screen!!.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (allow) ShadowHealthConnectManager.grant(*requested)
        val results = IntArray(requested.size) {
            if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        shadow.receiveResult(
            screen,
            Activity.RESULT_OK,
            Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, requested)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results),
        )
    }

    private fun epochMs(date: LocalDate, hour: Int = 0): Long =
        date.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun startAttachesThePluginAndServesTheChannel() {
        val activity = launch()

        assertTrue(activity.flutterEngine.plugins.has(HealthPermissionPlugin::class.java))
        assertEquals("notImplemented", activity.call("somethingElse"))
    }

    @Test
    fun permissionAlreadyGrantedAnswersTrueWithoutTheScreen() {
        ShadowHealthConnectManager.grant(READ_STEPS)
        val activity = launch()

        assertEquals(true, activity.call("ensureAndroidHealthPermission", mapOf("scopes" to listOf("steps"))))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun permissionAnswersFalseWithoutHealthConnectOrAKnownScope() {
        val steps = mapOf("scopes" to listOf("steps"))
        assertEquals(false, launch(healthConnectInstalled = false).call("ensureAndroidHealthPermission", steps))

        val activity = launch()
        assertEquals(false, activity.call("ensureAndroidHealthPermission", mapOf("scopes" to listOf("sleep"))))
        assertEquals(false, activity.call("ensureAndroidHealthPermission"))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun permissionScreenAnswersWhatTheUserChose() {
        val activity = launch()
        val arguments = mapOf("scopes" to listOf("steps", "steps"))

        val denied = activity.send("ensureAndroidHealthPermission", arguments)
        activity.answerPermissionScreen(allow = false)
        awaitUntil { denied.answered }
        assertEquals(false, denied.value)

        val granted = activity.send("ensureAndroidHealthPermission", arguments)
        activity.answerPermissionScreen(allow = true)
        awaitUntil { granted.answered }
        assertEquals(true, granted.value)
    }

    @Test
    fun secondPermissionRequestWhilePendingIsRefused() {
        val activity = launch()
        val arguments = mapOf("scopes" to listOf("steps"))
        val first = activity.send("ensureAndroidHealthPermission", arguments)
        awaitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        assertEquals(
            "error:health_permissions_in_progress",
            activity.call("ensureAndroidHealthPermission", arguments),
        )
        activity.answerPermissionScreen(allow = true)
        awaitUntil { first.answered }
        assertEquals(true, first.value)
    }

    @Test
    fun dailyStepsAreTheStoredTotalsOfEachDay() {
        val activity = launch()
        val day = LocalDate.of(2026, 12, 1)
        val zone = ZoneId.systemDefault()
        fun steps(date: LocalDate, hour: Int, count: Long): StepsRecord {
            val start = date.atTime(hour, 0).atZone(zone)
            return StepsRecord(
                start.toInstant(), start.offset,
                start.plusMinutes(30).toInstant(), start.offset,
                count, Metadata.manualEntry(),
            )
        }
        runBlocking {
            HealthConnectClient.getOrCreate(activity).insertRecords(
                listOf(steps(day, 8, 1000), steps(day, 20, 234), steps(day.plusDays(2), 9, 4321)),
            )
        }
        ShadowHealthConnectManager.grant(READ_STEPS)

        val rows = activity.call(
            "getDailySteps",
            mapOf("startEpochMs" to epochMs(day), "endEpochMs" to epochMs(day.plusDays(3))),
        )

        assertEquals(
            listOf(
                mapOf("date" to "2026-12-01", "steps" to 1234L),
                mapOf("date" to "2026-12-02", "steps" to 0L),
                mapOf("date" to "2026-12-03", "steps" to 4321L),
            ),
            rows,
        )
    }

    @Test
    fun dailyStepsRefuseBadArgumentsAndAnswerEmptyRanges() {
        val activity = launch()
        val now = epochMs(LocalDate.of(2026, 12, 1))

        assertEquals("error:bad_args", activity.call("getDailySteps", mapOf("startEpochMs" to now)))
        assertEquals(
            "error:bad_args",
            activity.call("getDailySteps", mapOf("startEpochMs" to "today", "endEpochMs" to now)),
        )
        assertEquals(
            emptyList<Any>(),
            activity.call("getDailySteps", mapOf("startEpochMs" to now + 1, "endEpochMs" to now)),
        )
    }

    @Test
    fun dailyStepsWithoutReadPermissionIsAReadError() {
        val activity = launch()
        val day = LocalDate.of(2026, 12, 1)

        assertEquals(
            "error:read_error",
            activity.call("getDailySteps", mapOf("startEpochMs" to epochMs(day), "endEpochMs" to epochMs(day.plusDays(1)))),
        )
    }
}
