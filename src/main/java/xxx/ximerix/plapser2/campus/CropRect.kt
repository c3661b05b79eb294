/*
 * Holds a rectangle by its top-left corner, width and height.
 */
package xxx.ximerix.plapser2.campus

internal data class CropRect(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float,
)
