/*
 * Debounces saving the API base URL. It returns early when the normalized input already matches
 * the stored preference; otherwise it waits 800 ms and then sends the field's current text to the
 * view model.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

suspend fun debounceApiBaseUrlSave(
    viewModel: SettingsViewModel,
    localApiUrl: State<String>,
    userPrefs: State<UserPreferences>
) {
    val userPrefsValue = userPrefs.value
    val localApiUrlValue = localApiUrl.value
    val sanitized = localApiUrlValue.trim().let {
        if (it.isEmpty()) {
            "https://api.schedule.example/"
        } else {
            val base = when {
                it.startsWith("http://") || it.startsWith("https://") -> it
                else -> "https://$it"
            }
            if (base.endsWith("/")) base else "$base/"
        }
    }
    if (sanitized == userPrefsValue.apiBaseUrl) {
                return
            }

    delay(800)
    // The state is read again after the delay, so the latest raw text is saved, not the sanitized
    // string.
    localApiUrl.value.let { url ->
        viewModel.updateApiBaseUrl(url)
    }
}
