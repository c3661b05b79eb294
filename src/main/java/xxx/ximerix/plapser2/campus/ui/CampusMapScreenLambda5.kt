/*
 * Draws one of four composables and hands each the stored callback: 0 draws the back button, 1 the
 * glyph compositor screen, 2 its content, and any other value the screamer overlay.
 */
package xxx.ximerix.plapser2.campus.ui

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.ui.components.GlyphCompositorContent
import xxx.ximerix.plapser2.ui.components.GlyphCompositorScreen
import xxx.ximerix.plapser2.ui.components.ScreamerOverlay

// Shared composable taking one click callback; `variant` picks the composable to draw.
class CampusMapScreenLambda5 {
    val variant: Int
    val function: () -> Unit
    val changed: Int

    constructor(changed: Int, variant: Int, function: () -> Unit) : super() {
        this.variant = variant
        this.function = function
        this.changed = changed
    }

    @Composable
    operator fun invoke() {
        // Every value above 2, not just 3, falls through to the overlay branch.
        when (this.variant) {
            0 -> WpBackButton(function)
            1 -> GlyphCompositorScreen(function)
            2 -> GlyphCompositorContent(function)
            else -> ScreamerOverlay(function)
        }
    }
}
