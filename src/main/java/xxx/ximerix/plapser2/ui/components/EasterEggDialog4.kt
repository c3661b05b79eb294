/*
 * Renders the body of the AMOLED-mode easter-egg dialog, using classId to pick between an outer
 * black rounded Surface (0) and the inner column (any other value). The inner column draws a title
 * and then one of three states, read from shared MutableState: failure text when loadFailed is
 * true, a VideoView playing videoFile once it is non-null, or a spinner while it is still null.
 * The created VideoView is written into videoView so EasterEggDialogOnDispose can stop it. The
 * dismiss button wraps onDismiss so the parser warmup gate is reset first.
 */
package xxx.ximerix.plapser2.ui.components

import android.content.Context
import android.widget.VideoView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri

import java.io.File

import xxx.ximerix.plapser2.util.MediaErrorListener

/**
 * The caller owns all three MutableState holders; reading their values during composition makes
 * this content recompose when a loader or listener changes them.
 */
class EasterEggDialog4(
  val onDismiss: () -> Unit,
  val videoFile: MutableState<File?>,
  val videoView: MutableState<VideoView?>,
  val loadFailed: MutableState<Boolean>,
  val classId: Int,
) {
  @Composable
  operator fun invoke() {
    when (classId) {
      0 -> {
        Surface(
          modifier = Modifier.fillMaxWidth(0.94f).padding(12.dp),
          shape = MaterialTheme.shapes.extraLarge,
          color = Color.Black,
        ) {
          // Re-invokes this class with classId 1 so the column is drawn inside the black surface;
          // any nonzero id reaches the same else branch.
          EasterEggDialog4(onDismiss, videoFile, videoView, loadFailed, 1)()
        }
      }
      else -> { Column(
      modifier = Modifier.padding(16.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      Text(
        text = "AMOLED mode",
        color = Color.White,
        style = MaterialTheme.typography.titleMedium,
        textAlign = TextAlign.Center,
      )

      // A failure to prepare or to play the file shows the failure text in place of the video.
      if (loadFailed.value) {
        Text(
          text = "Не удалось загрузить секретное видео",
          color = Color.White.copy(alpha = 0.7f),
          textAlign = TextAlign.Center,
        )
      } else if (videoFile.value != null) {
        val file = videoFile.value!!
        val modifier: Modifier = Modifier.Companion.fillMaxWidth().aspectRatio(1f)
        // remember(file) keeps the same factory lambda across recompositions while the file stays
        // the same.
        AndroidView(
          factory = remember(file) {
            { context: Context ->
              VideoView(context).apply {
                setVideoURI(file.toUri())
                // Passing null leaves the video without on-screen playback controls.
                setMediaController(null)
                // Playback starts on its own as soon as the file is prepared, with no user action.
                setOnPreparedListener { start() }
                // The listener receives loadFailed, which drives the failure branch above.
                setOnErrorListener(MediaErrorListener(1, loadFailed))
                // Publishes the view so dispose can call stopPlayback on it.
                videoView.value = this
              }
            }
          },
          modifier = modifier,
        )
      } else {
        // The placeholder uses the same full-width square as the video, so the layout keeps its
        // size when the file arrives.
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f), contentAlignment = Alignment.Center) {
          CircularProgressIndicator(color = Color.White)
        }
      }

      // Id 3 reaches the else branch of EasterEggDialogLambda, which clears syncSurfaceOpen and
      // motionHits before calling onDismiss.
      TextButton(onClick = remember(onDismiss) { EasterEggDialogLambda(3, onDismiss) } as () -> Unit, content = easterEggLambda1)
    } }
    }
  }
}
