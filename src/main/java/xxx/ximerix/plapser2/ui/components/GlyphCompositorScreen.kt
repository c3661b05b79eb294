/*
 * Runs a tap-driven game inside a full-screen dialog over a looping background video.
 * GlyphCompositorHost collects a StateFlow<Boolean> and composes the dialog only while it is true;
 * the dialog body comes from AppUpdateHostContent with selector 2. GlyphCompositorContent loads
 * two bitmaps and a video file, builds a GlyphCompositorEngine once both bitmaps and the viewport
 * exist, and runs runGlyphGameLoop. Both that loop and handleGlyphTaps write into the shared
 * renderFrame state. GlyphGameCanvas draws whatever frame is current.
 */
package xxx.ximerix.plapser2.ui.components

import android.content.Context
import android.widget.VideoView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.io.File
import kotlinx.coroutines.flow.StateFlow
import xxx.ximerix.plapser2.WorkTagDaoLambda
import xxx.ximerix.plapser2.easter.GlyphCompositorEngine
import xxx.ximerix.plapser2.easter.GlyphRenderFrame
import xxx.ximerix.plapser2.easter.Obstacle

/**
 * Close icon at 85% white, so it stays visible over the black background and the video.
 */
internal val glyphCompositorLambda1: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Закрыть",
        modifier = Modifier.size(18.dp),
        tint = Color.White.copy(alpha = 0.85f)
    )
}

/** Shows the glyph game while [active] is true (BootstrapPreviewHolder.active); ✕ calls onDismiss. */
@Composable
fun GlyphCompositorHost(active: StateFlow<Boolean>, onDismiss: () -> Unit) {
    // collectAsState keeps the subscription while the host is composed; when the flow turns false,
    // the whole dialog leaves composition.
    if (active.collectAsState().value) GlyphCompositorScreen(onDismiss)
}

@Composable
fun GlyphCompositorScreen(onDismiss: () -> Unit) {
    // usePlatformDefaultWidth = false lets the dialog content span the full window width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        AppUpdateHostContent(2, onDismiss)()
    }
}

/** The game over its looping background video: tap to flap, a tap after game over restarts. */
@Composable
fun GlyphCompositorContent(onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Each state is remembered once per composition. The bitmaps, video file and failure flag are
    // filled by loadGlyphAssets, videoView is handed to both WorkTagDaoLambda calls, and
    // renderFrame is written by the loop and taps and read by the canvas.
    val bird = remember { mutableStateOf<ImageBitmap?>(null) }
    val column = remember { mutableStateOf<ImageBitmap?>(null) }
    val videoFile = remember { mutableStateOf<File?>(null) }
    val videoView = remember { mutableStateOf<VideoView?>(null) }
    val loadFailed = remember { mutableStateOf(false) }
    val renderFrame = remember { mutableStateOf<GlyphRenderFrame?>(null) }
    // Keyed on Unit, so assets load once per entry into composition; leaving before loading
    // finishes cancels the coroutine.
    LaunchedEffect(Unit) { loadGlyphAssets(context, bird, column, videoFile, loadFailed) }
    // WorkTagDaoLambda 12: stop the video and delete its file.
    DisposableEffect(Unit, WorkTagDaoLambda(videoView, 12, videoFile) as DisposableEffectScope.() -> DisposableEffectResult)
    BoxWithConstraints(Modifier.fillMaxSize().background(Color.Black)) {
        // Constraints are in pixels, so the viewport is the available area in px, for example 1080
        // x 2400; because it keys the engine, a size change builds a new engine.
        val viewport = IntSize(constraints.maxWidth, constraints.maxHeight)
        videoFile.value?.let { file ->
            // WorkTagDaoLambda 13: the background video, not clickable, looping at volume 0.35.
            AndroidView(factory = WorkTagDaoLambda(file, 13, videoView) as (Context) -> VideoView, modifier = Modifier.fillMaxSize())
        }
        val birdBitmap = bird.value
        val columnBitmap = column.value
        // The engine stays null until both bitmaps are loaded, and a new instance replaces the old
        // one whenever the viewport or either bitmap changes.
        val engine = remember(viewport, birdBitmap, columnBitmap) {
            if (birdBitmap == null || columnBitmap == null) null else GlyphCompositorEngine(viewport, columnBitmap, birdBitmap)
        }
        // Keyed on the engine, so replacing it cancels the old loop and starts one for the new
        // engine; pointerInput below is keyed the same way so taps reach the current engine.
        LaunchedEffect(engine) { runGlyphGameLoop(engine, renderFrame) }
        Box(Modifier.fillMaxSize().pointerInput(engine) { handleGlyphTaps(engine, renderFrame) }) {
            val frame = renderFrame.value
            // Nothing is drawn until a frame exists; the bitmaps are local vals, so the null
            // checks smart-cast them for the canvas.
            if (frame != null && birdBitmap != null && columnBitmap != null) GlyphGameCanvas(frame, birdBitmap, columnBitmap)
        }
        // Composed after the game box, so the close button sits on top and takes taps in its area
        // before the full-screen tap handler does.
        IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp), content = glyphCompositorLambda1)
    }
}

/** Draws one frame: the columns above and below each gap, the bird and the score. */
@Composable
internal fun GlyphGameCanvas(frame: GlyphRenderFrame, bird: ImageBitmap, pipe: ImageBitmap) {
    Canvas(Modifier.fillMaxSize()) {
        // Each obstacle is drawn as two stretched copies of the column bitmap: one from the top
        // down to gapY, and one from gapY + gapHeight to the canvas bottom. For example, gapY 600
        // and gapHeight 400 on a 2400 px canvas give a 600 px top piece and a bottom piece that
        // starts at 1000 and is 1400 px tall.
        for (obstacle in frame.obstacles) {
            obstacle as Obstacle
            // Positions and sizes are truncated to whole pixels because drawImage takes IntOffset
            // and IntSize.
            val width = frame.columnWidth.toInt()
            val gapBottom = (obstacle.gapY + frame.gapHeight).toInt()
            drawImage(pipe, dstOffset = IntOffset(obstacle.x.toInt(), 0), dstSize = IntSize(width, obstacle.gapY.toInt()))
            drawImage(pipe, dstOffset = IntOffset(obstacle.x.toInt(), gapBottom), dstSize = IntSize(width, size.height.toInt() - gapBottom))
        }
        // birdX and birdY are the bird's centre, so the image is shifted by half its size;
        // birdSize 120 at (300, 900) draws a 120 x 120 square from (240, 840).
        val half = frame.birdSize / 2
        drawImage(bird, dstOffset = IntOffset((frame.birdX - half).toInt(), (frame.birdY - half).toInt()), dstSize = IntSize(frame.birdSize.toInt(), frame.birdSize.toInt()))
    }
    Box(Modifier.fillMaxSize().padding(top = 24.dp), contentAlignment = Alignment.TopCenter) {
        Text(frame.score.toString(), color = Color.White, style = MaterialTheme.typography.headlineLarge)
    }
}
