package to.bullet.device_calendar_plus_android

/**
 * Exception thrown when a calendar operation fails.
 *
 * @property code Machine-readable error code
 * @property message Human-readable error message
 */
data class CalendarException(
    val code: String,
    override val message: String
) : Exception(message)
