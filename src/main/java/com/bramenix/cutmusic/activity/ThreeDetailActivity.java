/*
 * Shows one category's episodes in a three-column grid under a video player, plus a one-row
 * horizontal strip of recommended videos, and plays the chosen episode. Launch extras fill
 * paramsBean. Its item id picks the episode category, and its position picks the episode shown
 * first. Each onResume rebuilds both lists and requests them again. Episode taps and the first
 * episode load both go through updateVideoInfo, which either sets the episode link on the player
 * or, for Bilibili entries, resolves the link first in UpDateUrl. currentPosition is shared by
 * these paths: it keeps the selection across reloads and drops resolved URLs for an episode that
 * is no longer shown. Playback from the cover is gated by the pay flag and VIP status.
 */
package com.bramenix.cutmusic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.adapter.IndexMoreAdapter;
import com.bramenix.cutmusic.adapter.ThreeDetailAdapter;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.IntentParamsBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;
import com.zsxf.framework.request.bilibili.BilibiliCallBackListener;
import com.zsxf.framework.request.bilibili.RequestBilibili;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * The activity is its own click listener, so the back arrow, the cover container and the play
 * button all share the switch in onClick.
 */
public class ThreeDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private VideoView dkPlayer;
    private ImageView currVideoImg;
    private ImageView icPlayBtn;

    private Context context;

    private StandardVideoController controller;

    private ImageView ivBack;
    private View mybar;
    private PromptDialog promptDialog;
    private RelativeLayout videoContainer;
    private TextView currVideoTitle;
    private TextView currVideoViews;
    private RecyclerView classRecView;
    private String TAG = "ClassDetailActivity";
    private GridLayoutManager gridLayoutManager;
    private IndexMoreAdapter classAdapter;
    private ThreeDetailAdapter threeDetailAdapter;
    /**
     * Backs the recommendation row. Each "other" response replaces it, and the row's click handler
     * checks indexes against it.
     */
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    /**
     * Filled from the launch extras by initParams. sourceItemId becomes the episode category
     * requested in initList, and sourceTitle labels the header and the first player controller.
     */
    private IntentParamsBean paramsBean = new IntentParamsBean();

    /**
     * Index into three_list of the episode on show, or -1 until updateVideoInfo first passes its
     * guard. getVideoList uses it to tell a first load from a reload, and UpDateUrl compares
     * against the episode at this index.
     */
    private int currentPosition = -1;

    private long startTime;
    private List<String> List_SourceLink = new ArrayList<>();

    Map<String, String> urlMap = new HashMap<>();
    Map<String, String> upDate_urlMap = new HashMap<>();
    private TextView mTitleCategory;
    private RecyclerView mViewsEpisode;
    /**
     * Episodes of the launch category. Each "class" response replaces it, and currentPosition
     * indexes into it.
     */
    private List<VideoInfoBean> three_list = new ArrayList<>();
    private String new_url;
    /**
     * Episode index from the "position" extra, 0 when the extra is absent. It is shown, not
     * played, after the first episode load.
     */
    private int Progress;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_detail);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        context = this;
        activity = this;
        startTime = System.currentTimeMillis();
        // Params must be read before initView and initData, because both read the title from
        // paramsBean.
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        String fromType = getIntent().getStringExtra("fromType");
        String sourceUrl = getIntent().getStringExtra("sourceUrl");
        // The "sourceId" extra is stored as the item description; sourceItemId is what selects the
        // episode category.
        String sourceItemDesc = getIntent().getStringExtra("sourceId");
        String coverImage = getIntent().getStringExtra("coverImage");
        String sourceTitle = getIntent().getStringExtra("sourceTitle");
        String sourceViews = getIntent().getStringExtra("sourceViews");
        String sourceDuration = getIntent().getStringExtra("sourceDuration");
        String sourceItemName = getIntent().getStringExtra("sourceItemName");
        String sourceItemId = getIntent().getStringExtra("sourceItemId");
        Progress = getIntent().getIntExtra("position", 0);

        paramsBean.setFromType(fromType);
        paramsBean.setSourceUrl(sourceUrl);
        paramsBean.setSourceItemDesc(sourceItemDesc);
        paramsBean.setCoverImage(coverImage);
        paramsBean.setSourceTitle(sourceTitle);
        paramsBean.setSourceViews(sourceViews);
        paramsBean.setSourceDuration(sourceDuration);
        paramsBean.setSourceItemName(sourceItemName);
        paramsBean.setSourceItemId(sourceItemId);
        Log.d(TAG, "paramsBean =" + new Gson().toJson(paramsBean));
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        mybar = findViewById(R.id.my_topbar);
        dkPlayer = findViewById(R.id.dk_player);
        currVideoImg = findViewById(R.id.curr_video_img);
        icPlayBtn = findViewById(R.id.ic_play_btn);
        icPlayBtn.setOnClickListener(this);
        videoContainer = findViewById(R.id.video_detail_container);
        videoContainer.setOnClickListener(this);
        currVideoTitle = findViewById(R.id.curr_video_title);
        currVideoViews = findViewById(R.id.curr_video_views);
        classRecView = findViewById(R.id.detail_other_view);

        mTitleCategory = findViewById(R.id.category_title);
        // With no title in the intent, the header keeps the layout's own text.
        if (ObjectUtils.isNotEmpty(paramsBean.getSourceTitle())) {
            mTitleCategory.setText(paramsBean.getSourceTitle());
        }

        mViewsEpisode = findViewById(R.id.episode_views);

    }

    private void initData() {
        controller = new StandardVideoController(this);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(mybar, this);

        dkPlayer.setEnableAudioFocus(false);
        // 播放器
        StandardVideoController controller = new StandardVideoController(this);
        // updateVideoInfo replaces this controller whenever it shows an episode, so this title
        // lasts only until the first episode loads.
        controller.addDefaultControlComponent(paramsBean.getSourceTitle(), false);
        dkPlayer.setVideoController(controller);
        Log.d(TAG, "paramsBean------------>: " + paramsBean.toString());

    }

    /**
     * Runs on every onResume, so both adapters and their click listeners are rebuilt and both
     * requests are sent again each time the screen returns.
     */
    private void initList() {
        // 精彩推荐
        gridLayoutManager = new GridLayoutManager(this, 1);
        //单行，横向滚动
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classAdapter = new IndexMoreAdapter(videoInfoList);
        classRecView.setLayoutManager(gridLayoutManager);
        classRecView.setAdapter(classAdapter);
        classRecView.setFocusable(false);
        classRecView.setNestedScrollingEnabled(false);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps whose index falls outside the current recommendation list.
                if (position < 0 || position >= videoInfoList.size()) {
                    return;
                }
                //开启新的页面
                StartPlay(position, videoInfoList);
            }
        });


        // 剧集
        GridLayoutManager three_grid = new GridLayoutManager(this, 3);
        threeDetailAdapter = new ThreeDetailAdapter(three_list);
        mViewsEpisode.setLayoutManager(three_grid);
        mViewsEpisode.setAdapter(threeDetailAdapter);
        mViewsEpisode.setFocusable(false);
        mViewsEpisode.setNestedScrollingEnabled(false);
        threeDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || position >= three_list.size()) {
                    return;
                }
                // A tapped episode starts playing at once (isOpen true), unlike the episode picked
                // on the first load.
                updateVideoInfo(position, true);
                threeDetailAdapter.uploadPos(position);


            }
        });

        // Recommendations come from a fixed category id and episodes from the launch item id. The
        // two requests are independent and may finish in either order.
        getVideoList("2172", "other");
        getVideoList(paramsBean.getSourceItemId(), "class");

    }

    /**
     * Opens TwoDetailActivity for the tapped recommendation. It passes the item's category id, a
     * fixed title, and the item's index in the row as the position, then finishes this screen.
     * Exceptions are only printed.
     */
    private void StartPlay(int position, List<VideoInfoBean> infoBeans) {
        try {
            if (position < 0 || position >= infoBeans.size()) {
                return;
            }
            VideoInfoBean videoInfoBean = infoBeans.get(position);
            Intent intent = new Intent(activity, TwoDetailActivity.class);
            intent.putExtra("sourceItemId", videoInfoBean.getCategoryId());
            intent.putExtra("sourceTitle", "人人都能玩音乐");
            intent.putExtra("position", position);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the episode at position and loads its URL. When isOpen is true the cover is hidden and
     * playback starts; when false the cover and play button stay. Out-of-range positions are
     * ignored.
     */
    public void updateVideoInfo(int position, boolean isOpen) {
        try {
            // Rejects negative indexes, a null list and indexes past the end. For example, with 5
            // episodes, position 5 fails because 4 < 5.
            if (position < 0 || null == three_list || (three_list.size() - 1) < position) {
                return;
            }
            VideoInfoBean videoInfoBean = three_list.get(position);
            // Set before any Bilibili lookup starts, so that UpDateUrl's response check compares
            // against this episode.
            currentPosition = position;
            Glide.with(this)
                    .load(videoInfoBean.getCoverImage())
                    .into(currVideoImg);
            currVideoTitle.setText(videoInfoBean.getTitle());
            // An upVote of "0" shows "999+次观看"; "12" shows "12次观看".
            if ("0".equals(videoInfoBean.getUpVote())) {
                currVideoViews.setText("999+次观看");
            } else {
                currVideoViews.setText(videoInfoBean.getUpVote() + "次观看");
            }
            // The player is released before the new controller and URL are attached, so the
            // previous episode stops even while a Bilibili lookup is still pending.
            dkPlayer.release();
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent(videoInfoBean.getTitle(), false);
            dkPlayer.setVideoController(controller);

            // 是否是b站链接 ，b站链接需要后台转链调用
            if ("bilibili".equals(three_list.get(position).getAuthor())) {
                if (!EmptyUtils.isEmpty(three_list.get(position).getSourceLink())) {
                    UpDateUrl(three_list.get(position).getSourceLink(), isOpen);
                }
            } else {
                Log.d(TAG, "dkPlayer url = " + videoInfoBean.getLink());
                dkPlayer.setUrl(videoInfoBean.getLink());
                // With isOpen false, the URL is set but the cover and play button stay visible, so
                // a tap on them starts playback through onClick.
                if (isOpen) {
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                }
            }


            // Marks this index as selected in the episode grid.
            threeDetailAdapter.uploadPos(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests videos for category id and routes the rows by requestType: "class" fills the
     * episode grid and "other" fills the recommendation row. Any other type is ignored. On a
     * network error or a failed response the lists are left as they were, and only errors are
     * logged.
     */
    public void getVideoList(String id, String requestType) {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(id);
            reqVideoBean.setOrderBy("1");
            reqVideoBean.setAppId("CutMusic");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String realString, int i) {
                    Log.d(TAG, "返回:" + realString);
                    // The raw body is unwrapped before the success check and the Gson parse. A
                    // list changes only when the code is "0" and rows is non-null.
                    String data = ResponseBaseUtils.getRealResponse(realString);
                    if (ResponseUtils.isSuccess(data)) {
                        RespVideoBean videoBean = new Gson().fromJson(data, RespVideoBean.class);
                        if (null != videoBean && "0".equals(videoBean.getCode()) && null != videoBean.getRows()) {
                            switch (requestType) {
                                case "class": {
                                    // Clearing first empties the list object this adapter was
                                    // created with. The field then points at the response rows,
                                    // which addData appends.
                                    three_list.clear();
                                    three_list = videoBean.getRows();

                                    threeDetailAdapter.addData(three_list);
                                    threeDetailAdapter.notifyDataSetChanged();
                                    // The first load selects the intent's episode without
                                    // starting it, so the user still taps play. A reload keeps the
                                    // episode shown and its player.
                                    if (currentPosition >= 0) {
                                        threeDetailAdapter.uploadPos(currentPosition);
                                    } else if (Progress >= 0) {
                                        // A Progress past the end of the new list is dropped by
                                        // updateVideoInfo's guard, so no episode is selected.
                                        updateVideoInfo(Progress, false);
                                    }
                                    break;
                                }
                                case "other": {
                                    videoInfoList.clear();
                                    // Same clear-then-replace order as the episode case, applied
                                    // to the recommendation list.
                                    videoInfoList = videoBean.getRows();

                                    classAdapter.addData(videoInfoList);
                                    classAdapter.notifyDataSetChanged();

                                    break;
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves a Bilibili link to a playable URL. Only a response code of "0" for the episode still
     * shown sets the URL, and playback starts only when isOpen is true.
     */
    private void UpDateUrl(String url, boolean isOpen) {
        RequestBilibili.getPlayUrl(url, new BilibiliCallBackListener() {
            @Override
            public void success(String result) {
                Log.d(TAG, "更新success: " + result);
                // The response's code carries the status and its data carries the resolved play
                // address.
                RespLoginBean dataBean = new Gson().fromJson(result, RespLoginBean.class);
                // A result is dropped if the user has since picked another episode. For example,
                // tap episode 2 and then episode 3: episode 2's late URL fails the link check
                // against three_list.get(3).
                if ("0".equals(dataBean.getCode()) && url.equals(three_list.get(currentPosition).getSourceLink())) {
                    dkPlayer.setUrl(dataBean.getData());
                    if (isOpen) {
                        // The view changes and the start call are posted through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currVideoImg.setVisibility(View.GONE);
                                videoContainer.setVisibility(View.GONE);
                                icPlayBtn.setVisibility(View.GONE);
                                dkPlayer.start();
                            }
                        });

                    }

                }

            }

            @Override
            public void fail(String result) {
                // On failure the call is only logged, so no URL is set and the cover stays.
                Log.d(TAG, "fail: " + result);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                supportFinishAfterTransition();
                break;
            }
            case R.id.video_detail_container:
            case R.id.ic_play_btn: {
                // When the pay flag is on, users who are not VIP are sent to RechargeActivity and
                // playback does not start. With the flag off, everyone can play.
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    //开启新的页面
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    startActivity(intent);
                    return;
                }
                // Hides the cover layers and starts the player with whatever URL updateVideoInfo
                // or UpDateUrl last set.
                currVideoImg.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                icPlayBtn.setVisibility(View.GONE);
                dkPlayer.start();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same transition-aware finish as the back arrow.
        supportFinishAfterTransition();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the screen is not in the foreground.
        dkPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // The player stays paused when the screen returns, and initList then reloads both lists.
        // Because currentPosition is kept, the shown episode is kept.
        dkPlayer.pause();
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Frees the player once the activity is gone. No other method uses dkPlayer after this.
        dkPlayer.release();
    }
}
