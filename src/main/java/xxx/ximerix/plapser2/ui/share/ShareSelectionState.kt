package xxx.ximerix.plapser2.ui.share

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.Lesson
import xxx.ximerix.plapser2.ui.components.ScheduleRow

/**
 * The days and lessons picked for sharing; the schedule list reads [revision] to redraw when the
 * selection changes.
 */
class ShareSelectionState {
    /**
     * The private setter means only the toggles below can bump the revision.
     */
    var revision by mutableIntStateOf(0)
        private set

    /**
     * These are plain sets that Compose cannot observe, so every change must be followed by
     * revision++ or readers will not redraw.
     */
    val selectedDays = mutableSetOf<String>()
    val selectedLessons = mutableSetOf<String>()
    val selectedEmptyDays = mutableSetOf<String>()

    /**
     * selectedDays is not counted. A header pick on a day with three lessons adds 3, and an empty
     * day adds 1.
     */
    val count: Int
        get() = selectedLessons.size + selectedEmptyDays.size

    fun isSelected(lesson: Lesson): Boolean = lessonKey(lesson) in selectedLessons

    fun toggle(lesson: Lesson) {
        flip(selectedLessons, lessonKey(lesson))
        revision++
    }

    fun toggle(day: ScheduleRow.EmptyDay) {
        flip(selectedEmptyDays, day.dateKey)
        revision++
    }

    // A day header picks or drops the whole day: its lessons, or the day itself when it has none.
    fun toggleDay(dateKey: String, lessonKeys: List<String>, isEmptyDay: Boolean) {
        // remove returns true when the day was already picked, which makes the header a toggle.
        if (selectedDays.remove(dateKey)) {
            // Dropping a day also drops its lessons that were picked one by one.
            selectedLessons.removeAll(lessonKeys.toSet())
            selectedEmptyDays.remove(dateKey)
        } else {
            selectedDays.add(dateKey)
            selectedLessons.addAll(lessonKeys)
            if (isEmptyDay) selectedEmptyDays.add(dateKey)
        }
        revision++
    }

    /** The picked days in date order, each with only its picked lessons. */
    fun selectedSchedule(schedule: Map<String, DaySchedule>): List<Pair<String, DaySchedule>> =
        schedule.keys.sorted().mapNotNull { dateKey ->
            val day = schedule.getValue(dateKey)
            val lessons = day.lessons.orEmpty().filter { isSelected(it) }
            // selectedDays is not consulted here. A day is kept if any of its lessons is picked or
            // it was picked as empty. Keys are sorted as strings.
            if (lessons.isEmpty() && dateKey !in selectedEmptyDays) null else dateKey to day.copy(lessons = lessons)
        }

    private fun flip(set: MutableSet<String>, key: String) {
        // remove returns false when the key was absent, and only then is the key added.
        if (!set.remove(key)) set.add(key)
    }

    companion object {
        // Lessons are told apart by identity within the loaded schedule, so the same lesson on two
        // days of a week is picked separately.
        fun lessonKey(lesson: Lesson): String = System.identityHashCode(lesson).toString()
    }
}
