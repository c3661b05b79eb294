/*
 * Turns a theme palette into a full set of campus map colours. It first decides from the surface
 * luminance whether the canvas is dark, then picks a room fill, and derives the lighter room shade
 * and the label colour from that fill. The remaining colours come from blending palette colours.
 * Every comparison uses one relative-luminance number, and contrast is the absolute gap between
 * two of them. Each picker filters candidates by luminance bands and contrast thresholds and falls
 * back to a blended or fixed colour, so resolve always returns a complete set.
 */
package xxx.ximerix.plapser2.campus

import android.graphics.Color
import xxx.ximerix.plapser2.util.AppLogger
import kotlin.math.abs

/**
 * Derives campus map fill, stroke and label colours from the app theme palette.
 */
internal object CampusMapColorResolver {

    private const val TAG = "CampusMapTheme"

    /**
     * Formats only red, green and blue, so alpha is dropped and a translucent colour logs the same
     * as an opaque one.
     */
    private fun argbHex(argb: Int): String =
        "#%02X%02X%02X".format(
            Color.red(argb),
            Color.green(argb),
            Color.blue(argb),
        )

    /**
     * The value is 0 for equal brightness and 1 for black against white.
     */
    private fun contrast(a: Int, b: Int): Float = abs(luminance(a) - luminance(b))

    /**
     * Takes the first of primary, secondary and tertiary in the 0.22 to 0.78 band, then the first
     * below 0.88, else secondary; for example, primary at 0.9 and secondary at 0.5 gives
     * secondary.
     */
    private fun effectiveAccent(palette: CampusMapThemePalette): Int {
        val candidates = listOf(palette.primary, palette.secondary, palette.tertiary)
        return candidates.firstOrNull { luminance(it) in 0.22f..0.78f }
            ?: candidates.firstOrNull { luminance(it) < 0.88f }
            ?: palette.secondary
    }

    // Fraction is not clamped; values outside 0..1 extrapolate away from [to].
    private fun lerpArgb(from: Int, to: Int, fraction: Float): Int {
        val t = fraction
        val inv = 1f - t
        // toInt truncates, so black blended toward white at 0.38 gives channel 96, not 97; input
        // alpha is discarded and the result is opaque.
        val r = (Color.red(from) * inv + Color.red(to) * t).toInt()
        val g = (Color.green(from) * inv + Color.green(to) * t).toInt()
        val b = (Color.blue(from) * inv + Color.blue(to) * t).toInt()
        return Color.rgb(r, g, b)
    }

    private fun lift(base: Int, toward: Int, amount: Float): Int =
        lerpArgb(base, toward, amount)

    /**
     * Weighted sum of the raw 0..1 channels; the weights add to 1, so white is 1.0 and grey 128 is
     * about 0.50.
     */
    private fun luminance(argb: Int): Float {
        val r = Color.red(argb) / 255f
        val g = Color.green(argb) / 255f
        val b = Color.blue(argb) / 255f
        return 0.2126f * r + 0.7152f * g + 0.0722f * b
    }

    private fun pickLabel(
        roomMain: Int,
        canvasBg: Int,
        palette: CampusMapThemePalette,
        isDarkCanvas: Boolean,
    ): Int {
        // On a dark canvas a label must be at least 0.72 bright and at least 0.35 away from the
        // room fill, with theme colours preferred over the fixed light greys.
        if (isDarkCanvas) {
            val candidates = listOf(
                palette.onSurface,
                palette.onPrimary,
                0xFFECECEC.toInt(),
                0xFFF5F5F5.toInt(),
            )
            return candidates.firstOrNull { c ->
                luminance(c) >= 0.72f && contrast(c, roomMain) >= 0.35f
            }
                ?: if (luminance(roomMain) > luminance(canvasBg) + 0.08f) {
                    0xFF1A1A1A.toInt()
                } else {
                    0xFFE8E8E8.toInt()
                }
        }
        // On a light canvas, rooms above 0.58 get dark text, using onSurface only when it is below
        // 0.42; other rooms get onPrimary if it is bright enough, or near-white.
        return if (luminance(roomMain) > 0.58f) {
            if (luminance(palette.onSurface) < 0.42f) {
                palette.onSurface
            } else {
                0xFF14161A.toInt()
            }
        } else {
            if (luminance(palette.onPrimary) > 0.65f) {
                palette.onPrimary
            } else {
                0xFFF2F2F2.toInt()
            }
        }
    }

