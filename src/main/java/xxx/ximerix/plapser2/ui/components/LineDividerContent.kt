/*
 * Composes LineDivider with the stored modifier, the Long read as a packed Color, and the Float
 * thickness taken as dp.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class LineDividerContent(
    private val modifier: Modifier,
    private val dividerColor: Long,
    private val thickness: Float,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        LineDivider(modifier, Color(dividerColor.toULong()), thickness.dp)
    }
}
