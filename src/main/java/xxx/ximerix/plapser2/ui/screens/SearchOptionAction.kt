/*
 * Click handler for one dropdown option: it writes the option into the query, closes the menu by
 * clearing expanded, then runs onSearch.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchOptionAction(
    private val onQueryChange: (String) -> Unit,
    private val option: String,
    private val onSearch: () -> Unit,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onQueryChange(option)
        expanded.value = false
        onSearch()
    }
}
