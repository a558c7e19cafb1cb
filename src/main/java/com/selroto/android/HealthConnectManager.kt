package com.selroto.android

import android.content.Context
import android.content.pm.PackageManager
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId

/**
 * Reads the app's Health Connect data for the Flutter side.
 *
 * A scope names a data type that the app reads; each known scope maps to its Health Connect read
 * permission.
 */
class HealthConnectManager(private val context: Context) {
    private val client by lazy { HealthConnectClient.getOrCreate(context) }

    /** The permissions of [scopes] that the app does not hold yet. */
    fun missingPermissions(scopes: Set<String>): Set<String> =
        permissionsFor(scopes).filterTo(mutableSetOf()) {
            context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }

    /** True when [scopes] map to permissions and Health Connect has granted all of them. */
    suspend fun requestPermissions(scopes: Set<String>): Boolean {
        val permissions = permissionsFor(scopes)
        if (permissions.isEmpty() || !isAvailable(context)) return false
        return client.permissionController.getGrantedPermissions().containsAll(permissions)
    }

    /**
     * Total steps of each day of [start, end), days counted in the system time zone: one row per
     * day, {"date": ISO date of the day's start, "steps": Long}.
     */
    suspend fun readDailySteps(start: Instant, end: Instant): List<Map<String, Any>> {
        val zone = ZoneId.systemDefault()
        val request = AggregateGroupByPeriodRequest(
            metrics = setOf(StepsRecord.COUNT_TOTAL),
            timeRangeFilter = TimeRangeFilter.between(
                LocalDateTime.ofInstant(start, zone),
                LocalDateTime.ofInstant(end, zone),
            ),
            timeRangeSlicer = Period.ofDays(1),
        )
        return client.aggregateGroupByPeriod(request).map { day ->
            mapOf(
                "date" to day.startTime.toLocalDate().toString(),
                "steps" to (day.result[StepsRecord.COUNT_TOTAL] ?: 0L),
            )
        }
    }

    private fun permissionsFor(scopes: Set<String>): Set<String> =
        scopes.mapNotNullTo(mutableSetOf()) { scope ->
            when (scope) {
                "steps" -> HealthPermission.getReadPermission(StepsRecord::class)
                else -> null
            }
        }

    companion object {
        fun isAvailable(context: Context): Boolean =
            HealthConnectClient.getSdkStatus(context) == HealthConnectClient.SDK_AVAILABLE
    }
}
