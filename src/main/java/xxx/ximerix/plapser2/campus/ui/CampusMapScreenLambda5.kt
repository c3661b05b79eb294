package xxx.ximerix.plapser2.campus.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import okio.Okio
import org.jsoup.Jsoup

// Shared composable restart lambda; `variant` picks the composable to call again.
class CampusMapScreenLambda5 : (Any?, Any?) -> Any? {
    /**
     * Variants 1 to 3 set the lowest changed bit before passing the flags on; variant 0 passes the
     * raw value.
     */
    val variant: Int
    val function: () -> Unit
    val changed: Int

    constructor(changed: Int, variant: Int, function: () -> Unit) : super() {
        this.variant = variant
        this.function = function
        this.changed = changed
    }

    override fun invoke(p: Any?, p1: Any?): Any? {
        val composer = p as Composer
        val flags = p1 as Int
        when (this.variant) {
            // Any variant above 2 falls to the overlay branch.
            0 -> return CampusMapScreenKt.recomposeContent(function, changed, composer, flags)
            1 -> {
                // With `changed or 1` the restarted call forces recomposition, as Compose restart
                // lambdas do, instead of skipping.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Jsoup.GlyphCompositorScreen(function, composer, updateChangedFlags)
                return Unit
            }
            2 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Jsoup.GlyphCompositorContent(function, composer, updateChangedFlags)
                return Unit
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Okio.ScreamerOverlay(function, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
