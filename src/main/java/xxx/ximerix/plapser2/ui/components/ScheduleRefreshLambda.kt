/*
 * Replays a ScheduleContentWithRefresh call, carrying the refresh flag and callback alongside the
 * usual schedule arguments.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

/**
 * The fields match ScheduleContentLambda, plus isRefreshing and onRefresh, which drive the refresh
 * wrapper.
 */
internal class ScheduleRefreshLambda(
    private val uiState: ScheduleUiState,
    private val isRefreshing: Boolean,
    private val onRefresh: () -> Unit,
    private val modifier: Modifier,
    private val headerContent: (@Composable () -> Unit)?,
    private val onSearch: ((String, ScheduleSearchMode) -> Unit)?,
    private val shareSelection: ShareSelectionState,
    private val changedFlags: Int,
    private val extraFlags: Int,
) {
    @Composable
    operator fun invoke() {
        // shareSelection is passed as shareState, and the other fields go to parameters of the
        // same name.
        ScheduleContentWithRefresh(
            uiState = uiState,
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = modifier,
            headerContent = headerContent,
            onSearch = onSearch,
            shareState = shareSelection,
        )
    }
}
