/* Stand-in for the video player library com.UCMobile.Apollo (not its code): a player that hands on to android.media.MediaPlayer. */
package com.UCMobile.Apollo;

import android.media.MediaPlayer;

public class SmartMediaPlayer {
    public interface OnCompletionListener {
        void onCompletion(SmartMediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(SmartMediaPlayer mp);
    }

    final MediaPlayer player = new MediaPlayer();

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }
}
