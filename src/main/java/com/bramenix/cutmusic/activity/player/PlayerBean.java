/*
 * Holds one MediaPlayer and an ordered play queue in static fields, so every caller shares the
 * same playback state. play() loads the track at curPosition and prepares it asynchronously. The
 * prepared listener starts the sound and fires start(). The completion listener advances the
 * index, wrapping to 0, fires end() and plays the next track, so the queue keeps looping with no
 * further calls. playPosition, playNext and begin all lead into play(), and the listener set with
 * setLisenner receives the callbacks.
 */
package com.bramenix.cutmusic.activity.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.bramenix.cutmusic.bean.KuYinMusicBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerBean {

    private static PlayLisenner lisenner;
    private static final MediaPlayer mediaPlayer = new MediaPlayer();

    private static KuYinMusicBean.MusicBean cur;

    /**
     * 当前播放列表
     */
    private static ArrayList<KuYinMusicBean.MusicBean> playList = new ArrayList<>();

    /**
     * 记录当前播放位置
     */
    private static Integer curPosition = 0;

    public static void setLisenner(PlayLisenner lisenner) {
        PlayerBean.lisenner = lisenner;
    }

    public static void addPlayList(List<KuYinMusicBean.MusicBean> list) {
        playList.addAll(list);
    }

    /**
     * Inserts at curPosition, which shifts the current track and those after it right by one, so a
     * following play() plays the new track: with queue [A,B] and curPosition 1, adding C gives
     * [A,C,B].
     */
    public static void addOne(KuYinMusicBean.MusicBean musicBean) {
        playList.add(curPosition, musicBean);
    }

    public static void clearPlayList() {
        playList.clear();
        curPosition = 0;
    }

    /**
     * Returns 0 whenever the player is not playing, paused included.
     */
    public static int getCurPlayPosition() {
        if (mediaPlayer.isPlaying()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public static KuYinMusicBean.MusicBean getCurPlay() {
        return cur;
    }

    public static void playPosition(Integer position) {
        reset();
        curPosition = position;
        if (playList.size() <= position) {
            throw new RuntimeException("歌曲未找到!");
        }
        play();
    }

    public static int getMusicDuration() {
        return mediaPlayer.getDuration();
    }

    public static void playNext() {
        reset();
        // Wraps past the end: with 3 tracks and curPosition 2 this becomes 3, and then 0.
        ++curPosition;
        if (playList.size() <= curPosition) {
            curPosition = 0;
        }
        play();
    }

    public static void begin() {
        if (!mediaPlayer.isPlaying() && !playList.isEmpty()) {
            play();
        }
    }

    public static void continuePlay() {
        try {
            mediaPlayer.start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cur is set before setDataSource, and setDataSource needs the player reset to idle first. An
     * out-of-range curPosition makes get throw IndexOutOfBoundsException, which the IOException
     * handler does not catch.
     */
    public static int play() {
        reset();
        mediaPlayer.setOnPreparedListener(player -> {
            player.start();
            if (lisenner != null) {
                lisenner.start();
            }
        });
        mediaPlayer.setOnCompletionListener(player -> {
            Log.d("cyj", "play: 播放完了" + playList.get(curPosition).getTitle());
            ++curPosition;
            if (curPosition >= playList.size()) {
                curPosition = 0;
            }
            if (lisenner != null) {
                lisenner.end();
            }
            reset();
            play();
        });
        try {
            cur = playList.get(curPosition);
            mediaPlayer.setDataSource(playList.get(curPosition).getAudiourl());
            mediaPlayer.prepareAsync();
        }catch (IOException e) {
            e.printStackTrace();
        }
        // Asks for more items when fewer than 5 remain from the current index: with 10 tracks and
        // curPosition 6, 10 - 6 = 4 triggers it.
        if (playList.size() - curPosition < 5) {
            if (lisenner != null) {
                lisenner.hasNextPageAndLoading();
            }
        }
        return curPosition;
    }

    public static Integer getCurPosition() {
        return curPosition;
    }

    /**
     * Returns the live queue, so changes made through it affect playback.
     */
    public static List<KuYinMusicBean.MusicBean> getPlayList() {
        return playList;
    }


    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static void pause() {
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    /**
     * stop() runs only while playing; reset() then returns the player to the idle state that
     * setDataSource requires.
     */
    public static void reset() {
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        mediaPlayer.reset();
    }

}
