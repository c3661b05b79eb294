/*
 * Packs a SettingsViewModel and a CabinetUserAgentMode into a no-argument callback that applies
 * that mode through updateCabinetUserAgentMode when invoked, whatever the classId.
 */
package xxx.ximerix.plapser2.ui.screens

import xxx.ximerix.plapser2.data.model.CabinetUserAgentMode
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

internal class UserAgentModeAction(
	private val model: SettingsViewModel,
	private val mode: CabinetUserAgentMode,
	private val classId: Int,
) : () -> Unit {
	override fun invoke() {
		when (this.classId) {
			0 -> {
				this.model.updateCabinetUserAgentMode(this.mode)
			}
			else -> {
				this.model.updateCabinetUserAgentMode(this.mode)
			}
		}
	}
}
