/*
 * Records audio while a button is held, sends the recorded file to a song-recognition request, and
 * shows the matched song names in a bottom list. Picking a name runs a name query and opens
 * LyricActivity with the first hit. Control runs from the touch listener on bn, through
 * musicHandler and an optional rewarded ad, to getAudioRecordFile, readAudioRecordFile,
 * MusicDialog and getSearchList. When the file is missing or recognition fails, setCourseVideoList
 * fills the same list and strings with up to eight shuffled titles and shows the same dialog.
 * promptDialog is shared by every step.
 */
package com.bramenix.cutmusic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v2.SelectDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.MusicInfoBean;
import com.bramenix.cutmusic.bean.MusicListBean;
import com.bramenix.cutmusic.bean.MusicResultBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.fragment.HistoryFragment;
import com.bramenix.cutmusic.request.RequestGetMusic;
import com.bramenix.cutmusic.util.AdToponUtils;
import com.bramenix.cutmusic.util.audio.AudioRecordTool;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class DistinguishMusicActivity extends AppCompatActivity implements View.OnClickListener {

    // logTag
    private String TAG = "DistinguishMusicActivity";

    /**
     * bn is the hold-to-record button. It carries the touch listener and the wave animation, and
     * its postDelayed schedules the file read.
     */
    private ImageView bn, bn1;
    /**
     * ting and heng are tabs. onClick only restyles them; the recording path never reads which tab
     * is selected.
     */
    private LinearLayout ting, heng;
    private LinearLayout ting_two, heng_two;
    private TextView ting_text, heng_text;
    private ImageView ting_image, heng_image;
    /**
     * Every step shows its loading or error on this one dialog. Each callback dismisses it before
     * showing an error, opening a screen or starting the next loading.
     */
    private PromptDialog promptDialog;

    private static final int ANIMATIONEACHOFFSET = 600;
    /**
     * Built once in initView and reused for each press.
     */
    private AnimationSet aniSet;

    private TextView mRecord;
    private LinearLayout mLinearBottom;
    // 录音对象
    private AudioRecordTool audioRecordTool;

    // 开始时间
    private long start_time = 0;
    /**
     * Both hold System.currentTimeMillis values. Their difference decides whether a press was long
     * enough.
     */
    private long end_time = 0;

    private final int REQUEST_CODE = 73;

    // 歌名
    private List<String> list = new ArrayList<>();
    /**
     * Array copy of list, rebuilt before each MusicDialog call because the popup takes an array.
     */
    private String[] strings;
    private int frequency;

    /**
     * 读取录音文件并请求识别
     */
    final void getAudioRecordFile() {
        // The loading is shown at once so it covers the 2 s delay. Each path in
        // readAudioRecordFile dismisses it.
        promptDialog.showLoading("识别中");
        // 延迟 2 s 再获取录音文件
        bn.postDelayed(this::readAudioRecordFile, 2000);
    }

    /**
     * Checks for the PCM file written by AudioRecordTool. It uploads the file if present and falls
     * back to the category list if not.
     */
    private void readAudioRecordFile() {
        try {
            File file = FileUtils.getFileByPath(AudioRecordTool.pcmFileName);
            // A missing file logs a length of 0, as java.io.File reports for absent files.
            if (!file.exists()) {
                Log.d(TAG, " = 文件不存在 大小" + file.length());
                promptDialog.dismiss();
                setCourseVideoList("2230");
                return;
            }

            Log.d(TAG, " = 文件已创建 大小" + file.length());
            // 请求接口
            RequestGetMusic.getSongAnlysis(file, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    promptDialog.showError("未识别到歌曲");
                    Log.d(TAG, "onError = " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "response = " + response);

                    // The unwrapped body is used for both the success check and the Gson parse.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        promptDialog.dismiss();
                        // 反序列化json
                        MusicResultBean resultBean = new Gson().fromJson(realResponse, MusicResultBean.class);

                        // A successful call with no rows shows an error and does not fall back to
                        // the category list.
                        if (resultBean == null || resultBean.getRows() == null || resultBean.getRows().size() <= 0) {
                            promptDialog.dismiss();
                            promptDialog.showError("未识别到歌曲");
                            return;
                        }

                        promptDialog.dismiss();
                        // Cleared so names from an earlier recognition or fallback do not pile up.
                        list.clear();

                        // Each row adds its song name in server order; duplicates are kept.
                        for (int i = 0; i < resultBean.getRows().size(); i++) {
                            MusicInfoBean musicInfoBean = resultBean.getRows().get(i);
                            list.add(musicInfoBean.getSong());
                        }

                        // 字符数组
                        strings = list.toArray(new String[list.size()]);
                        MusicDialog();
                    } else {
                        promptDialog.dismiss();
                        setCourseVideoList("2230");
                    }
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while reading the file or starting the request land here; the
            // callbacks run later, outside this try.
            e.printStackTrace();
            promptDialog.dismiss();
            promptDialog.showError("未识别到歌曲");
        }
    }

    // 选项弹窗
    private void MusicDialog() {
        // strings must be filled before this call. Its length goes into the title, so three names
        // give "查找到3条相关数据". The tapped text becomes the keyword for getSearchList.
        new XPopup.Builder(DistinguishMusicActivity.this).isDarkTheme(false).hasShadowBg(true)
                .asBottomList("查找到" + strings.length + "条相关数据", strings,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                getSearchList(text);
                            }
                        })
                .show();
    }

    /**
     * Stops the wave animation first. With ads off, or for a VIP user, it reads the file directly;
     * otherwise the file is read only after the ad reports success.
     */
    private void musicHandler() {
        cancalWaveAnimation();

        if (!InitAdConfig.isOpenAdFlag() || ResponseUtils.isVipUser()) {
            promptDialog.dismiss();
            getAudioRecordFile();
            return;
        }

        // Closes the "处理中" loading shown on ACTION_UP before the confirm dialog appears.
        promptDialog.dismiss();

        // Choosing 取消 runs an empty handler, so no recognition request is made.
        SelectDialog.show(DistinguishMusicActivity.this, "温馨提示", "此功能需要观看广告",
                "确定", (dialog, which) -> {
                    // 注册广告
                    new AdToponUtils(DistinguishMusicActivity.this
                            , DistinguishMusicActivity.this
                            , TAG).getPlatformAdVideo(new AdToponUtils.VideoListener() {
                        // Only success continues to getAudioRecordFile.
                        @Override
                        public void onSuccess() {
                            // 执行获取文件操作，转换 播放
                            getAudioRecordFile();
                        }
                    });
                }, "取消", (dialog, which) -> {

        }).setCanCancel(true);
    }

    /**
     * Requests recording and storage permission. onGranted does nothing, so the user must press bn
     * again to record.
     */
    private void requestPermission() {
        // 申请录音权限
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // For permanent denial, the toast is followed by the permission settings
                        // screen.
                        if (never) {
                            ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(DistinguishMusicActivity.this, permissions);
                        } else {
                            ToastUtils.showShort("获取权限失败");
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, whose findViewById calls need the inflated
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinguish_music);
        initView();

        // Sizes the top bar to fit the status bar.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
    }

    /**
     * Looks up the views and wires the listeners. It creates the AudioRecord once; each press
     * reuses it through start and stop.
     */
    private void initView() {
        promptDialog = new PromptDialog(this);
        bn = findViewById(R.id.bn);
        bn1 = findViewById(R.id.bn1);

        ting = findViewById(R.id.ting);
        heng = findViewById(R.id.heng);
        ting_two = findViewById(R.id.ting_two);
        heng_two = findViewById(R.id.heng_two);
        ting_text = findViewById(R.id.ting_text);
        heng_text = findViewById(R.id.heng_text);
        ting_image = findViewById(R.id.ting_image);
        heng_image = findViewById(R.id.heng_image);

        ting.setOnClickListener(this);
        heng.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // 初始化录音工具
        audioRecordTool = new AudioRecordTool();
        // 创建AudioRecord对象
        audioRecordTool.createAudioRecord();

        // Without all three permissions, a press only triggers the permission request on release.
        // With them, it drives recording.
        bn.setOnTouchListener((v, event) -> {
            // 检测权限
            if (!XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE, Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE)) {
                // 抬起时申请权限
                if (MotionEvent.ACTION_UP == event.getAction() && MotionEvent.ACTION_OUTSIDE != event.getAction()) {
                    // 申请权限
                    requestPermission();
                }
            } else {
                // 按下时开始录音并显示动画，抬起时结束录音
                switch (event.getAction()) {
                    // Starts the animation, stamps the start time and begins recording.
                    case MotionEvent.ACTION_DOWN:
                        showWaveAnimation();
                        start_time = System.currentTimeMillis();
                        audioRecordTool.start();
                        break;
                    // A cancelled gesture stops the recording with the animation; nothing is sent.
                    case MotionEvent.ACTION_CANCEL:
                        audioRecordTool.stop();
                        cancalWaveAnimation();
                        break;
                    // A press from 10000 to 11500 ms gives 1500 < 2000, so the recording is
                    // stopped and "时间太短了" is shown. Releasing at 12500 gives 2500, which goes to
                    // processing.
                    case MotionEvent.ACTION_UP:
                        // 关闭audiorecordtool获取录音文件
                        audioRecordTool.stop();
                        end_time = System.currentTimeMillis();
                        if (end_time - start_time < 2000) {
                            cancalWaveAnimation();
                            promptDialog.showError("时间太短了");
                        } else {
                            // musicHandler dismisses this loading on both of its branches.
                            promptDialog.showLoading("处理中");
                            musicHandler();
                        }
                        break;
                }
            }

            // Consuming every event keeps the gesture on bn, so the later UP or CANCEL reaches
            // this listener.
            return true;
        });

        aniSet = getNewAnimationSet();

        mRecord = findViewById(R.id.record);
        mRecord.setOnClickListener(this);
        mLinearBottom = findViewById(R.id.bottom_linear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Marks ting as selected and heng as not: background, text color and icon are swapped.
            case R.id.ting:

                heng_two.setBackgroundResource(R.drawable.bg_music_n);
                ting_two.setBackgroundResource(R.drawable.bg_music_s);

                ting_text.setTextColor(Color.parseColor("#ffffff"));
                heng_text.setTextColor(Color.parseColor("#AAAAAA"));

                ting_image.setImageResource(R.mipmap.listening_to_music_s);
                heng_image.setImageResource(R.mipmap.hum_n);

                break;

            // Mirror of the ting case, with heng selected.
            case R.id.heng:

                ting_two.setBackgroundResource(R.drawable.bg_music_n);
                heng_two.setBackgroundResource(R.drawable.bg_music_s);

                heng_text.setTextColor(Color.parseColor("#ffffff"));
                ting_text.setTextColor(Color.parseColor("#AAAAAA"));

                ting_image.setImageResource(R.mipmap.listening_to_music_n);
                heng_image.setImageResource(R.mipmap.hum_s);

                break;
            case R.id.record:
                // Opens the history view as a popup; a new HistoryFragment is built on each click.
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new HistoryFragment(this, this))
                        .show();

                break;
        }
    }

    /**
     * 动画初始化
     */
    private AnimationSet getNewAnimationSet() {
        // Scales from 1 to 2.3 around the view center while fading alpha from 1 to 0.1. The set's
        // 1800 ms duration is applied to both children, and it runs until cancalWaveAnimation
        // clears it.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2.3f, 1,
                2.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(1800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(1800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * 识别动画展示
     */
    private void showWaveAnimation() {
        // startAnimation restarts the shared set from the beginning on each press.
        bn.startAnimation(aniSet);
    }

    /**
     * 取消识别动画
     */
    private void cancalWaveAnimation() {
        bn.clearAnimation();
    }

    // 跳转搜索全部歌曲
    private void gotoSong(String name) {
        // A null or empty name becomes "", so the extra is always a non-null String.
        String searchSongName = "";

        if (StringUtils.isEmpty(name)) {
            searchSongName = "";
        } else {
            searchSongName = name;
        }

        // SongActivity receives the name under the "searchSongName" key.
        Intent intent = new Intent(DistinguishMusicActivity.this, SongActivity.class);
        intent.putExtra("searchSongName", searchSongName);
        startActivity(intent);
    }

    /**
     * 发起请求
     *
     * @param keyword 关键字
     */
    private void getSearchList(String keyword) {
        // Queries by song name, asking for page 1 with 10 results. Only the first result is used.
        promptDialog.showLoading("查找歌曲...");

        MusicListBean musicListBean = new MusicListBean();
        musicListBean.setAppId("CutMusic");
        musicListBean.setKeyword(keyword);
        musicListBean.setPageIndex(1);
        musicListBean.setFilter("name");
        musicListBean.setPageSize(10);
        RequestGetMusic.getQuery(musicListBean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: " + e.getMessage());
                promptDialog.dismiss();
                ToastUtils.showShort("暂未收录该歌曲");
            }

            @Override
            public void onResponse(String response, int id) {
                promptDialog.dismiss();
                Log.d(TAG, "返回:" + response);
                // Unlike the recognition callback, this checks the raw response without unwrapping
                // it first.
                if (ResponseUtils.isSuccess(response)) {
                    RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);
                    // A success with no rows just closes the loading, with no message.
                    if (respVideoBean.getRows() != null && !respVideoBean.getRows().isEmpty()) {
                        // Passes the first hit's id, lyric text, title, cover image and author to
                        // LyricActivity.
                        Intent intent = new Intent(DistinguishMusicActivity.this, LyricActivity.class);
                        intent.putExtra("id", respVideoBean.getRows().get(0).getVideoId());
                        intent.putExtra("lrc", respVideoBean.getRows().get(0).getDescription());
                        intent.putExtra("title", respVideoBean.getRows().get(0).getTitle());
                        intent.putExtra("img", respVideoBean.getRows().get(0).getCoverImage());
                        intent.putExtra("author", respVideoBean.getRows().get(0).getAuthor());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showShort("暂未收录该歌曲");
                }
            }
        });
    }

    /**
     * 获取课程视频接口
     *
     * @param categoryId 分类id
     */
    private void setCourseVideoList(String categoryId) {
        // Loads a category's videos and offers up to eight random titles through MusicDialog. Both
        // callers pass the same fixed category id.
        try {
            promptDialog.showLoading("加载中...");
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(categoryId);
            RequestGetMusic.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // 关闭loading
                    promptDialog.dismiss();
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // 关闭loading
                    promptDialog.dismiss();
                    if (ResponseUtils.isSuccess(response)) {
                        RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);
                        // Requires code "0" and a rows list. Otherwise the loading closes and
                        // nothing more happens.
                        if (respVideoBean != null && "0".equals(respVideoBean.getCode()) && respVideoBean.getRows() != null) {

                            // Shuffling before taking the first entries yields a random sample on
                            // each call.
                            Collections.shuffle(respVideoBean.getRows());

                            // 显示数据
                            list.clear();

                            // 截取前8条
                            int count = Math.min(8, respVideoBean.getRows().size());
                            // With 20 rows, count is 8; with 5 rows it is 5. With 0 rows the list
                            // stays empty and the dialog shows zero entries.
                            for (int i = 0; i < respVideoBean.getRows().subList(0, count).size(); i++) {
                                VideoInfoBean videoInfoBean = respVideoBean.getRows().subList(0, count).get(i);
                                list.add(videoInfoBean.getTitle());
                            }

                            // 字符数组
                            strings = list.toArray(new String[list.size()]);
                            // Reuses the recognition result dialog, so a picked title also goes to
                            // getSearchList.
                            MusicDialog();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request are caught here.
            e.printStackTrace();
            promptDialog.dismiss();
        }
    }

}
