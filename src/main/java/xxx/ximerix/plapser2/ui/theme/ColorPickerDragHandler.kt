/*
 * Turns a drag's pointer position into new HSV state for either the saturation/value panel or the
 * hue bar, then reports the resulting color through emitColor. Positions are divided by the
 * pointer scope's size and clamped to 0..1, so dragging past an edge pins the value to that edge.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

// classId 0: saturation/value panel (stateOne = saturation, stateTwo = value, stateThree = hue);
// otherwise hue bar (stateOne = hue, stateTwo = saturation, stateThree = value).
internal class ColorPickerDragHandler constructor(
    val classId: Int,
    val scope: PointerInputScope,
    val stateOne: MutableFloatState,
    val stateTwo: MutableFloatState,
    val onColorChange: (Int) -> Unit,
    val stateThree: MutableFloatState,
) : Function2<PointerInputChange, Offset, Unit> {

    override fun invoke(
        change: PointerInputChange,
        offset: Offset,
    ) {
        when (this.classId) {
            0 -> {
                // Consuming marks this pointer change as handled, so other pointer input handlers
                // see it as already used.
                change.consume()
                val position: Offset = change.position
                val f = (position.x / this.scope.size.width).coerceIn(0f, 1f)
                this.stateOne.floatValue = f
                // The y fraction is inverted so the top edge gives value 1; y = 25 in a height of
                // 100 gives 0.75.
                this.stateTwo.floatValue = 1f - (position.y / this.scope.size.height).coerceIn(0f, 1f)
                // Both branches pass the states in hue, saturation, value order.
                emitColor(this.onColorChange, this.stateThree, this.stateOne, this.stateTwo)
            }

            else -> {
                change.consume()
                val f = (change.position.x / this.scope.size.width).coerceIn(0f, 1f)
                // The x fraction is scaled to degrees; x = 50 in a width of 200 gives 0.25, so the
                // hue is 90.
                this.stateOne.floatValue = f * 360f
                emitColor(this.onColorChange, this.stateOne, this.stateTwo, this.stateThree)
            }
        }
    }
}
