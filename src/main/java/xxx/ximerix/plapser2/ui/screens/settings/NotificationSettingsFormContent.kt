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
) {
    /**
     * Re-invokes NotificationSettingsForm from its captured arguments.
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
