package xxx.ximerix.plapser2.ui.components

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.data.model.Lesson

/**
 * Restart callback for LessonCard. Only changedFlags gets the low bit, and extraFlags goes through
 * as changed2.
 */
internal class LessonCardLambda(
    private val lesson: Lesson,
    private val onClick: (Lesson) -> Unit,
    private val colors: ColorScheme,
    private val highlighted: Boolean,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val extraFlags: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
        LessonCard(
            lesson = lesson,
            onClick = onClick,
            colors = colors,
            highlighted = highlighted,
            modifier = modifier,
            changed = p1,
            changed1 = updateChangedFlags,
            changed2 = extraFlags
        )
    }
}
