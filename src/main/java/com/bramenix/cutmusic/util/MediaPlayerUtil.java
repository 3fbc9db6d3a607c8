/*
 * Drives one MediaPlayer and passes its events to one listener. The call order is: set the
 * listener, init(), then prepare(url), and call start() once onPrepared arrives. While playing,
 * seekUpdater reposts itself on the main looper every second. stop(), reset() and onDestroy()
 * cancel it, and onDestroy also releases the player.
 */
package com.bramenix.cutmusic.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 在线音频播放：prepare 异步准备，准备好后回调 onPrepared；播放中每秒回调一次播放进度。
 */
public class MediaPlayerUtil {

    private MediaPlayer mediaPlayer;
    private OnMediaStateListener onMediaStateListener;
    /**
     * This handler runs on the main looper, so progress callbacks arrive on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 播放中每秒报告一次进度
    private final Runnable seekUpdater = new Runnable() {
        @Override
        public void run() {
            // Once playback pauses or ends, the runnable stops reposting itself, and only start()
            // begins the reports again.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // 先排下一次，回调里 stop() 会一并取消
                handler.postDelayed(this, 1000);
                onMediaStateListener.onSeekUpdate(mediaPlayer.getCurrentPosition());
            }
        }
    };

    public interface OnMediaStateListener {
        void onPrepared();

        void onSeekUpdate(int position);

        void onCompletion();

        /**
         * The return value becomes MediaPlayer's onError result. If it is false, MediaPlayer goes
         * on to call the completion listener.
         */
        boolean onError();
    }

    public void setOnMediaStateListener(OnMediaStateListener listener) {
        this.onMediaStateListener = listener;
    }

    public void init() {
        mediaPlayer = new MediaPlayer();
        // The lambdas read onMediaStateListener when an event fires, so the listener must be set
        // before the player prepares.
        mediaPlayer.setOnPreparedListener(mp -> onMediaStateListener.onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> onMediaStateListener.onCompletion());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onMediaStateListener.onError());
    }

    public boolean isPlay() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 重置后设置新的地址并异步准备
     */
    public void prepare(String url) throws IOException {
        // reset() returns the player to idle, which lets a new data source be set even while
        // another one is playing.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
        // Removing before posting means repeated start() calls keep only one update pending.
        handler.removeCallbacks(seekUpdater);
        handler.postDelayed(seekUpdater, 1000);
    }

    public void stop() {
        handler.removeCallbacks(seekUpdater);
        mediaPlayer.stop();
    }

    public void reset() {
        handler.removeCallbacks(seekUpdater);
        mediaPlayer.reset();
    }

    public void onDestroy() {
        handler.removeCallbacks(seekUpdater);
        if (mediaPlayer != null) {
            // Nulling the field after release makes isPlay() return false, so seekUpdater stops
            // touching the released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
