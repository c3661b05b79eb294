package xxx.ximerix.plapser2.util

import java.text.SimpleDateFormat
import java.util.Locale

/** Dates as the schedule API keys them (yyyy-MM-dd) and as the UI shows them (dd.MM.yyyy). */
object DateUtils {
    /**
     * Locale.US keeps the digits and format independent of the device locale. SimpleDateFormat is
     * not thread-safe, so each use locks on the shared instance.
     */
    val apiFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val displayFormat = SimpleDateFormat("dd.MM.yyyy", Locale.forLanguageTag("ru-RU"))

    /** Midnight of the given API date in the default time zone, or null when it cannot be read. */
    fun parseApiDate(value: String): Long? =
        runCatching { synchronized(apiFormat) { apiFormat.parse(value)?.time } }.getOrNull()

    fun millisToApiDate(millis: Long): String = synchronized(apiFormat) { apiFormat.format(millis) }
}
