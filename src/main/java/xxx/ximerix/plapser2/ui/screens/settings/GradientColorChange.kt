/*
 * Acts as the callback for one gradient colour slot: it replaces the colour at index in a copy of
 * the captured config and passes the copy to onChange.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig

internal class GradientColorChange(
    private val config: GradientBackgroundConfig,
    private val index: Int,
    private val onChange: (GradientBackgroundConfig) -> Unit
) : Function1<Int, Unit> {
    override fun invoke(newColor: Int) {
        // toMutableList copies the list, so the captured config stays unchanged, and an index
        // outside colors throws.
        val config2 = config.copy(colors = config.colors.toMutableList().apply { set(index, newColor) })
        onChange(config2)
    }
}
