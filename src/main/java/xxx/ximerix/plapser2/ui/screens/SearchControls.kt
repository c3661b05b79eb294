/*
 * Connects SearchViewModel to the search header and the recent-items list. Every input arrives as
 * a State and is read with .value here, so this composable recomposes whenever one of them
 * changes. The callbacks are method references or action objects remembered against viewModel, so
 * the header gets the same instances until the view model itself changes. The two search actions
 * differ only in their force flag: a plain search and a forced reload. The recent section appears
 * only for a non-empty list, and a pick there goes to viewModel.onOptionSelected.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import xxx.ximerix.plapser2.data.local.entity.RecentItem
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.ui.share.ShareScheduleActions
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

@Composable
internal fun SearchControls(
    viewModel: SearchViewModel,
    shareActions: ShareScheduleActions,
    query: State<String>,
    subgroup: State<String?>,
    dateFilter: State<DateFilter>,
    customDate: State<String?>,
    options: State<List<String>>,
    mode: State<ScheduleSearchMode>,
    recentItems: State<List<RecentItem>>
) {
    // Keyed on viewModel alone, so these bound references are rebuilt only when a different view
    // model instance is passed in.
    val updateQueryAction = remember(viewModel) { viewModel::updateQuery }
    val updateSubgroupAction = remember(viewModel) { viewModel::updateSubgroup }
    val updateDateFilterAction = remember(viewModel) { viewModel::updateDateFilter }
    val updateCustomDateAction = remember(viewModel) { viewModel::updateCustomDate }
    // Both actions call viewModel.search: false is used for onSearch and true for onForceReload.
    val searchAction = remember(viewModel) { SearchScreenSearchAction(viewModel, force = false) }
    val forceSearchAction = remember(viewModel) { SearchScreenSearchAction(viewModel, force = true) }
    SearchHeader(
        query = query.value,
        onQueryChange = updateQueryAction,
        subgroup = subgroup.value,
        onSubgroupChange = updateSubgroupAction,
        dateFilter = dateFilter.value,
        customDate = customDate.value,
        onDateFilterChange = updateDateFilterAction,
        onCustomDateChange = updateCustomDateAction,
        onSearch = searchAction,
        onForceReload = forceSearchAction,
        filteredOptions = options.value,
        mode = mode.value,
        canShare = shareActions.canShare,
        isSelecting = shareActions.isSelecting,
        onShareClick = shareActions.onShareClick
    )
    // With an empty list neither the 16 dp spacer nor the section is emitted, so no stray gap is
    // left below the header.
    if (recentItems.value.isNotEmpty()) {
        Spacer(modifier = Modifier.height(16.dp))
        // This remember sits inside the conditional, so it is dropped when the list empties and
        // created again when items return.
        val recentRemember = remember(viewModel) { viewModel::onOptionSelected }
        RecentItemsSection(recentItems.value, recentRemember)
    }
}
