package xxx.ximerix.plapser2.ui.components

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.AndroidImageBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import xxx.ximerix.plapser2.util.EasterEggAsset
import xxx.ximerix.plapser2.util.KeyMaterial

/**
 * Decoding runs on the IO dispatcher; assets that fail to load are dropped, so the list may be
 * shorter than the asset list or empty.
 */
private suspend fun loadScreamerFrames(
    context: Context,
    frames: MutableState<List<AndroidImageBitmap>?>
) {
    frames.value = withContext(Dispatchers.IO) {
        EasterEggAsset.SCREAMER_FRAMES.mapNotNull { asset ->
            KeyMaterial.loadBitmap(context, asset)
        }
    }
}
