package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

/**
 * Restart callback that re-runs ScheduleContentWithRefresh with the arguments it captured.
 */
internal class ScheduleRefreshLambda(
    private val uiState: ScheduleUiState,
    private val isRefreshing: Boolean,
    private val onRefresh: () -> Unit,
    private val modifier: Modifier,
    private val content1: (Composer?, Int) -> kotlin.Unit,
    private val content2: (Composer?, Int) -> kotlin.Unit,
    private val shareSelection: ShareSelectionState,
    private val changedFlags: Int,
    private val extraFlags: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // Only changedFlags gets the low bit forced on. extraFlags is passed through unchanged,
        // and p2 is ignored.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
        ScheduleContentWithRefresh(
            uiState = uiState,
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = modifier,
            content = content1,
            content2 = content2,
            shareSelection = shareSelection,
            changed = p1,
            changed1 = updateChangedFlags,
            value = extraFlags
        )
    }
}
