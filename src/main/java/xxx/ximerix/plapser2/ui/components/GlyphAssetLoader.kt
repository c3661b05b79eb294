package xxx.ximerix.plapser2.ui.components

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.EasterEggAsset
import xxx.ximerix.plapser2.util.KeyMaterial

internal suspend fun loadGlyphAssets(
    context: Context,
    birdBitmap: MutableState<ImageBitmap?>,
    columnBitmap: MutableState<ImageBitmap?>,
    videoFile: MutableState<File?>,
    loadFailed: MutableState<Boolean>,
) {
    AppLogger.d("GlyphCompositorScreen", "loading bootstrap assets")
    // Any exception from the three loads sets loadFailed and returns before the summary log, so
    // the ready log never follows a failure.
    // A cancelled load is passed on to the caller instead.
    runCatching {
        // Bitmap decoding and file preparation run on the IO dispatcher; the state fields are
        // written from there, not from the caller's context.
        withContext(Dispatchers.IO) {
            birdBitmap.value = KeyMaterial.loadBitmap(context, EasterEggAsset.LANE_PREF_02)
            columnBitmap.value = KeyMaterial.loadBitmap(context, EasterEggAsset.LANE_PREF_01)
            // If the video step throws, the two bitmaps already assigned stay set even though
            // loadFailed becomes true.
            videoFile.value = KeyMaterial.prepareFile(context, EasterEggAsset.ROLL_BUFFER_V3)
        }
    }.onFailure {
        if (it is CancellationException) throw it
        loadFailed.value = true
        AppLogger.e("GlyphCompositorScreen", "asset load failed", it)
        return
    }
    AppLogger.i(
        "GlyphCompositorScreen",
        "assets ready bird=${birdBitmap.value?.width}x${birdBitmap.value?.height} " +
            "column=${columnBitmap.value?.width}x${columnBitmap.value?.height} " +
            "video=${videoFile.value?.length()} bytes",
    )
}
