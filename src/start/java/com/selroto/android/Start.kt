package com.selroto.android

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import healthconnect.device.ShadowHealthConnectManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlin.system.exitProcess
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Plays the Dart side of the launched [MainActivity]: it sends calls on the channel, runs the UI
 * thread until their replies come, and answers the permission screen that Health Connect opens.
 */
class DartSide(val activity: MainActivity) {
    /** One reply: a success's value, "error:CODE" or "notImplemented". */
    class Reply : MethodChannel.Result {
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

    fun send(method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        activity.flutterEngine.dartExecutor.binaryMessenger
            .send(CHANNEL, MethodCall(method, arguments), reply)
        return reply
    }

    fun call(method: String, arguments: Any? = null): Any? {
        val reply = send(method, arguments)
        awaitUntil { reply.answered }
        return reply.value
    }

    /** Runs the main looper until [done], as the app's UI thread would. */
    fun awaitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Answers the permission screen once it opens; returns the permissions it asked for. */
    fun answerPermissionScreen(allow: Boolean): List<String> {
        val shadow = shadowOf(activity)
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
        return requested.toList()
    }

    /** Writes steps into Health Connect through its client, as another app would. */
    fun insertSteps(start: LocalDateTime, count: Long) {
        val zoned = start.atZone(ZoneId.systemDefault())
        val record = StepsRecord(
            zoned.toInstant(), zoned.offset,
            zoned.plusMinutes(30).toInstant(), zoned.offset,
            count, Metadata.manualEntry(),
        )
        runBlocking { HealthConnectClient.getOrCreate(activity).insertRecords(listOf(record)) }
    }

    companion object {
        const val CHANNEL = "ddp.health/methods"

        /** Launches MainActivity on a device that has Health Connect. */
        fun launch(): DartSide {
            ShadowHealthConnectManager.install()
            return DartSide(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        }

        fun epochMs(date: LocalDate): Long =
            date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }
}

/** The session that the start runs under Robolectric, with the command line's instructions. */
@RunWith(RobolectricTestRunner::class)
class StartSession {
    @Test
    fun run() {
        val dart = DartSide.launch()
        var allow = true
        println("MainActivity started; Dart side on \"${DartSide.CHANNEL}\"")
        for (instruction in System.getProperty(ARGS_PROPERTY).split('\n').filter { it.isNotBlank() }) {
            val (name, value) = (instruction.split(':', limit = 2) + "").take(2)
            when (name) {
                "steps" -> {
                    val (start, count) = value.split('=')
                    dart.insertSteps(LocalDateTime.parse(start), count.toLong())
                    println("host: $count steps at $start written to Health Connect")
                }
                "screen" -> allow = value == "allow"
                "ensureAndroidHealthPermission" -> {
                    val arguments = mapOf("scopes" to value.split(',').filter { it.isNotEmpty() })
                    println("-> $name $arguments")
                    val reply = dart.send(name, arguments)
                    dart.awaitUntil {
                        reply.answered || shadowOf(dart.activity).peekNextStartedActivityForResult() != null
                    }
                    if (!reply.answered) {
                        val asked = dart.answerPermissionScreen(allow)
                        println("permission screen asked for $asked: ${if (allow) "allowed" else "denied"}")
                        dart.awaitUntil { reply.answered }
                    }
                    println("<- ${reply.value}")
                }
                "getDailySteps" if value.isNotEmpty() -> {
                    val (from, to) = value.split('/').map { DartSide.epochMs(LocalDate.parse(it)) }
                    val arguments = mapOf("startEpochMs" to from, "endEpochMs" to to)
                    println("-> $name $arguments")
                    println("<- ${dart.call(name, arguments)}")
                }
                else -> {
                    println("-> $name")
                    println("<- ${dart.call(name)}")
                }
            }
        }
    }

    companion object {
        const val ARGS_PROPERTY = "start.instructions"
    }
}

/**
 * The program's start: MainActivity under Robolectric, with the Dart side played from the command
 * line. Each argument is one instruction:
 *  - `steps:2026-12-01T08:00=1200` writes that many steps at that local time into Health Connect;
 *  - `screen:allow` or `screen:deny` sets how the user answers the permission screen (allow);
 *  - `ensureAndroidHealthPermission:steps[,scope...]` asks for the scopes' permissions;
 *  - `getDailySteps:2026-12-01/2026-12-04` reads the daily steps from the first date to the last;
 *  - any other word, `getDailySteps` alone too, is sent as a method without arguments.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        // The session runs in Robolectric's class loader: a system property reaches it there.
        System.setProperty(StartSession.ARGS_PROPERTY, args.joinToString("\n"))
        runSession(StartSession::class.java)
    }

    /** Runs a session under Robolectric, prints its failures and exits with its outcome. */
    fun runSession(session: Class<*>): Nothing {
        val result = JUnitCore().run(session)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
