/*
 * Shows a course detail screen with a video player, two tabbed pages (course detail and episode
 * list) and a purchase bar. onCreate reads the launch extras, builds the views and tabs, then
 * attaches a player controller, in that order. A product lookup started from initParams chains
 * into getUserFunction, which stores the membership end time in endDate and then calls Upload to
 * hide the purchase bar. Play taps are gated by endDate and login state, and every path that does
 * not return ends in payDialog. Payment and login results come back through onActivityResult, and
 * a paySuccess event refreshes endDate.
 */
package com.bramenix.cutmusic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.socialize.UMShareAPI;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.adapter.OneDetailAdapter;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.MessageEvent;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.fragment.ClassListFragment;
import com.bramenix.cutmusic.fragment.DetailFragment;
import com.bramenix.cutmusic.fragment.PayFragment;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.bramenix.cutmusic.util.LoginUtils;
import com.bramenix.cutmusic.widget.NestedViewPager;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.IntentParamsBean;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.request.bilibili.BilibiliCallBackListener;
import com.zsxf.framework.request.bilibili.RequestBilibili;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "OneDetailActivity";
    private ImageView ivBack;// 返回 btn
    private View mybar;// 沉浸式状态栏
    private VideoView dkPlayer;
    private StandardVideoController controller;
    private TextView currVideoTitle;
    private TextView currVideoViews;
    private ImageView currVideoImg;
    private ImageView icPlayBtn;
    private RelativeLayout videoContainer;// 播放器
    private Activity activity;
    private Context context;
    /**
     * Filled only in initParams from the intent extras, and read later by initTab and initData.
     */
    private IntentParamsBean paramsBean = new IntentParamsBean();
    private TextView mTitleCategory; // 类目
    private GridLayoutManager gridLayoutManager;
    private int currentPosition = -1;
    private int pageIndex = 1;
    private int pageSize = 150;

    private PromptDialog promptDialog;
    private ImageView mRechargeVideo;
    /**
     * Read from the "position" extra, defaulting to 0 when the extra is absent.
     */
    private int Progress;
    private String priceTags;//vip牌子


    /**
     * Cover image for the detail tab; initParams puts a fixed image URL here when the "img" extra
     * is missing.
     */
    private String img;//封面
    private String title;//标题
    /**
     * Tab titles shared by the tab layout and MyPagerAdapter, so their order must match the
     * fragment order built in initTab.
     */
    private final String[] mTitles = {"课程详情","课程分集"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private SlidingTabLayout tabLayout_7;
    private NestedViewPager vp;
    private TextView mPayTitleDetail;
    private TextView mPayPriceDetail;
    private TextView mPayDescDetail;
    private SuperTextView mPayDetail;
    /**
     * Purchase bar container, hidden by Upload once the user has access.
     */
    private LinearLayout mPayContainerDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_detail);
        // Registration lets Event receive paySuccess posts; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        StatusBarUtil.setNavbarColor(this); //底部导航栏
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF); //顶部
        promptDialog = new PromptDialog(this);
        context = this;
        activity = OneDetailActivity.this;
        // initParams must run first because initTab reads img, priceCode and paramsBean. initView
        // must precede initData, which uses ivBack, mybar and dkPlayer.
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        String fromType = getIntent().getStringExtra("fromType");
        String sourceUrl = getIntent().getStringExtra("sourceUrl");
        String sourceId = getIntent().getStringExtra("sourceId");
        String coverImage = getIntent().getStringExtra("coverImage");
        String sourceTitle = getIntent().getStringExtra("sourceTitle");
        String sourceViews = getIntent().getStringExtra("sourceViews");
        String sourceDuration = getIntent().getStringExtra("sourceDuration");
        String sourceItemName = getIntent().getStringExtra("sourceItemName");
        String sourceItemId = getIntent().getStringExtra("sourceItemId"); // 频道ID
        Progress = getIntent().getIntExtra("position", 0);
        priceTags = getIntent().getStringExtra("priceTags");
        priceCode = getIntent().getStringExtra("priceCode");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");


        if(img ==null ) img = "https://img1.baidu.com/it/u=2071882729,1155120011&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1662224400&t=403fe2dec58393c61854a9bb091b2111";

        // Starts the asynchronous price lookup; its callbacks later fill the pay views and chain
        // into getUserFunction to decide whether the purchase bar stays.
        getProductDataList(priceCode);
        // 封装参数
        paramsBean.setFromType(fromType);
        paramsBean.setSourceUrl(sourceUrl);
        // The "sourceId" extra is stored as the item description; initTab passes it from there to
        // the episode list fragment.
        paramsBean.setSourceItemDesc(sourceId);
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
        currVideoTitle = findViewById(R.id.curr_video_title);
        currVideoViews = findViewById(R.id.curr_video_views);
        currVideoImg = findViewById(R.id.curr_video_img);
        icPlayBtn = findViewById(R.id.ic_play_btn);
        icPlayBtn.setOnClickListener(this);
        videoContainer = findViewById(R.id.video_detail_container);
        videoContainer.setOnClickListener(this);
        mRechargeVideo = findViewById(R.id.video_recharge);
        mRechargeVideo.setOnClickListener(this);
        initTab();
        mPayTitleDetail = findViewById(R.id.detail_pay_title);
        mPayPriceDetail = findViewById(R.id.detail_pay_price);
        mPayDescDetail = findViewById(R.id.detail_pay_desc);
        mPayDetail = findViewById(R.id.detail_pay);
        mPayDetail.setOnClickListener(this);
        mPayContainerDetail = findViewById(R.id.detail_pay_container);
        mPayDescDetail.setText(title);
    }

    private void initTab() {
        mFragments.clear();
        // Fragment order must match mTitles: index 0 is the detail page built from the cover
        // image, and index 1 is the episode list built from the source id and priceCode.
        mFragments.add(DetailFragment.getUrl(img));
        mFragments.add(ClassListFragment.getList(paramsBean.getSourceItemDesc(), priceCode));
        vp = findViewById(R.id.vp);
        tabLayout_7 = findViewById(R.id.tl_7);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        tabLayout_7.setViewPager(vp, mTitles);
        // Opens on the episode tab (index 1) instead of the detail tab.
        tabLayout_7.setCurrentTab(1);

        // Adds 40 px of top and bottom padding to each tab title.
        for (int i = 0; i < mTitles.length; i++) {
            tabLayout_7.getTitleView(i).setPaddingRelative(0,40,0,40);
        }
    }

    private void initData() {
        controller = new StandardVideoController(this);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(mybar, this);
        dkPlayer.setEnableAudioFocus(false);
        StandardVideoController controller = new StandardVideoController(this);
        // The controller shows the source title from the launch extras until updateVideoInfo
        // replaces it with an episode title.
        controller.addDefaultControlComponent(paramsBean.getSourceTitle(), false);
        dkPlayer.setVideoController(controller);
        Log.d(TAG, "paramsBean------------>: " + paramsBean.toString());
    }

    /**
     * 更新当前视频信息
     *
     * @param index
     */
    public void updateVideoInfo(int index, List<VideoExtBean> dataList, OneDetailAdapter adapter, boolean IsOpenPlay) {
        try {
            // Out-of-range input does nothing. For example, with 3 items index 3 gives 2 < 3 and
            // returns, and a negative index or a null list also returns.
            if (index < 0 || dataList == null || (dataList.size() - 1) < index) return;
            VideoExtBean videoExtBean = dataList.get(index);
            Glide.with(this).load(videoExtBean.getCoverImage()).into(currVideoImg);
            currVideoTitle.setText(videoExtBean.getTitle());
            // An up-vote count of exactly "0" is shown as "999+次观看"; any other value is shown as
            // given.
            if ("0".equals(videoExtBean.getUpVote())) {
                currVideoViews.setText("999+次观看");
            } else {
                currVideoViews.setText(videoExtBean.getUpVote() + "次观看");
            }
            // Releases the current playback before attaching a fresh controller titled with the
            // selected episode.
            dkPlayer.release();
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent(videoExtBean.getTitle(), false);
            dkPlayer.setVideoController(controller);

            // Episodes authored "bilibili" get their playable URL from UpDateUrl asynchronously,
            // and nothing is set when the source link is empty. All other episodes play their link
            // directly.
            if ("bilibili".equals(dataList.get(index).getAuthor())) {
                if(!EmptyUtils.isEmpty(dataList.get(index).getSourceLink()))
                    UpDateUrl(dataList.get(index).getSourceLink(),IsOpenPlay);
            }else {
                Log.d(TAG, "dkPlayer url = " + videoExtBean.getLink());
                dkPlayer.setUrl(videoExtBean.getLink());
                // When IsOpenPlay is false, the URL is set but the cover and play button stay
                // visible until the user taps.
                if(IsOpenPlay){
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                }
            }
            // The adapter is told the new position on both branches, even before an asynchronous
            // bilibili URL has arrived.
            adapter.uploadPos(index);// 更新adapter
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void UpDateUrl(String link, boolean IsOpenPlay) {
        // The response is parsed as RespLoginBean; only code "0" counts as success, and its data
        // field is taken as the stream URL.
        RequestBilibili.getPlayUrl(link, new BilibiliCallBackListener() {
            @Override
            public void success(String object) {
                Log.d(TAG, "更新success: " + object);
                RespLoginBean bean = new Gson().fromJson(object, RespLoginBean.class);
                if("0".equals(bean.getCode())){
                    dkPlayer.setUrl(bean.getData());
                    if(IsOpenPlay){
                        // setUrl runs on the callback's thread, but the view changes and start are
                        // posted to the UI thread.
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
            public void fail(String message) {
                // A failure is only logged, so the player stays released with no new URL.
                Log.d(TAG, "fail: " + message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK before the request-code checks below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For request code 2457, a non-empty "resultKey" extra becomes the user token. Login state
        // is then refreshed and the product lookup rerun, so price and endDate update for the new
        // account.
        if (requestCode == 2457 && data!= null) {
            try{
                String stringExtra = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(stringExtra)){
                    ResponseUtils.setUserToken(stringExtra);
                    ResponseUtils.updateLogin();
                    getProductDataList(priceCode);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // For request code 1911 with any data, this posts paySuccess, which Event in this class
        // receives.
        if(requestCode == 1911 && data!= null) {
            try {
                EventBus.getDefault().post(new MessageEvent("paySuccess", ""));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * POSTING mode runs this on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(MessageEvent myEvent) {
        myEvent.getMessage();
        // Only the "paySuccess" code acts; it re-queries membership so Upload can hide the
        // purchase bar.
        if("paySuccess".equals(myEvent.getCode())){
            getUserFunction(priceCode);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_pay:
                break;
            case R.id.ic_play_btn://播放
            case R.id.video_detail_container:
                // While the membership end time is in the future, playback starts without a login
                // check. Otherwise a logged-out user is sent to login and the method returns
                // before payDialog.
                if (endDate >= System.currentTimeMillis()) {
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                }else{
                    if (!ResponseUtils.isLogin()) {
                        new LoginUtils(activity).authLogin();
                        return;
                    }
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                }

                // Every case that breaks instead of returning, including the pay button, continues
                // to payDialog below.
                break;
            // Back and unknown views return, so they skip payDialog.
            case R.id.iv_back:
                supportFinishAfterTransition();
                return;
            default:
                return;
        }
        payDialog();
    }


    private BasePopupView basePopupView;

    /**
     * Returns silently unless the user is logged in, a product has been loaded into rechageBean,
     * the pay flag is on and the user is not VIP.
     */
    public void payDialog() {
        try {
            if (!ResponseUtils.isLogin()) {
                new LoginUtils(this).authLogin();
                return;
            }
            if(rechageBean == null ) return;
            if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                // The listener reads basePopupView, which this assignment sets before the popup is
                // shown. Both error and success dismiss it, and error also shows the message as a
                // toast.
                basePopupView = new PayFragment(activity, context, priceCode, new PayFragment.PayListener() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.showShort(msg);
                        basePopupView.dismiss();
                    }

                    @Override
                    public void success() {
                        basePopupView.dismiss();
                    }
                });
                new XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .isViewMode(true) //开启View实现弹窗功能
                        .asCustom(basePopupView)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by the response data on a successful lookup; only its first entry is used.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    private RechageBean rechageBean;
    /**
     * Set from the "priceCode" extra in initParams and reused for every product, membership and
     * payment request.
     */
    private String priceCode; // 年VIPcode

    public void getProductDataList(String productCode) {
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            // Requests product info for app id "CutMusic" with use type "3".
            reqRechageBean.setUseType("3");
            reqRechageBean.setProductCode(productCode);
            reqRechageBean.setAppId("CutMusic");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network error still calls getUserFunction, so the purchase bar visibility
                    // is decided even without a price.
                    getUserFunction(productCode);
                }

                @Override
                public void onResponse(String response, int id) {
                    String info = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "支付onResponse: " + info);
                    // A non-success response, or success with null data, skips getUserFunction, so
                    // Upload is not called on that path.
                    if (ResponseUtils.isSuccess(info)) {
                        RespRechageBean respGetVipInfoBean = new Gson().fromJson(info, RespRechageBean.class);
                        if (respGetVipInfoBean.getData() != null) {
                            rechageList = respGetVipInfoBean.getData();
                            if (rechageList != null && rechageList.size() > 0) {
                                rechageBean = rechageList.get(0);
                                // Only the first product's sale price is shown. A sale price of
                                // "98" becomes "￥98/年" here and "￥98元/年（会员免费）" in the title.
                                mPayPriceDetail.setText(String.format("￥%s/年",rechageBean.getSalePrice()));
                                mPayTitleDetail.setText(String.format("￥%s元/年（会员免费）",rechageBean.getSalePrice()));
                            }
                            getUserFunction(productCode);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * Membership end time in epoch milliseconds, where 0 means none. onClick and Upload compare it
     * with the current time.
     */
    private long endDate = 0L;

    private void getUserFunction(String productCode) {
        try {
            ReqUserFuction reqUserFuction = new ReqUserFuction();
            reqUserFuction.setAppId("CutMusic");
            // The token comes from ResponseUtils, so a login result handled in onActivityResult
            // changes what this request sends.
            reqUserFuction.setToken(ResponseUtils.getUserToken());
            reqUserFuction.setProductCode(productCode);

            RequestUserFuction.getUserFunction(reqUserFuction, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e.getMessage());
                    Upload();
                }

                @Override
                public void onResponse(String response, int id) {
                    String info = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(info)) {
                        RespReqUserFuctionBean bean = new Gson().fromJson(info, RespReqUserFuctionBean.class);
                        // An empty end date leaves endDate at its previous value, while a
                        // non-success response resets it to 0.
                        if (!StringUtils.isEmpty(bean.getData().getEndDate())) {
                            endDate = TimeUtils.string2Date(bean.getData().getEndDate()).getTime();
                        }
                    } else {
                        endDate = 0;
                    }
                    // Upload runs after every response and after errors, so the pay views are
                    // updated whatever the outcome.
                    Upload();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Upload() {
        // Hides the purchase bar and recharge icon and removes the pager padding when membership
        // is still running, the user is VIP, or the pay flag is off. This method only hides these
        // views.
        if (endDate >= System.currentTimeMillis()) {
            vp.setPadding(0,0,0,0);
            mPayContainerDetail.setVisibility(View.GONE);
            mPayTitleDetail.setVisibility(View.GONE);
            mRechargeVideo.setVisibility(View.GONE);
        } else if(ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()){
            vp.setPadding(0,0,0,0);
            mPayContainerDetail.setVisibility(View.GONE);
            mPayTitleDetail.setVisibility(View.GONE);
            mRechargeVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Pages come straight from mFragments and titles from mTitles, so mFragments must not grow
     * past the two titles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same transition-aware finish as the back icon.
        supportFinishAfterTransition();
    }

    @Override
    public void onPause() {
        super.onPause();
        dkPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Resuming pauses the player as well, so playback does not restart on its own after
        // returning to the screen.
        dkPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Releases the player and drops the EventBus registration made in onCreate.
        dkPlayer.release();
        EventBus.getDefault().unregister(this);
    }
}
