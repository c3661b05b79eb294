package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import xxx.ximerix.plapser2.easter.GlyphCompositorEngine
import xxx.ximerix.plapser2.easter.GlyphRenderFrame

internal suspend fun PointerInputScope.handleGlyphTaps(
    activeEngine: GlyphCompositorEngine?,
    renderFrame: MutableState<GlyphRenderFrame?>,
) {
    // With a null engine a tap clears renderFrame to null instead of keeping the last snapshot.
    detectTapGestures(
        onTap = { offset ->
            activeEngine?.flap()
            renderFrame.value = activeEngine?.captureFrame()
        },
    )
}
