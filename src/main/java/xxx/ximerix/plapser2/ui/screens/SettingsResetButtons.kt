/*
 * Draws one of two reset buttons in a lazy list item, chosen by classId. One is a full-width
 * outlined button wired to resetOnboarding; the other is an OutlinedResetButton with a fixed label
 * wired to resetPaletteOverrides.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

// classId selects the item: 0 resets onboarding, anything else resets the palette.
internal class SettingsResetButtons(
	private val viewModel: SettingsViewModel,
	private val classId: Int,
) {
	@Composable
	operator fun invoke(item: LazyItemScope) {
		when (this.classId) {
			0 -> {
				// Keyed on viewModel, so the bound reference is rebuilt only when a different view
				// model instance is passed, which keeps onClick stable across recompositions.
				val function: () -> Unit = remember(this.viewModel) {
					this.viewModel::resetOnboarding
				}
				val modifier: Modifier = Modifier.fillMaxWidth(1.0f)
				OutlinedButton(
					onClick = function,
					modifier = modifier,
					content = `ComposableSingletons$SettingsScreenKt`.lambda_11,
				)
			}
			else -> {
				val function: () -> Unit = remember(this.viewModel) {
					this.viewModel::resetPaletteOverrides
				}
				OutlinedResetButton(
					"Сбросить палитру",
					function,
				)
			}
		}
	}
}
