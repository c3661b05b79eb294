/*
 * Groups seven integer color values for map drawing, plus a dark-canvas flag.
 */
package xxx.ximerix.plapser2.campus

data class ResolvedMapColors(
    val roomMain: Int,
    val roomLight: Int,
    val roomWhite: Int,
    val decor: Int,
    val stroke: Int,
    val canvasBg: Int,
    val label: Int,
    val isDarkCanvas: Boolean
)
