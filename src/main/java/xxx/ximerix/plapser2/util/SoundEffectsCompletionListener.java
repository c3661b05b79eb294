/*
 * Cleans up once a sound has finished playing by releasing the stored player and deleting its
 * file.
 */
package xxx.ximerix.plapser2.util;

import android.media.MediaPlayer;

import java.io.File;

public final class SoundEffectsCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer player;
    public final File file;

    public SoundEffectsCompletionListener(MediaPlayer player, File file) {
        this.player = player;
        this.file = file;
    }

    @Override
    public final void onCompletion(MediaPlayer completedPlayer) {
        // Frees the player given at construction, not the completedPlayer argument passed in.
        player.release();
        file.delete();
    }
}
