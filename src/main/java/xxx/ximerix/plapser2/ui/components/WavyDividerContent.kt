package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class WavyDividerContent(
    private val modifier: Modifier,
    private val completionStatus: Long,
    private val dividerColor: Float,
    private val scheduleCompletionStatus: Float,
    private val spacing: Float,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        // Arguments pass through in constructor order; the field names do not match their roles.
        // They are the colour, amplitude, wavelength and thickness.
        WavyDivider(
            modifier,
            Color(completionStatus.toULong()),
            dividerColor,
            scheduleCompletionStatus,
            spacing,
        )
    }
}
