package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import xxx.ximerix.plapser2.easter.GlyphCompositorEngine

internal suspend fun PointerInputScope.handleGlyphTaps(
    activeEngine: GlyphCompositorEngine?,
    renderFrame: MutableState<GlyphCompositorEngine.Snapshot?>,
) {
    // With a null engine a tap clears renderFrame to null instead of keeping the last snapshot.
    detectTapGestures(
        onTap = { offset ->
            activeEngine?.jump()
            renderFrame.value = activeEngine?.captureFrame()
        },
    )
}
