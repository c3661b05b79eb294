/*
 * Builds the search form: a query field with a drop-down of matching options, subgroup chips in
 * student mode, the date filter, and buttons to search, force a reload and share. The only state
 * it holds is whether the options menu is open. Query, subgroup and dates come in as parameters,
 * and every edit goes out through a callback, so the caller owns them. RecentItemsSection turns
 * RecentItem entries into chips. Each chip's click is built from onItemClick and that item.
 */
package xxx.ximerix.plapser2.ui.screens

import xxx.ximerix.plapser2.ui.share.ShareScheduleIconButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.local.entity.RecentItem
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.ui.components.DateFilterSection
import xxx.ximerix.plapser2.ui.theme.ThemeColorPickerCallback

/**
 * Поле запроса с подсказками, подгруппы (для групп), фильтр дат и кнопки поиска.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
internal fun SearchHeader(
    query: String,
    onQueryChange: (String) -> Unit,
    subgroup: String?,
    onSubgroupChange: (String) -> Unit,
    dateFilter: DateFilter,
    customDate: String?,
    onDateFilterChange: (DateFilter) -> Unit,
    onCustomDateChange: (String) -> Unit,
    onSearch: () -> Unit,
    onForceReload: () -> Unit,
    filteredOptions: List<String>,
    mode: ScheduleSearchMode,
    canShare: Boolean,
    isSelecting: Boolean,
    onShareClick: () -> Unit,
) {
    // The options menu's open flag. It is local to this composition and resets to closed after a
    // configuration change.
    val expanded = remember { mutableStateOf(false) }
    // Case-insensitive substring match on the trimmed query. For example, " ab" keeps "ABC" and
    // drops "xyz". A blank query keeps every option.
    val shown = filteredOptions.filter { it.contains(query.trim(), ignoreCase = true) }
    Column(modifier = Modifier.padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The box opens only when the flag is set and something matches. onExpandedChange writes
        // the flag directly, so tapping the field can open the menu.
        ExposedDropdownMenuBox(
            expanded = expanded.value && shown.isNotEmpty(),
            onExpandedChange = { expanded.value = it },
        ) {
            OutlinedTextField(
                value = query,
                onValueChange = remember(onQueryChange) { MainScreenLambda10(onQueryChange as (Any) -> Unit, expanded, 0) },
                label = {
                    Text(
                        when (mode) {
                            ScheduleSearchMode.TEACHER -> "Преподаватель"
                            ScheduleSearchMode.AUDITORY -> "Аудитория"
                            else -> "Группа"
                        }
                    )
                },
                singleLine = true,
                trailingIcon = { SearchHeaderClearButton(query, onQueryChange, expanded) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable).fillMaxWidth(),
            )
            ExposedDropdownMenu(
                expanded = expanded.value && shown.isNotEmpty(),
                onDismissRequest = { expanded.value = false },
            ) {
                SearchOptionsMenu(shown, onQueryChange, onSearch, expanded)
            }
        }
        // Chips show only in STUDENT mode. Both null and "" select "Все", while "1" and "2" must
        // match exactly.
        if (mode == ScheduleSearchMode.STUDENT) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(subgroup.isNullOrEmpty(), remember(onSubgroupChange) { ThemeColorPickerCallback(onSubgroupChange, 7) as () -> Unit }, { Text("Все") })
                FilterChip(subgroup == "1", remember(onSubgroupChange) { ThemeColorPickerCallback(onSubgroupChange, 8) as () -> Unit }, { Text("1 подгр.") })
                FilterChip(subgroup == "2", remember(onSubgroupChange) { ThemeColorPickerCallback(onSubgroupChange, 9) as () -> Unit }, { Text("2 подгр.") })
            }
        }
        // A null custom date is passed on as an empty string, since DateFilterSection takes a
        // non-null value.
        DateFilterSection(dateFilter, customDate ?: "", onDateFilterChange, onCustomDateChange, onSearch, Modifier)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Button(onClick = onSearch) { Text("Найти") }
            IconButton(onClick = onForceReload) {
                Icon(Icons.Default.Refresh, contentDescription = "Обновить")
            }
            // Enabled only when canShare is true and isSelecting is false, the same rule as on the
            // home screen.
            ShareScheduleIconButton(Modifier, onShareClick, canShare && !isSelecting)
        }
    }
}

/** Недавние запросы; нажатие повторяет поиск. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun RecentItemsSection(items: List<RecentItem>, onItemClick: (String) -> Unit) {
    // The chips wrap onto new lines as needed, in list order.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items.forEach { item ->
            SuggestionChip(
                onClick = remember(onItemClick, item) { RecentItemsSectionExternalLambda0(onItemClick, item) },
                label = { RecentItemName(item) },
            )
        }
    }
}
