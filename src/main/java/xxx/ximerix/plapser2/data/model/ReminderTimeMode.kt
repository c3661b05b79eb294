package xxx.ximerix.plapser2.data.model

/** Режим выбора времени напоминания. */
enum class ReminderTimeMode {
    /** За N минут до первой пары дня. */
    BEFORE_FIRST_LESSON,

    /** В фиксированное время (час:минута). */
    AT_FIXED_TIME,
}
