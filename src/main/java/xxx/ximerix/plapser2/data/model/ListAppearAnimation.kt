/*
 * Enumerates five row-appearance animation styles; declaration order fixes each constant's
 * ordinal.
 */
package xxx.ximerix.plapser2.data.model

/** Стиль появления строк. */
enum class ListAppearAnimation {
    FADE_DOWN,
    FADE_UP,
    FADE,
    SCALE,
    SLIDE_LEFT,
}
