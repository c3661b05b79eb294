/*
 * Builds plain click handlers for the search header. One clears the query and collapses the
 * header, one clears the date by passing null and closes the picker, and one switches the filter
 * to CUSTOM and opens the date picker.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.MutableState
import xxx.ximerix.plapser2.data.model.DateFilter

internal fun SearchHeaderClearAction(onQueryChange: (String) -> Unit, expanded: MutableState<Boolean>): () -> Unit {
    return {
            onQueryChange("")
            expanded.value = false
    }
}

internal fun searchHeaderActions_1(onSelect: (java.time.LocalDate?) -> Unit, showPicker: MutableState<Boolean>): () -> Unit {
    return {
            onSelect(null)
            showPicker.value = false
    }
}

internal fun searchHeaderActions_2(onDateSelected: (DateFilter) -> Unit, showDatePicker: MutableState<Boolean>): () -> Unit {
    return {
            onDateSelected(DateFilter.CUSTOM)
            showDatePicker.value = true
    }
}
