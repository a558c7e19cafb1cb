/*
 * Tests MainActivity's Health Connect method channel end to end, with DartSide sending channel
 * calls, pumping the main looper and answering the permission screen. Each test launches its own
 * activity with the Health Connect shadow installed. Errors come back as "error:CODE" strings.
 * Permission state comes from ShadowHealthConnectManager.grant, called either before launch or
 * from the screen's answer.
 */
package com.selroto.android

import android.content.Context
import healthconnect.device.ShadowHealthConnectManager
import healthplugin.HealthPermissionPlugin
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

/**
 * The read permission that the "steps" scope maps to in HealthConnectManager.
 */
private const val READ_STEPS = "android.permission.health.READ_STEPS"

/** MainActivity as launched, with the Dart side sending the calls on its channel. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val steps = mapOf("scopes" to listOf("steps"))
    private val day = LocalDate.of(2026, 12, 1)

    /**
     * Epoch milliseconds of each date's local midnight in the system zone, which is what
     * getDailySteps takes.
     */
    private fun range(from: LocalDate, to: LocalDate) =
        mapOf("startEpochMs" to DartSide.epochMs(from), "endEpochMs" to DartSide.epochMs(to))

    @Test
    fun startAttachesThePluginAndServesTheChannel() {
        val dart = DartSide.launch()

        assertTrue(dart.activity.flutterEngine.plugins.has(HealthPermissionPlugin::class.java))
        // A method the channel does not handle answers notImplemented.
        assertEquals("notImplemented", dart.call("somethingElse"))
    }

    @Test
    fun permissionAlreadyGrantedAnswersTrueWithoutTheScreen() {
        ShadowHealthConnectManager.grant(READ_STEPS)
        val dart = DartSide.launch()

        assertEquals(true, dart.call("ensureAndroidHealthPermission", steps))
        // No permission screen was started, since the permission was already held.
        assertNull(shadowOf(dart.activity).nextStartedActivityForResult)
    }

    @Test
    fun permissionAnswersFalseWithoutHealthConnectOrAKnownScope() {
        // With the Health Connect service marked unavailable before launch, the permission request
        // answers false.
        ShadowServiceManager.setServiceAvailability(Context.HEALTHCONNECT_SERVICE, false)
        val withoutHealthConnect = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(false, DartSide(withoutHealthConnect).call("ensureAndroidHealthPermission", steps))

        val dart = DartSide.launch()
        // An unknown scope maps to no permission, and a call without arguments has no scopes; both
        // answer false without opening the screen.
        assertEquals(false, dart.call("ensureAndroidHealthPermission", mapOf("scopes" to listOf("sleep"))))
        assertEquals(false, dart.call("ensureAndroidHealthPermission"))
        assertNull(shadowOf(dart.activity).nextStartedActivityForResult)
    }

    @Test
    fun permissionScreenAnswersWhatTheUserChose() {
        val dart = DartSide.launch()
        // The duplicate scope collapses into one requested permission, since the scopes map into a
        // set.
        val twice = mapOf("scopes" to listOf("steps", "steps"))

        val denied = dart.send("ensureAndroidHealthPermission", twice)
        // The screen asks only for READ_STEPS; denying it makes the pending request answer false.
        assertEquals(listOf(READ_STEPS), dart.answerPermissionScreen(allow = false))
        dart.awaitUntil { denied.answered }
        assertEquals(false, denied.value)

        val granted = dart.send("ensureAndroidHealthPermission", twice)
        dart.answerPermissionScreen(allow = true)
        dart.awaitUntil { granted.answered }
        assertEquals(true, granted.value)
    }

    @Test
    fun secondPermissionRequestWhilePendingIsRefused() {
        val dart = DartSide.launch()
        val first = dart.send("ensureAndroidHealthPermission", steps)
        // Refused at once too, before the first request's background work has run.
        assertEquals("error:health_permissions_in_progress", dart.call("ensureAndroidHealthPermission", steps))
        // Waits until the screen has opened, so the second refusal comes while the first request
        // is still waiting on it.
        dart.awaitUntil { shadowOf(dart.activity).peekNextStartedActivityForResult() != null }

        assertEquals("error:health_permissions_in_progress", dart.call("ensureAndroidHealthPermission", steps))
        dart.answerPermissionScreen(allow = true)
        dart.awaitUntil { first.answered }
        assertEquals(true, first.value)
    }

    @Test
    fun dailyStepsAreTheStoredTotalsOfEachDay() {
        val dart = DartSide.launch()
        dart.insertSteps(day.atTime(8, 0), 1000)
        dart.insertSteps(day.atTime(20, 0), 234)
        dart.insertSteps(day.plusDays(2).atTime(9, 0), 4321)
        // Read permission is granted only after the writes; without it getDailySteps answers
        // read_error, as the last test shows.
        ShadowHealthConnectManager.grant(READ_STEPS)

        // Per-day totals: 1000 at 08:00 plus 234 at 20:00 on the first day give 1234; the second
        // day has no records and answers 0 from the ?: 0L default; the 09:00 record two days on
        // lands on the third day. The end is the fourth day's midnight, exclusive, so there are
        // three rows.
        assertEquals(
            listOf(
                mapOf("date" to "2026-12-01", "steps" to 1234L),
                mapOf("date" to "2026-12-02", "steps" to 0L),
                mapOf("date" to "2026-12-03", "steps" to 4321L),
            ),
            dart.call("getDailySteps", range(day, day.plusDays(3))),
        )
    }

    @Test
    fun dailyStepsRefuseBadArgumentsAndAnswerEmptyRanges() {
        val dart = DartSide.launch()
        val start = DartSide.epochMs(day)

        // A missing end, or a start that is not a number, answers bad_args.
        assertEquals("error:bad_args", dart.call("getDailySteps", mapOf("startEpochMs" to start)))
        assertEquals(
            "error:bad_args",
            dart.call("getDailySteps", mapOf("startEpochMs" to "today", "endEpochMs" to start)),
        )
        // An end before the start answers an empty list, not an error.
        assertEquals(emptyList<Any>(), dart.call("getDailySteps", range(day.plusDays(1), day)))
    }

    @Test
    fun dailyStepsWithoutReadPermissionIsAReadError() {
        val dart = DartSide.launch()

        // Without READ_STEPS granted, the read fails and is reported as read_error.
        assertEquals("error:read_error", dart.call("getDailySteps", range(day, day.plusDays(1))))
    }
}
