package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import okio.Okio

// classId 0: schedule divider, 1: radiate divider, otherwise: equals divider
class DividerContent(
    private val modifier: Modifier,
    private val dividerColor: Long,
    private val changed: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        unused: Int
    ) {
        // Setting bit 0 of the caller's changed flags before recomputing them forces the divider
        // to recompose rather than be skipped.
        val condition = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // Any classId other than 0 or 1 falls through to the equals divider.
        when (classId) {
            0 -> Okio.ScheduleDivider_iJQMabo(modifier, dividerColor, composer, condition)
            1 -> Okio.RadiateDivider_iJQMabo(modifier, dividerColor, composer, condition)
            else -> Okio.EqualsDivider_iJQMabo(modifier, dividerColor, composer, condition)
        }
    }
}
