package xxx.ximerix.plapser2.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Recompose lambda for ColorPickerWidget that keeps its arguments and replays the call.
 */
internal class ColorPickerWidgetContent(
    private val color: Int,
    private val onColorChange: (Int) -> Unit,
    private val modifier: Modifier,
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
