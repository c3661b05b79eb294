/*
 * Renders the schedule's date filter as a row of chips, an optional custom-date button and a
 * Material 3 date picker dialog. The only state held here is the local showDatePicker flag. The
 * selected filter and the custom date string belong to the caller and change only through its
 * callbacks. The three fixed chips share DateFilterSelectAction and differ by index. The custom
 * chip uses searchHeaderActions_2 with the picker flag. The picker's OK hands its state, the
 * callbacks and the flag to OnboardingScreen1Lambda1. customDate goes through
 * DateUtils.parseApiDate for both display and the picker's initial selection.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Date
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.ui.screens.OnboardingScreen1Lambda1
import xxx.ximerix.plapser2.ui.screens.searchHeaderActions_2
import xxx.ximerix.plapser2.util.DateUtils

/**
 * Chip labels and dialog button contents are top-level values, so the same lambda instances are
 * reused on every recomposition.
 */
internal val dateFilterLambda1: @Composable () -> Unit = {
    Text(text = "Сегодня")
}

internal val dateFilterLambda2: @Composable () -> Unit = {
    Text(text = "Завтра")
}

internal val dateFilterLambda3: @Composable () -> Unit = {
    Text(text = "Неделя")
}

internal val dateFilterLambda4: @Composable () -> Unit = {
    Text(text = "Дата")
}

internal val dateFilterLambda5: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
}

internal val dateFilterLambda6: @Composable RowScope.() -> Unit = {
    Text(text = "Отмена")
}

/**
 * Today / tomorrow / week / a picked date. Choosing a filter searches at once; "Дата" opens the
 * date picker, whose OK sets the custom date.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun DateFilterSection(
    selectedFilter: DateFilter,
    customDate: String,
    onFilterSelected: (DateFilter) -> Unit,
    onCustomDateChange: (String) -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier,
) {
    // Remembered flag for the open picker; it survives recomposition but resets to false when this
    // section leaves composition.
    val showDatePicker = remember { mutableStateOf(false) }
    Column(modifier) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip's click handler is remembered under the callbacks it captures, so it is
            // rebuilt only when onFilterSelected or onSearch change; the three chips differ only
            // in the trailing index 0, 1 or 2.
            FilterChip(selectedFilter == DateFilter.TODAY, remember(onFilterSelected, onSearch) { DateFilterSelectAction(onFilterSelected, onSearch, 0) }, dateFilterLambda1)
            FilterChip(selectedFilter == DateFilter.TOMORROW, remember(onFilterSelected, onSearch) { DateFilterSelectAction(onFilterSelected, onSearch, 1) }, dateFilterLambda2)
            FilterChip(selectedFilter == DateFilter.WEEK, remember(onFilterSelected, onSearch) { DateFilterSelectAction(onFilterSelected, onSearch, 2) }, dateFilterLambda3)
            // This handler is keyed only on onFilterSelected. It also captures showDatePicker,
            // which stays the same MutableState for the life of this composable and so needs no
            // key.
            FilterChip(selectedFilter == DateFilter.CUSTOM, remember(onFilterSelected) { searchHeaderActions_2(onFilterSelected, showDatePicker) }, dateFilterLambda4)
        }
        // The picker button is shown only while CUSTOM is selected; other filters hide it even
        // when customDate still holds text.
        if (selectedFilter == DateFilter.CUSTOM) {
            TextButton(onClick = { showDatePicker.value = true }) {
                Icon(Icons.Default.DateRange, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                // When parseApiDate gives null, for example for an empty or unparseable string,
                // the raw customDate is shown as is; otherwise the millis are formatted with
                // DateUtils.displayFormat.
                Text(DateUtils.parseApiDate(customDate)?.let { DateUtils.displayFormat.format(Date(it)) } ?: customDate)
            }
        }
    }
    if (showDatePicker.value) {
        // initialSelectedDateMillis applies only when this state is created. That happens on each
        // opening, because the block leaves composition when the dialog closes. A null parse
        // starts the picker with no selection.
        val datePickerState = rememberDatePickerState(initialSelectedDateMillis = DateUtils.parseApiDate(customDate))
        // Dismissing by an outside tap or with Отмена only clears the flag; the picked date
        // reaches the callbacks only through the OK handler.
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = {
                TextButton(
                    onClick = OnboardingScreen1Lambda1(datePickerState, onCustomDateChange, onFilterSelected, onSearch, showDatePicker),
                    content = dateFilterLambda5,
                )
            },
            dismissButton = { TextButton(onClick = { showDatePicker.value = false }, content = dateFilterLambda6) },
        ) {
            DatePicker(datePickerState)
        }
    }
}
