/*
 * Copies the stored API base URL into the local editable state when the two differ, and skips the
 * state write when they already match.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import xxx.ximerix.plapser2.data.model.UserPreferences

fun syncLocalApiUrl(localApiUrl: MutableState<String>, userPrefs: State<UserPreferences>) {
    if (localApiUrl.value != userPrefs.value.apiBaseUrl) {
        localApiUrl.value = userPrefs.value.apiBaseUrl
    }
}
