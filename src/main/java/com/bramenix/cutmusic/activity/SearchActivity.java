/*
 * Runs a ringtone search screen: a start page with saved search records and hot keywords, and a
 * paged result list that streams previews and offers ringtone purchase and download. Every search
 * path goes through setSearch, which resets paging, clears the shared result list, saves the query
 * and calls getSearchList. Responses fill that list, which the adapter also displays, and a
 * placeholder row with a null id goes in after every six results to hold a banner ad. Item taps
 * swap row icons via bindings cached in convert and play through one MediaPlayer, which onPause
 * and onResume pause and resume with the pausedOnLeave flag.
 */
package com.bramenix.cutmusic.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATSDK;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.SelectDialog;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.adapter.SearchHotAdapter;
import com.bramenix.cutmusic.adapter.SearchRecordAdapter;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.DataBean;
import com.bramenix.cutmusic.bean.KuYinSearchBean;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.databinding.ItemSongSearchListBinding;
import com.bramenix.cutmusic.dialog.PurchaseDialog;
import com.bramenix.cutmusic.dialog.RingtonePurchaseDialog;
import com.bramenix.cutmusic.entity.SearchRecordBean;
import com.bramenix.cutmusic.request.RequestGetMusic;
import com.bramenix.cutmusic.util.AdToponUtils;
import com.bramenix.cutmusic.util.DBUtil;
import com.bramenix.cutmusic.util.DownloadUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestPlatAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * 配乐搜索结果
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "SearchActivity";
    private View mTopbarMy;
    private ImageView mBackIv;
    private EditText mEditSearch;
    private TextView mBtnSearch;
    private ImageView mDelete;
    private RecyclerView mRvRecord;
    private RecyclerView mRvHot;
    /**
     * Replaced by each initRecord call with a fresh load from the database; the record click
     * handler reads positions from this field.
     */
    private List<SearchRecordBean> recordBeanList = new ArrayList<>();
    private SearchRecordAdapter searchRecordAdapter;
    private SearchHotAdapter searchHotAdapter;
    private ScrollView mPageDisplay;
    private RecyclerView mRvSearch;
    private LinearLayout mContainerEmpty;
    private PromptDialog promptDialog;
    private ImageView mCancelEdit;
    /**
     * Built over the shared list field, so adding to or clearing that list changes what the
     * adapter shows.
     */
    private SearchListAdapter searchListAdapter;
    private TextView mEmptyRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        promptDialog = new PromptDialog(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
        String text = getIntent().getStringExtra("keyword");
        if (text != null) {
            setSearch(text);
        }
        // Created after any keyword search starts; nothing before a row tap reads it, and playback
        // only begins from a tap.
        mOnlineMediaPlayer = new MediaPlayer();

    }

    /**
     * Binds all views and listeners before onCreate may call setSearch, which needs mEditSearch
     * and searchListAdapter.
     */
    private void initView() {
        mTopbarMy = findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(mTopbarMy, this);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mEditSearch = findViewById(R.id.search_edit);

        // All three callbacks apply the same rule: the clear button shows while the field has
        // text. beforeTextChanged sees the old text, so afterTextChanged sets the final state.
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (!StringUtils.isEmpty(s)) {
                    mCancelEdit.setVisibility(View.VISIBLE);
                } else {
                    mCancelEdit.setVisibility(View.GONE);

                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s)) {
                    mCancelEdit.setVisibility(View.VISIBLE);
                } else {
                    mCancelEdit.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s)) {
                    mCancelEdit.setVisibility(View.VISIBLE);
                } else {
                    mCancelEdit.setVisibility(View.GONE);

                }
            }
        });
        mBtnSearch = findViewById(R.id.search_btn);
        mBtnSearch.setOnClickListener(this);
        mDelete = findViewById(R.id.delete);
        mDelete.setOnClickListener(this);
        mRvRecord = findViewById(R.id.record_rv);
        mRvHot = findViewById(R.id.hot_rv);

        mPageDisplay = findViewById(R.id.display_page);
        mRvSearch = findViewById(R.id.search_rv);

        mContainerEmpty = findViewById(R.id.empty_container);
        mCancelEdit = findViewById(R.id.edit_cancel);
        mCancelEdit.setOnClickListener(this);
        mEmptyRecord = findViewById(R.id.record_empty);
        // Record, hot and result lists are wired once here; initRecord is called again later to
        // reload records.
        initRecord();
        initHot();
        initSearch();

        // The native banner above the lists loads only when the ad switch is on.
        if (InitAdConfig.isOpenAdFlag()) {
            FrameLayout container = findViewById(R.id.container_native_ad);
            new AdToponUtils(this, this, TAG).getNativeAdBannerSize(container);
        }
    }

    // 初始化搜索记录
    private void initRecord() {


        recordBeanList = DBUtil.getAllSearch(App.getDaoSession());

        // Throws if the database call returns null; an empty list swaps the record grid for the
        // empty-record label.
        if (Objects.requireNonNull(recordBeanList).size() == 0) {
            // 隐藏
            mRvRecord.setVisibility(View.GONE);
            mEmptyRecord.setVisibility(View.VISIBLE);

        } else {
            mRvRecord.setVisibility(View.VISIBLE);
            mEmptyRecord.setVisibility(View.GONE);
        }

        // Wrapping row flexbox lays records out as tags that flow onto new lines from the start
        // edge.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        searchRecordAdapter = new SearchRecordAdapter(recordBeanList);
        mRvRecord.setLayoutManager(flexboxLayoutManager);
        // 绑定数据源
        mRvRecord.setAdapter(searchRecordAdapter);
        // 滚动上拉卡顿改进
        mRvRecord.setFocusable(false);
        mRvRecord.setNestedScrollingEnabled(false);
        // Tapping a record runs the same search as typing it; setSearch also adds it to the
        // database again.
        searchRecordAdapter.setOnItemClickListener((adapter, view, position) -> {

            setSearch(recordBeanList.get(position).getTitle());

        });
    }

    private void initHot() {

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // Hot keywords come from DataBean; the click handler below calls getSearchHot again and
        // expects the same order.
        searchHotAdapter = new SearchHotAdapter(DataBean.getSearchHot());
        mRvHot.setLayoutManager(flexboxLayoutManager);
        // 绑定数据源
        mRvHot.setAdapter(searchHotAdapter);
        // 滚动上拉卡顿改进
        mRvHot.setFocusable(false);
        mRvHot.setNestedScrollingEnabled(false);
        searchHotAdapter.setOnItemClickListener((adapter, view, position) -> setSearch(DataBean.getSearchHot().get(position).title));

    }

    private void initSearch() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // Single-column grid; the adapter shares the list field, so the response handler and
        // setSearch update it in place.
        searchListAdapter = new SearchListAdapter(this, list);
        mRvSearch.setLayoutManager(gridLayoutManager);
        mRvSearch.setAdapter(searchListAdapter);
        mRvSearch.setFocusable(false);
        mRvSearch.setNestedScrollingEnabled(false);

        searchListAdapter.setOnLoadMoreListener(() -> {
            // The next page request is delayed by 1.5 seconds. After an error, loading ends.
            mRvSearch.postDelayed(() -> {
                // isErr is set by a failed request; once set, the next load-more ends paging for
                // this query until setSearch resets it.
                if (!isErr) {
                    // 页面自增
                    page++;

                    getSearchList(search_text, page);
                    // Marks the load finished as soon as the request goes out, before its response
                    // arrives.
                    searchListAdapter.loadMoreComplete();
                } else {
                    isErr = true;
                    searchListAdapter.loadMoreEnd();
                }
            }, 1500);
        }, mRvSearch);

        searchListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Banner placeholder rows have a null id and are not playable.
            if (list.get(position).getId() == null) return;
            if (position >= 0) {
                start(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of request 2457 carries a login token under "resultKey"; a non-empty token is
        // saved and then used to fetch the profile.
        if (requestCode == 2457 && data != null) {
            try {
                String passToken = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(passToken)) {
                    ResponseUtils.setUserToken(passToken);
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户信息获取
     */
    private void getUserInfo() {
        try {
            // Skipped when no login is stored; the request sends the saved token.
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("YOUR_APP_ID");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed profile request clears the login state.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d(TAG, "getUserInfo resp:" + s);
                        String response = ResponseBaseUtils.getRealResponse(s);
                        // Only a success response is parsed; name, avatar, user type and end date
                        // are copied into ResponseUtils for other screens.
                        if (ResponseUtils.isSuccess(response)) {
                            //登录成功
                            RespUserInfoBean respUserInfoBean = new Gson().fromJson(response, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo data = respUserInfoBean.getData();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees the preview player so no stream keeps running after the screen is gone.
        if (mOnlineMediaPlayer != null) {
            mOnlineMediaPlayer.stop();
            mOnlineMediaPlayer.release();
        }
    }

    // 线上播放器
    private MediaPlayer mOnlineMediaPlayer;

    /**
     * Streams the given row's audio URL; a failure while setting the source is printed and nothing
     * plays.
     */
    public void playRingtone(KuYinSearchBean.SearchResultBean ringtoneCollection) {

        try {
            // reset() brings the player back to its idle state, which setDataSource needs, even
            // while a track is playing. The stream is prepared off the main thread and starts once
            // ready; if the screen was left meanwhile, onResume starts it.
            mOnlineMediaPlayer.reset();
            mOnlineMediaPlayer.setDataSource(ringtoneCollection.getAudiourl());
            mOnlineMediaPlayer.setOnPreparedListener(mp -> {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mp.start();
                } else {
                    pausedOnLeave = true;
                }
            });
            mOnlineMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row bindings keyed by layout position, filled in convert and read by start to flip a row's
     * icons.
     */
    private SparseArray<ItemSongSearchListBinding> sparseBindings = new SparseArray<>();


    /**
     * Row whose cover is currently hidden in favour of the listening icon; start restores it
     * before marking a new row.
     */
    private ItemSongSearchListBinding playing;

    private void start(int pos) {
        KuYinSearchBean.SearchResultBean collection = list.get(pos);
        // Puts the previously playing row back to its cover image.
        if (playing != null) {
            playing.cardSongPic.setVisibility(View.VISIBLE);
            playing.imgListening.setVisibility(View.INVISIBLE);
        }

        // Looks up the tapped row's binding by the same position convert stored it under.
        ItemSongSearchListBinding playing = sparseBindings.get(pos);

        playing.cardSongPic.setVisibility(View.INVISIBLE);
        playing.imgListening.setVisibility(View.VISIBLE);
        this.playing = playing;

        playRingtone(collection);
    }

    /**
     * Set when a page request fails; checked by the load-more handler.
     */
    private boolean isErr = false;
    /**
     * Zero-based page sent to the search request; 0 means a fresh search with a loading dialog.
     */
    private int page = 0;
    /**
     * Results plus banner placeholders, in display order; positions here match adapter positions.
     */
    private List<KuYinSearchBean.SearchResultBean> list = new ArrayList<>();
    /**
     * Query reused by load-more for later pages.
     */
    private String search_text = "";

    // 填入搜索
    private void setSearch(String text) {
        // Resetting page, error flag and list before the request makes page 0 replace the old
        // results.
        search_text = text;
        page = 0;
        isErr = false;
        list.clear();
        searchListAdapter.notifyDataSetChanged();
        // Writing the query into the field also fires the TextWatcher, so the clear button shows
        // for non-empty text.
        mEditSearch.setText(search_text);
        getSearchList(search_text, page);
        // Empty queries are still sent but not saved as records.
        if (!StringUtils.isEmpty(search_text))
            DBUtil.addSearch(App.getDaoSession(), search_text);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.delete: {
                // 清除记录
                List<SearchRecordBean> list = DBUtil.getAllSearch(App.getDaoSession());
                if (Objects.requireNonNull(list).size() == 0) {
                    ToastUtils.showShort("暂无可清理记录");

                } else {
                    // Confirming deletes every record and rebuilds the record grid, which then
                    // shows the empty label.
                    SelectDialog.show(this, "温馨提示", "确定清空全部记录？", "确定", (dialog, which) -> {
                        DBUtil.deleteAllSearch(App.getDaoSession());
                        initRecord();
                    }, "取消", (dialog, which) -> {

                    }).setCanCancel(true);

                }
                break;
            }

            case R.id.search_btn:
                setSearch(mEditSearch.getText().toString());
                break;
            case R.id.edit_cancel:
                // Clearing the field returns to the start page and hides results.
                mEditSearch.setText("");
                mPageDisplay.setVisibility(View.VISIBLE);
                mRvSearch.setVisibility(View.GONE);
                list.clear();
                // Reloads records so queries saved since the screen opened appear.
                initRecord();
                break;
            default:
                break;

        }
    }

    /**
     * Requests one result page for text; only page 0 shows the loading dialog and the error
     * dialog, so later pages fail silently apart from setting isErr.
     */
    private void getSearchList(String text, int p) {
        if (p == 0) {
            promptDialog.showLoading("努力搜索中...");
        }

        RequestGetMusic.getRingtoneQuery(text, p, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isErr = true;
                if (p == 0) {
                    promptDialog.showError("搜索失败");
                }
            }

            @Override
            public void onResponse(String response, int id) {

                // Parsed on every response; data null means no results and shows the empty
                // container.
                KuYinSearchBean tracksBean = new Gson().fromJson(response, KuYinSearchBean.class);


                // 取消加载动画
                promptDialog.dismiss();
                // Any response hides the start page, even when the result is empty.
                mPageDisplay.setVisibility(View.GONE);
                if (tracksBean.getData() != null) {


                    // Copy of the page's rows, added to the shared list through the adapter.
                    List<KuYinSearchBean.SearchResultBean> list = new ArrayList<>(tracksBean.getData());
                    mRvSearch.setVisibility(View.VISIBLE);
                    mContainerEmpty.setVisibility(View.GONE);


                    int first = 0;
                    // Page 0 replaces everything, so banner slots are computed from index 0.
                    if (p == 0) {
                        SearchActivity.this.list.clear();
                        searchListAdapter.replaceData(list);
                        searchListAdapter.notifyDataSetChanged();
                    } else {
                        // Banner rows already sit in the earlier pages; only the new rows get them.
                        first = SearchActivity.this.list.size() / 7 * 7;
                        searchListAdapter.addData(list);
                        searchListAdapter.notifyDataSetChanged();
                    }
                    // 每 6 条结果后插入一个空条目，用于展示 banner 广告
                    for (int i = first; i + 6 < SearchActivity.this.list.size(); i += 7) {
                        // Slots sit at indices where i mod 7 is 6. Example: page 0 with 20 rows
                        // inserts at 6, 13 and 20, giving 23 items; page 1 with 20 more gives
                        // first = 23/7*7 = 21, size 43, inserts at 27, 34, 41 and ends at 46.
                        SearchActivity.this.list.add(i + 6, new KuYinSearchBean.SearchResultBean());
                    }


                } else {
                    // 空页面
                    mRvSearch.setVisibility(View.GONE);
                    // Shown only when the response carries no data list.
                    mContainerEmpty.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only an active preview and flags it so onResume restarts just that one.
        if (mOnlineMediaPlayer.isPlaying()) {
            mOnlineMediaPlayer.pause();
            pausedOnLeave = true;
        }
    }

    /**
     * True when a preview should start on the next onResume: paused by onPause or prepared while
     * not resumed.
     */
    private boolean pausedOnLeave;

    @Override
    protected void onResume() {
        super.onResume();
        // Only a preview paused by onPause, or one that got ready while the screen was left,
        // starts; an idle player must not be started.
        if (pausedOnLeave) {
            pausedOnLeave = false;
            mOnlineMediaPlayer.start();
        }
    }

    // 获取平台banner广告
    public void getPlatformBannerAd(String adPosition, FrameLayout frameLayout, boolean hasPermission) {
        try {
            // No banner request when ads are off or the user is a VIP; any thrown exception is
            // printed and the container stays empty.
            if (!InitAdConfig.isOpenAdFlag() || ResponseUtils.isVipUser())
                return;
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            // 这里设置单应用的appcode
            reqPlatAdBean.setAppCode("1.2.2");
            reqPlatAdBean.setAppId("YOUR_APP_ID");
            reqPlatAdBean.setAdType("banner");
            // Channel comes from saved preferences, falling back to a fixed default when unset.
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "xiaomi"));
            reqPlatAdBean.setAdsenseCode("YOUR_ADSENSE_CODE");
            if (!StringUtils.isEmpty(adPosition)) {
                reqPlatAdBean.setAdPosition(adPosition);
            }
            // A failed request leaves the frame empty.
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String s, int i) {
                    String response = ResponseBaseUtils.getRealResponse(s);
                    Log.e("聚合SDK banner", response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(response, RespPlatAdBean.class);
                        if (respPlatAdBean != null && respPlatAdBean.getData() != null) {
                            ReqAdParamBean reqAdParamBean = respPlatAdBean.getData();
                            reqAdParamBean.setReqPermission(false);
                            reqAdParamBean.setDownloadPopup(true);
                            // The platform name in the response picks the SDK: "toponad" (any
                            // case) initialises ATSDK with the returned app id and remark and
                            // shows its banner.
                            if (StringUtils.equalsIgnoreCase(respPlatAdBean.getData().getAdPlatform(), "toponad")) {
                                ATSDK.setPersonalizedAdStatus(1);          // 1：个性化广告      2：非个性化广告
                                ATSDK.init(SearchActivity.this, respPlatAdBean.getData().getAdAppId(), respPlatAdBean.getData().getRemark());
                                new AdToponUtils(SearchActivity.this, SearchActivity.this, TAG).showBanner(respPlatAdBean.getData().getAdCodeId(), frameLayout);
                            } else {
                                // For "csjad" the banner width is set to the screen width and
                                // height to 0 before the common request.
                                if ("csjad".equals(reqAdParamBean.getAdPlatform())) {
                                    reqAdParamBean.setWidth(getResources().getDisplayMetrics().widthPixels);               //banner 广告视图宽度
                                    reqAdParamBean.setHeight(0);
                                }
                                // Success, fail, error and timeout all just log through show;
                                // close does nothing.
                                AdCommonUtils.sendAdRequest(reqAdParamBean, SearchActivity.this, SearchActivity.this, frameLayout, new AdCallBackListener() {
                                    @Override
                                    public void success(String adCallbackInfo) {
                                        show(adCallbackInfo);
                                    }

                                    @Override
                                    public void fail(String adCallbackInfo) {
                                        show(adCallbackInfo);
                                    }

                                    @Override
                                    public void error(String adCallbackInfo) {
                                        show(adCallbackInfo);
                                    }

                                    @Override
                                    public void onTimeout(String adCallbackInfo) {
                                        show(adCallbackInfo);
                                    }

                                    @Override
                                    public void close(String adCallbackInfo) {
                                    }
                                }, hasPermission);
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
     * Logs ad callback info only.
     */
    private void show(String info) {
        Log.e(TAG, "show: " + info);
    }

    //适配器
    class SearchListAdapter extends BaseQuickAdapter<KuYinSearchBean.SearchResultBean, BaseViewHolder> {

        /**
         * Used for the permission check and request and as the purchase dialog host.
         */
        private final AppCompatActivity activity;
        private static final String TAG = "SearchListAdapter";


        /**
         * Keeps the data list it is given, which is the activity's list field.
         */
        public SearchListAdapter(AppCompatActivity activity, List data) {
            super(R.layout.item_song_search_list, data);

            this.activity = activity;

        }

        @Override
        protected void convert(BaseViewHolder helper, KuYinSearchBean.SearchResultBean item) {
            // Each bind records its binding by layout position so start can find the row later.
            ItemSongSearchListBinding binding = DataBindingUtil.bind(helper.itemView);
            sparseBindings.put(helper.getLayoutPosition(), binding);
            boolean isAd = item.getId() == null;
            // A null id marks a banner placeholder: the result part is hidden and only the banner
            // frame is used.
            helper.getView(R.id.container_search_result).setVisibility(isAd ? View.GONE : View.VISIBLE);
            FrameLayout frameLayout = helper.getView(R.id.container_banner);
            // Recycled rows may still hold a banner from an earlier item, so the frame is cleared
            // on every bind.
            frameLayout.removeAllViews();
            if (isAd) {
                // Requests a new banner into this row each time it is bound; text is blanked so
                // recycled rows show no old title.
                getPlatformBannerAd("", frameLayout, true);
                helper.setText(R.id.text_title, "");
                helper.setText(R.id.text_singer, "");
                return;
            }

            helper.setText(R.id.text_title, item.getTitle());
            helper.setText(R.id.text_singer, item.getSinger());
            // Index is layout position plus one, so placeholder rows are counted too.
            helper.setText(R.id.text_song_index, String.valueOf(helper.getLayoutPosition() + 1));
            // The first three positions get one index colour, all others a second.
            switch (helper.getLayoutPosition()) {
                case 0:
                case 1:
                case 2:
                    helper.setTextColor(R.id.text_song_index, 0xffe5404f);
                    break;
                default:
                    helper.setTextColor(R.id.text_song_index, 0xff252526);
                    break;
            }

            // Listeners are set on every bind so a recycled row acts on its current item.
            helper.getView(R.id.bt_set_ringtone).setOnClickListener(v -> setRingtone(item));
            helper.getView(R.id.bt_ringtone_download).setOnClickListener(v -> download(item));

            ImageView imgSongPic = helper.getView(R.id.img_song_pic);
            Glide.with(imgSongPic).load(item.getImgurl()).centerCrop().into(imgSongPic);
        }


        /**
         * Opens the ringtone purchase dialog for this item's id.
         */
        private void setRingtone(KuYinSearchBean.SearchResultBean item) {
            RingtonePurchaseDialog dialog = new RingtonePurchaseDialog(SearchActivity.this);
            dialog.purchaseIRingtone(item.getId());
            dialog.show();
        }

        private void download(KuYinSearchBean.SearchResultBean item) {
            // Without storage write permission the tap only asks for it with request code 2 and
            // returns without downloading.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("文件保存需要权限");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
                return;
            }

            // This flag decides whether the purchase dialog gets a null first price instead of
            // 1.88.
            boolean isForeign = InitAdConfig.isCommentRewardFlag();
            // With payment on and the download feature not yet available, the purchase dialog is
            // shown and its video-ad unlock calls downloadMusic; otherwise the download starts at
            // once.
            if (InitAdConfig.isOpenPayFlag() && !PurchaseDialog.isFuncAvailable(PurchaseDialog.Sku.DOWNLOAD_AUDIO)) {
                new PurchaseDialog(activity, PurchaseDialog.Sku.DOWNLOAD_AUDIO)
                        .loadPic(item.getImgurl())
                        .setPrice(isForeign ? null : "1.88", "0.99")
                        .forVideoAd(InitAdConfig.isOpenAdFlag() ? "看视频解锁当次下载" : "", () -> downloadMusic(item))
                        .show();
            } else {
                downloadMusic(item);
            }

        }

        private void downloadMusic(KuYinSearchBean.SearchResultBean item) {
            // Files go to the Download folder on external storage under a name built from the
            // title.
            String rootPath = Environment.getExternalStorageDirectory().getPath() + "/Download";
            ToastUtils.showShort("正在下载中");
            // The toast only reports the outcome; the file path is not shown.
            DownloadUtils.download(item.getAudiourl(), new FileCallBack(rootPath, fileNameOf(item.getTitle())) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort("下载失败，请重试。");
                }

                @Override
                public void onResponse(File response, int id) {
                    ToastUtils.showShort("已下载到本地");
                }
            });
        }

        private String fileNameOf(String title) {
            // Slashes and backslashes become underscores so the title stays one file name; a null
            // title becomes "null". Example: "AC/DC" gives "AC_DC".
            String name = String.valueOf(title).replace('/', '_').replace('\\', '_');
            // Names that are exactly "." or ".." would refer to directories, so they become "_".
            return ".".equals(name) || "..".equals(name) ? "_" : name;
        }
    }
}
