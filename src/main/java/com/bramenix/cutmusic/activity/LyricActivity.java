/*
 * Shows a song's cover, title, singer and lyric text, and offers a short preview, a ringtone
 * purchase and a search for the title. The song arrives in the intent either as a JSON "data"
 * extra parsed into a search-result bean or as separate id, title, img, author and lrc extras;
 * only the bean path carries an audio URL. Playback passes a pay gate (pay flag, VIP status, daily
 * unlock) and then goes through getMusicAndPlay into start(). The prepared listener seeks to a
 * third of the track, plays it and schedules a 15-second pause on the activity's Timer. onDestroy
 * releases the player and cancels that timer.
 */
package com.bramenix.cutmusic.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.player.PlayerBean;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.KuYinSearchBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.dialog.PurchaseDialog;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.util.DateUtils;
import com.bramenix.cutmusic.util.DownloadUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class LyricActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "LyricActivity";
    private RoundedImageView mImgLyric;
    /**
     * link holds the last URL given to start(); both the UI thread and the background lookup
     * thread write it.
     */
    private String imgUrl, title, id, link;
    private MediaPlayer mOnlineMediaPlayer;
    private KuYinSearchBean.SearchResultBean bean;
    private LikeButton mLike;
    private TextView mTextLyric, mTitleLyric, mAuthorLyric, mTitleLike;
    private ImageView mDownload;
    /**
     * One Timer serves the whole activity; cancelling it in onDestroy drops any pause still
     * waiting to run.
     */
    private Timer timer = new Timer();
    /**
     * The most recently scheduled auto-pause; start() cancels it before loading a new source.
     */
    private TimerTask pauseTask;
    private ImageView mBackIv;
    private View mTopbarMy;
    private ImageView mPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyric);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF, false);
        // Created once and reused for every preview; start() resets it before each new data
        // source.
        mOnlineMediaPlayer = new MediaPlayer();

        // The callback stores the date on the first run only, and whenever
        // ResponseUtils.isUpload(date) is true it clears the "music_ad" preference and stores the
        // date again.
        new DateUtils().getDate((date) -> {
            if (SPUtils.getInstance().getBoolean("isDateFirst", true)) {
                ResponseUtils.setTodayDate(date);
                SPUtils.getInstance().put("isDateFirst", false);
            }
            if (ResponseUtils.isUpload(date)) {
                SPUtils.getInstance().remove("music_ad");
                ResponseUtils.setTodayDate(date);
            }

        });

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOnlineMediaPlayer != null) {
            mOnlineMediaPlayer.stop();
            mOnlineMediaPlayer.release();
        }
        timer.cancel();
    }

    private void initView() {
        mTopbarMy = findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(mTopbarMy, this);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mTextLyric = findViewById(R.id.lyric_text);
        mImgLyric = findViewById(R.id.lyric_img);
        mTitleLyric = findViewById(R.id.lyric_title);
        mAuthorLyric = findViewById(R.id.lyric_author);
        mPlay = findViewById(R.id.play);

        mPlay.setOnClickListener(this);
        mLike = findViewById(R.id.like);
        mLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                Log.d("cyj", "liked: " + likeButton);
                likeButton.setLiked(true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setLiked(false);
            }
        });
        mTitleLike = findViewById(R.id.like_title);
        // Math.random() in [0, 1) puts likeNum in (11001, 50000], which is shown in ten-thousands
        // with one decimal, e.g. 23456.7 becomes "2.3w".
        Double likeNum = Math.random() * (-38999) + 50000;
        String likeNumStr = likeNum > 10000 ? String.format("%.1f", likeNum / 10000) + "w" : String.valueOf(likeNum.intValue());
        mTitleLike.setText(likeNumStr);
        mDownload = findViewById(R.id.download);
        mDownload.setOnClickListener(this);

        // The ringtone button pauses other playback and opens the ringtone purchase dialog.
        findViewById(R.id.bt_set_ringtone).setOnClickListener(v -> setRingtone());

        if (getIntent().hasExtra("data")) {
            Gson gson = new Gson();
            // bean is set only on this path; on the other path it stays null, which changes
            // setRingtone and getMusicAndPlay.
            bean = gson.fromJson(getIntent().getStringExtra("data"), KuYinSearchBean.SearchResultBean.class);
            id = bean.getId();
            title = bean.getTitle();
            imgUrl = bean.getImgurl();
            String author = bean.getSinger();
            String lrc = bean.getDescription();
            // Timestamps are stripped by getLrc, and a missing lyric shows a placeholder text.
            if (!StringUtils.isEmpty(lrc)) {
                mTextLyric.setText(getLrc(lrc));
            } else {
                mTextLyric.setText("暂无歌词");
            }
            if (!StringUtils.isEmpty(title)) {
                mTitleLyric.setText(title);
            }
            if (!StringUtils.isEmpty(author)) {
                mAuthorLyric.setText(author);
            }

            Glide.with(this).load(imgUrl).into(mImgLyric);
        } else {
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            imgUrl = getIntent().getStringExtra("img");
            String author = getIntent().getStringExtra("author");
            String lrc = getIntent().getStringExtra("lrc");
            if (!StringUtils.isEmpty(lrc)) {
                mTextLyric.setText(getLrc(lrc));
            } else {
                mTextLyric.setText("暂无歌词");
            }
            if (!StringUtils.isEmpty(title)) {
                mTitleLyric.setText(title);
            }
            if (!StringUtils.isEmpty(author)) {
                mAuthorLyric.setText(author);
            }

            Glide.with(this).load(imgUrl).into(mImgLyric);
        }

        // Runs once prepareAsync finishes; e.g. a 180000 ms track seeks to 60000 ms. The
        // four-argument seekTo needs API 26, so older devices, and tracks reporting no positive
        // duration, play from the start.
        mOnlineMediaPlayer.setOnPreparedListener(mp -> {
            if (mOnlineMediaPlayer != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mp.getDuration() > 0) {
                    mp.seekTo(mp.getDuration() / 3, MediaPlayer.SEEK_CLOSEST);
                }
                mp.start();
                Glide.with(this).load(R.mipmap.pause).into(mPlay);
                // The pause is scheduled only when playback really started; it runs on the UI
                // thread and skips the player once the activity is destroyed.
                if (mOnlineMediaPlayer.isPlaying()) {
                    // 试听 15 秒后自动暂停; the player is touched on the UI thread, and not once
                    // the screen is gone
                    pauseTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> {
                                if (!isDestroyed()) {
                                    mOnlineMediaPlayer.pause();
                                    Glide.with(LyricActivity.this).load(R.mipmap.play).into(mPlay);
                                }
                            });
                        }
                    };
                    timer.schedule(pauseTask, 15 * 1000);
                }
            }
        });

        // Play and search-download buttons are shown only when the ad flag is on.
        if (InitAdConfig.isOpenAdFlag()) {
            mPlay.setVisibility(View.VISIBLE);
            mDownload.setVisibility(View.VISIBLE);
        } else {
            mPlay.setVisibility(View.GONE);
            mDownload.setVisibility(View.GONE);
        }

        // The "play" extra starts playback at once, behind the same pay gate the play button uses.
        if (getIntent().getBooleanExtra("play", false)) {
            if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser() && !PurchaseDialog.isDayAvailable(PurchaseDialog.Sku.PLAY)) {
                showPlayDialog();
            } else {
                startPlay();
            }
        }
    }

    /**
     * Pauses PlayerBean playback first; with a bean the ringtone is bought by song id, otherwise
     * it is searched for by title.
     */
    private void setRingtone() {
        PlayerBean.pause();
        RingtonePurchaseDialog dialog = new RingtonePurchaseDialog(this);
        if (bean != null) {
            dialog.purchaseIRingtone(bean.getId());
        } else {
            dialog.searchRingtone(title, null);
        }
        dialog.show();
    }

    /**
     * When the comment-reward flag is on, the first price is null. Ad text appears only with the
     * ad flag on. A watched ad unlocks the PLAY item for the day.
     */
    private void showPlayDialog() {
        new PurchaseDialog(this, PurchaseDialog.Sku.PLAY)
                .loadPic(imgUrl)
                .setPrice(InitAdConfig.isCommentRewardFlag() ? null : "1.88", "0.99")
                .forVideoAd(InitAdConfig.isOpenAdFlag() ? "看视频解锁当日试听" : "",
                        () -> PurchaseDialog.setDayAvailable(PurchaseDialog.Sku.PLAY)).show();
    }

    /**
     * The video ad unlocks a single download, running downloadMusic directly.
     */
    private void showDownloadDialog() {
        new PurchaseDialog(this, PurchaseDialog.Sku.DOWNLOAD_AUDIO)
                .loadPic(imgUrl)
                .setPrice(InitAdConfig.isCommentRewardFlag() ? null : "1.88", "0.99")
                .forVideoAd("看视频解锁当次下载", this::downloadMusic)
                .show();
    }

    /**
     * Needs bean to be non-null. The extension is taken from the last dot of the audio URL, e.g.
     * ".../a.m4a" gives "Title.m4a", and a URL with no dot gives "Title.mp3". Slashes and
     * backslashes in the title become underscores so the file stays directly in the Download
     * folder.
     */
    private void downloadMusic() {
        String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Download";
        Pattern pt = Pattern.compile("\\.([^.]+)$");
        Matcher mc = pt.matcher(bean.getAudiourl());
        String musicName = bean.getTitle();
        if (mc.find()) {
            musicName += mc.group();
        } else {
            musicName += ".mp3";
        }
        musicName = musicName.replace('/', '_').replace('\\', '_');
        FileCallBack callBack = new FileCallBack(FILE_PATH, musicName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("下载失败，请重试。");
            }

            @Override
            public void onResponse(File response, int id) {
                ToastUtils.showShort("已下载到本地");
            }
        };
        String audiourl = bean.getAudiourl();
        ToastUtils.showShort("正在下载中");
        DownloadUtils.download(audiourl, callBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 2457 returns a token under "resultKey"; a non-empty one is stored and
            // the user profile is refreshed.
            if (requestCode == 2457 && data != null) {
                String result = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(result)) {
                    ResponseUtils.setUserToken(result);
                    getUserInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when logged in; a network error logs the user out, and a success copies name,
     * avatar, type and end date into ResponseUtils.
     */
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqInfo = new ReqUser();
                reqInfo.setAppId("CutMusic");
                reqInfo.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqInfo, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "getUserInfo resp:" + response);
                        String realResp = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(realResp)) {
                            //解析返回的结果
                            RespUserInfoBean infoBean = new Gson().fromJson(realResp, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo data = infoBean.getData();
                            ResponseUtils.setUserName(data.getUserName());
                            ResponseUtils.setUserAvatar(data.getAvatar());
                            ResponseUtils.setUserType(data.getUserType());
                            ResponseUtils.setExpiresDate(data.getEndDate());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every bracketed timestamp made of digits, colons and dots, e.g. "[00:12.34]Hello"
     * becomes "Hello", then drops any "[]" left over; empty input, or input that throws, is
     * returned as it came.
     */
    private String getLrc(String lrc) {
        if (StringUtils.isEmpty(lrc)) {
            return lrc;
        }
        try {
            String regexStampCompile = "\\[[0-9:.]+\\]";
            Pattern patternStamp = Pattern.compile(regexStampCompile);
            Matcher matcherA = patternStamp.matcher(lrc);
            while (matcherA.find()) {
                String sub = matcherA.group(0);
                lrc = lrc.replace(sub, "");
            }
            return lrc.replaceAll("\\[\\]", "");
        } catch (Exception e) {
            e.printStackTrace();
            return lrc;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download: {
                // The download button opens SearchActivity with the title as keyword; it does not
                // download here.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("keyword", title);
                startActivity(intent);
                break;
            }

            case R.id.iv_back: {
                supportFinishAfterTransition();
                break;
            }

            case R.id.play: {
                // Plays freely when the pay flag is off, the user is VIP or the day's PLAY unlock
                // is set; otherwise the purchase dialog opens.
                if (!InitAdConfig.isOpenPayFlag() || ResponseUtils.isVipUser() || PurchaseDialog.isDayAvailable(PurchaseDialog.Sku.PLAY)) {
                    startPlay();
                } else {
                    showPlayDialog();
                }
                break;
            }
        }

    }

    /**
     * A press during playback first pauses and swaps the icon back to play, then loads the song
     * again from its id.
     */
    private void startPlay() {
        if (mOnlineMediaPlayer.isPlaying()) {
            mOnlineMediaPlayer.pause();
            Glide.with(this).load(R.mipmap.play).into(mPlay);
        }
        getMusicAndPlay(id);
    }

    private void start(String link) {
        try {
            // The pause left from an earlier start would cut this preview short.
            if (pauseTask != null) {
                pauseTask.cancel();
            }
            // reset() is needed before setDataSource on a reused player. prepareAsync() leaves the
            // UI thread free while the stream loads; the prepared listener starts playback and
            // the 15 s preview.
            mOnlineMediaPlayer.reset();
            mOnlineMediaPlayer.setDataSource(link);
            mOnlineMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a bean, its audio URL is started at once on the UI thread. A background thread then
     * always asks for the song by id and follows redirects. If the final URL is not a 404 page,
     * that URL is started as well; this resets the player and cancels the earlier preview's pause.
     */
    public void getMusicAndPlay(String id) {
        if (bean != null) {
            link = bean.getAudiourl();
            runOnUiThread(() -> {
                start(link);
            });
        }

        new Thread(() -> {
            try {
                String url = "http://music.163.com/song/media/outer/url" + "?id=" + id + ".mp3";
                Connection con = Jsoup.connect(url);  //获取connection
                con.header("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.15");//配置模拟浏览器
                Connection.Response resp = con.ignoreContentType(true).followRedirects(true)
                        .execute();
                String realUrl = resp.url().toString();
                // An empty final URL, or one that ends on the 404 path, leaves the current source
                // playing.
                if (!StringUtils.isEmpty(realUrl) && realUrl.indexOf("music.163.com/404") == -1) {
                    link = realUrl;
                    runOnUiThread(() -> {
                        start(link);
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
