/*
 * Plays a looping pan-and-zoom slideshow of one bitmap, sized to the space it is given. Once the
 * first layout reports a nonzero size, a coroutine loop asks CampusPickerKenBurns for a random
 * shot and snaps the transforms to its start values. It then runs scale and translation toward
 * their end values while opacity fades in, holds, and fades out. The graphics layer reads the
 * animated values on every frame, and the two callbacks mark the start and end of each shot.
 */
package xxx.ximerix.plapser2.campus.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xxx.ximerix.plapser2.campus.CampusPickerKenBurns

@Composable
fun CampusPickerBackground(
    bitmap: ImageBitmap,
    modifier: Modifier = Modifier,
    onSceneStarted: () -> Unit = {},
    onSceneFinishing: () -> Unit = {},
) {
    // Remembered so values survive recomposition; alpha starts at 0, so nothing shows before the
    // first shot is set up.
    val alpha = remember { Animatable(0f) }
    val scale = remember { Animatable(1.20f) }
    val translationX = remember { Animatable(0f) }
    val translationY = remember { Animatable(0f) }
    val rotation = remember { Animatable(0f) }

    var viewport by remember { mutableStateOf(IntSize.Zero) }
    // Lets the running loop call the newest callbacks without restarting the effect.
    val latestOnSceneStarted by rememberUpdatedState(onSceneStarted)
    val latestOnSceneFinishing by rememberUpdatedState(onSceneFinishing)

    // Keyed on size, so a resize cancels the current shot mid-animation and starts over; the zero
    // size before the first layout exits at once.
    LaunchedEffect(viewport.width, viewport.height) {
        val w = viewport.width
        val h = viewport.height
        if (w <= 0 || h <= 0) return@LaunchedEffect

        val moveSpec = tween<Float>(durationMillis = CampusPickerKenBurns.TRAVEL_MS, easing = LinearEasing)
        val alphaSpec = tween<Float>(durationMillis = CampusPickerKenBurns.FADE_MS, easing = FastOutSlowInEasing)

        // Runs until the effect is cancelled by leaving composition or by a resize.
        while (true) {
            val shot = CampusPickerKenBurns.randomShot(viewport.width.toFloat(), viewport.height.toFloat())
            latestOnSceneStarted()
            alpha.snapTo(0f)
            scale.snapTo(shot.startScale)
            translationX.snapTo(shot.startX)
            translationY.snapTo(shot.startY)
            // Rotation is only snapped, so it stays fixed for the whole shot.
            rotation.snapTo(shot.rotationDeg)

            // Suspends until all four children finish, so a cycle lasts the longer of TRAVEL_MS
            // and 2×FADE_MS+HOLD_MS; for example, 8000 against 1000+6000+1000 gives 8000 ms.
            coroutineScope {
                launch {
                    scale.animateTo(shot.endScale, moveSpec)
                }
                launch {
                    translationX.animateTo(shot.endX, moveSpec)
                }
                launch {
                    translationY.animateTo(shot.endY, moveSpec)
                }
                launch {
                    alpha.animateTo(1f, alphaSpec)
                    delay(CampusPickerKenBurns.HOLD_MS.toLong())
                    alpha.animateTo(0f, alphaSpec)
                }
            }

            // К концу движения фото уже погасло; следующий кадр начинается полностью прозрачным
            latestOnSceneFinishing()
        }
    }

    // Clipping stops the enlarged, shifted image from drawing outside the box.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .onSizeChanged { viewport = it },
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    this.alpha = alpha.value
                    scaleX = scale.value
                    scaleY = scale.value
                    rotationZ = rotation.value
                    this.translationX = translationX.value
                    this.translationY = translationY.value
                },
            contentScale = ContentScale.Crop,
            filterQuality = FilterQuality.High,
        )
    }
}
