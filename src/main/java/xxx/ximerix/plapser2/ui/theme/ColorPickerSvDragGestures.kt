/*
 * Runs drag detection on the saturation/value panel's pointer scope, sending every drag event to a
 * ColorPickerDragHandler in panel mode.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ColorPickerSvDragGestures constructor(
    val saturation: MutableFloatState,
    val value: MutableFloatState,
    val hue: MutableFloatState,
    val onColorChange: (Int) -> Unit,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Mode 0 makes saturation and value the states that drags update; hue is passed only so
        // the emitted color keeps it.
        val onDrag = ColorPickerDragHandler(0, scope, this.saturation, this.value, this.onColorChange, this.hue)
        scope.detectDragGestures(onDrag = onDrag)
    }
}
