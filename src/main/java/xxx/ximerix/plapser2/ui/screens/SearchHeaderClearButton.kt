/*
 * Two composables show a clear icon button only while the query has text. Their code is identical.
 * Each builds a SearchHeaderClearAction from onQueryChange and the shared expanded flag and
 * remembers it, keyed only on onQueryChange.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun SearchHeaderClearButton(
    query: String,
    onQueryChange: (String) -> Unit,
    expanded: MutableState<Boolean>
) {
    // An empty query emits nothing, so the trailing slot stays blank until the user types.
    if (query.isNotEmpty()) {
        // Only onQueryChange is a key, so the expanded instance captured first is kept for as long
        // as that callback stays the same.
        val clearTextAction = remember(onQueryChange) {
            SearchHeaderClearAction(onQueryChange, expanded)
        }
        IconButton(
            onClick = clearTextAction
        ) {
            // The content description is the Russian for "clear search", which accessibility
            // services read aloud.
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "Очистить поиск"
            )
        }
    }
}

@Composable
internal fun GroupTeachersSearchHeaderClearButton(
    query: String,
    onQueryChange: (String) -> Unit,
    expanded: MutableState<Boolean>
) {
    if (query.isNotEmpty()) {
        val clearTextAction = remember(onQueryChange) {
            SearchHeaderClearAction(onQueryChange, expanded)
        }
        IconButton(
            onClick = clearTextAction
        ) {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "Очистить поиск"
            )
        }
    }
}
