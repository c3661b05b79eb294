package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Restart callback for LessonBadge. The captured flags with the low bit forced on replace p2.
 */
internal class LessonBadgeLambda(
    private val text: String,
    private val color: Color,
    private val textColor: Color,
    private val searchAction: LessonBadgeSearchAction,
    private val onBadgeClick: (LessonBadgeSearchAction) -> Unit,
    private val onLongClick: (() -> Unit)?,
    private val modifier: Modifier,
    private val changedFlags: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // onLongClick may be null and is passed on as captured.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
        LessonBadge(
            text = text,
            color = color,
            textColor = textColor,
            searchAction = searchAction,
            onBadgeClick = onBadgeClick,
            onLongClick = onLongClick,
            modifier = modifier,
            changed = p1,
            changed1 = updateChangedFlags
        )
    }
}
