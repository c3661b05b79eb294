package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode

/**
 * Captures every SearchHeader argument so the header can be re-invoked with the same values.
 */
class MainScreenLambda12(private val text: String, private val onTextChange: Function1<String, Unit>, private val label: String?, private val onLabelChange: Function1<String, Unit>, private val dateFilter: DateFilter, private val subtitle: String?, private val onFilterChange: Function1<DateFilter, Unit>, private val onSubtitleChange: Function1<String, Unit>, private val onClear: Function0<Unit>, private val onSearch: Function0<Unit>, private val items: List<String>, private val mode: ScheduleSearchMode, private val expanded: Boolean, private val enabled: Boolean, private val onDismiss: Function0<Unit>, private val flags: Int, private val flags1: Int) {
    @Composable
    operator fun invoke() {
        SearchHeader(text, onTextChange, label, onLabelChange, dateFilter, subtitle, onFilterChange, onSubtitleChange, onClear, onSearch, items, mode, expanded, enabled, onDismiss)
    }
}
