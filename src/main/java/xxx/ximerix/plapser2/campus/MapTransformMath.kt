/*
 * Converts between bitmap pixels and screen positions for a map drawn on a canvas, and folds touch
 * gestures into new immutable MapTransformState values. layout fits and centres the bitmap for a
 * given canvas and bitmap size. applyGesture and applyPan each derive the next state from the
 * current one. bitmapToScreen and screenToBitmap then use the same Layout and state, one undoing
 * the other step by step.
 */
package xxx.ximerix.plapser2.campus

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

object MapTransformMath {
    const val MIN_SCALE = 0.45f
    const val MAX_SCALE = 8f
    const val MAX_ROTATION_DELTA_RAD = 0.18f
    const val CONTENT_PADDING = 0.94f

    data class Layout(
        val fitScale: Float,
        val baseOffset: Offset,
        val pivot: Offset,
        val mapWidthPx: Float,
        val mapHeightPx: Float,
    )

    fun layout(canvasSize: Size, bitmap: ImageBitmap): Layout {
        val bitmapWidth = bitmap.asAndroidBitmap().width.toFloat()
        val bitmapHeight = bitmap.asAndroidBitmap().height.toFloat()
        val containerWidth = canvasSize.width
        val containerHeight = canvasSize.height
        /**
         * Takes the tighter axis ratio so the whole bitmap fits, then pads; e.g. a 1000x500 bitmap
         * on a 500x500 canvas gives min(0.5, 1.0) × 0.94 = 0.47.
         */
        val fitScale = min(
            containerWidth / bitmapWidth,
            containerHeight / bitmapHeight,
        ) * CONTENT_PADDING

        val mapWidth = bitmapWidth * fitScale
        val mapHeight = bitmapHeight * fitScale
        /**
         * Centres the fitted map: in that example it is 470x235, so the offset is (15, 132.5).
         */
        val baseOffset = Offset(
            x = (containerWidth - mapWidth) / 2f,
            y = (containerHeight - mapHeight) / 2f,
        )
        return Layout(
            fitScale = fitScale,
            baseOffset = baseOffset,
            pivot = Offset(containerWidth / 2f, containerHeight / 2f),
            mapWidthPx = mapWidth,
            mapHeightPx = mapHeight,
        )
    }

    fun initialTransform(layout: Layout): MapTransformState {
        return MapTransformState(
            pivotX = layout.pivot.x,
            pivotY = layout.pivot.y,
        )
    }

    fun applyGesture(
        current: MapTransformState,
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotationDelta: Float,
    ): MapTransformState {
        // Limits each gesture's rotation step, not the total angle, to about ±10 degrees.
        val clampedRotation = rotationDelta.coerceIn(
            -MAX_ROTATION_DELTA_RAD,
            MAX_ROTATION_DELTA_RAD,
        )
        val newScale = (current.scale * zoom).coerceIn(MIN_SCALE, MAX_SCALE)
        // This is the zoom actually applied after clamping, so offsets match the scale; e.g. scale
        // 7 with zoom 2 clamps to 8, giving 8/7.
        val appliedZoom = if (current.scale > 0f) newScale / current.scale else 1f

        val oldPosition = Offset(current.offsetX, current.offsetY)
        // Scaling and then rotating the old offset about the centroid keeps the content point
        // under the fingers fixed before the pan is added.
        val scaledOffset = centroid + (oldPosition - centroid) * appliedZoom
        val rotatedOffset = centroid + rotate(
            clampedRotation,
            scaledOffset - centroid,
        )
        val finalOffset = rotatedOffset + pan

        return MapTransformState(
            scale = newScale,
            rotation = wrapAngle(current.rotation + clampedRotation),
            offsetX = finalOffset.x,
            offsetY = finalOffset.y,
            pivotX = centroid.x,
            pivotY = centroid.y,
        )
    }

    fun applyPan(current: MapTransformState, pan: Offset): MapTransformState {
        return current.copy(
            offsetX = current.offsetX + pan.x,
            offsetY = current.offsetY + pan.y,
        )
    }

    fun bitmapToScreen(
        bitmap: Offset,
        layout: Layout,
        transform: MapTransformState,
    ): Offset {
        // The canvas fit comes first, then scale and rotation about the origin, then the offset;
        // screenToBitmap reverses this order.
        val scaled = bitmap * layout.fitScale + layout.baseOffset
        val transformed = scaled * transform.scale
        val rotated = rotate(transform.rotation, transformed)
        return rotated + Offset(transform.offsetX, transform.offsetY)
    }

    fun rotationDegrees(transform: MapTransformState): Float {
        return Math.toDegrees(transform.rotation.toDouble()).toFloat()
    }

    fun screenToBitmap(
        screen: Offset,
        layout: Layout,
        transform: MapTransformState,
    ): Offset {
        val translated = screen - Offset(transform.offsetX, transform.offsetY)
        val unrotated = rotate(-transform.rotation, translated)
        // A zero scale is left undivided; applyGesture never yields a scale below MIN_SCALE.
        val unzoomed = if (transform.scale != 0f) {
            unrotated / transform.scale
        } else {
            unrotated
        }
        val unbased = unzoomed - layout.baseOffset
        return unbased / layout.fitScale
    }

    /**
     * With screen y pointing down, a positive angle turns points clockwise.
     */
    fun rotate(angleRad: Float, point: Offset): Offset {
        if (angleRad == 0f) return point
        val cos = cos(angleRad.toDouble()).toFloat()
        val sin = sin(angleRad.toDouble()).toFloat()
        return Offset(
            x = point.x * cos - point.y * sin,
            y = point.x * sin + point.y * cos,
        )
    }

    /**
     * Brings an accumulated angle into [-π, π]; e.g. 3.28 becomes about -3.00.
     */
    private fun wrapAngle(angleRad: Float): Float {
        var angle = angleRad
        val full = (Math.PI * 2).toFloat()
        while (angle > Math.PI) {
            angle -= full
        }
        while (angle < -Math.PI) {
            angle += full
        }
        return angle
    }
}
