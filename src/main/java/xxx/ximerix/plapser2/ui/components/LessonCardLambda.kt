/*
 * Holds the arguments of a LessonCard call and replays them when invoked, so the card can be
 * recomposed with the same lesson, colors and highlight.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.data.model.Lesson

/**
 * Restart callback for LessonCard.
 */
internal class LessonCardLambda(
    private val lesson: Lesson,
    private val onClick: (LessonBadgeSearchAction) -> Unit,
    private val colors: ColorScheme,
    private val highlighted: Boolean,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val extraFlags: Int,
) {
    @Composable
    operator fun invoke() {
        // colors becomes scheme and highlighted becomes isHighlighted. onClick is wired to
        // onSearch, so it receives a LessonBadgeSearchAction.
        LessonCard(
            lesson = lesson,
            onSearch = onClick,
            scheme = colors,
            isHighlighted = highlighted,
            modifier = modifier,
        )
    }
}