    private fun pickRoomFill(palette: CampusMapThemePalette, background: Int, isDark: Boolean): Int {
        val accent = effectiveAccent(palette)
        // distinct() drops repeats such as an accent equal to primary; minByOrNull keeps the first
        // of equal distances, so list order breaks ties.
        val candidates = listOf(
            accent,
            palette.primaryContainer,
            palette.secondaryContainer,
            palette.tertiaryContainer,
            palette.secondary,
            palette.tertiary,
            palette.primary,
        ).distinct()

        // For example, on a dark canvas with background 0.15, fills at 0.30 and 0.60 both pass,
        // and 0.60 wins because it is 0.12 from the 0.48 target.
        val minLum = if (isDark) 0.28f else 0.0f
        val maxLum = if (isDark) 0.68f else 0.92f
        val minContrast = if (isDark) 0.14f else 0.12f
        val targetLum = if (isDark) 0.48f else 0.55f

        val passing = candidates.filter { c ->
            val lum = luminance(c)
            lum in minLum..maxLum && contrast(c, background) >= minContrast
        }
        return passing.minByOrNull { abs(luminance(it) - targetLum) }?.also {
            AppLogger.d(TAG, "pickRoomFill -> ${argbHex(it)} (dark=$isDark)")
        } ?: (if (isDark) {
            lift(background, accent, 0.38f)
        } else {
            palette.primaryContainer
        }).also { fallback ->
            AppLogger.d(TAG, "pickRoomFill fallback -> ${argbHex(fallback)}")
        }
    }

    private fun pickRoomLight(
        palette: CampusMapThemePalette,
        background: Int,
        roomMain: Int,
        isDark: Boolean,
    ): Int {
        val candidates = listOf(
            lerpArgb(roomMain, palette.tertiaryContainer, 0.5f),
            lerpArgb(roomMain, palette.secondaryContainer, 0.45f),
            palette.tertiaryContainer,
            palette.secondaryContainer,
            lift(background, palette.onSurface, 0.22f),
        )
        val minContrast = if (isDark) 0.10f else 0.08f
        // A candidate equal to the fill is rejected so that the light shade stays distinguishable
        // from it.
        val contrastPass = candidates.filter { c ->
            c != roomMain && contrast(c, background) >= minContrast
        }

        return if (isDark) {
            // Picks the brightest candidate no more than 0.05 darker than the fill; otherwise the
            // fill is blended 28% toward onSurface.
            val fourthShade = contrastPass.filter { c -> luminance(c) > luminance(roomMain) - 0.05f }
            fourthShade.maxByOrNull { luminance(it) }
                ?: lerpArgb(roomMain, palette.onSurface, 0.28f)
        } else {
            // Picks the candidate closest in luminance to the fill; the negative fraction in the
            // fallback pushes the fill 18% away from onSurface.
            contrastPass.minByOrNull { abs(luminance(it) - luminance(roomMain)) }
                ?: lerpArgb(roomMain, palette.onSurface, -0.18f)
        }
    }

    fun resolve(palette: CampusMapThemePalette): ResolvedMapColors {
        // On dark canvases the background is surfaceVariant nudged 6% toward onSurface, rather
        // than surface.
        val isDarkCanvas = luminance(palette.surface) < 0.20f
        val canvasBackground = if (isDarkCanvas) {
            lift(palette.surfaceVariant, palette.onSurface, 0.06f)
        } else {
            palette.surface
        }

        // The fill must be resolved first, because the light shade and the label are chosen
        // relative to it.
        val roomMain = pickRoomFill(palette, canvasBackground, isDarkCanvas)
        val roomLight = pickRoomLight(palette, canvasBackground, roomMain, isDarkCanvas)
        val roomWhite = if (isDarkCanvas) {
            lift(canvasBackground, palette.onSurface, 0.14f)
        } else {
            palette.surface
        }
        val decor = if (isDarkCanvas) {
            lift(canvasBackground, palette.outline, 0.22f)
        } else {
            palette.surfaceVariant
        }
        val stroke = palette.outline
        val label = pickLabel(roomMain, canvasBackground, palette, isDarkCanvas)

        AppLogger.i(
            TAG,
            "resolve isDarkCanvas=$isDarkCanvas primary=${argbHex(palette.primary)} surface=${argbHex(palette.surface)} surfaceVariant=${argbHex(palette.surfaceVariant)}",
        )
        AppLogger.d(
            TAG,
            "resolved roomMain=${argbHex(roomMain)} roomLight=${argbHex(roomLight)} roomWhite=${argbHex(roomWhite)} " +
                "decor=${argbHex(decor)} stroke=${argbHex(stroke)} label=${argbHex(label)} canvasBg=${argbHex(canvasBackground)}",
        )

        return ResolvedMapColors(
            canvasBg = canvasBackground,
            roomMain = roomMain,
            roomLight = roomLight,
            roomWhite = roomWhite,
            decor = decor,
            stroke = stroke,
            label = label,
            isDarkCanvas = isDarkCanvas,
        )
    }
}
