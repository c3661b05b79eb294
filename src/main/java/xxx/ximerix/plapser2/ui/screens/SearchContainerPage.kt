/*
 * Returns the pager's page content, choosing a screen by the search mode at each page index. The
 * group-teachers page gets its own view model, plus callbacks that route header hiding and teacher
 * taps into the shared search view model. Every other mode uses one SearchScreen driven by that
 * same search view model.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlin.enums.EnumEntries
import xxx.ximerix.plapser2.RoomDatabaseLambda
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.viewmodel.GroupTeachersViewModel
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

internal fun searchContainerPage(searchModes: EnumEntries<ScheduleSearchMode>, groupTeachersViewModel: GroupTeachersViewModel, scheduleViewModel: SearchViewModel, userPrefs: State<UserPreferences>): @Composable PagerScope.(Int) -> Unit {
    // pageIndex indexes searchModes directly, so the pager's page count must not exceed the number
    // of entries, or the lookup throws.
    return { pageIndex ->
            when (searchModes[pageIndex]) {
                ScheduleSearchMode.GROUP_TEACHERS -> {
                    GroupTeachersSearchScreen(
                        viewModel = groupTeachersViewModel,
                        scrollScheduleHeader = userPrefs.value.scrollScheduleHeader,
                        onHideHeader = remember(scheduleViewModel) { { hidden: Boolean -> scheduleViewModel.setHeaderHidden(hidden) } },
                        // A teacher tap opens that teacher's schedule in the search view model.
                        onSearchTeacher = remember(scheduleViewModel) { RoomDatabaseLambda(9, scheduleViewModel) as (String) -> Unit }
                    )
                }

                else -> {
                    // The scroll flag and the whole preferences object are both read from
                    // userPrefs.value inside the composable, so a preferences change recomposes
                    // this page.
                    SearchScreen(viewModel = scheduleViewModel, scrollScheduleHeader = userPrefs.value.scrollScheduleHeader, uiSettings = userPrefs.value)
                }
            }
    }
}
