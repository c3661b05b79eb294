/*
 * Alpha, x and y translation, scale, and a top-pivot flag for drawing.
 */
package xxx.ximerix.plapser2.ui.components

data class AppearDrawState(
    val alpha: Float,
    val translationX: Float = 0f,
    val translationY: Float = 0f,
    val scale: Float = 1f,
    val pivotTop: Boolean = false,
)
