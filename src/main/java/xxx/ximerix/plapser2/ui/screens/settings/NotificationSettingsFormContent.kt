package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.data.model.NotificationPreferences

// Extracted from: NotificationSettingsForm (lambda)
private class NotificationSettingsFormContent(
    private val preferences: NotificationPreferences,
    private val onPreferencesChange: (NotificationPreferences) -> Unit,
    private val modifier: Modifier,
    private val autoRequestPermission: Boolean,
    private val changedFlags: Int,
) {
    /**
     * Re-invokes NotificationSettingsForm from its captured arguments; changed is unused and the
     * captured flags are not passed on.
     */
    @Composable
    operator fun invoke() {
        NotificationSettingsForm(
            preferences,
            onPreferencesChange,
            modifier,
            autoRequestPermission,
        )
    }
}
