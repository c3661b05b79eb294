/*
 * Pulls the stored user name into the local field state, writing only when the two values differ.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import xxx.ximerix.plapser2.data.model.UserPreferences

fun syncLocalName(localName: MutableState<String>, userPrefs: State<UserPreferences>) {
    if (localName.value != userPrefs.value.name) {
        localName.value = userPrefs.value.name
    }
}
