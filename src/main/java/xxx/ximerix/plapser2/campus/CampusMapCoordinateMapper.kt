/*
 * Converts between bitmap pixels and SVG coordinates of the cropped map region by linear scaling
 * on each axis. bitmapToSvg maps a pixel into the crop box, and roomToBitmapRect maps a room's SVG
 * edges back to pixels, so both share one frame.
 */
package xxx.ximerix.plapser2.campus

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap

internal object CampusMapCoordinateMapper {

    fun bitmapToSvg(
        x: Float,
        y: Float,
        svgMap: CampusSvgMap,
        bitmap: ImageBitmap,
    ): Pair<Float, Float> {
        val bmp = bitmap.asAndroidBitmap()
        // Sizes are floored at 1, so an empty bitmap or crop never divides by zero.
        val bw = bmp.width.toFloat().coerceAtLeast(1f)
        val bh = bmp.height.toFloat().coerceAtLeast(1f)
        val cw = svgMap.cropWidth.coerceAtLeast(1f)
        val ch = svgMap.cropHeight.coerceAtLeast(1f)
        // Bitmap pixels -> SVG coordinates inside the crop box (inverse of roomToBitmapRect).
        val sx = svgMap.cropLeft + (x / bw) * cw
        val sy = svgMap.cropTop + (y / bh) * ch
        return sx to sy
    }

    /** Room rect in bitmap pixels, using the inverse of the mapping in [bitmapToSvg]. */
    fun roomToBitmapRect(
        room: CampusRoomRect,
        svgMap: CampusSvgMap,
        bitmap: ImageBitmap,
    ): Rect {
        val bmp = bitmap.asAndroidBitmap()
        val bw = bmp.width.toFloat().coerceAtLeast(1f)
        val bh = bmp.height.toFloat().coerceAtLeast(1f)
        val cw = svgMap.cropWidth.coerceAtLeast(1f)
        val ch = svgMap.cropHeight.coerceAtLeast(1f)
        // For example, with crop left 100, crop width 400 and bitmap width 800, SVG x 300 maps to
        // pixel 400, and bitmapToSvg maps pixel 400 back to 300.
        fun mapX(x: Float) = ((x - svgMap.cropLeft) / cw) * bw
        fun mapY(y: Float) = ((y - svgMap.cropTop) / ch) * bh
        return Rect(
            left = mapX(room.left),
            top = mapY(room.top),
            right = mapX(room.right),
            bottom = mapY(room.bottom),
        )
    }

}
