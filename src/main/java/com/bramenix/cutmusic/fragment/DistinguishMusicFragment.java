/*
 * Runs song recognition from a recorded clip. Holding the bn button records audio with
 * AudioRecordTool while a ripple animation plays. A release after at least 2000 ms goes through
 * musicHandler, which may first require an ad. getAudioRecordFile then waits and
 * readAudioRecordFile uploads the PCM file. Matched song names, or a fallback of up to eight
 * random titles from setCourseVideoList, are written into the shared list and strings fields and
 * shown by MusicDialog. Picking an entry runs getSearchList, which looks up the song, fetches its
 * lyric and opens LyricActivity. The record button opens HistoryFragment as a popup.
 */
package com.bramenix.cutmusic.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v2.SelectDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.LyricActivity;
import com.bramenix.cutmusic.activity.SongActivity;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.MusicListBean;
import com.bramenix.cutmusic.bean.MusicResultBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.request.RequestGetMusic;
import com.bramenix.cutmusic.request.RequestGetNeteaseLyric;
import com.bramenix.cutmusic.util.AdToponUtils;
import com.bramenix.cutmusic.util.RequestArticleHtml;
import com.bramenix.cutmusic.util.audio.AudioRecordTool;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class DistinguishMusicFragment extends Fragment implements View.OnClickListener {


    /**
     * Tag used for log lines; it is also handed to AdToponUtils when an ad is shown.
     */
    private String TAG = "DistinguishMusicfragment";

    private ImageView bn, bn1;
    private AudioRecordTool audioRecordTool;
    /**
     * Set on ACTION_DOWN; with end_time (set on ACTION_UP) it gives the press length that is
     * checked against 2000 ms.
     */
    private long start_time = 0;
    private long end_time = 0;
    private final int REQUEST_CODE = 0x49;
    /**
     * 波纹动画集合
     */
    private AnimationSet aniSet;
    /**
     * 波纹动画刷时间
     */
    private static final int ANIMATIONEACHOFFSET = 600;

    private LinearLayout heng, ting;
    private TextView heng_text, ting_text;
    private ImageView heng_image, ting_image;
    private LinearLayout heng_two, ting_two;
    /**
     * Scratch buffer shared by readAudioRecordFile and setCourseVideoList; each clears it, refills
     * it and copies it into strings before calling MusicDialog.
     */
    private List<String> list = new ArrayList<>();
    private PromptDialog promptDialog;
    private TextView mRecord;
    private LinearLayout mLinearBottom;

    public DistinguishMusicFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distinguish_music, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        return view;

    }

    /**
     * Array snapshot of list read by MusicDialog, so it must be assigned before MusicDialog is
     * called.
     */
    private String[] strings;
    private int frequency;


    private void initView(View view) {

        promptDialog = new PromptDialog(getActivity());
        bn = view.findViewById(R.id.bn);
        bn1 = view.findViewById(R.id.bn1);
        ting = view.findViewById(R.id.ting);
        heng = view.findViewById(R.id.heng);
        ting_two = view.findViewById(R.id.ting_two);
        heng_two = view.findViewById(R.id.heng_two);

        ting_text = view.findViewById(R.id.ting_text);
        heng_text = view.findViewById(R.id.heng_text);

        ting_image = view.findViewById(R.id.ting_image);
        heng_image = view.findViewById(R.id.heng_image);

        ting.setOnClickListener(this);
        heng.setOnClickListener(this);

        // One recorder is created per view creation and reused for every press; start and stop are
        // called on this same instance.
        audioRecordTool = new AudioRecordTool();
        audioRecordTool.createAudioRecord();

        // Permissions are checked on every touch event. Returning true consumes ACTION_DOWN, which
        // Android requires for ACTION_UP and ACTION_CANCEL to reach this listener.
        bn.setOnTouchListener((v, event) -> {
            if (XXPermissions.isGranted(getContext(), Permission.READ_EXTERNAL_STORAGE, Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE)) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showWaveAnimation();
                        start_time = System.currentTimeMillis();
                        audioRecordTool.start();
                        break;

                    case MotionEvent.ACTION_UP:
                        audioRecordTool.stop();
                        end_time = System.currentTimeMillis();

                        // The recorder is already stopped at this point. Example: down at 10000 ms
                        // and up at 11500 ms gives 1500, so an error shows and nothing is
                        // uploaded; up at 12500 ms gives 2500 and processing starts.
                        if ((end_time - start_time) < 2000) {
                            cancalWaveAnimation();
                            promptDialog.showError("时间太短了");
                        } else {
                            promptDialog.showLoading("处理中");
                            musicHandler();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture stops recording and the ripple but does not start
                        // recognition.
                        audioRecordTool.stop();
                        cancalWaveAnimation();
                        break;
                }
            } else {
                // Without permission, only the release triggers the request, so one press asks
                // once rather than on every move event.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    requestPermission();
                }
            }
            return true;
        });
        // Built once and reused by showWaveAnimation on each press.
        aniSet = getNewAnimationSet();

        mRecord = view.findViewById(R.id.record);
        mRecord.setOnClickListener(this);

        mLinearBottom = view.findViewById(R.id.bottom_linear);
    }


    final void getAudioRecordFile() {
        // Runs after any ad gate has passed. The loading prompt replaces the one dismissed in
        // musicHandler.
        promptDialog.showLoading("识别中");
        // The recorded file is read 2000 ms later; the loading dialog shown just above stays up
        // during this pause.
        bn.postDelayed(this::readAudioRecordFile, 2000);
    }

    /**
     * Reads the file at the static path AudioRecordTool.pcmFileName. If the file is missing, it
     * falls back to the suggestion list instead of uploading. Any exception thrown while reading
     * the file or starting the request dismisses the loading prompt and shows the not-recognised
     * error.
     */
    private void readAudioRecordFile() {
        try {
            File audiofile = FileUtils.getFileByPath(AudioRecordTool.pcmFileName);
            if (!audiofile.exists()) {
                Log.d(TAG, " = 文件不存在 大小" + audiofile.length());
                promptDialog.dismiss();
                setCourseVideoList("2230");
                return;
            }
            Log.d(TAG, " = 文件已创建 大小" + audiofile.length());

            RequestGetMusic.getSongAnlysis(audiofile, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    promptDialog.showError("未识别到歌曲");
                    Log.d(TAG, "onError = " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "response = " + response);

                    // The raw body is unwrapped once, and the unwrapped string is used for both
                    // the success check and the Gson parse.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);

                    if (ResponseUtils.isSuccess(realResponse)) {
                        promptDialog.dismiss();
                        Gson gson = new Gson();
                        MusicResultBean musicResultBean = gson.fromJson(realResponse, MusicResultBean.class);
                        // Only a non-empty result opens the picker. Each row contributes its song
                        // field, in server order.
                        if (musicResultBean != null && musicResultBean.getRows() != null && musicResultBean.getRows().size() > 0) {
                            promptDialog.dismiss();
                            list.clear();
                            for (int num = 0; num < musicResultBean.getRows().size(); num++) {
                                list.add(musicResultBean.getRows().get(num).getSong());
                            }
                            // Copied to an array because asBottomList takes String[] items.
                            strings = list.toArray(new String[list.size()]);
                            MusicDialog();
                        } else {
                            promptDialog.dismiss();
                            promptDialog.showError("未识别到歌曲");
                        }
                    } else {
                        promptDialog.dismiss();
                        // A non-success answer is not shown as an error; the user gets the
                        // category "2230" suggestion list instead.
                        setCourseVideoList("2230");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.dismiss();
            promptDialog.showError("未识别到歌曲");
        }
    }

    //选择弹窗
    private void MusicDialog() {
        // The title embeds strings.length, so strings must match the list being shown. The tapped
        // entry's text becomes the search keyword for getSearchList.
        new XPopup.Builder(getContext())
                .isDarkTheme(false)
                .hasShadowBg(true)
                .asBottomList(
                        "查找到" + strings.length + "条相关数据", strings,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                getSearchList(text);
                            }
                        })
                .show();
    }

    /**
     * Stops the ripple, then chooses between the ad path and the direct path. On the ad path the
     * loading prompt is dismissed before the dialog. Recognition continues only from the ad's
     * onSuccess callback, and "cancel" does nothing further.
     */
    private void musicHandler() {
        cancalWaveAnimation();

        if (InitAdConfig.isOpenAdFlag() && !ResponseUtils.isVipUser()) {
            promptDialog.dismiss();
            SelectDialog.show(getContext(), "温馨提示", "此功能需要观看广告", "确定"
                    , (dialog, which) -> new AdToponUtils(getActivity(), getContext(), TAG).getPlatformAdVideo(new AdToponUtils.VideoListener() {
                        @Override
                        public void onSuccess() {
                            getAudioRecordFile();
                        }

                    })
                    , "取消"
                    , (dialog, which) -> {
                    }).setCanCancel(true);

        } else {
            promptDialog.dismiss();
            getAudioRecordFile();
        }


    }

    /**
     * 申请录音权限
     */
    private void requestPermission() {
        // Asks for the microphone and both storage permissions together. onGranted does nothing,
        // so after granting, the user must press the button again to record.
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
                        // never is true for a permanent denial; only then is the system settings
                        // page opened for the denied permissions.
                        if (never) {
                            ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            ToastUtils.showShort("获取权限失败");
                        }
                    }
                });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // heng and ting only swap the selected/unselected background, text colour and icon between
        // the two tabs; nothing here changes how recording or recognition works.
        switch (v.getId()) {
            case R.id.heng:
                ting_two.setBackgroundResource(R.drawable.bg_music_n);
                heng_two.setBackgroundResource(R.drawable.bg_music_s);
                heng_text.setTextColor(Color.parseColor("#ffffff"));
                ting_text.setTextColor(Color.parseColor("#AAAAAA"));
                ting_image.setImageResource(R.mipmap.listening_to_music_n);
                heng_image.setImageResource(R.mipmap.hum_s);
                break;
            case R.id.ting:
                heng_two.setBackgroundResource(R.drawable.bg_music_n);
                ting_two.setBackgroundResource(R.drawable.bg_music_s);
                ting_text.setTextColor(Color.parseColor("#ffffff"));
                heng_text.setTextColor(Color.parseColor("#AAAAAA"));
                ting_image.setImageResource(R.mipmap.listening_to_music_s);
                heng_image.setImageResource(R.mipmap.hum_n);
                break;
            case R.id.record:
                // The history popup is destroyed on dismiss, so each tap builds a new
                // HistoryFragment.
                new XPopup.Builder(getContext())
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new HistoryFragment(getContext(), getActivity()))
                        .show();
                break;
        }
    }

    /**
     * 设置波纹动画集合属性
     *
     * @return
     */
    private AnimationSet getNewAnimationSet() {
        // true makes the children share the set's interpolator. Both children repeat forever, so
        // the ripple runs until cancalWaveAnimation clears it.
        AnimationSet a = new AnimationSet(true);
        // 设置放大减小
        ScaleAnimation sa = new ScaleAnimation(1.0f, 2.3f, 1.0f, 2.3f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 1.0 to 2.3 around the view centre; 600 * 3 gives an 1800 ms cycle.
        sa.setDuration(ANIMATIONEACHOFFSET * 3);
        sa.setRepeatCount(Animation.INFINITE);
        // 设置透明度变化
        AlphaAnimation aa = new AlphaAnimation(1f, 0.1f);
        aa.setRepeatCount(Animation.INFINITE);
        // The set's duration also applies to its children, which gives the alpha fade (1 to 0.1)
        // the same 1800 ms cycle even though it has no duration of its own.
        a.setDuration(ANIMATIONEACHOFFSET * 3);
        a.addAnimation(sa);
        a.addAnimation(aa);
        return a;
    }

    //显示波纹动画
    private void showWaveAnimation() {
        bn.startAnimation(aniSet);
    }

    //取消波纹动画
    private void cancalWaveAnimation() {
        // Clearing is the only way the infinite ripple stops; it is called on too-short, cancelled
        // and accepted presses.
        bn.clearAnimation();
    }


    /**
     * 跳转
     *
     * @param searchSongName
     */
    private void gotoSong(String searchSongName) {
        if (StringUtils.isEmpty(searchSongName)) {
            searchSongName = "";
        }
        Intent intent = new Intent(getActivity(), SongActivity.class);
        intent.putExtra("searchSongName", searchSongName);
        startActivity(intent);
    }

    private void getSearchList(String name) {
        // Queries page 1 with 10 results, matching the selected text against the name field. Only
        // the first row is used: its id, title, cover and author go into the intent. Nothing opens
        // until the lyric callback returns, and an empty row list just closes the loading prompt.
        promptDialog.showLoading("查找歌曲...");
        MusicListBean musicListBean = new MusicListBean();
        musicListBean.setAppId("CutMusic");
        musicListBean.setKeyword(name);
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
                // Dismissed first so that every success or failure path below leaves no loading
                // prompt behind.
                promptDialog.dismiss();
                Log.d(TAG, "返回:" + response);
                if (ResponseUtils.isSuccess(response)) {
                    Gson gson = new Gson();
                    RespVideoBean respVideoBean = gson.fromJson(response, RespVideoBean.class);
                    if (respVideoBean.getRows() != null && !respVideoBean.getRows().isEmpty()) {
                        Intent intent = new Intent(getActivity(), LyricActivity.class);
                        intent.putExtra("id", respVideoBean.getRows().get(0).getVideoId());
                        intent.putExtra("title", respVideoBean.getRows().get(0).getTitle());
                        intent.putExtra("img", respVideoBean.getRows().get(0).getCoverImage());
                        intent.putExtra("author", respVideoBean.getRows().get(0).getAuthor());
                        RequestGetNeteaseLyric.getLyric(respVideoBean.getRows().get(0).getVideoId(), s -> {
                            intent.putExtra("lrc", s);
                            // The user may have left this screen before the lyric answered.
                            if (isAdded()) {
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    ToastUtils.showShort("暂未收录该歌曲");
                }
            }
        });
    }

    private void getLyric(String songId, ValueCallback<String> callback) {
        RequestArticleHtml.getData("https://music.163.com/api/song/lyric?" +
                "id=" + songId + "&lv=1&kv=1&tv=-1", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onReceiveValue("");
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                JsonObject lrc = root.getAsJsonObject("lrc");
                // 去掉首个标签及所有时间标签
                String lyric = lrc.get("lyric").getAsString()
                        .replaceFirst("\\[.*]", "")
                        .replaceAll("\\[[0-9:.]+]", "");
                callback.onReceiveValue(lyric);
            }
        });
    }

    /**
     * Loads titles for the given category id as a fallback suggestion list. A result is used only
     * when isSuccess passes, the parsed code is "0" and rows is non-null. Network errors only
     * close the loading prompt.
     */
    private void setCourseVideoList(String type) {
        try {
            promptDialog.showLoading("加载中...");
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(type);
            RequestGetMusic.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    promptDialog.dismiss();
                    if (ResponseUtils.isSuccess(response)) {
                        Gson gson = new Gson();
                        RespVideoBean musicResultBean = gson.fromJson(response, RespVideoBean.class);
                        if (musicResultBean != null && "0".equals(musicResultBean.getCode())) {//请求成功 填充数据
                            if (musicResultBean.getRows() != null) {
                                // The rows are shuffled in place, so the first count entries are a
                                // random pick. Example: 20 rows gives count 8 and eight random
                                // titles; 5 rows gives count 5 and all five titles in shuffled
                                // order.
                                Collections.shuffle(musicResultBean.getRows());
                                list.clear();
                                int count = Math.min(8, musicResultBean.getRows().size());
                                for (int num = 0; num < musicResultBean.getRows().subList(0, count).size(); num++) {
                                    list.add(musicResultBean.getRows().subList(0, count).get(num).getTitle());
                                }
                                strings = list.toArray(new String[list.size()]);
                                MusicDialog();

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
