package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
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
    queryState: MutableState<String>,
    subgroupState: MutableState<String>,
    dateFilterState: MutableState<DateFilter>,
    customDateState: MutableState<String>,
    optionsState: MutableState<SearchGroupOptions>,
    modeState: MutableState<ScheduleSearchMode>,
    recentItemsState: MutableState<List<String>>,
    uiStateHolder: State<ScheduleUiState>,
    isRefreshingHolder: State<Boolean>,
    shareState: ShareSelectionState?,
    shareActions: ShareScheduleActions
) {
    // Delegating to the caller's MutableState objects means every write from the callbacks below
    // lands in state the caller owns, so values survive this function leaving composition and both
    // layout branches see the same data.
    var query by queryState
    var subgroup by subgroupState
    var dateFilter by dateFilterState
    var customDate by customDateState
    var options by optionsState
    var mode by modeState
    var recentItems by recentItemsState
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
            // The controls read the delegated values when the lambda runs, so a change in any of
            // them recomposes only where the lambda is invoked.
            SearchControls(
                viewModel = viewModel,
                actions = shareActions,
                query = query,
                subgroup = subgroup,
                dateFilter = dateFilter,
                customDate = customDate,
                options = options,
                mode = mode,
                recentItems = recentItems,
                onQueryChange = { query = it },
                onSubgroupChange = { subgroup = it },
                onDateFilterChange = { dateFilter = it },
                onCustomDateChange = { customDate = it },
                onOptionsChange = { options = it },
                onModeChange = { mode = it },
                onRecentItemsChange = { recentItems = it }
            )
        }

        // First search callback with mode
        val onFirstSearch = remember(viewModel) {
            { q: String, m: ScheduleSearchMode -> viewModel.search(q, mode = m) }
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
                topContent = searchControls,
                onFirstSearch = onFirstSearch,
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
                onFirstSearch = onFirstSearch,
                shareState = shareState
            )
        }
    }
}
