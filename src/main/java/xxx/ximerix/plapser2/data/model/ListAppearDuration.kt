package xxx.ximerix.plapser2.data.model

/**
 * Длительность анимации появления строк списка, мс.
 */
object ListAppearDuration {
    /** Минимум. */
    const val MIN_MS = 80

    /** Максимум. */
    const val MAX_MS = 600

    /** По умолчанию. */
    const val DEFAULT_MS = 240

    /**
     * Clamps into 80..600 ms, so 50 becomes 80 and 1000 becomes 600.
     */
    fun coerce(ms: Int): Int = ms.coerceIn(MIN_MS, MAX_MS)
}
