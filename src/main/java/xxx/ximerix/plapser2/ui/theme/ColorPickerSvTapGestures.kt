/*
 * Runs tap detection on the saturation/value panel's pointer scope, sending each tap to a
 * ColorPickerTapHandler in panel mode.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ColorPickerSvTapGestures constructor(
    val saturation: MutableFloatState,
    val value: MutableFloatState,
    val hue: MutableFloatState,
    val onColorChange: (Int) -> Unit,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Mode 0 makes saturation and value the states a tap updates; hue is passed only so the
        // emitted color keeps it.
        val onTap = ColorPickerTapHandler(0, scope, this.saturation, this.value, this.onColorChange, this.hue)
        scope.detectTapGestures(onTap = onTap)
    }
}
