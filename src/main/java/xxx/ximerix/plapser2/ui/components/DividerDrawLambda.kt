/*
 * Draws dividers as a one-argument function whose behaviour is fixed by classId. Mode 0 runs in a
 * CacheDrawScope, where it rasterizes a mode 2 instance of itself and returns a draw step that
 * paints the bitmap through ImageDrawer. Mode 2 traces a sine wave around the canvas centre line.
 * Mode 1 draws one straight rounded line. The three constructors differ only in the order of their
 * parameter types, and that order is how a call chooses its mode.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.sin

// classId 0: cached wavy divider, 1: straight line, 2: wave path drawn into the cached bitmap
class DividerDrawLambda private constructor(
    private val zeroLineY: Float,
    private val size: Float,
    private val thickness: Float,
    private val dividerColor: Long,
    private val classId: Int
) : Function1<Any?, Any?> {
    /**
     * Float, Float, Long, Float selects mode 2, where the first two values become the amplitude
     * and the wavelength.
     */
    constructor(completionStatus: Float, scheduleCompletionStatus: Float, dividerColor: Long, thickness: Float) : this(completionStatus, scheduleCompletionStatus, thickness, dividerColor, 2)
    constructor(dividerColor: Long, completionStatus: Float, scheduleCompletionStatus: Float, thickness: Float) : this(completionStatus, scheduleCompletionStatus, thickness, dividerColor, 1)
    constructor(zeroLineY: Float, size: Float, thickness: Float, dividerColor: Long) : this(zeroLineY, size, thickness, dividerColor, 0)

    override fun invoke(arg1: Any?): Any? {
        when (this.classId) {
            0 -> {
                val drawScope = (arg1 as CacheDrawScope)
                // Multiplying by density turns the stored amplitude, wavelength and thickness into
                // pixels, so amplitude 4 at density 2.5 becomes 10 px. These pixel values and the
                // colour make up the rasterize key, so a density change gives a new key.
                val arg = (drawScope.density * this.zeroLineY)
                val arg2 = (drawScope.density * this.size)
                val arg3 = (drawScope.density * this.thickness)
                // The wave is rasterized once per key and then drawn as a bitmap
                val imageDrawer = ImageDrawer(
                    dividerColor = drawScope.rasterize(
                        listOf(
                            "wavy",
                            this.dividerColor.toULong(),
                            arg,
                            arg2,
                            arg3
                        ),
                        DividerDrawLambda(arg, arg2, this.dividerColor, arg3)
                    ),
                    classId = 0
                )
                // Each draw pass only paints the bitmap held by imageDrawer at the top-left
                // corner.
                return drawScope.onDrawBehind { imageDrawer(this) }
            }
            1 -> {
                val canvas = arg1 as DrawScope
                // Draws a line at height zeroLineY from x 0 to x size, and the round cap reaches
                // half the stroke width past each end.
                canvas.drawLine(
                    color = Color(this.dividerColor.toULong()),
                    start = Offset(0f, this.zeroLineY),
                    end = Offset(this.size, this.zeroLineY),
                    strokeWidth = this.thickness,
                    cap = StrokeCap.Round,
                    pathEffect = null,
                    alpha = 1f
                )
                return Unit
            }
            else -> {
                val canvas = arg1 as DrawScope
                // Here zeroLineY is the canvas centre, while this.zeroLineY is the amplitude and
                // this.size is the wavelength.
                val zeroLineY = canvas.size.height / 2f
                val path = Path()
                var x = 0f
                var width = canvas.size.width
                // Samples every 3 px from 0 up to and including width, so width 100 ends at x 99.
                while (x <= width) {
                    // For example, centre 10, amplitude 4, wavelength 40 and x 10 give sin(π/2) =
                    // 1 and y 14.
                    val y = zeroLineY + (this.zeroLineY * sin((x / this.size) * 2.0 * Math.PI).toFloat())
                    if (x == 0f) {
                        path.moveTo(x, y)
                    } else {
                        path.lineTo(x, y)
                    }
                    x += 3f
                    width = canvas.size.width
                }
                canvas.drawPath(
                    path = path,
                    color = Color(this.dividerColor.toULong()),
                    style = Stroke(width = this.thickness, cap = StrokeCap.Round, pathEffect = null),
                    colorFilter = null,
                    blendMode = DrawScope.DefaultBlendMode
                )
                // Draws a faint 1 px reference line at 25 % alpha along the centre.
                canvas.drawLine(
                    color = Color(this.dividerColor.toULong()).copy(alpha = 0.25f),
                    start = Offset(0f, zeroLineY),
                    end = Offset(canvas.size.width, zeroLineY),
                    strokeWidth = 1f
                )
                return Unit
            }
        }
    }
}
