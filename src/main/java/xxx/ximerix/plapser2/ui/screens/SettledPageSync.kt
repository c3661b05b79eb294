/*
 * Keeps the search view model's mode in step with swipes on the pager, suspending until its
 * coroutine is cancelled.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlin.enums.EnumEntries
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

// Switches the search mode whenever the pager settles on a different page.
internal suspend fun settledPageSync(
    pagerState: PagerState,
    scheduleViewModel: SearchViewModel,
    searchModes: EnumEntries<ScheduleSearchMode>
) {
    // Seeding with the current settled page skips the value snapshotFlow emits first, so the mode
    // already showing isn't set again.
    var lastHandledPage = pagerState.settledPage
    snapshotFlow { pagerState.settledPage }
        .collect { page ->
            if (page == lastHandledPage) {
                return@collect
            }
            // getOrNull leaves the mode unchanged for a page with no matching entry, yet that page
            // is still recorded as handled.
            val selectedMode = searchModes.getOrNull(page)
            if (selectedMode != null) {
                scheduleViewModel.setMode(selectedMode)
            }
            lastHandledPage = page
        }
}
