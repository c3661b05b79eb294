/*
 * Starts a video view looping once its player is prepared. Mode 0 logs and plays at 0.35 volume;
 * any other mode plays muted.
 */
package xxx.ximerix.plapser2.ui.components

import android.media.MediaPlayer
import android.widget.VideoView

import xxx.ximerix.plapser2.util.AppLogger

/** The game background's listener under its build name (WorkTagDaoLambda 13). */
typealias GlyphCompositorScreenLambda8 = VideoPreparedListener

class VideoPreparedListener(
    private val view: VideoView,
    private val mode: Int,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        when (mode) {
            0 -> {
                AppLogger.d("GlyphCompositorScreen", "background video prepared")
                player.isLooping = true
                player.setVolume(0.35f, 0.35f)
                view.start()
            }
            else -> {
                // Any mode other than 0, negatives included, mutes both left and right channels.
                player.setVolume(0f, 0f)
                player.isLooping = true
                view.start()
            }
        }
    }
}
