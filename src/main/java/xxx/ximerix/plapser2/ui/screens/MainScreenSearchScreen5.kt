package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.local.entity.RecentItem
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.ui.components.ScheduleContentWithRefresh
import xxx.ximerix.plapser2.ui.share.ShareScheduleActions
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

/**
 * Содержимое экрана поиска: элементы управления поиском и расписание.
 * Элементы управления либо прокручиваются вместе с расписанием, либо стоят над ним.
 */
@Composable
fun SearchScreenContent(
    viewModel: SearchViewModel,
    scrollHeaderWithSchedule: Boolean,
    queryState: State<String>,
    subgroupState: State<String>,
    dateFilterState: State<DateFilter>,
    customDateState: State<String>,
    optionsState: State<List<String>>,
    modeState: State<ScheduleSearchMode>,
    recentItemsState: State<List<RecentItem>>,
    uiStateHolder: State<ScheduleUiState>,
    isRefreshingHolder: State<Boolean>,
    shareState: ShareSelectionState?,
    shareActions: ShareScheduleActions
) {
    val uiState by uiStateHolder
    val isRefreshing by isRefreshingHolder

    // Main layout
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Search controls
        val searchControls = @Composable {
            // The controls read the states when the lambda runs, so a change in any of them
            // recomposes only where the lambda is invoked; they write to the view model.
            SearchControls(viewModel, shareActions, queryState, subgroupState, dateFilterState, customDateState, optionsState, modeState, recentItemsState)
        }

        // First search callback with mode
        val onFirstSearch = remember(viewModel) {
            { q: String, m: ScheduleSearchMode -> viewModel.searchWithQuery(q, m) }
        }

        // Controls either scroll as the schedule's header or stay above it
        val currentUiState = uiState
        // With scrolling enabled the controls are handed over as topContent and move with the
        // schedule. Otherwise they stay fixed above it.
        if (scrollHeaderWithSchedule) {
            // fillMaxSize is used because the schedule is the only child of the Column in this
            // branch.
            ScheduleContentWithRefresh(
                modifier = Modifier.fillMaxSize(),
                uiState = currentUiState,
                isRefreshing = isRefreshing,
                onRefresh = remember(viewModel) { { viewModel.loadTodaySchedule() } },
                headerContent = searchControls,
                onSearch = onFirstSearch,
                shareState = shareState
            )
        } else {
            // The controls and spacer come first so the weighted schedule below gets only the
            // height left over.
            searchControls()
            Spacer(modifier = Modifier.height(16.dp))
            // weight(1f) instead of fillMaxSize, because a full-size child here would claim the
            // whole height and leave no room for the controls above.
            ScheduleContentWithRefresh(
                modifier = Modifier.weight(1f),
                uiState = currentUiState,
                isRefreshing = isRefreshing,
                onRefresh = remember(viewModel) { { viewModel.loadTodaySchedule() } },
                onSearch = onFirstSearch,
                shareState = shareState
            )
        }
    }
}
