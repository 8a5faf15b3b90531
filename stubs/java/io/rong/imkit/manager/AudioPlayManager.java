// Replacement for the messaging kit's voice player: plays one voice message at a time with MediaPlayer.
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startPlay(Context context, Uri uri) {
        stopPlay();
        player = MediaPlayer.create(context, uri);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            player.start();
        }
    }

    public synchronized void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
