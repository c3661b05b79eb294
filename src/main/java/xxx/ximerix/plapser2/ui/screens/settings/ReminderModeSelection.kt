/*
 * Handles a click on the reminder time mode choice. Kind 0 reports a copy with BEFORE_FIRST_LESSON
 * and any other kind reports a copy with AT_FIXED_TIME, both through onPreferencesChange.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.ReminderTimeMode

// Extracted from: NotificationSettingsForm (lambda)
internal class ReminderModeSelection(
    private val kind: Int,
    private val onPreferencesChange: (NotificationPreferences) -> Unit,
    private val preferences: NotificationPreferences,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Only reminderTimeMode differs in the copy; all other fields keep their captured
            // values.
            0 -> onPreferencesChange(preferences.copy(reminderTimeMode = ReminderTimeMode.BEFORE_FIRST_LESSON))
            else -> onPreferencesChange(preferences.copy(reminderTimeMode = ReminderTimeMode.AT_FIXED_TIME))
        }
    }
}
