/*
 * Shows a vertical feed that snaps to one song per row and plays whichever row the scroll settles
 * on, through the shared PlayerBean player and play list. The adapter is built on PlayerBean's
 * play list, so pages appended by initMusic also extend what the player can step through. Category
 * and starting page are picked at random. The inBack flag, cleared in onPageResume and set in
 * onPagePause, gates the one-second Timer that copies the play position into the current row's
 * SeekBar. It also gates the PlayLisenner callbacks, through which the player asks for rebinding,
 * the next page and a scroll to the current track.
 */
package com.bramenix.cutmusic.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.player.PlayLisenner;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.adapter.YuJianAdapter;
import com.bramenix.cutmusic.bean.KuYinClassBean;
import com.bramenix.cutmusic.bean.KuYinMusicBean;
import com.bramenix.cutmusic.constants.Constants;
import com.bramenix.cutmusic.entity.RecordBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.apache.commons.lang3.RandomUtils;

public class YuJianFragment extends PagedFragment {

    //可随机选取的音乐分类ID
    private static final String[] items = {"317157", "324813", "317133", "324817", "324809", "310301", "317141", "317137", "317149", "324805"};
    //音乐列表
    private RecyclerView musicList;
    //音乐列表适配器
    private YuJianAdapter adapter;
    //当前音乐列表的页数
    private Integer page = 0;
    //每页加载多少条数据
    private Integer ps = 10;
    //seekbar
    private SeekBar seekBar;

    /**
     * Kept to turn the snapped view into an adapter position and to find a row's view by position.
     */
    private LinearLayoutManager mustListLayout;

    //页面是否处于后台
    private Boolean inBack = true;
    //记载歌曲列表
    private List<KuYinMusicBean.MusicBean> listMusic = new ArrayList<>();

