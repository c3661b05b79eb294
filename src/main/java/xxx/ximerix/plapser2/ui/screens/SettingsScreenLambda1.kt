/*
 * Wraps SettingsScreen in a callable object that holds its view model and two callbacks, so the
 * same arguments can be passed again on each call.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.model.UpdateCheckInterval
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

// Re-invokes SettingsScreen with the captured arguments when its scope recomposes
private class SettingsScreenLambda1(
    private val model: SettingsViewModel,
    private val onAction: () -> Unit,
    private val onValueChange: (UpdateCheckInterval) -> Unit
) {
    @Composable
    operator fun invoke() {
        SettingsScreen(model, onAction, onValueChange)
    }
}
