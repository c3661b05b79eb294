/*
 * Reads whether notifications are enabled for the app and stores it in the caller's state. Only
 * when auto-requesting is on does it call requestPermissionIfNeeded, passing whether any
 * preference is enabled.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import xxx.ximerix.plapser2.data.model.NotificationPreferences

// Extracted from: NotificationSettingsForm (effect)
internal fun checkNotificationPermission(
    context: Context,
    autoRequestPermission: Boolean,
    preferences: NotificationPreferences,
    permissionGranted: MutableState<Boolean>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    val granted = NotificationManagerCompat.from(context).areNotificationsEnabled()
    // Written before any request, so the state shows the current system setting even when no
    // request follows.
    permissionGranted.value = granted
    if (autoRequestPermission) {
        requestPermissionIfNeeded(context, permissionLauncher, preferences.anyEnabled)
    }
}
