package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import kotlin.time.DurationKt

/**
 * Restart callback for one of two text composables: classId 0 re-runs SchedulePlaceholderText and
 * any other value re-runs GroupTeachersEmptyCard, both with the captured text.
 */
internal class ScheduleTextLambda(
    private val text: String,
    private val changedFlags: Int,
    private val classId: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        when(classId) {
            0 -> {
                // p2 is ignored, so every re-run uses the flags captured at construction, with the
                // low bit forced on.
                val i = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                SchedulePlaceholderText(text, p1, i)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                DurationKt.GroupTeachersEmptyCard(text, p1, updateChangedFlags)
            }
        }
    }
}
