/*
 * Wraps a fixed divider style as a no-argument callback that passes that style to
 * SettingsViewModel.updateDividerStyle when invoked.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import xxx.ximerix.plapser2.data.model.ScheduleDividerStyle
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

internal class DividerStyleAction(
    private val model: SettingsViewModel,
    private val style: ScheduleDividerStyle,
) : () -> Unit {
    override fun invoke() {
        model.updateDividerStyle(style)
    }
}
