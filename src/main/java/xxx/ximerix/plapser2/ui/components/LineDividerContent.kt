package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import okio.Okio

class LineDividerContent(
    private val modifier: Modifier,
    private val dividerColor: Long,
    private val scheduleCompletionStatus: Float,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        arg1: Int
    ) {
        // Forcing bit 0 makes the restarted group recompose instead of skipping.
        val condition = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // The argument order here differs from the constructor's field order and must match
        // LineDivider_aM_cp0Q's own signature.
        Okio.LineDivider_aM_cp0Q(
            scheduleCompletionStatus,
            condition,
            dividerColor,
            composer,
            modifier
        )
    }
}
