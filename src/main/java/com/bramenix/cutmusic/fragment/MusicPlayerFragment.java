package com.bramenix.cutmusic.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.bean.KuYinMusicBean;

/**
 * Mini player bar over a song list (hosted at @id/frag_player). Hidden until play(); it plays the
 * song through PlayerBean, toggles play/pause, and closing it hides the bar and pauses the song.
 * Its background is a blurred copy of the list part it covers.
 */
public class MusicPlayerFragment extends Fragment {

    /** Scale of the small bitmap the blurred background is drawn into. */
    private static final int BLUR_SCALE = 8;

    private View playerBar;
    private ImageView cover;
    private TextView title;
    private TextView singer;
    private ImageView toggle;

    /** The song this bar plays. */
    private KuYinMusicBean.MusicBean item;
    private boolean playing;
    /** Set when the host page paused the song, so resume() restarts it. */
    private boolean pausedByPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_player, container, false);
        playerBar = view.findViewById(R.id.player_bar);
        cover = view.findViewById(R.id.player_cover);
        title = view.findViewById(R.id.player_title);
        singer = view.findViewById(R.id.player_singer);
        toggle = view.findViewById(R.id.player_toggle);
        toggle.setOnClickListener(v -> toggle());
        view.findViewById(R.id.player_close).setOnClickListener(v -> close());
        return view;
    }

    public boolean isPlayerVisible() {
        return playerBar != null && playerBar.getVisibility() == View.VISIBLE;
    }

    public void play(KuYinMusicBean.MusicBean item, @Nullable Bitmap img) {
        this.item = item;
        title.setText(item.getTitle());
        singer.setText(item.getSinger());
        if (img != null) {
            cover.setImageBitmap(img);
        } else {
            Glide.with(this).load(item.getImgurl()).into(cover);
        }
        playerBar.setVisibility(View.VISIBLE);
        PlayerBean.addOne(item);
        PlayerBean.play();
        setPlaying(true);
    }

    /** Host page left: pauses the song this bar is playing. */
    public void pause() {
        if (playing && isCurrent()) {
            PlayerBean.pause();
            setPlaying(false);
            pausedByPage = true;
        }
    }

    /** Host page back: goes on with the song the page paused. */
    public void resume() {
        if (pausedByPage && isCurrent()) {
            PlayerBean.continuePlay();
            setPlaying(true);
        }
        pausedByPage = false;
    }

    /**
     * Draws the part of the list that lies behind the bar into a small bitmap and stretches it
     * back over the bar, which blurs it.
     */
    public void updateBlurBg(RecyclerView list) {
        if (!isPlayerVisible()) {
            return;
        }
        int width = playerBar.getWidth();
        int height = playerBar.getHeight();
        if (width == 0 || height == 0) {
            // Just shown: draw once the bar has its size.
            playerBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    v.removeOnLayoutChangeListener(this);
                    updateBlurBg(list);
                }
            });
            return;
        }
        int[] barLocation = new int[2];
        int[] listLocation = new int[2];
        playerBar.getLocationInWindow(barLocation);
        list.getLocationInWindow(listLocation);
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / BLUR_SCALE), Math.max(1, height / BLUR_SCALE),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / BLUR_SCALE, 1f / BLUR_SCALE);
        canvas.translate(listLocation[0] - barLocation[0], listLocation[1] - barLocation[1]);
        try {
            list.draw(canvas);
        } catch (RuntimeException e) {
            // Rows holding hardware bitmaps cannot be drawn into a software canvas.
            e.printStackTrace();
        }
        // A light veil keeps the title readable over the blurred rows.
        canvas.drawColor(0xB3FFFFFF);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        playerBar.setBackground(new BitmapDrawable(getResources(), blurred));
    }

    private void toggle() {
        if (playing && isCurrent()) {
            PlayerBean.pause();
            setPlaying(false);
        } else if (isCurrent()) {
            PlayerBean.continuePlay();
            setPlaying(true);
        } else {
            // Another screen played something else meanwhile: start this song again.
            PlayerBean.addOne(item);
            PlayerBean.play();
            setPlaying(true);
        }
    }

    private void close() {
        if (playing && isCurrent()) {
            PlayerBean.pause();
        }
        setPlaying(false);
        pausedByPage = false;
        playerBar.setVisibility(View.GONE);
    }

    private boolean isCurrent() {
        return item != null && PlayerBean.getCurPlay() == item;
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        toggle.setImageResource(playing ? R.mipmap.pause : R.mipmap.play);
    }
}
