/*
 * Wraps a fixed ListAppearAnimation as a no-argument callback that passes it to
 * SettingsViewModel.updateListAppearAnimation.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import xxx.ximerix.plapser2.data.model.ListAppearAnimation
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

internal class ListAppearAnimationAction(
    private val model: SettingsViewModel,
    private val animation: ListAppearAnimation,
) : () -> Unit {
    override fun invoke() {
        model.updateListAppearAnimation(animation)
    }
}
