/*
 * Runs tap detection on the hue bar's pointer scope, sending each tap to a ColorPickerTapHandler
 * in hue-bar mode.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ColorPickerHueTapGestures constructor(
    val hue: MutableFloatState,
    val saturation: MutableFloatState,
    val value: MutableFloatState,
    val onColorChange: (Int) -> Unit,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Mode 1 makes hue the state a tap updates; saturation and value are passed only so the
        // emitted color keeps them.
        val onTap = ColorPickerTapHandler(1, scope, this.hue, this.saturation, this.onColorChange, this.value)
        scope.detectTapGestures(onTap = onTap)
    }
}
