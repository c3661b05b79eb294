/*
 * Colour choosing for settings. A field shows a swatch and a label, and a tap opens a dialog with
 * an HSV picker. The picker keeps hue, saturation and value as three float states, seeds them from
 * the incoming colour, and its gesture handlers update them and report the result through
 * emitColor. The dialog edits a local copy, so only its confirm button passes a colour to the
 * caller.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.RoomDatabaseLambda

/** Passes the colour of the three HSV states on as ARGB. */
internal fun emitColor(
    onColorChange: (Int) -> Unit,
    hue: MutableFloatState,
    saturation: MutableFloatState,
    value: MutableFloatState,
) {
    // Android's HSVToColor takes hue in degrees from 0 to 360 and saturation and value from 0 to
    // 1, and it returns a fully opaque colour.
    onColorChange(android.graphics.Color.HSVToColor(floatArrayOf(hue.floatValue, saturation.floatValue, value.floatValue)))
}

/** A saturation/value square over a hue bar. */
@Composable
fun ColorPickerWidget(color: Int, onColorChange: (Int) -> Unit, modifier: Modifier = Modifier) {
    val hue = remember { mutableFloatStateOf(0f) }
    val saturation = remember { mutableFloatStateOf(0f) }
    val value = remember { mutableFloatStateOf(0f) }
    // The effect is keyed on color, so the HSV states are seeded again whenever the caller passes
    // a different colour.
    LaunchedEffect(color) { ColorPickerHsvInitializer(color, hue, saturation, value)(this) }
    // This is the pure hue at full saturation and value, used as the right edge of the square; for
    // example, hue 120 gives full green.
    val hueColor = Color(android.graphics.Color.HSVToColor(floatArrayOf(hue.floatValue, 1f, 1f)))
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A white-to-hue gradient runs left to right, with a transparent-to-black overlay from top
        // to bottom, so saturation rises to the right and value falls downward. Both gesture
        // handlers are keyed on Unit, so recomposition does not restart them.
        Box(
            Modifier.fillMaxWidth().height(160.dp).testTag("colorPickerSv")
                .background(Brush.horizontalGradient(listOf(Color.White, hueColor)))
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
                .pointerInput(Unit) { ColorPickerSvTapGestures(saturation, value, hue, onColorChange)(this) }
                .pointerInput(Unit) { ColorPickerSvDragGestures(saturation, value, hue, onColorChange)(this) },
        )
        Box(
            Modifier.fillMaxWidth().height(24.dp).testTag("colorPickerHue")
                .drawBehind { RoomDatabaseLambda(15, hue)(this) }
                .pointerInput(Unit) { ColorPickerHueTapGestures(hue, saturation, value, onColorChange)(this) }
                .pointerInput(Unit) { ColorPickerHueDragGestures(hue, saturation, value, onColorChange)(this) },
        )
    }
}

/** The picker in a dialog; the colour is passed on by "Готово". */
@Composable
fun ColorPickerDialog(text: String, value: Int, onDismiss: () -> Unit, onColorChange: (Int) -> Unit) {
    // The state is keyed on value, so reopening with another incoming colour starts from that
    // colour instead of the last edit.
    val picked = remember(value) { mutableIntStateOf(value) }
    // Dismissing outside the dialog or pressing cancel never calls onColorChange. Class id 8 falls
    // to ProvideUiScaleContent's else branch, which needs a MutableIntState and draws
    // ColorPickerWidget on it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton({ onColorChange(picked.intValue); onDismiss() }, content = colorPickerDoneLabel) },
        dismissButton = { TextButton(onDismiss, content = colorPickerCancelLabel) },
        title = { Text(text) },
        text = { ProvideUiScaleContent(8, picked)() },
    )
}

@Composable
private fun ColorSwatch(color: Int) {
    Box(Modifier.size(32.dp).background(Color(color), CircleShape).border(1.dp, MaterialTheme.colorScheme.outline, CircleShape))
}

/** A labelled swatch; a tap opens [ColorPickerDialog]. */
@Composable
fun ColorPickerField(text: String, value: Int, onColorChange: (Int) -> Unit, modifier: Modifier = Modifier) {
    val show = remember { mutableStateOf(false) }
    Row(
        modifier.fillMaxWidth().clickable { show.value = true },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ColorSwatch(value)
        Text(text)
    }
    // The dialog is composed only while the flag is set, and its dismissal clears the flag.
    if (show.value) ColorPickerDialog(text, value, { show.value = false }, onColorChange)
}

@Composable
fun AccentColorPicker(value: Int, onChange: (Int) -> Unit, modifier: Modifier = Modifier) {
    ColorPickerField("Акцентный цвет", value, onChange, modifier)
}

/** One palette role: its override (or [defaultColor]) and, when overridden, a reset to null. */
@Composable
fun PaletteRolePicker(label: String, color: Int?, defaultColor: Int, onChange: (Int?) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A null override shows defaultColor. The field takes the remaining width so the reset
        // button fits beside it.
        ColorPickerField(label, color ?: defaultColor, onChange, Modifier.weight(1f))
        // The reset button appears only while an override is set.
        if (color != null) TextButton(ThemeColorPickerCallback(onChange, 0) as () -> Unit) { Text("Сбросить") }
    }
}
