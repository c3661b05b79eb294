/*
 * Immutable map transform; the defaults mean unit scale, no rotation and zero offset.
 */
package xxx.ximerix.plapser2.campus

data class MapTransformState(
    val scale: Float = 1f,
    val rotation: Float = 0f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val pivotX: Float = 0f,
    val pivotY: Float = 0f,
)
