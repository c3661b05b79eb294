/*
 * Builds the cached draw step for a straight divider: it sizes a mode 1 DividerDrawLambda from the
 * scope's current size and returns it as a behind-content draw.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.ui.draw.CacheDrawScope

class LineDividerCacheDraw(
    private val zeroLineY: Float,
    private val dividerColor: Long
) : Function1<Any?, Any?> {
    override fun invoke(arg1: Any?): Any? {
        val drawScope = arg1 as CacheDrawScope
        // zeroLineY serves as the stroke thickness here, so 2 at density 3 gives 6 px.
        val thickness = (zeroLineY * drawScope.density)
        // Horizontal line through the vertical center, spanning the full width
        val lineDraw = DividerDrawLambda(
            dividerColor,
            drawScope.size.height / 2f,
            drawScope.size.width,
            thickness
        )
        return drawScope.onDrawBehind { lineDraw(this) }
    }
}
