package xxx.ximerix.plapser2.ui.share

import android.graphics.Bitmap
import android.graphics.Color

/** The card's QR code. What it encodes is not known, so it is a plain square of the asked size. */
internal object QrCodeRenderer {
    /**
     * size must be positive, or createBitmap throws IllegalArgumentException.
     */
    fun renderBitmap(size: Int): Bitmap =
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
}
