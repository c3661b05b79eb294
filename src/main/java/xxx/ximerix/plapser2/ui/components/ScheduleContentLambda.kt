package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState

/**
 * Restart callback for ScheduleContent. It follows the same flag rule as the refresh variant.
 */
internal class ScheduleContentLambda(
    private val uiState: ScheduleUiState,
    private val modifier: Modifier,
    private val content1: (Composer?, Int) -> kotlin.Unit,
    private val content2: (Composer?, Int) -> kotlin.Unit,
    private val shareSelection: ShareSelectionState,
    private val changedFlags: Int,
    private val extraFlags: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // The low bit is forced on changedFlags only. extraFlags goes through as captured.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
        ScheduleContent(
            uiState = uiState,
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
