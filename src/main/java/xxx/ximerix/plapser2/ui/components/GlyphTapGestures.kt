package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

import xxx.ximerix.plapser2.WorkTagDaoLambda
import xxx.ximerix.plapser2.easter.GlyphCompositorEngine
import xxx.ximerix.plapser2.easter.GlyphRenderFrame

internal suspend fun PointerInputScope.handleGlyphTaps(
    activeEngine: GlyphCompositorEngine?,
    renderFrame: MutableState<GlyphRenderFrame?>,
) {
    // WorkTagDaoLambda 14: flap (restarting after game over) and publish the frame; taps wait for the engine.
    detectTapGestures(
        onTap = activeEngine?.let { WorkTagDaoLambda(it, 14, renderFrame) as (Offset) -> Unit },
    )
}
