package xxx.ximerix.plapser2.ui.components

import android.widget.VideoView
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.io.File
import xxx.ximerix.plapser2.campus.ui.CampusMapScreenLambda1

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
    // Selector 1 prepares the video file and gives back the dispose handler.
    DisposableEffect(Unit) {
        val onDispose = CampusMapScreenLambda1(context, loadFailed, videoFile, videoView, 1)(this) as DisposableEffectResult
        onResult(videoFile.value != null)
        onDispose
    }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        EasterEggDialog4(onDismiss, videoFile, videoView, loadFailed, 0)()
    }
}
