package xxx.ximerix.plapser2.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Recompose lambda for ColorPickerWidget that keeps its arguments and replays the call with the
 * same values; the captured flags and default mask are not passed on.
 */
internal class ColorPickerWidgetContent(
    private val color: Int,
    private val onColorChange: (Int) -> Unit,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val extra: Int
) {
    @Composable
    operator fun invoke() {
        ColorPickerWidget(
            color,
            onColorChange,
            modifier,
        )
    }
}
