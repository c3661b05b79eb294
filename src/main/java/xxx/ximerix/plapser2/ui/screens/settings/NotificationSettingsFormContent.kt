package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.data.model.NotificationPreferences

// Extracted from: NotificationSettingsForm (lambda)
private class NotificationSettingsFormContent(
    private val preferences: NotificationPreferences,
    private val onPreferencesChange: (NotificationPreferences) -> Unit,
    private val modifier: Modifier,
    private val autoRequestPermission: Boolean,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Re-invokes NotificationSettingsForm from its captured arguments; changed is unused and the
     * captured flags drive recomposition.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The "or 1" forces recomposition of the form regardless of whether the inputs compare
        // equal.
        NotificationSettingsForm(
            preferences,
            onPreferencesChange,
            modifier,
            autoRequestPermission,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
