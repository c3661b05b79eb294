/*
 * Callable that runs model.search with a force flag fixed at construction; SearchControls creates
 * one instance for each flag value.
 */
package xxx.ximerix.plapser2.ui.screens

import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

internal class SearchScreenSearchAction(
    private val model: SearchViewModel,
    private val force: Boolean
) : () -> Unit {
    override fun invoke() {
        model.search(force)
    }
}
