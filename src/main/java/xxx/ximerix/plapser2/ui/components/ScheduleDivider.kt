/*
 * Draws the divider between schedule days in one of four styles taken from the theme config, and
 * also provides standalone wavy, line, radiate and equals dividers. The wavy and line dividers
 * build draw lambdas that run inside drawWithCache. rasterize paints a block once into an
 * ImageBitmap held in a file-wide map keyed by a caller key and the draw size. The same key and
 * size then reuse that bitmap across recompositions and across instances.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.model.ScheduleDividerStyle
import xxx.ximerix.plapser2.ui.theme.LocalAppThemeConfig

/** The divider between days, drawn in the user's divider style. */
@Composable
fun ScheduleDivider(modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.outlineVariant) {
    val config = LocalAppThemeConfig.current
    // The colour is passed on as a Long of its packed value rather than as a Color.
    val argb = color.value.toLong()
    when (config.dividerStyle) {
        // The wavy style uses a 40 wavelength and a 2 thickness, with the amplitude taken from the
        // config.
        ScheduleDividerStyle.WAVY -> WavyDividerContent(modifier, argb, config.wavyDividerAmplitude, 40f, 2f, 0)()
        ScheduleDividerStyle.LINE -> LineDividerContent(modifier, argb, 1f, 0)()
        ScheduleDividerStyle.RADIATE -> DividerContent(modifier, argb, 0, 1)()
        ScheduleDividerStyle.EQUALS -> DividerContent(modifier, argb, 0, 2)()
    }
}

/** A sine wave of the given amplitude, wavelength and thickness (dp). */
@Composable
fun WavyDivider(modifier: Modifier, color: Color, amplitude: Float, wavelength: Float, thickness: Float) {
    val draw = DividerDrawLambda(amplitude, wavelength, thickness, color.value.toLong())
    Box(
        modifier
            .fillMaxWidth()
            .height((amplitude * 2 + thickness).dp)
            .drawWithCache { draw(this) as DrawResult },
    )
}

@Composable
fun LineDivider(modifier: Modifier, color: Color, thickness: Dp) {
    val draw = LineDividerCacheDraw(thickness.value, color.value.toLong())
    Box(modifier.fillMaxWidth().height(thickness).drawWithCache { draw(this) as DrawResult })
}

/** A line that fades out from the centre to both ends. */
@Composable
fun RadiateDivider(modifier: Modifier, color: Color) {
    Box(
        modifier.fillMaxWidth().height(2.dp).drawBehind {
            // The stroke fills the 2dp box at its vertical centre, and the
            // transparent-colour-transparent gradient puts full colour at the horizontal middle.
            drawLine(
                Brush.horizontalGradient(listOf(Color.Transparent, color, Color.Transparent)),
                Offset(0f, size.height / 2f),
                Offset(size.width, size.height / 2f),
                strokeWidth = size.height,
                cap = StrokeCap.Round,
            )
        },
    )
}

/** Two thin parallel lines. */
@Composable
fun EqualsDivider(modifier: Modifier, color: Color) {
    Box(
        modifier.fillMaxWidth().height(6.dp).drawBehind {
            val stroke = 1.dp.toPx()
            // Each line is inset by half a stroke so the whole 1dp stroke stays inside the 6dp
            // box, leaving about 4dp clear between the two lines.
            drawLine(color, Offset(0f, stroke / 2f), Offset(size.width, stroke / 2f), stroke)
            drawLine(color, Offset(0f, size.height - stroke / 2f), Offset(size.width, size.height - stroke / 2f), stroke)
        },
    )
}

/**
 * Shared by every rasterize call; entries stay for as long as this map lives.
 */
private val rasterCache = HashMap<Any, ImageBitmap>()

/** Draws [block] once into a bitmap of this cache's size, kept by [key] and size. */
fun CacheDrawScope.rasterize(key: Any, block: (DrawScope) -> Any?): ImageBitmap? {
    // A side under one pixel would truncate to a zero-sized bitmap, so nothing is drawn and null
    // is returned.
    if (size.width < 1f || size.height < 1f) return null
    // List equality compares the elements, so the same key at 300×8 and at 320×8 gets two separate
    // bitmaps.
    return rasterCache.getOrPut(listOf(key, size)) {
        // Fractional sizes are truncated, so a width of 300.7 becomes a 300-pixel bitmap.
        val bitmap = ImageBitmap(size.width.toInt(), size.height.toInt())
        // Draws with this scope's density and layout direction onto a canvas backed by the new
        // bitmap.
        CanvasDrawScope().draw(this, layoutDirection, Canvas(bitmap), size) { block(this) }
        bitmap
    }
}
