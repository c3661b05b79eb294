/*
 * Generates randomized Ken Burns shots for the campus picker, each a zoom between two scales, a
 * straight drift and a fixed tilt, with public hold, travel and fade durations in milliseconds.
 * Each value of a shot comes from one Random draw mapped into its range by lerp.
 */
package xxx.ximerix.plapser2.campus

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/**
 * Единый ручной Ken Burns: плавный zoom + дрейф по прямой, затем fade.
 */
internal object CampusPickerKenBurns {
    const val HOLD_MS = 3800
    const val TRAVEL_MS = 5560
    const val FADE_MS = 880

    private const val MIN_SCALE = 1.08f
    /** Верхняя граница zoom. */
    private const val MAX_SCALE = 1.20f
    const val PAN_COVER = 0.72f

    data class Shot(
        val startScale: Float,
        val endScale: Float,
        val rotationDeg: Float,
        val startX: Float,
        val startY: Float,
        val endX: Float,
        val endY: Float,
    )

    fun randomShot(
        viewportWidthPx: Float,
        viewportHeightPx: Float,
        random: Random = Random.Default,
    ): Shot {
        /**
         * Clamping to at least one pixel keeps the pan offsets finite for empty or negative sizes.
         */
        val vw = viewportWidthPx.coerceAtLeast(1f)
        val vh = viewportHeightPx.coerceAtLeast(1f)
        val s0 = lerp(MIN_SCALE, MAX_SCALE, random.nextFloat())
        val delta = lerp(-0.04f, 0.05f, random.nextFloat())
        /**
         * The end scale can overshoot and is clamped, e.g. 1.18 plus 0.05 becomes 1.20.
         */
        val s1 = (s0 + delta).coerceIn(MIN_SCALE, MAX_SCALE)

        val minScale = min(s0, s1)
        /**
         * The pan uses the smaller scale, so 1.10 allows up to 0.10 × 0.72 = 7.2% of the viewport.
         */
        val zoomProgress = (minScale - 1f)
        val theta = random.nextFloat() * (2f * PI.toFloat())
        val panDistanceScale = lerp(0.82f, 1.0f, random.nextFloat())
        val dx = cos(theta) * (vw * zoomProgress * PAN_COVER) * panDistanceScale
        val dy = sin(theta) * (vh * zoomProgress * PAN_COVER) * panDistanceScale
        val rotationDeg = lerp(-8f, 8f, random.nextFloat())

        /**
         * Start and end mirror each other around the origin, so the drift's midpoint is the
         * centered position.
         */
        val startX = -dx * 0.5f
        val startY = -dy * 0.5f
        val endX = dx * 0.5f
        val endY = dy * 0.5f

        return Shot(
            startScale = s0,
            endScale = s1,
            rotationDeg = rotationDeg,
            startX = startX,
            startY = startY,
            endX = endX,
            endY = endY,
        )
    }

    private fun lerp(start: Float, stop: Float, fraction: Float): Float =
        start + (stop - start) * fraction
}
