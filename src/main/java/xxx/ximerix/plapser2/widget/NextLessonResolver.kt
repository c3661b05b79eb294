/*
 * Turns a schedule keyed by date strings into widget data: the first lesson that has not yet
 * ended, and one summary per day. Days are walked in sorted key order, which is chronological only
 * for zero-padded "year-month-day" keys. A lesson's "H:mm-H:mm" time text is parsed into two
 * LocalTimes. Each is joined with its date key in the default time zone to get epoch millis.
 */
package xxx.ximerix.plapser2.widget

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import xxx.ximerix.plapser2.data.model.DaySchedule

object NextLessonResolver {

    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("H:mm")

    /**
     * Takes the first lesson by key order, then list order, whose end is after now, with no
     * sorting by time inside a day. With now at 9:50 and "9:00-10:30", it is returned with
     * isOngoing true. Returns null if nothing qualifies.
     */
    fun findNextLesson(schedule: Map<String, DaySchedule>, now: Long): NextLessonInfo? {
        val orderedDates = schedule.keys.sorted()

        for (dateKey in orderedDates) {
            val lessons = schedule[dateKey]?.lessons.orEmpty()
            for (lesson in lessons) {
                // Lessons whose time text is missing or unparsable are skipped rather than failing
                // the search.
                val range = parseLessonTimeRange(lesson.time.orEmpty()) ?: continue
                val start = lessonInstantMillis(dateKey, range.first)
                val end = lessonInstantMillis(dateKey, range.second)

                // A lesson ending exactly at now counts as finished.
                if (end <= now) continue

                return NextLessonInfo(
                    dateKey = dateKey,
                    lesson = lesson,
                    startMillis = start,
                    endMillis = end,
                    isOngoing = now >= start
                )
            }
        }

        return null
    }

    /**
     * One summary per day with lessons, in key order: "day of week, date", the first
     * [MAX_WEEK_LINES] lessons as "time subject", and how many more the day has.
     */
    fun buildWeekSummaries(schedule: Map<String, DaySchedule>): List<WidgetDaySummary> =
        schedule.keys.sorted().mapNotNull { dateKey ->
            val day = schedule[dateKey]
            val lessons = day?.lessons.orEmpty()
            if (lessons.isEmpty()) return@mapNotNull null
            // Falls back to the date key when the day's date is blank. Blank parts are dropped so
            // no stray comma remains.
            val title = listOf(day?.dayOfWeek.orEmpty(), day?.date?.ifBlank { null } ?: dateKey)
                .filter { it.isNotBlank() }
                .joinToString(", ")
            WidgetDaySummary(
                dateKey = dateKey,
                title = title,
                lessonLines = lessons.take(MAX_WEEK_LINES).mapTo(ArrayList()) { "${it.time.orEmpty()} ${it.displayName}".trim() },
                hiddenCount = (lessons.size - MAX_WEEK_LINES).coerceAtLeast(0)
            )
        }

    /**
     * A day with 6 lessons shows 4 lines and a hiddenCount of 2.
     */
    private const val MAX_WEEK_LINES = 4

    // dateKey is "year-month-day"
    internal fun lessonInstantMillis(dateKey: String, time: LocalTime): Long {
        // Throws when the key lacks three parts or a part is not an integer. Calendar months are
        // zero-based, hence the minus one.
        val parts = dateKey.split("-")
        require(parts.size == 3)
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.set(Calendar.YEAR, parts[0].toInt())
        calendar.set(Calendar.MONTH, parts[1].toInt() - 1)
        calendar.set(Calendar.DAY_OF_MONTH, parts[2].toInt())
        calendar.set(Calendar.HOUR_OF_DAY, time.hour)
        calendar.set(Calendar.MINUTE, time.minute)
        // Zeroing seconds and milliseconds puts every instant on a minute boundary, so equal keys
        // and times give equal millis.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * "8:30 - 10:05" parses after trimming. Any other shape, or any parse error, yields null
     * instead of an exception.
     */
    internal fun parseLessonTimeRange(value: String): Pair<LocalTime, LocalTime>? {
        return try {
            val parts = value.split("-")
            require(parts.size == 2)
            LocalTime.parse(parts[0].trim(), timeFormatter) to LocalTime.parse(parts[1].trim(), timeFormatter)
        } catch (_: Throwable) {
            null
        }
    }
}
