/*
 * Converts a packed ARGB color with Android's Color.colorToHSV and writes its hue, saturation and
 * value into the three states, dropping alpha.
 */
package xxx.ximerix.plapser2.ui.theme

import android.graphics.Color
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope

// Splits the ARGB color into hue, saturation and value states.
internal class ColorPickerHsvInitializer constructor(
    val colorArgb: Int,
    val hue: MutableFloatState,
    val saturation: MutableFloatState,
    val value: MutableFloatState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val hsv = floatArrayOf(0f, 0f, 0f)
        // colorToHSV fills hue in 0..360 and saturation and value in 0..1, which are the ranges
        // the picker's handlers write.
        Color.colorToHSV(this.colorArgb, hsv)
        this.hue.floatValue = hsv[0]
        this.saturation.floatValue = hsv[1]
        this.value.floatValue = hsv[2]
    }
}
