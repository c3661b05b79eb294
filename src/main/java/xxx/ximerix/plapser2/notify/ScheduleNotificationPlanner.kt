package xxx.ximerix.plapser2.notify

import java.util.Calendar
import java.util.Locale
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.Lesson
import xxx.ximerix.plapser2.widget.NextLessonInfo
import xxx.ximerix.plapser2.widget.NextLessonResolver

/** The day's lessons that have a time and a name, as the schedule list shows them. */
fun lessonsOn(dateKey: String, schedule: Map<String, DaySchedule>): List<Lesson> =
    schedule[dateKey]?.lessons.orEmpty().filter { !it.time.isNullOrEmpty() && it.displayName.isNotEmpty() }

/** The first lesson of the earliest day whose first lesson starts after [now]. */
fun findReminderTarget(schedule: Map<String, DaySchedule>, now: Long): NextLessonInfo? {
    // Keys are sorted as strings, which is date order only for a year-first key format.
    for (dateKey in schedule.keys.sorted()) {
        // Takes the first lesson whose time parses. Days without one are skipped.
        val (lesson, range) = lessonsOn(dateKey, schedule).firstNotNullOfOrNull { lesson ->
            NextLessonResolver.parseLessonTimeRange(lesson.time.orEmpty())?.let { lesson to it }
        } ?: continue
        val start = NextLessonResolver.lessonInstantMillis(dateKey, range.first)
        // Only the day's first lesson is compared, so a day already under way is passed over for a
        // later day.
        if (start > now) {
            return NextLessonInfo(dateKey, lesson, start, NextLessonResolver.lessonInstantMillis(dateKey, range.second), false)
        }
    }
    return null
}

/** [hour]:[minute]:00.000 local time on the calendar day of [now]. */
fun clockMillisOnDate(hour: Int, minute: Int, now: Long): Long =
    Calendar.getInstance(Locale.getDefault()).apply {
        timeInMillis = now
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
