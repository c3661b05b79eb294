package xxx.ximerix.plapser2.campus

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import com.caverock.androidsvg.PreserveAspectRatio
import com.caverock.androidsvg.SVG

import xxx.ximerix.plapser2.util.AppLogger

/**
 * Produces one bitmap of a floor's campus crop; the long edge stays within 512..1600 pixels.
 */
object CampusFloorBitmapRenderer {
    private const val TAG = "CampusFloorRender"

    /** Hard upper bound regardless of caller request — keeps memory ≤ ~5 MB on RGB_565. */
    private const val ABSOLUTE_MAX_LONG_EDGE = 1600

    /**
     * Renders [svgContent] into a bitmap showing only the campus crop of [svgMap],
     * with its long edge capped at [maxLongEdge] (clamped to 512..1600).
     * Caller must invoke from a dispatcher it controls.
     */
    fun render(
        svgContent: String,
        svgMap: CampusSvgMap,
        palette: CampusMapThemePalette,
        maxLongEdge: Int = ABSOLUTE_MAX_LONG_EDGE,
    ): ImageBitmap {
        // Requests below 512 are raised to 512, and requests above 1600 are lowered to 1600.
        val cappedMax = maxLongEdge.coerceIn(512, ABSOLUTE_MAX_LONG_EDGE)

        // 1. Theme the full document.
        val (themed, colors) = CampusSvgThemer.themeSvg(svgContent, palette)

        // 2. Parse the SVG once.
        val svg = SVG.getFromString(themed)

        // 3. Inject a viewBox that targets the campus crop so the parser doesn't keep
        //    the union/full-floor bounds.
        val cropW = svgMap.cropWidth.coerceAtLeast(1f)
        // A floor of 1 keeps the scale division below from dividing by zero on an empty crop.
        val cropH = svgMap.cropHeight.coerceAtLeast(1f)
        val longEdge = maxOf(cropW, cropH)
        // Crops are shrunk and never enlarged. A 3200x2000 crop with cap 1600 gives scale 0.5 and
        // an output of 1600x1000. An 800x600 crop stays 800x600.
        val scale = minOf(cappedMax / longEdge, 1f)
        val outW = (cropW * scale).toInt().coerceAtLeast(1)
        val outH = (cropH * scale).toInt().coerceAtLeast(1)

        // The viewBox at 100% size maps exactly the crop onto the bitmap. STRETCH only absorbs the
        // fraction lost by toInt above.
        svg.setDocumentViewBox(svgMap.cropLeft, svgMap.cropTop, cropW, cropH)
        svg.setDocumentWidth("100%")
        svg.setDocumentHeight("100%")
        svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH)

        AppLogger.d(
            TAG,
            "render crop=${cropW.toInt()}x${cropH.toInt()} origin=${svgMap.cropLeft.toInt()},${svgMap.cropTop.toInt()} " +
                "-> ${outW}x${outH} bg=#${Integer.toHexString(colors.canvasBg).takeLast(6)} rooms=${svgMap.rooms.size}"
        )

        // 4. Render into a software-backed bitmap. RGB_565 halves memory vs ARGB_8888.
        val bitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // Pre-fill with the themed background colour.
        canvas.drawColor(colors.canvasBg)
        svg.renderToCanvas(canvas)

        // Promote to a hardware bitmap on API 26+ when the copy succeeds.
        val finalBitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // copy returns null when the hardware copy fails, so the software bitmap is kept.
            bitmap.copy(Bitmap.Config.HARDWARE, false) ?: bitmap
        } else bitmap
        // The source is recycled only after a separate hardware copy replaced it.
        if (finalBitmap !== bitmap) bitmap.recycle()

        return finalBitmap.asImageBitmap()
    }
}
