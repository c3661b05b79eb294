package xxx.ximerix.plapser2.ui.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Recompose lambda for ColorPickerWidget that keeps its arguments and replays the call with the
 * same flags and default mask.
 */
internal class ColorPickerWidgetContent(
    private val color: Int,
    private val onColorChange: (Int) -> Unit,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val extra: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        ColorPickerWidget(
            color,
            onColorChange,
            modifier,
            p1,
            updateChangedFlags(changedFlags or 0x1),
            extra
        )
    }
}
