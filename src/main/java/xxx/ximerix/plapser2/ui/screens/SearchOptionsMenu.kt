/*
 * Fills a dropdown column with one item per filtered option. Each item's click goes to a
 * SearchOptionAction that sets the query, closes the menu and searches. The two variants differ
 * only in text height: the group/teachers one limits each option to one line, while the other
 * relies on MainScreenOption's default of Int.MAX_VALUE lines.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ColumnScope.SearchOptionsMenu(
    filteredOptions: List<String>,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    expanded: MutableState<Boolean>
) {
    // Each remember call inside the loop is tied to its position. Because option is one of the
    // keys, a slot whose text changes after filtering gets a fresh handler instead of the old
    // option's handler.
    filteredOptions.forEach { option ->
        val selectOptionAction = remember(onQueryChange, option, onSearch) {
            SearchOptionAction(onQueryChange, option, onSearch, expanded)
        }
        DropdownMenuItem(
            text = { MainScreenOption(option) },
            onClick = selectOptionAction
        )
    }
}

@Composable
internal fun ColumnScope.GroupTeachersSearchOptionsMenu(
    filteredOptions: List<String>,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    expanded: MutableState<Boolean>
) {
    filteredOptions.forEach { option ->
        val selectOptionAction = remember(onQueryChange, option, onSearch) {
            SearchOptionAction(onQueryChange, option, onSearch, expanded)
        }
        DropdownMenuItem(
            text = { MainScreenOption(option, maxLines = 1) },
            onClick = selectOptionAction
        )
    }
}

/** An option's text in the dropdown. */
@Composable
internal fun MainScreenOption(text: String, maxLines: Int = Int.MAX_VALUE) {
    Text(text, maxLines = maxLines)
}
