package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class LineDividerContent(
    private val modifier: Modifier,
    private val dividerColor: Long,
    private val scheduleCompletionStatus: Float,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        // scheduleCompletionStatus holds the line thickness in dp.
        LineDivider(modifier, Color(dividerColor.toULong()), scheduleCompletionStatus.dp)
    }
}
