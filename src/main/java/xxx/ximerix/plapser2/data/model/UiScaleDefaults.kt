package xxx.ximerix.plapser2.data.model

import kotlin.math.roundToInt

/**
 * Масштаб UI: значение по умолчанию и границы.
 */
object UiScaleDefaults {
    /** Минимальный масштаб UI. */
    const val MIN = 0.85f

    /** Максимальный масштаб UI. */
    const val MAX = 1.35f

    /** Масштаб по умолчанию (= 100%). */
    const val DEFAULT = 1.0f

    /** Нормализует произвольный масштаб к диапазону [MIN, MAX]. */
    fun coerce(scale: Float): Float = scale.coerceIn(MIN, MAX)

    /** Подпись в процентах, например `85%`, `135%`. */
    fun label(scale: Float): String {
        // Out-of-range input is clamped before formatting, so 2.0 shows as "135%".
        val l = coerce(scale)
        // roundToInt rounds half up, for example 0.855 gives 86 (subject to float error).
        val percent = (l * 100f).roundToInt()

        return "$percent%"
    }
}
