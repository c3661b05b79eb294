/*
 * Wraps a SettingsViewModel and a HomeScheduleScope as a no-argument callback that passes that
 * scope to updateHomeScheduleScope when invoked, whatever the classId.
 */
package xxx.ximerix.plapser2.ui.screens

import xxx.ximerix.plapser2.data.model.HomeScheduleScope
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

internal class HomeScheduleScopeAction(
	private val model: SettingsViewModel,
	private val scope: HomeScheduleScope,
	private val classId: Int,
) : () -> Unit {
	override fun invoke() {
		when (this.classId) {
			0 -> {
				this.model.updateHomeScheduleScope(this.scope)
			}
			else -> {
				this.model.updateHomeScheduleScope(this.scope)
			}
		}
	}
}
