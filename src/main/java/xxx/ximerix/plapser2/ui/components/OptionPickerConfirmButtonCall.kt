package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Re-runs the confirm button with the captured arguments
fun OptionPickerConfirmButtonCall(
    emphasizedColorArgb: Color,
    onTapSubmit: () -> Unit,
    isArmed: Boolean,
): @Composable () -> Unit = {
    OptionPickerConfirmButton(emphasizedColorArgb, onTapSubmit, isArmed)
}
