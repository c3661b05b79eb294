/*
 * Reacts to MediaPlayer errors in one of two modes picked by kind: mode 0 frees the player and
 * removes its file, while any other mode logs what and extra and sets the state held in target to
 * true.
 */
package xxx.ximerix.plapser2.util;

import android.media.MediaPlayer;

import androidx.compose.runtime.MutableState;

import java.io.File;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final Object target;

    public MediaErrorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // kind 0: target is a temporary sound file; otherwise target is the video error state
        switch (kind) {
            case 0:
                {
                    mediaPlayer.release();
                    ((File) target).delete();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call its completion listener.
                    return true;
                }
            default:
                {
                    AppLogger.e("EasterEggDialog",
                            "Video error what=" + what + " extra=" + extra, null);
                    Boolean b = Boolean.TRUE;
                    ((MutableState) target).setValue(b);
                    return true;
                }
        }
    }
}
