package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import okio.Okio

class WavyDividerContent(
    private val modifier: Modifier,
    private val completionStatus: Long,
    private val dividerColor: Float,
    private val scheduleCompletionStatus: Float,
    private val spacing: Float,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        arg1: Int
    ) {
        // Bit 0 is forced on before recomputing the flags so this restart always recomposes the
        // wavy divider.
        val condition = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // Arguments pass through in constructor order; the field names do not match their roles.
        Okio.WavyDivider_Yc2jOKI(
            modifier,
            completionStatus,
            dividerColor,
            scheduleCompletionStatus,
            spacing,
            composer,
            condition
        )
    }
}
