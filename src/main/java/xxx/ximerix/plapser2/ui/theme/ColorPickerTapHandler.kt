/*
 * Does the drag handler's mapping for a single tap. The tap offset is divided by the scope's size
 * and clamped to 0..1, then sets saturation and value on the panel or hue on the bar. emitColor
 * then reports the color.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// classId 0: saturation/value panel (stateOne = saturation, stateTwo = value, stateThree = hue);
// otherwise hue bar (stateOne = hue, stateTwo = saturation, stateThree = value).
internal class ColorPickerTapHandler constructor(
    val classId: Int,
    val scope: PointerInputScope,
    val stateOne: MutableFloatState,
    val stateTwo: MutableFloatState,
    val onColorChange: (Int) -> Unit,
    val stateThree: MutableFloatState,
) : Function1<Offset, Unit> {

    override fun invoke(offset: Offset) {
        when (this.classId) {
            0 -> {
                val f = (offset.x / this.scope.size.width).coerceIn(0f, 1f)
                this.stateOne.floatValue = f
                // The y fraction is inverted so a tap near the top gives high value; y = 80 in a
                // height of 100 gives 0.2.
                this.stateTwo.floatValue = 1f - (offset.y / this.scope.size.height).coerceIn(0f, 1f)
                emitColor(this.onColorChange, this.stateThree, this.stateOne, this.stateTwo)
            }

            else -> {
                val f = (offset.x / this.scope.size.width).coerceIn(0f, 1f)
                // The x fraction is scaled to degrees; a tap at the right edge gives 360 and one
                // at x = 30 in a width of 120 gives 90.
                this.stateOne.floatValue = f * 360f
                emitColor(this.onColorChange, this.stateOne, this.stateTwo, this.stateThree)
            }
        }
    }
}
