/*
 * Runs a pending search launch request, if there is one: it searches with the request's query and
 * mode, jumps the pager to that mode's page, then calls consume on the launch holder. A null
 * request does nothing.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.navigation.SearchLaunchRequest
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

internal suspend fun runPendingSearch(
    pendingSearch: State<SearchLaunchRequest?>,
    searchViewModel: SearchViewModel,
    pagerState: PagerState,
    application: PlapserApplication
) {
    pendingSearch.value?.let {
        searchViewModel.searchWithQuery(it.query, it.mode)
        pagerState.scrollToPage(it.mode.ordinal)
        // This step comes last, so if scrollToPage is cancelled, consume is never reached.
        application.searchLaunchHolder.consume()
    }
}
