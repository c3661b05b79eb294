/*
 * Debounces saving the user name: it returns at once when the field equals the stored name,
 * otherwise it waits 500 ms and saves the field's current value.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

suspend fun debounceUserNameSave(
    viewModel: SettingsViewModel,
    localName: State<String>,
    userPrefs: State<UserPreferences>
) {
    val userPrefsValue = userPrefs.value
    val localNameValue = localName.value
    if (localNameValue == userPrefsValue.name) {
                return
            }

    // If the calling coroutine is cancelled during this delay, nothing is saved.
    delay(500)
    localName.value.let { name ->
        viewModel.updateUserName(name)
    }
}
