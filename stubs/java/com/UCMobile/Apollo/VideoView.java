/*
 * Stand-in for the video player library com.UCMobile.Apollo (not its code): the view a video plays
 * in. It may be called from any thread; its SmartMediaPlayer is driven on the main thread.
 */
package com.UCMobile.Apollo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SmartMediaPlayer player = new SmartMediaPlayer();
    private SmartMediaPlayer.OnPreparedListener preparedListener;
    private boolean prepared;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
        player.player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playing) {
                mp.start();
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
        });
    }

    public SmartMediaPlayer getPlayer() {
        return player;
    }

    public void setOnPreparedListener(SmartMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(SmartMediaPlayer.OnCompletionListener listener) {
        player.player.setOnCompletionListener(mp -> listener.onCompletion(player));
    }

    /** Opens the video and prepares it; it plays once start() is called. */
    public void setVideoPath(String path) {
        main.post(() -> {
            try {
                player.player.setDataSource(path);
                player.player.prepareAsync();
            } catch (Exception e) {
                Log.e("Apollo", String.valueOf(e));
            }
        });
    }

    public void start() {
        main.post(() -> {
            playing = true;
            if (prepared) {
                player.player.start();
            }
        });
    }

    public void stopPlayback() {
        main.post(player.player::release);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
