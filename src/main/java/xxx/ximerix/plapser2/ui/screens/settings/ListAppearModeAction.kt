/*
 * Wraps a fixed ListAppearMode as a no-argument callback that forwards it to
 * SettingsViewModel.updateListAppearMode.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import xxx.ximerix.plapser2.data.model.ListAppearMode
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

internal class ListAppearModeAction(
    private val model: SettingsViewModel,
    private val mode: ListAppearMode,
) : () -> Unit {
    override fun invoke() {
        model.updateListAppearMode(mode)
    }
}
