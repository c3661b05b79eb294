/*
 * Holds a lesson badge's label, colours and optional search action.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.ui.graphics.Color

data class LessonBadgeData(
    val text: String,
    val color: Color,
    val textColor: Color,
    val searchAction: LessonBadgeSearchAction? = null
)
