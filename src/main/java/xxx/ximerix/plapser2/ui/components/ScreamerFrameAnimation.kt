/*
 * Advances a frame index every 100 ms, wrapping at the frame count, until the calling coroutine is
 * cancelled. If no frames are loaded it returns at once and does nothing.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.ImageBitmap

import kotlinx.coroutines.delay

internal suspend fun animateScreamerFrames(
    frames: State<List<ImageBitmap>?>,
    frameIndex: MutableIntState
) {
    if (frames.value.isNullOrEmpty()) return

    delay(100)
    while (true) {
        // With four frames the index runs 0, 1, 2, 3, 0 and so on. The size is read again on every
        // step.
        frameIndex.intValue = (frameIndex.intValue + 1) % frames.value!!.size
        delay(100)
    }
}
