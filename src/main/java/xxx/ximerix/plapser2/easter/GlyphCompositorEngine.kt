/*
 * Runs the physics and scoring of a side-scrolling flap game: a bird falls under gravity at a
 * fixed x while obstacles with a vertical gap scroll left toward it. Every size and speed is
 * derived once from the viewport, so the game scales with the screen. A caller calls tick with
 * elapsed seconds each frame and flap on input, then reads captureFrame to draw. Once a collision
 * sets isGameOver, both tick and flap do nothing. The two bitmaps are read only for their sizes in
 * the startup log.
 */
package xxx.ximerix.plapser2.easter

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize

import kotlin.random.Random

import xxx.ximerix.plapser2.util.AppLogger

internal class GlyphCompositorEngine(
    internal val viewport: IntSize,
    columnBitmap: ImageBitmap,
    birdBitmap: ImageBitmap,
) {
    /**
     * With a 1080x1920 viewport: birdSize 108, birdHitSize 77.76, birdX 237.6, columnWidth 172.8
     * and gapHeight 576. The maxOf floors only apply on small viewports.
     */
    val birdSize: Float = maxOf(viewport.width * 0.10f, 44f)
    val birdHitSize: Float = birdSize * 0.72f
    val birdX: Float = viewport.width * 0.22f
    val columnWidth: Float = maxOf(viewport.width * 0.16f, 56f)
    val gapHeight: Float = maxOf(viewport.height * 0.30f, 200f)
    /**
     * These are pixels per second (or per second squared), since tick scales them by deltaSeconds.
     * At height 1920, gravity is 1056, a flap sets velocity to -422.4, falling is capped at 672
     * and obstacles scroll at 302.4.
     */
    private val gravity: Float = viewport.height * 0.55f
    internal val flapImpulse: Float = -viewport.height * 0.22f
    private val scrollSpeed: Float = viewport.width * 0.28f
    private val maxFallSpeed: Float = viewport.height * 0.35f

    /**
     * birdY is the bird's center measured down from the top, so positive velocity moves it down.
     */
    var birdY: Float = viewport.height * 0.45f
    var score: Int = 0
    var isGameOver: Boolean = false

    var awaitingStart: Boolean = true
    var isRunning: Boolean = true

    var tickCount: Long = 0L

    internal var lastDebugLogMs: Long = 0L

    internal var birdVelocity: Float = 0f

    internal val obstacles = ArrayList<Obstacle>()
    /**
     * The first obstacle spawns after 2200 ms of moving ticks; later ones follow every 1600 to
     * 2800 ms.
     */
    internal var spawnCooldownMs: Float = 2200f

    init {
        AppLogger.i(
            "GlyphCompositor",
            "init viewport=${viewport.width}x${viewport.height} " +
                "birdBmp=${birdBitmap.width}x${birdBitmap.height} " +
                "columnBmp=${columnBitmap.width}x${columnBitmap.height} " +
                "birdSize=$birdSize columnW=$columnWidth gap=$gapHeight gravity=$gravity " +
                "flap=$flapImpulse scroll=$scrollSpeed birdY=$birdY birdX=$birdX",
        )
    }

    /**
     * Order per tick: apply gravity and move the bird, scroll and prune obstacles, maybe spawn
     * one, then test collisions.
     */
    fun tick(deltaSeconds: Float) {
        if (isGameOver) return
        tickCount++

        val deltaMs = deltaSeconds * 1000f
        val wasAwaitingStart = awaitingStart
        // The tick that clears awaitingStart moves nothing, so motion begins on the next tick even
        // without a flap.
        if (awaitingStart) {
            awaitingStart = false
        } else {
            birdVelocity += gravity * deltaSeconds
            if (birdVelocity > maxFallSpeed) birdVelocity = maxFallSpeed
            birdY += birdVelocity * deltaSeconds

            obstacles.forEach { obstacle ->
                obstacle.x -= scrollSpeed * deltaSeconds
                // passed stays true once the column's right edge is left of birdX.
                obstacle.passed = obstacle.passed || obstacle.x + columnWidth < birdX
            }
            // Columns wholly past the left edge are dropped.
            obstacles.removeAll { it.x + columnWidth < 0f }

            val spawned = updateObstacles(deltaMs)
            if (spawned) {
                AppLogger.i(
                    "GlyphCompositor",
                    "spawn #${obstacles.size} gapY=${obstacles.lastOrNull()?.gapY} speed=$scrollSpeed cd=$spawnCooldownMs",
                )
            }

            if (checkCollisions()) {
                endGame("collision")
                return
            }
        }

        // Logs the first 8 ticks, then every 30th.
        if (tickCount <= 8 || tickCount % 30L == 0L) {
            AppLogger.i(
                "GlyphCompositor",
                "tick=$tickCount awaiting=$wasAwaitingStart running=$isRunning over=$isGameOver " +
                    "birdY=${"%.1f".format(birdY)} v=${"%.1f".format(birdVelocity)} score=$score " +
                    "obstacles=${obstacles.size} spawnCd=${"%.0f".format(spawnCooldownMs)} " +
                    "awaiting=$awaitingStart",
            )
        }
    }

    fun flap() {
        if (isGameOver) return
        if (awaitingStart) {
            awaitingStart = false
        }
        // A flap replaces the velocity instead of adding to it, so every tap gives the same upward
        // kick.
        birdVelocity = flapImpulse
        AppLogger.i("GlyphCompositor", "flap birdY=${"%.1f".format(birdY)} v=${"%.1f".format(birdVelocity)}")
    }

    private fun updateObstacles(deltaMs: Float): Boolean {
        var spawned = false
        spawnCooldownMs -= deltaMs
        if (spawnCooldownMs <= 0f) {
            spawnCooldownMs = 1600f + Random.nextFloat() * 1200f

            val obstacleKind = if (Random.nextBoolean()) {
                ObstacleKind.COLUMN
            } else {
                ObstacleKind.GLYPH_SHEET
            }

            // At height 1920 with gap 576, gapY falls between 345.6 and 921.6, so the gap's bottom
            // stays at least 422.4 (22% of the height) above the floor.
            val maxGapY = viewport.height - gapHeight - viewport.height * 0.22f
            val minGapY = viewport.height * 0.18f
            val gapY = minGapY + Random.nextFloat() * (maxGapY - minGapY)

            obstacles += Obstacle(
                x = viewport.width.toFloat(),
                gapY = gapY,
                kind = obstacleKind,
            )

            spawned = true
        }

        return spawned


    }

    private fun checkCollisions(): Boolean {
        // The box is the hit size less 30, with its top moved 20 lower. At hit size 77.76 it is
        // 47.76 wide and spans birdY-3.88 to birdY+23.88 vertically.
        val hitSize = birdHitSize - 30
        val birdLeft = birdX - hitSize / 2
        val birdRight = birdX + hitSize / 2
        val birdTop = birdY - hitSize / 2 +20
        val birdBottom = birdY + hitSize / 2


        if (birdTop <= 0f || birdBottom >= viewport.height.toFloat()) {
            return true
        }

        for (obstacle in obstacles) {
            // The column's collision span starts 35 to the right of obstacle.x.
            val colLeft = obstacle.x + 35f
            val colRight = obstacle.x + columnWidth + 35f
            val overlapX = birdRight > colLeft && birdLeft < colRight
            if (!overlapX) continue

            val gapTop = obstacle.gapY
            val gapBottom = gapTop + gapHeight



            // Overlapping a column horizontally ends the game unless the box lies wholly inside
            // the gap from gapY to gapY + gapHeight.
            if (birdTop < gapTop || birdBottom > gapBottom) {
                return true
            }

            // Score rises only while the box overlaps the column and the column's center has
            // passed birdX; the passed flag limits this to once per obstacle.
            if (!obstacle.passed && obstacle.x + columnWidth / 2f < birdX) {
                obstacle.passed = true
                score += 1
            }
        }
        return false
    }

    private fun endGame(reason: String) {
        isGameOver = true
        // Nothing in this class clears isGameOver or sets isRunning back to true.
        isRunning = false
        AppLogger.i("GlyphCompositor", "game over: $reason score=$score ${debugSnapshot()}")
    }

    /**
     * The obstacle list is a new list holding the same Obstacle objects, whose x and passed change
     * on later ticks.
     */
    fun captureFrame(): GlyphRenderFrame = GlyphRenderFrame(
        birdX, birdY, birdSize, birdVelocity, columnWidth, gapHeight,
        obstacles.toList(), score, isGameOver, awaitingStart,
    )

    private fun format1(value: Float): String = "%.1f".format(value)

    /**
     * One-line state summary, also appended to the game-over log.
     */
    fun debugSnapshot(): String = buildString {
        append("ticks=").append(tickCount)
        append(" awaiting=").append(awaitingStart)
        append(" running=").append(isRunning)
        append(" over=").append(isGameOver)
        append(" birdY=").append(format1(birdY))
        append(" v=").append(format1(birdVelocity))
        append(" score=").append(score)
        append(" obstacles=").append(obstacles.size)
        append(" spawnCd=").append("%.0f".format(spawnCooldownMs))
    }
}
