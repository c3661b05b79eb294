package xxx.ximerix.plapser2.data.model

/**
 * Пользовательские настройки системных уведомлений.
 */
data class NotificationPreferences(
    val nextLessonEnabled: Boolean = true,
    val todayLessonsEnabled: Boolean = true,
    val tomorrowLessonsEnabled: Boolean = false,
    val remindersEnabled: Boolean = true,
    val reminderTimeMode: ReminderTimeMode = ReminderTimeMode.BEFORE_FIRST_LESSON,
    /**
     * Минуты до пары (допустимые значения — [MINUTES_BEFORE_OPTIONS], приведение — [coerceMinutesBefore]).
     */
    val reminderMinutesBefore: Int = 30,
    val reminderHour: Int = 7,
    val reminderMinute: Int = 30,
) {
    /** `true`, если включён хотя бы один из [todayLessonsEnabled] / [remindersEnabled]. */
    val morningKindsEnabled: Boolean
        get() = todayLessonsEnabled || remindersEnabled

    /**
     * True if any of the four notification kinds is on; this does not depend on the reminder time
     * fields.
     */
    val anyEnabled: Boolean
        get() = nextLessonEnabled || todayLessonsEnabled || tomorrowLessonsEnabled || remindersEnabled

    /** Формат фиксированного времени «ЧЧ:ММ». */
    fun formattedFixedTime(): String =
        "%02d:%02d".format(reminderHour.coerceIn(0, 23), reminderMinute.coerceIn(0, 59))

    /**
     * Order of MINUTES_BEFORE_OPTIONS matters, because ties resolve toward the earlier, smaller
     * entry.
     */
    companion object {
        /**
         * Допустимые значения «N минут до пары».
         */
        val MINUTES_BEFORE_OPTIONS: List<Int> = listOf(10, 15, 30, 45, 60)

        /** Возвращает ближайшую допустимую опцию для заданного значения. */
        fun coerceMinutesBefore(value: Int): Int = MINUTES_BEFORE_OPTIONS.minBy { kotlin.math.abs(it - value) }
    }
}
