/*
 * Drives a glyph engine once per display frame. Each frame it advances the engine by the elapsed
 * time and publishes the captured frame through the shared state.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

import xxx.ximerix.plapser2.easter.GlyphCompositorEngine
import xxx.ximerix.plapser2.easter.GlyphRenderFrame
import xxx.ximerix.plapser2.util.AppLogger

internal suspend fun runGlyphGameLoop(
    engine: GlyphCompositorEngine?,
    renderFrame: MutableState<GlyphRenderFrame?>,
) {
    // Without an engine the function returns at once and publishes no frame.
    val activeEngine = engine ?: return
    renderFrame.value = activeEngine.captureFrame()
    AppLogger.d("GlyphCompositorScreen", "game loop started")
    var lastNanos = 0L
    while (true) {
        withFrameNanos { frameTime ->
            val dt = frameTime - lastNanos
            lastNanos = frameTime
            // Nanoseconds become seconds, so a 16_666_667 ns gap ticks about 0.0167 s.
            activeEngine.tick(dt / 1_000_000_000f)
            renderFrame.value = activeEngine.captureFrame()
        }
    }
}
