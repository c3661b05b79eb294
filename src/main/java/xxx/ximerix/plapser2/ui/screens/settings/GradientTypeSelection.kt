/*
 * Callback for one gradient type option that stores a copy of the current gradientBackground with
 * that type, read from userPrefs when invoked so the other gradient settings carry over.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.runtime.State
import xxx.ximerix.plapser2.data.model.GradientType
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

internal class GradientTypeSelection(
    private val model: SettingsViewModel,
    private val userPrefs: State<UserPreferences>,
    private val type: GradientType,
) : () -> Unit {
    override fun invoke() {
        model.updateGradientBackground((userPrefs.value.gradientBackground).copy(type = type))
    }
}
