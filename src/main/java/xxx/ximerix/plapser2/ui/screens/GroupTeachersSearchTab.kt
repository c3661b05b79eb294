/*
 * Search tab for a group's teachers. It collects the query, dropdown options, recent items and UI
 * state from GroupTeachersViewModel as Compose state. It lays them out in one LazyColumn: first an
 * item with the group field, its dropdown of matching options, the search button and the recent
 * groups, then an item with state-dependent content, and on success further result items. Picking
 * a recent group writes it into the query and then searches; the button and the keyboard search
 * action search with the current query. The list's scroll position drives onHideHeader.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.OnCreateLambda
import xxx.ximerix.plapser2.campus.ui.CampusMapScreenLambda1
import xxx.ximerix.plapser2.data.local.entity.RecentItem
import xxx.ximerix.plapser2.data.model.GroupTeachersItem
import xxx.ximerix.plapser2.data.model.GroupTeachersMeta
import xxx.ximerix.plapser2.data.model.GroupTeachersResponse
import xxx.ximerix.plapser2.ui.theme.ProvideUiScaleContent
import xxx.ximerix.plapser2.ui.viewmodel.GroupTeachersUiState
import xxx.ximerix.plapser2.ui.viewmodel.GroupTeachersViewModel

/**
 * Вкладка «преподаватели группы»: поле группы с подсказками, недавние группы и результат по
 * учебным годам. Нажатие на преподавателя открывает его расписание через [onSearchTeacher].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupTeachersSearchScreen(
    viewModel: GroupTeachersViewModel,
    scrollScheduleHeader: Boolean,
    onHideHeader: (Boolean) -> Unit,
    onSearchTeacher: (String) -> Unit = {},
) {
    // Each collected flow recomposes the tab whenever it emits a new value.
    val query by viewModel.query.collectAsState()
    val options by viewModel.options.collectAsState()
    val recent by viewModel.recentItems.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    // The tab row hides once the list leaves its top, only when the setting asks for it.
    LaunchedEffect(listState, scrollScheduleHeader) {
        // snapshotFlow emits only when the boolean changes. The effect restarts when the setting
        // changes, and with the setting off it reports false, so the header stays shown.
        snapshotFlow { scrollScheduleHeader && listState.canScrollBackward }.collect { onHideHeader(it) }
    }
    // Keyed on viewModel, so the same lambda instances survive recomposition and the children
    // receiving them are not handed new callbacks.
    val onQueryChange = remember(viewModel) { viewModel::updateQuery }
    val onSearch = remember(viewModel) { { viewModel.search() } }
    // The query is updated first and the search is called second, in that order.
    val onPick = remember(viewModel) { { group: String -> viewModel.updateQuery(group); viewModel.search() } }
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            // Plain remember inside a lazy item, so the open state is lost when this item scrolls
            // out of composition.
            val expanded = remember { mutableStateOf(false) }
            // Case-insensitive substring match on the trimmed query: " is-2" matches "IS-21", and
            // an empty query matches every option.
            val shown = options.filter { it.contains(query.trim(), ignoreCase = true) }
            Column(modifier = Modifier.padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ExposedDropdownMenuBox(
                    expanded = expanded.value && shown.isNotEmpty(),
                    onExpandedChange = { expanded.value = it },
                ) {
                    @Suppress("UNCHECKED_CAST")
                    OutlinedTextField(
                        value = query,
                        onValueChange = remember(onQueryChange) { MainScreenLambda10(onQueryChange as (Any) -> Unit, expanded, 1) },
                        label = { Text("Группа") },
                        singleLine = true,
                        trailingIcon = { GroupTeachersSearchHeaderClearButton(query, onQueryChange, expanded) },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                        modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable).fillMaxWidth(),
                    )
                    ExposedDropdownMenu(
                        expanded = expanded.value && shown.isNotEmpty(),
                        onDismissRequest = { expanded.value = false },
                    ) {
                        // The first menu entry is a clear item, placed above the matching options.
                        DropdownMenuItem(text = `ComposableSingletons$GroupTeachersSearchScreenKt`.lambda_6, onClick = SearchHeaderClearAction(onQueryChange, expanded))
                        GroupTeachersSearchOptionsMenu(shown, onQueryChange, onSearch, expanded)
                    }
                }
                // Disabled for an empty or whitespace-only query.
                Button(onClick = onSearch, enabled = query.isNotBlank()) { Text("Найти") }
                if (recent.isNotEmpty()) {
                    GroupTeachersRecentSection(recent, onPick)
                }
            }
        }
        item {
            // Outside Success, or with no selected year, an empty string is passed, which matches
            // no chip unless a year key is itself empty.
            GroupTeachersContent(uiState, (uiState as? GroupTeachersUiState.Success)?.selectedYear ?: "", viewModel::selectYear)
        }
        // Selector 2 adds the group card and the selected year's teachers; a tap opens the teacher.
        (uiState as? GroupTeachersUiState.Success)?.let { success ->
            CampusMapScreenLambda1(success.data, success.selectedYear ?: "", "Группа", { item: GroupTeachersItem -> onSearchTeacher(item.teacher) }, 2)(this)
        }
    }
}

// The same chips as the search tabs' recent section.
@Composable
internal fun GroupTeachersRecentSection(items: List<RecentItem>, onItemClick: (String) -> Unit) {
    // Delegates to the shared recent-items chips.
    RecentItemsSection(items, onItemClick)
}

@Composable
internal fun GroupTeachersContent(
    uiState: GroupTeachersUiState,
    selectedYear: String,
    onSelectYear: (String) -> Unit,
) {
    when (uiState) {
        // Idle draws nothing at all.
        GroupTeachersUiState.Idle -> Unit
        // Loading and error both use a 160dp box, so the area keeps the same height when one
        // replaces the other.
        GroupTeachersUiState.Loading -> Box(Modifier.fillMaxWidth().height(160.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is GroupTeachersUiState.Error -> GroupTeachersPlaceholder(uiState.message, true, Modifier, 160.dp)
        is GroupTeachersUiState.Success -> GroupTeachersResults(uiState.data, selectedYear, onSelectYear)
    }
}

/** The year chips; the results themselves are [groupTeachersResultItems] of the same list. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun GroupTeachersResults(
    data: GroupTeachersResponse,
    selectedYear: String,
    onSelectYear: (String) -> Unit,
) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Years sort descending as strings, so "2024-2025" comes before "2023-2024" when the keys
        // share that format.
        data.academicYears.keys.sortedDescending().forEach { year ->
            FilterChip(selected = year == selectedYear, onClick = { onSelectYear(year) }, label = { Text(year) })
        }
    }
}

/** The group card, then the selected year's title and teachers (CampusMapScreenLambda1 selector 2). */
internal fun groupTeachersResultItems(
    content: LazyListScope,
    data: GroupTeachersResponse,
    selectedYear: String,
    userRole: String,
    onItemClick: (GroupTeachersItem) -> Unit,
) {
    // The first item is always added, even when the response has no years.
    content.item { OnCreateLambda(data, 2, userRole)() }
    // Added only when the response carries meta.
    data.meta?.let { content.item { ProvideUiScaleContent(2, it)() } }
    // With no years, a single item built with a null year is added and the function returns, so no
    // year title or list follows.
    if (data.academicYears.isEmpty()) {
        content.item { MainScreenRoute(null, 3)() }
        return
    }
    content.item { MainScreenRoute(selectedYear, 4)() }
    // A selected year missing from the map gives an empty list, so only the title and the
    // empty-year item are shown.
    val items = data.academicYears[selectedYear]?.items.orEmpty()
    if (items.isEmpty()) {
        content.item { MainScreenRoute(selectedYear, 3)() }
    }
    content.items(items.size) { OnCreateLambda(items[it], 3, onItemClick)() }
}

/** Where the pairs were collected from, as the server reports it. */
@Composable
internal fun GroupTeachersMetaNote(meta: GroupTeachersMeta) {
    // Missing parts are dropped. With only dataTo set to X, the range reads "Данные: … — X"; with
    // neither date set, the range line is left out.
    val lines = listOfNotNull(
        meta.slotsWithTeacherSubject?.let { "Занятий с преподавателем и предметом: $it" },
        if (meta.dataFrom != null || meta.dataTo != null) "Данные: ${meta.dataFrom ?: "…"} — ${meta.dataTo ?: "…"}" else null,
        meta.note,
    )
    // When all three parts are null, nothing is rendered.
    if (lines.isNotEmpty()) {
        Text(lines.joinToString("\n"), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
internal fun GroupTeachersPlaceholder(message: String, isError: Boolean, modifier: Modifier, height: Dp) {
    Box(modifier.fillMaxWidth().height(height), contentAlignment = Alignment.Center) {
        // isError chooses the error colour; otherwise the muted onSurfaceVariant colour is used.
        Text(message, color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
internal fun GroupTeachersEmptyCard(message: String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        // The message sits inside a full-width card with 16dp padding, in the muted colour.
        Text(message, modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
