/*
 * Handles a notification switch. For each new checked value it copies the captured preferences
 * with one flag set and reports that copy to onPreferencesChange. It then calls
 * requestPermissionIfNeeded with the same value. The captured preferences object itself is not
 * modified, so every call copies the snapshot the toggle was built with.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import xxx.ximerix.plapser2.data.model.NotificationPreferences

// Extracted from: NotificationSettingsForm (lambda)
internal class NotificationPreferenceToggle(
    private val onPreferencesChange: (NotificationPreferences) -> Unit,
    private val preferences: NotificationPreferences,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val kind: Int,
) : (Boolean) -> Unit {
    /**
     * value is the switch's new state; for example, kind 2 with true reports a copy whose
     * tomorrowLessonsEnabled is true and then passes true on to the permission step.
     */
    override fun invoke(
        value: Boolean,
    ) {
        // kind picks the field: 0 next lesson, 1 today's lessons, 2 tomorrow's lessons, any other value
        // the reminder.
        when (kind) {
            0 -> {
                onPreferencesChange(preferences.copy(nextLessonEnabled = value))
                // In every branch the new preferences are reported before the permission step
                // runs.
                requestPermissionIfNeeded(context, permissionLauncher, value)
            }
            1 -> {
                onPreferencesChange(preferences.copy(todayLessonsEnabled = value))
                requestPermissionIfNeeded(context, permissionLauncher, value)
            }
            2 -> {
                onPreferencesChange(preferences.copy(tomorrowLessonsEnabled = value))
                requestPermissionIfNeeded(context, permissionLauncher, value)
            }
            else -> {
                onPreferencesChange(preferences.copy(remindersEnabled = value))
                requestPermissionIfNeeded(context, permissionLauncher, value)
            }
        }
    }
}
