package xxx.ximerix.plapser2.ui.share

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.util.AppLogger

internal object ShareScheduleExporter {
    /**
     * Builds the QR image off the main thread, then composes the schedule card
     * in an off-screen ComposeView of the given width and draws it into a bitmap.
     */
    suspend fun render(
        context: Context,
        days: List<Pair<String, DaySchedule>>,
        prefs: UserPreferences,
        widthPx: Int,
        parent: CompositionContext,
    ): Bitmap {
        AppLogger.d("ShareSchedule/Image", "render start days=${days.size} widthPx=$widthPx")
        val qrImage = withContext(Dispatchers.Default) {
            QrCodeRenderer.renderBitmap(512)
        };
         return withContext(Dispatchers.Main) {
             val view = ComposeView(context).apply {
                setParentCompositionContext(parent);
                setContent { ShareScheduleCard(days = days, prefs = prefs, qrBitmap = qrImage) }
                // Gone, so the window never lays it out over the measure below.
                visibility = View.GONE
             }
             // Content composes and posts run only once the view is attached: it is attached to the
             // activity's window for the render.
             val root = (context as Activity).window.decorView as ViewGroup
             root.addView(view)
             view.measure(
                View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
             );
             view.layout(0, 0, view.measuredWidth, view.measuredHeight);
             awaitPost(view);
             drawTallBitmap(view, view.measuredWidth, view.measuredHeight).also { root.removeView(view) }
         }
     };

    // Suspends until the view has run a posted frame; the callback is removed on cancellation.
    private suspend fun awaitPost(view: ComposeView) = suspendCancellableCoroutine<Unit> { cont ->
        val action = Runnable { cont.resume(Unit) }
        view.post(action)
        cont.invokeOnCancellation { view.removeCallbacks(action) }
    }

    /**
     * Draws the view in horizontal tiles no taller than the canvas limit and
     * copies each tile into one full-size bitmap.
     */
    private suspend fun drawTallBitmap(view: ComposeView, width: Int, height: Int): Bitmap {
        // Each tile is capped by the canvas's reported bitmap height limit, falling back to 4096
        // when it reports none and never exceeding 8192. For example, a 10000 px card with a cap
        // of 8192 is drawn as tiles of 8192 and 1808 rows.
        val tileMax = minOf(Canvas().maximumBitmapHeight.takeIf { it > 0 } ?: 4096, 8192)
        AppLogger.d("ShareSchedule/Image", "drawTallBitmap ${width}x$height tileMax=$tileMax")
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.eraseColor(0)
        // One buffer sized for the tallest tile is reused for every tile, and a shorter last tile
        // fills only its leading rows.
        val pixels = IntArray(minOf(tileMax, height) * width)
        var y = 0
        while (y < height) {
            val h = minOf(tileMax, height - y)
            val tile = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(tile)
            // Shifting the canvas up by y puts row y of the view at the top of this tile.
            canvas.translate(0f, -y.toFloat())
            view.draw(canvas)
            tile.getPixels(pixels, 0, width, 0, 0, width, h)
            result.setPixels(pixels, 0, width, 0, y, width, h)
            tile.recycle()
            AppLogger.d("ShareSchedule/Image", "drew tile y=$y h=$h")
            y += h
            if (y < height) {
                // Yielding between tiles lets other main-thread work and cancellation run, but not
                // after the last tile.
                yield()
            }
        }
        return result
    }
 
     /**
      * Saves the bitmap as a PNG in the cache directory and opens the system
      * share chooser for it through the app's FileProvider.
      */
    suspend fun shareImage(context: Context, bitmap: Bitmap) : Unit {
        AppLogger.d("ShareSchedule/Export", "shareImage bitmap=${bitmap.width}x${bitmap.height}")
        val file = withContext(Dispatchers.IO) {
            val dir = File(context.cacheDir, "share") // directory for our share images
            // create directory
            dir.mkdirs();
            val file = File(dir, "schedule.png") // our image name
            // Each export replaces the same fixed file, so only the latest image is kept.
            if (file.exists()) { file.delete() }
            FileOutputStream(file).use {
                val compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                AppLogger.d("ShareSchedule/Export", "compress finished ok=$compressed on ${Thread.currentThread().name}")
            }
            file
        }
        AppLogger.d("ShareSchedule/Export", "png saved path=${file.absolutePath} bytes=${file.length()}")
        withContext(Dispatchers.Main) {
            val authority = "${context.packageName}.fileprovider"
            val uri = FileProvider.getUriForFile(context, authority, file)
            AppLogger.d("ShareSchedule/Export", "file provider uri=$uri authority=$authority")
            val share = Intent(Intent.ACTION_SEND).apply { 
                type = "image/png";
                putExtra(Intent.EXTRA_STREAM, uri);
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The read grant covers URIs in the clip data, so the stream URI is placed there
                // as well.
                clipData = ClipData.newRawUri("schedule", uri);
            }
            val title = "Отправить как"
            context.startActivity(Intent.createChooser(share, title))
            AppLogger.i("ShareSchedule/Export", "share chooser launched")
        }
    }
}
