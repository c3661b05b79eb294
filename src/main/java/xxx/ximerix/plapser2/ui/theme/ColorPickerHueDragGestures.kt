/*
 * Runs drag detection on the hue bar's pointer scope, sending every drag event to a
 * ColorPickerDragHandler in hue-bar mode.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ColorPickerHueDragGestures constructor(
    val hue: MutableFloatState,
    val saturation: MutableFloatState,
    val value: MutableFloatState,
    val onColorChange: (Int) -> Unit,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Mode 1 makes hue the state that drags update; saturation and value are passed only so
        // the emitted color keeps them.
        val onDrag = ColorPickerDragHandler(1, scope, this.hue, this.saturation, this.onColorChange, this.value)
        // detectDragGestures keeps waiting for gestures, so this call returns only when the
        // pointer input coroutine is cancelled.
        scope.detectDragGestures(onDrag = onDrag)
    }
}
