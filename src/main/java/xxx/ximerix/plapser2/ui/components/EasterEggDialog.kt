package xxx.ximerix.plapser2.ui.components

import android.widget.VideoView
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.io.File
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.EasterEggAsset
import xxx.ximerix.plapser2.util.KeyMaterial

/**
 * Text is forced to white, so the dialog background behind it must stay dark enough to read.
 */
internal val easterEggLambda1: @Composable RowScope.() -> Unit = {
    Text(text = "Закрыть", color = Color.White)
}

/**
 * The AMOLED video dialog. onResult gets whether the video file was prepared; dismissing it stops
 * playback, deletes the file and resets the gate (EasterEggDialogOnDispose 0).
 */
@Composable
fun EasterEggDialog(onDismiss: () -> Unit, onResult: (Boolean) -> Unit) {
    val context = LocalContext.current
    val videoFile = remember { mutableStateOf<File?>(null) }
    val videoView = remember { mutableStateOf<VideoView?>(null) }
    val loadFailed = remember { mutableStateOf(false) }
    // The body of campus/ui/CampusMapScreenLambda1 variant 1 (that file is not in the build).
    DisposableEffect(Unit) {
        val result = runCatching { KeyMaterial.prepareFile(context, EasterEggAsset.AMOLED_VIDEO) }
        result.exceptionOrNull()?.let {
            AppLogger.e("EasterEggDialog", "Failed to prepare easter egg video", it)
            loadFailed.value = true
        }
        videoFile.value = result.getOrNull()
        onResult(result.isSuccess)
        EasterEggDialogOnDispose(videoView, videoFile, 0)
    }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        EasterEggDialog4(onDismiss, videoFile, videoView, loadFailed, 0)()
    }
}
