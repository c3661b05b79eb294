/*
 * A single callback type serves two gradient controls: it casts the incoming value to Boolean or
 * Float according to classId and stores a copy of the current gradientBackground with either
 * enabled or alpha changed.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.runtime.State
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

// classId 0 — переключение градиента, иначе — изменение прозрачности
internal class GradientEdit(
    private val userPrefs: State<UserPreferences>,
    private val classId: Int,
    private val model: SettingsViewModel,
) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        when (classId) {
            // The gradient is read from userPrefs at call time, so other gradient fields changed
            // meanwhile are kept, and a value of the wrong type throws ClassCastException.
            0 -> model.updateGradientBackground((userPrefs.value.gradientBackground).copy(enabled = (it as Boolean)))
            else -> model.updateGradientBackground((userPrefs.value.gradientBackground).copy(alpha = (it as Float)))
        }
    }
}
