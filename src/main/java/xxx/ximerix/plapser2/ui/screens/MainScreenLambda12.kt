/*
 * Captures the search header's inputs and callbacks and, when invoked during composition, renders
 * SearchHeader with them.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode

class MainScreenLambda12(private val query: String, private val onQueryChange: Function1<String, Unit>, private val subgroup: String?, private val onSubgroupChange: Function1<String, Unit>, private val dateFilter: DateFilter, private val customDate: String?, private val onDateFilterChange: Function1<DateFilter, Unit>, private val onCustomDateChange: Function1<String, Unit>, private val onSearch: Function0<Unit>, private val onForceReload: Function0<Unit>, private val filteredOptions: List<String>, private val mode: ScheduleSearchMode, private val canShare: Boolean, private val isSelecting: Boolean, private val onShareClick: Function0<Unit>, private val flags: Int, private val flags1: Int) {
    @Composable
    operator fun invoke() {
        // Arguments are positional: onSubgroupChange and onCustomDateChange share a type, as do
        // onSearch, onForceReload and onShareClick, so swapping any of them still compiles but
        // routes events to the wrong handler.
        SearchHeader(query, onQueryChange, subgroup, onSubgroupChange, dateFilter, customDate, onDateFilterChange, onCustomDateChange, onSearch, onForceReload, filteredOptions, mode, canShare, isSelecting, onShareClick)
    }
}
