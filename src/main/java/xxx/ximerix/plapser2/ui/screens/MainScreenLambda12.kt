package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode

/**
 * Captures every SearchHeader argument so the header can be re-invoked with the same values.
 */
class MainScreenLambda12(private val text: String, private val onTextChange: Function1<String, Unit>, private val label: String, private val onLabelChange: Function1<String, Unit>, private val dateFilter: DateFilter, private val subtitle: String, private val onSubtitleChange: Function1<String, Unit>, private val onFilterChange: Function1<DateFilter, Unit>, private val onClear: Function0<Unit>, private val onSearch: Function0<Unit>, private val items: List<ScheduleSearchMode>, private val mode: ScheduleSearchMode, private val expanded: Boolean, private val enabled: Boolean, private val onDismiss: Function0<Unit>, private val flags: Int, private val flags1: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The first flags word gets bit 1 set, so the re-invocation is forced to update; flags1 is
        // passed on unchanged.
        SearchHeader(text, onTextChange, label, onLabelChange, dateFilter, subtitle, onSubtitleChange, onFilterChange, onClear, onSearch, items, mode, expanded, enabled, onDismiss, p1, updateChangedFlags(flags or 1), updateChangedFlags(flags1))
    }
}
