/*
 * Logging helpers for the campus map that write single debug lines through AppLogger under four
 * tags. Gesture, pan, tap, miss, layout and transform events share one formatting: floats with two
 * decimals, rotations shown in both radians and degrees, and transforms printed as scale,
 * rotation, offset and pivot. Taps and misses record the point in screen, bitmap and SVG space
 * together, so each conversion step can be checked.
 */
package xxx.ximerix.plapser2.campus

import androidx.compose.ui.geometry.Offset
import xxx.ximerix.plapser2.util.AppLogger

internal object CampusMapDebug {
    const val TAG_GESTURE = "CampusMap/Gesture"
    const val TAG_HIT = "CampusMap/Hit"
    const val TAG_RENDER = "CampusMap/Render"
    const val TAG_LAYOUT = "CampusMap/Layout"

    /**
     * Before and after states are printed side by side, so each gesture's effect on the transform
     * can be compared.
     */
    fun logGesture(
        kind: String,
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotationDelta: Float,
        before: MapTransformState,
        after: MapTransformState,
    ) {
        AppLogger.d(
            TAG_GESTURE,
            "$kind centroid=(${f(centroid.x)},${f(centroid.y)}) pan=(${f(pan.x)},${f(pan.y)}) " +
                "zoom=${f(zoom)} rot\u0394=${f(rotationDelta)}rad (${f(Math.toDegrees(rotationDelta.toDouble()).toFloat())}\u00b0) | " +
                "before=${format(before)} -> after=${format(after)}",
        )
    }

    fun logHitMiss(
        screen: Offset,
        bitmap: Offset,
        svg: Offset,
        transform: MapTransformState,
    ) {
        AppLogger.d(
            TAG_HIT,
            "miss screen=(${f(screen.x)},${f(screen.y)}) bitmap=(${f(bitmap.x)},${f(bitmap.y)}) " +
                "svg=(${f(svg.x)},${f(svg.y)}) | ${format(transform)}",
        )
    }

    fun logLayout(layout: MapTransformMath.Layout, canvasSize: String) {
        AppLogger.d(
            TAG_LAYOUT,
            "canvas=$canvasSize fit=${f(layout.fitScale)} base=(${f(layout.baseOffset.x)},${f(layout.baseOffset.y)}) " +
                "mapPx=${f(layout.mapWidthPx)}x${f(layout.mapHeightPx)} pivot=(${f(layout.pivot.x)},${f(layout.pivot.y)})",
        )
    }

    fun logPan(
        pan: Offset,
        before: MapTransformState,
        after: MapTransformState,
    ) {
        AppLogger.d(
            TAG_GESTURE,
            "pan=(${f(pan.x)},${f(pan.y)}) | before=${format(before)} -> after=${format(after)}",
        )
    }

    /**
     * A null roomId prints as miss, so missed taps can appear here as well as through logHitMiss.
     */
    fun logTap(
        screen: Offset,
        bitmap: Offset,
        svg: Offset,
        roomId: String?,
        transform: MapTransformState,
    ) {
        AppLogger.d(
            TAG_HIT,
            "tap screen=(${f(screen.x)},${f(screen.y)}) bitmap=(${f(bitmap.x)},${f(bitmap.y)}) " +
                "svg=(${f(svg.x)},${f(svg.y)}) room=${roomId ?: "miss"} | ${format(transform)}",
        )
    }

    fun logTransform(reason: String, transform: MapTransformState) {
        AppLogger.d(TAG_RENDER, "$reason | ${format(transform)}")
    }

    private fun format(transform: MapTransformState): String =
        buildString {
            append("scale=${f(transform.scale)} ")
            append("rot=${f(transform.rotation)}rad (${f(Math.toDegrees(transform.rotation.toDouble()).toFloat())}\u00b0) ")
            append("offset=(${f(transform.offsetX)},${f(transform.offsetY)}) ")
            append("pivot=(${f(transform.pivotX)},${f(transform.pivotY)})")
        }

    /**
     * String.format uses the default locale, so the decimal separator follows the device locale.
     */
    private fun f(value: Float): String = "%.2f".format(value)
}
