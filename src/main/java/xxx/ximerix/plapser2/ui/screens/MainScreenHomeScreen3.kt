/*
 * Lays out the home schedule screen as a padded, full-size column holding the schedule controls
 * and a refreshable schedule list. The user's scrollScheduleHeader preference decides whether the
 * controls scroll with the list as its header or stay fixed above it. State values are read during
 * composition, so changes to preferences, week mode, suggestions, UI state or refresh status
 * recompose the screen. View-model callbacks are remembered per viewModel instance.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.components.ScheduleContentWithRefresh
import xxx.ximerix.plapser2.ui.viewmodel.HomeViewModel
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

/**
 * Holds the callbacks and observable state the screen reads. The State fields are read through
 * .value on each composition rather than copied at construction.
 */
class MainScreenHomeScreen3(
    val onOpenSuggestionInSearch: (String, ScheduleSearchMode) -> Unit,
    val viewModel: HomeViewModel,
    val onNavigateToSearch: () -> Unit,
    val userPrefs: androidx.compose.runtime.State<UserPreferences>,
    val showWeek: androidx.compose.runtime.State<Boolean>,
    val suggestions: androidx.compose.runtime.State<List<ScheduleSuggestion>>,
    val uiState: androidx.compose.runtime.State<ScheduleUiState>,
    val isRefreshing: androidx.compose.runtime.State<Boolean>
) {
    @Composable
    operator fun invoke(
        state: xxx.ximerix.plapser2.ui.share.ShareSelectionState?,
        actions: xxx.ximerix.plapser2.ui.share.ShareScheduleActions,
    ) {
        // Kept in its own value because the scrolling branch reuses this unpadded modifier for the
        // list, which then fills the already padded column.
        val fillMaxSize: androidx.compose.ui.Modifier = Modifier.fillMaxSize()
        val modifier: androidx.compose.ui.Modifier = fillMaxSize.padding(horizontal = 16.dp)
        androidx.compose.foundation.layout.Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Remembered so the list receives the same lambda instance across recompositions until
            // onOpenSuggestionInSearch changes.
            val openSuggestion: (String, ScheduleSearchMode) -> Unit =
                androidx.compose.runtime.remember(onOpenSuggestionInSearch) {
                    { query, mode -> onOpenSuggestionInSearch(query, mode) }
                }
            // Built as a composable lambda so the same controls can either be emitted inline or
            // handed to the list as headerContent. The remembered view-model references stay
            // stable while viewModel is the same instance, and the refresh action calls
            // loadSchedule(true).
            val controls: @Composable () -> Unit = {
                HomeScheduleControls(
                    userPrefs.value,
                    showWeek.value,
                    suggestions.value,
                    androidx.compose.runtime.remember(
                        viewModel
                    ) { viewModel::setShowWeek },
                    onNavigateToSearch,
                    androidx.compose.runtime.remember(
                        viewModel
                    ) { { viewModel.loadSchedule(true) } },
                    onOpenSuggestionInSearch,
                    androidx.compose.runtime.remember(
                        viewModel
                    ) { viewModel::suggestionSearchMode },
                    androidx.compose.runtime.remember(
                        viewModel
                    ) { viewModel::updateStudentSubgroup },
                    actions.canShare,
                    actions.isSelecting,
                    actions.onShareClick
                )
            }
            val scrollScheduleHeader: Boolean = userPrefs.value.scrollScheduleHeader
            // When true, the controls become part of the scrolling content. When false, they are
            // pinned above the list.
            if (scrollScheduleHeader) {
                ScheduleContentWithRefresh(
                    uiState = uiState.value,
                    isRefreshing = isRefreshing.value,
                    onRefresh = androidx.compose.runtime.remember(
                        viewModel
                    ) { { viewModel.loadSchedule(true) } },
                    modifier = fillMaxSize,
                    headerContent = controls,
                    onSearch = openSuggestion,
                    shareState = state
                )
            } else {
                controls.invoke()
                // Fixed 12dp gap between the pinned controls and the list.
                Spacer(Modifier.height(12.dp))
                // weight(1f) gives the list whatever column height the controls and spacer leave,
                // so it fills the space below them.
                ScheduleContentWithRefresh(
                    uiState = uiState.value,
                    isRefreshing = isRefreshing.value,
                    onRefresh = androidx.compose.runtime.remember(
                        viewModel
                    ) { { viewModel.loadSchedule(true) } },
                    modifier = Modifier.weight(1f),
                    onSearch = openSuggestion,
                    shareState = state
                )
            }
        }
    }
}
