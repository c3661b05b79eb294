/*
 * Captures every LessonBadge argument so the badge can be composed again from the stored values
 * alone.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Restart callback for LessonBadge.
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
) {
    @Composable
    operator fun invoke() {
        // The stored names differ from the parameter names: searchAction feeds action,
        // onBadgeClick feeds onSearch, and onLongClick feeds onClick.
        LessonBadge(
            text = text,
            color = color,
            textColor = textColor,
            action = searchAction,
            onSearch = onBadgeClick,
            onClick = onLongClick,
            modifier = modifier,
        )
    }
}
