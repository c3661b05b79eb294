/*
 * Maps each update-check frequency to a period in milliseconds and a Russian settings label, and
 * decides from the last check time whether that period has elapsed.
 */
package xxx.ximerix.plapser2.data.model

/** Периодичность проверки обновлений. */
enum class UpdateCheckInterval(
    val periodMs: Long?,
) {
    /** Проверка при каждом запуске (без ограничения по времени). */
    EVERY_LAUNCH(null),
    /**
     * Periods are hours times 3_600_000 ms, e.g. EIGHT_HOURS is 28_800_000.
     */
    ONE_HOUR(3_600_000L),
    EIGHT_HOURS(8L * 3_600_000L),
    TWELVE_HOURS(12L * 3_600_000L),
    ONE_DAY(24L * 3_600_000L),
    ;

    val settingsLabel: String
        get() =
            when (this) {
                EVERY_LAUNCH -> "При каждом запуске"
                ONE_HOUR -> "Раз в час"
                EIGHT_HOURS -> "Раз в 8 часов"
                TWELVE_HOURS -> "Раз в 12 часов"
                ONE_DAY -> "Раз в сутки"
            }

    companion object {
        fun shouldCheckNow(
            interval: UpdateCheckInterval,
            lastCheckMs: Long,
        ): Boolean {
            // A null period, as for EVERY_LAUNCH, means check unconditionally.
            val p = interval.periodMs ?: return true

            // A zero or negative timestamp counts as never checked.
            if (lastCheckMs <= 0L) return true
            // The comparison is inclusive, so exactly one period elapsed returns true.
            return System.currentTimeMillis() - lastCheckMs >= p
        }
    }
}