    /**
     * Captured once when the fragment is constructed; continuePlay starts this instance, while
     * other paths fetch PlayerBean.getMediaPlayer() each time.
     */
    private MediaPlayer mediaPlayer = PlayerBean.getMediaPlayer();
    private Integer curPosition = 0;
    private Boolean hasLoadSource = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_yujian, container, false);
        musicList = view.findViewById(R.id.music_list);
        //初始化音乐列表
        adapter = new YuJianAdapter(PlayerBean.getPlayList(), this);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        musicList.setAdapter(adapter);
        // PagerSnapHelper makes every fling come to rest on exactly one row.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(musicList);
        mustListLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        musicList.setLayoutManager(mustListLayout);

        musicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Whenever scrolling settles on another row i, that row is played; settling back on
                // the row already playing leaves it playing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Maps the row the snap helper settled on back to its adapter position.
                    int i = mustListLayout.getPosition(snapHelper.findSnapView(mustListLayout));
                    //重新绑定当前位置的进度条
                    inWindow(i);
                    Log.d("cyj", "手动 切换到" + i);
                    if (i != PlayerBean.getCurPosition()) {
                        PlayerBean.playPosition(i);
                    }
                }
            }
        });

        // RandomUtils.nextInt excludes the upper bound, so with ten ids the index is 0 to 9, and
        // the start page below is 0 to 19.
        itemId = items[RandomUtils.nextInt(0, items.length)];
        page = RandomUtils.nextInt(0, 20);
        //初始化音乐列表
        initMusic();
        return view;
    }

    /**
     * 重置进度条
     */
    private void inWindow(int position) {
        // Returns null for rows not currently laid out, in which case no bar is bound and the
        // timer isn't restarted.
        View view = musicList.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            seekBar = view.findViewById(R.id.music_seekbar);
            if (seekBar != null) {
                // The bar's max is the track duration, so the play position written by the timer
                // maps directly onto it.
                int duration = PlayerBean.getMusicDuration();
                seekBar.setMax(duration);
                startProgressTimer();
            }
        }
    }

    Timer timer;
    TimerTask timerTask;

    /**
     * 开始定时刷新进度条
     */
    private void startProgressTimer() {
        // While in the background no timer is started, so progress updates stop until the page is
        // resumed.
        if (inBack) {
            return;
        }
        //先停掉已有的定时器，避免重复运行
        stopProgressTimer();
        // A fresh Timer is created each time because a cancelled java.util.Timer cannot schedule
        // new tasks.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread once a second and does nothing while the player
                // is paused or stopped.
                if (PlayerBean.getMediaPlayer().isPlaying()) {
                    int curPlayPosition = PlayerBean.getCurPlayPosition();
                    if (seekBar != null) {
                        seekBar.setProgress(curPlayPosition);
                    } else {
                        Log.d("cyj", "run seekbar 为空: ");
                        // With no bar bound yet, this tick only looks up the playing row's bar, so
                        // progress appears from the next tick on.
                        View vsub = mustListLayout.findViewByPosition(PlayerBean.getCurPosition());
                        if (vsub != null) {
                            seekBar = vsub.findViewById(R.id.music_seekbar);
                        }
                    }
                }
            }
        };
        // First run immediately, then every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 停止刷新进度条
     */
    private void stopProgressTimer() {
        // Both references are cleared so the next startProgressTimer builds a new pair.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 暂停播放
     */
    public void pauseMusic() {
        PlayerBean.pause();
    }

    /**
     * Registered with PlayerBean in onPageResume; it reacts to player events for the current
     * track.
     */
    private final PlayLisenner lisenner = new PlayLisenner() {
        @Override
        public void start() {
            if (!inBack) {
                // Looks up the playing row 500 ms later; if the row isn't laid out by then,
                // nothing is rebound.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View vsub = mustListLayout.findViewByPosition(PlayerBean.getCurPosition());
                        if (vsub == null) {
                            return;
                        }
                        seekBar = vsub.findViewById(R.id.music_seekbar);
                        ImageView play = vsub.findViewById(R.id.music_pay_btn);
                        if (play != null) {
                            // While a track plays, its row's button shows the pause icon.
                            play.setImageResource(R.mipmap.pause);
                        }
                        if (seekBar != null) {
                            seekBar.setMax(PlayerBean.getMusicDuration());
                        }
                        startProgressTimer();
                    }
                }, 500);
            } else {
                // In the background a start event only stops the progress timer.
                stopProgressTimer();
            }
        }

        @Override
        public boolean hasNextPageAndLoading() {
            // Starts the request for the next page, which is appended asynchronously, and always
            // answers true.
            initMusic();
            return true;
        }

        @Override
        public void end() {
            if (!inBack) {
                // Scrolls to PlayerBean's current track only while the page is in front.
                musicList.scrollToPosition(PlayerBean.getCurPosition());
            }
        }
    };

    @Override
    public void onPageResume() {
        super.onPageResume();
        // With an empty play list, this starts a load and retries every second until items arrive,
        // as long as the page stays in front. The list may have been emptied elsewhere (a home
        // category button), so the rows are redrawn from it first.
        if (PlayerBean.getPlayList().isEmpty()) {
            // Cleared first so the delayed retry below sees the page as in front.
            inBack = false;
            adapter.setNewData(PlayerBean.getPlayList());
            initMusic();
            // Each retry with a still-empty list calls initMusic again, which advances the page;
            // if the first answer takes 2.5 s, three consecutive pages have been requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //防止初始化没有完成
                    if (!inBack) {
                        onPageResume();
                    }
                }
            }, 1000);

        } else {
            // With tracks available, PlayerBean is asked to begin, then this fragment's listener
            // is registered to receive its events.
            PlayerBean.begin();
            inBack = false;
            Log.d("cyj", "onPagePause: 切换到前台");
            PlayerBean.setLisenner(lisenner);
            // After 100 ms the rows are redrawn from the play list and the list jumps to the
            // current track.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //设置滚动位置
                    adapter.setNewData(PlayerBean.getPlayList());
                    musicList.scrollToPosition(PlayerBean.getCurPosition());
                }
            }, 100);
        }

    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // Marking the page as in the background stops both timer restarts and listener-driven
        // rebinding.
        inBack = true;
        Log.d("cyj", "onPagePause: 切换到后台");
        stopProgressTimer();
    }


    /**
     * 切换音乐类型并重新加载
     *
     * @param itemId 音乐类型
     */
    public void setItemId(String itemId) {
        // A new category starts from its first page.
        page = 0;
        // Size of listMusic before the load; if it has grown after one second, the list scrolls to
        // the first new row, e.g. from 30 songs to 40 it scrolls to row 30.
        int size = listMusic.size();
        this.itemId = itemId;
        initMusic();

        //一秒之后暂停播放，并滚动到新加载的位置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Playback is paused after the delay whether or not the new page has arrived.
                pauseMusic();
                if (listMusic.size() > size) {
                    //滚动到新加载音乐播放位置
                    musicList.scrollToPosition(size);
                    curPosition = size;
                }
            }
        }, 1000);
    }

    /**
     * 继续播放
     */
    public void continuePlay() {
        // The timer starts before playback, so its first tick may skip the update because the
        // player isn't playing yet.
        startProgressTimer();
        mediaPlayer.start();
        ImageView view = getView().findViewById(R.id.music_pay_btn);
        if (view != null) {
            view.setImageResource(R.mipmap.pause);
        }
    }

    /**
     * Maps each RecordBean's name, singer, image and audio URL onto a MusicBean; an empty input
     * gives an empty list.
     */
    private List<KuYinMusicBean.MusicBean> covertMusicBean(List<RecordBean> recordBeanList) {
        List<KuYinMusicBean.MusicBean> list = new ArrayList<>();
        KuYinMusicBean kuYinMusicBean = new KuYinMusicBean();
        for (RecordBean recordBean : recordBeanList) {
            // MusicBean is an inner class, so each instance needs an enclosing KuYinMusicBean; one
            // shared instance serves all of them.
            KuYinMusicBean.MusicBean musicBean = kuYinMusicBean.new MusicBean();
            musicBean.setTitle(recordBean.getMusicname());
            musicBean.setSinger(recordBean.getSinger());
            musicBean.setImgurl(recordBean.getImageurl());
            musicBean.setAudiourl(recordBean.getMusicurl());
            list.add(musicBean);
        }
        return list;
    }


    /**
     * Default category; onCreateView replaces it with a random pick from items.
     */
    private String itemId = "315497";

    /**
     * 加载当前分类下一页的音乐列表
     */
    public void initMusic() {
        try {
            // Only the id is set; Constants.musicListUrl builds the request URL from this bean and
            // the page number.
            KuYinClassBean.ClassItemBean classItemBean = new KuYinClassBean.ClassItemBean();
            classItemBean.setId(itemId);
            // The page advances as the request goes out, so calls made before an answer arrives
            // ask for the following pages, not the same one again.
            OkHttpUtils.get().url(Constants.musicListUrl(classItemBean, page++)).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("cyj", "initMusic: " + response);
                            Gson gson = new Gson();
                            // Unlike the category request, the whole response body is mapped onto
                            // the bean.
                            KuYinMusicBean kuYinMusicBean = gson.fromJson(response, KuYinMusicBean.class);
                            //给适配器添加数据（适配器的列表就是本地播放列表）
                            adapter.addData(PlayerBean.getPlayList().size(), kuYinMusicBean.getData());
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed.
            e.printStackTrace();
        }
    }
}
