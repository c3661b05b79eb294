/*
 * Picks one of three divider composables by classId and gives each the same modifier and a Color
 * rebuilt from the stored packed colour bits.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// classId 0: schedule divider, 1: radiate divider, otherwise: equals divider
class DividerContent(
    private val modifier: Modifier,
    private val dividerColor: Long,
    private val changed: Int,
    private val classId: Int
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            // Converting Long to ULong keeps the bit pattern, so the stored Long is the Color's
            // raw packed value.
            0 -> ScheduleDivider(modifier, Color(dividerColor.toULong()))
            1 -> RadiateDivider(modifier, Color(dividerColor.toULong()))
            else -> EqualsDivider(modifier, Color(dividerColor.toULong()))
        }
    }
}
