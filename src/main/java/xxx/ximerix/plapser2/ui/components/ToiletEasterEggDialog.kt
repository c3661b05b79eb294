/*
 * Shows a small dialog with a title, an image loaded in the background, a hint and a close button.
 * The image state starts null and is set once KeyMaterial.loadBitmap returns. Until then a spinner
 * fills the image slot and taps there are ignored. Taps on the loaded image go to
 * onInteractionTap, while the close button and outside dismissal both call onDismiss.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xxx.ximerix.plapser2.util.EasterEggAsset
import xxx.ximerix.plapser2.util.KeyMaterial

@Composable
internal fun ToiletEasterEggDialog(
    onDismiss: () -> Unit,
    onInteractionTap: () -> Unit
) {
    val context = LocalContext.current
    // Remembered, so the bitmap survives recomposition but is loaded again if the dialog re-enters
    // composition.
    val image = remember { mutableStateOf<ImageBitmap?>(null) }

    // The bitmap is decoded off the main thread; a spinner is shown until it is ready.
    LaunchedEffect(Unit) {
        // Decoding runs on the IO dispatcher, and the assignment happens after withContext
        // returns, back in the effect's own context; a null result leaves the spinner showing.
        image.value = withContext(Dispatchers.IO) {
            KeyMaterial.loadBitmap(context, EasterEggAsset.TOILET_IMAGE)
        }
    }

    // Default DialogProperties keep the platform dialog width, and back presses or outside taps
    // call onDismiss.
    Dialog(
        onDismissRequest = onDismiss
    ) {
        Surface(
            shape = MaterialTheme.shapes.extraLarge,
            color = MaterialTheme.colorScheme.surface
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = "Аудитория «туалет»",
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center
                )
                // clickable stays disabled while the image is null, so onInteractionTap can only
                // fire once the picture is shown; the whole full-width box is the tap target.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = image.value != null, onClick = onInteractionTap),
                    contentAlignment = Alignment.Center
                ) {
                    // Reading image.value once into a local lets the null check smart-cast it for
                    // Image.
                    val hasImage = image.value
                    if (hasImage == null) {
                        CircularProgressIndicator()
                    } else {
                        // ContentScale.Fit at full width keeps the whole picture visible at its
                        // own aspect ratio.
                        Image(
                            bitmap = hasImage,
                            contentDescription = "Туалет",
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                Text(
                    text = "Нажми на картинку, чтобы смыть",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center
                )
                TextButton(onClick = onDismiss, content = toiletEasterEggLambda1)
            }
        }
    }
}

internal val toiletEasterEggLambda1: @Composable RowScope.() -> Unit = {
    Text("Закрыть")
}
