/*
 * Shows a full-screen black dialog that plays a sequence of bitmap frames. One LaunchedEffect
 * first loads the frames on the IO dispatcher and then runs the frame loop. The order matters
 * because the loop returns immediately while the list is null or empty. The frames and the index
 * live in remembered state, so each change recomposes the image.
 */
package xxx.ximerix.plapser2.ui.components

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import xxx.ximerix.plapser2.util.EasterEggAsset
import xxx.ximerix.plapser2.util.KeyMaterial

private suspend fun loadScreamerFrames(
    context: Context,
    frames: MutableState<List<ImageBitmap>?>
) {
    frames.value = withContext(Dispatchers.IO) {
        // Assets for which loadBitmap returns null are dropped, so the list can be shorter than
        // SCREAMER_FRAMES or even empty.
        EasterEggAsset.SCREAMER_FRAMES.mapNotNull { asset ->
            KeyMaterial.loadBitmap(context, asset)
        }
    }
}

/** Full-screen screamer frames, changing every 100 ms; a tap anywhere dismisses it. */
@Composable
fun ScreamerOverlay(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val frames = remember { mutableStateOf<List<ImageBitmap>?>(null) }
    val frameIndex = remember { mutableIntStateOf(0) }
    // Keyed on Unit, the effect runs once each time the overlay enters composition. It is
    // cancelled when the overlay leaves, which stops the endless frame loop.
    LaunchedEffect(Unit) {
        loadScreamerFrames(context, frames)
        animateScreamerFrames(frames, frameIndex)
    }
    // Turning off the platform default width lets the dialog span the whole screen width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black).clickable(onClick = onDismiss)) {
            // getOrNull guards the index. Nothing is drawn until the frames have loaded.
            frames.value?.getOrNull(frameIndex.intValue)?.let {
                Image(it, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
        }
    }
}
