/*
 * Binds one UpdateCheckInterval to a selection callback as a no-argument action that passes that
 * interval to onSelect, whatever the classId.
 */
package xxx.ximerix.plapser2.ui.screens

import xxx.ximerix.plapser2.data.model.UpdateCheckInterval

internal class UpdateIntervalAction(
	private val onSelect: (UpdateCheckInterval) -> Unit,
	private val interval: UpdateCheckInterval,
	private val classId: Int,
) : () -> Unit {
	override fun invoke() {
		when (this.classId) {
			0 -> {
				this.onSelect.invoke(this.interval)
			}
			else -> {
				this.onSelect.invoke(this.interval)
			}
		}
	}
}
