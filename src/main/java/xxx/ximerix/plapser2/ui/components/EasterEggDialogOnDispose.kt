/*
 * Releases the easter-egg video when its DisposableEffect leaves composition. Both branches stop
 * the shared VideoView and delete the video file, skipping either one when it is null. Only
 * classId 0 also resets ParserWarmupGate and writes a debug log.
 */
package xxx.ximerix.plapser2.ui.components

import android.widget.VideoView

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import java.io.File

import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.ParserWarmupGate

class EasterEggDialogOnDispose(
  val videoView: MutableState<VideoView?>,
  val videoFile: MutableState<File?>,
  val classId: Int,
) : DisposableEffectResult {
  public override fun dispose() {
    when (classId) {
      0 -> {
          videoView.value?.stopPlayback()
          videoFile.value?.delete()
          ParserWarmupGate.syncSurfaceOpen = false
          ParserWarmupGate.motionHits = 0
          AppLogger.d("EasterEggDialog", "Easter egg video cleaned up")
        }
      else -> {
            videoView.value?.stopPlayback()
            videoFile.value?.delete()
        }
    }
  }
}
