/*
 * Builds the composable lambdas for the search container: a row of tabs, one per search mode, and
 * the confirm button of a reminder time picker. A tab is selected when the pager's current page
 * equals its index in searchModes. Tapping it both animates the pager to that page and sets the
 * matching mode on the search view model, so pages and modes must share one order. The confirm
 * button writes the picker's time into the notification preferences, then closes the dialog
 * through the shared showTimePicker state.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.enums.EnumEntries
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.ui.theme.ProvideUiScaleContent
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

internal fun searchContainerLambda(searchModes: EnumEntries<ScheduleSearchMode>, pagerState: PagerState, pagerScope: CoroutineScope, scheduleViewModel: SearchViewModel): @Composable (() -> Unit) {
    return {
            val focusManager = LocalFocusManager.current
            searchModes.forEachIndexed { index, mode ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = remember(pagerScope, pagerState, index, scheduleViewModel, mode) {
                        {
                            // The search field keeps its focus after a search; left focused, the query
                            // reset below would scroll the pager back to the field's page.
                            focusManager.clearFocus()
                            // The scroll runs in pagerScope because animateScrollToPage suspends.
                            // setMode below runs at once, without waiting for the animation to
                            // finish.
                            pagerScope.launch { pagerState.animateScrollToPage(index) }
                            scheduleViewModel.setMode(mode)
                        }
                    },
                    text = { ProvideUiScaleContent(3, mode)() }
                )
            }
    }
}

/**
 * The opt-in is needed because TimePickerState is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun searchContainerLambda_2(
    onPreferencesChange: (NotificationPreferences) -> Unit,
    preferences: NotificationPreferences,
    timePickerState: TimePickerState,
    showTimePicker: MutableState<Boolean>
): @Composable (() -> Unit) {
    return {
        TextButton(
            onClick = remember(onPreferencesChange, preferences, timePickerState) {
                {
                    // copy keeps every other preference field unchanged; a picker set to 7:30
                    // passes reminderHour 7 and reminderMinute 30.
                    onPreferencesChange(preferences.copy(reminderHour = timePickerState.hour, reminderMinute = timePickerState.minute))
                    // Setting the shared state to false is what closes the picker, after the new
                    // time has been handed on.
                    showTimePicker.value = false
                }
            }
        ) {
            Text(stringResource(android.R.string.ok))
        }
    }
}
