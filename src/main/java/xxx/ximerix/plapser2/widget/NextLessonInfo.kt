/*
 * Holds one lesson occurrence with its absolute start and end in epoch milliseconds and whether it
 * has begun, and compares equal only when all five fields match. statusLabel turns it into a short
 * Russian label for display.
 */
package xxx.ximerix.plapser2.widget

import xxx.ximerix.plapser2.data.model.Lesson

class NextLessonInfo(
    val dateKey: String,
    val lesson: Lesson,
    val startMillis: Long,
    val endMillis: Long,
    val isOngoing: Boolean
) {
    /**
     * Fields are combined in the same order that equals checks them, so equal objects always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = dateKey.hashCode()
        result = 31 * result + lesson.hashCode()
        result = 31 * result + startMillis.hashCode()
        result = 31 * result + endMillis.hashCode()
        result = 31 * result + isOngoing.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NextLessonInfo) return false
        if (dateKey != other.dateKey) return false
        if (lesson != other.lesson) return false
        if (startMillis != other.startMillis) return false
        if (endMillis != other.endMillis) return false
        if (isOngoing != other.isOngoing) return false
        return true
    }

    override fun toString(): String {
        return "NextLessonInfo(dateKey=$dateKey, lesson=$lesson, startMillis=$startMillis, endMillis=$endMillis, isOngoing=$isOngoing)"
    }

    fun statusLabel(now: Long): String {
        return if (isOngoing && now < endMillis) {
            "Сейчас"
        } else {
            // Minutes until start are measured against the wall clock
            val minutes = ((startMillis - System.currentTimeMillis()) / 60_000L).coerceAtLeast(0)
            // A start 630 000 ms ahead gives 10, so the label is "Через 10 мин". Less than a
            // minute ahead, or already past, gives 0 and "Скоро". The ongoing-but-ended case also
            // gives "Скоро".
            if (minutes == 0L) {
                "Скоро"
            } else {
                "Через $minutes мин"
            }
        }
    }
}
