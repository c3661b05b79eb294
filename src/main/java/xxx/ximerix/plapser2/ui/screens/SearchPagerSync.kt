/*
 * Moves the pager to the page whose index equals the search mode's ordinal. The jump is instant
 * and is skipped when the pager is already on that page, for example page 1 for ordinal 1.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode

internal suspend fun syncPagerToMode(
    pagerState: PagerState,
    searchMode: State<ScheduleSearchMode>
) {
    if (pagerState.currentPage != searchMode.value.ordinal) {
        pagerState.scrollToPage(searchMode.value.ordinal)
    }
}
