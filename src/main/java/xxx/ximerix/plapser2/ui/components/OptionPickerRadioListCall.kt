package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Re-runs the radio list with the captured arguments
fun OptionPickerRadioListCall(
    options: List<String>,
    selected: String,
    onSelect: (String) -> Unit,
    modifier: Modifier,
    emphasizedColorArgb: Color,
): @Composable () -> Unit = {
    OptionPickerRadioList(
        options,
        selected,
        onSelect,
        modifier,
        emphasizedColorArgb,
    )
}
