/*
 * Copies the user's preferred student subgroup into the search view model, calling updateSubgroup
 * only when the view model's current subgroup differs.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.State
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

internal suspend fun syncSearchSubgroup(
    searchViewModel: SearchViewModel,
    preferences: State<UserPreferences>
) {
    if (searchViewModel.subgroup.value != preferences.value.studentSubgroup) {
        searchViewModel.updateSubgroup(preferences.value.studentSubgroup)
    }
}
