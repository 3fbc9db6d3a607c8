/*
 * Search result screen: the song name from the intent extra "searchSongName" is sent to the music
 * search, the returned rows fill a banner adapter, and tapping a banner page plays that row's
 * source link through MediaPlayerUtil. onCreate must call setContentView, then ButterKnife.bind,
 * then initView, because initView uses the bound table_back. The adapter's setPos marks which page
 * is playing, and every stop, completion, error or preview cut-off clears that mark again. Both
 * feedback buttons only show a success prompt.
 */
package com.bramenix.cutmusic.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.adapter.ImageAdapter;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.request.RequestGetMusic;
import com.bramenix.cutmusic.util.DBUtil;
import com.bramenix.cutmusic.util.MediaPlayerUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class SongActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.table_back)
    ImageView table_back;
    @BindView(R.id.zhun)
    TextView zhun;
    @BindView(R.id.no_zhun)
    TextView no_zhun;
    private String bs;
    private String searchSongName;
    @BindView(R.id.banner)
    Banner banner;
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    private ImageAdapter adapter;
    private String TAG = "SongActivity";
    private PromptDialog promptDialog;
    private LinearLayout.LayoutParams para1;
    private MediaPlayer mp = new MediaPlayer();
    /**
     * Holds the playback; initialised in onCreate, released in onDestroy and shared by all banner
     * taps.
     */
    private MediaPlayerUtil mediaPlayerUtil = new MediaPlayerUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改状态栏
        ImmersionBar.with(this).statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.back)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .autoDarkModeEnable(true)
                .init();


        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_song);

        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);


        ButterKnife.bind(this);
        mediaPlayerUtil.init();
        initView();
    }


    private void initView() {
        promptDialog = new PromptDialog(this);
        table_back.setOnClickListener(this);
        //接收傳過來的b.s
        bs = getIntent().getStringExtra("bs");

        //获取搜索的歌曲名称
        searchSongName = getIntent().getStringExtra("searchSongName");

        Data();
    }


    /**
     * The generated SongActivity_ViewBinding wires zhun and no_zhun to this method; table_back
     * reaches it through setOnClickListener in initView.
     */
    @OnClick({R.id.no_zhun, R.id.zhun})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.table_back:
                supportFinishAfterTransition();
                break;
            case R.id.no_zhun:
                promptDialog.showSuccess("反馈成功");

                break;
            case R.id.zhun:
                promptDialog.showSuccess("反馈成功");

                break;
            default:
                break;
        }

    }

    private void Data() {
        // Without a non-empty searchSongName no request is made and the banner keeps the initial
        // empty list.
        if (!StringUtils.isEmpty(searchSongName)) {
            searchSongList(searchSongName);
        }

        adapter = new ImageAdapter(this, videoInfoList);

        // The banner is sized to half the display height, e.g. 1920 px gives 960; the cast
        // requires its parent to be a LinearLayout.
        int h = getWindowManager().getDefaultDisplay().getHeight();
        para1 = (LinearLayout.LayoutParams) banner.getLayoutParams();
        para1.height = h / 2;
        banner.setLayoutParams(para1);

        banner.setAdapter(adapter)
                .isAutoLoop(false)
                .setBannerGalleryEffect(30, 30)
        ;

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

                // Rows without a source link are ignored, so tapping them neither plays nor stops
                // anything.
                if (StringUtils.isEmpty(videoInfoList.get(position).getSourceLink())) {
                    return;
                }

                playMusic(videoInfoList.get(position).getSourceLink(), position);

            }
        });
    }

    private void playMusic(String sourceLink, int pos) {
        // A tap while something is playing only stops it and clears the mark at the tapped
        // position, so starting another song takes a second tap.
        if (mediaPlayerUtil.isPlay()) {
            Log.d(TAG, "playMusic:正在播放");
            mediaPlayerUtil.stop();
            adapter.setPos(pos, false);
            return;
        }


        // Marks the page as playing before preparation finishes; the listener is replaced on each
        // play, so its callbacks clear the mark for this pos.
        adapter.setPos(pos, true);

        mediaPlayerUtil.setOnMediaStateListener(new MediaPlayerUtil.OnMediaStateListener() {
            @Override
            public void onPrepared() {
                mediaPlayerUtil.start();
            }

            @Override
            public void onSeekUpdate(int position) {
                // Enforces the preview limit: once a position update exceeds 30 * 1000 = 30000
                // (e.g. 30500), playback stops and a toast says only 30 seconds can be heard.
                if (position > 30 * 1000) {
                    mediaPlayerUtil.stop();
                    ToastUtils.showShort("当前歌曲只提供30秒试听");
                    adapter.setPos(pos, false);
                }
            }

            @Override
            public void onCompletion() {
                mediaPlayerUtil.stop();
                adapter.setPos(pos, false);
            }

            @Override
            public boolean onError() {
                // On error the player is reset rather than stopped, and the mark is cleared.
                mediaPlayerUtil.reset();
                adapter.setPos(pos, false);
                return true;
            }
        });

        try {
            // If prepare throws an IOException, the catch clears the mark itself.
            mediaPlayerUtil.prepare(sourceLink);
        } catch (IOException e) {
            e.printStackTrace();
            adapter.setPos(pos, false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players when the screen goes away.
        mediaPlayerUtil.onDestroy();
        mp.release();
    }


    public void searchSongList(String songName) {
        try {
            // Requests page 1 with up to 30 results; the loading prompt is dismissed by both
            // callbacks and by the catch.
            promptDialog.showLoading("加载中...");
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setSearchVal(songName);
            reqVideoBean.setPageSize("30");
            reqVideoBean.setPageIndex("1");
            RequestGetMusic.getSongData(reqVideoBean, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    promptDialog.dismiss();
                    Log.d(TAG, "返回:" + response);

                    // Rows are applied only when the body passes ResponseUtils.isSuccess and the
                    // parsed code is "0"; a null row list leaves the adapter as it was.
                    if (ResponseUtils.isSuccess(response)) {

                        RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);

                        if (respVideoBean != null) {
                            if ("0".equals(respVideoBean.getCode())) {
                                if (respVideoBean.getRows() != null) {
                                    adapter.updateData(respVideoBean.getRows());
                                    // only the first result is saved
                                    if (!respVideoBean.getRows().isEmpty()) {
                                        // The first row is stored through the app's DAO session
                                        // together with the searched name.
                                        DBUtil.addCollect(App.getDaoSession(),respVideoBean.getRows().get(0),searchSongName);
                                    }
                                }
                            }

                        }
                    }

                }



            });
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.dismiss();
        }


    }

}
