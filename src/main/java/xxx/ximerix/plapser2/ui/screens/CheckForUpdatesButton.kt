/*
 * Draws a full-width outlined button that calls onCheckForUpdates when clicked. classId changes
 * only the label content, so both branches have the same click behavior and layout.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.ui.screens.cabinet.ComposableSingletonsCabinetScreenLambda5

// classId selects the button label: 0 uses the settings screen label, anything else the cabinet one.
internal class CheckForUpdatesButton(
	private val onCheckForUpdates: () -> Unit,
	private val classId: Int,
) {
	@Composable
	operator fun invoke(item: LazyItemScope) {
		when (this.classId) {
			0 -> {
				val modifier: Modifier = Modifier.fillMaxWidth(1.0f)
				OutlinedButton(
					onClick = this.onCheckForUpdates,
					modifier = modifier,
					content = `ComposableSingletons$SettingsScreenKt`.lambda_18,
				)
			}
			else -> {
				val modifier: Modifier = Modifier.fillMaxWidth(1.0f)
				// This branch passes a new lambda as content on each composition, while the other
				// branch passes a shared label instance.
				OutlinedButton(
					onClick = this.onCheckForUpdates,
					modifier = modifier,
					content = { ComposableSingletonsCabinetScreenLambda5() },
				)
			}
		}
	}
}
