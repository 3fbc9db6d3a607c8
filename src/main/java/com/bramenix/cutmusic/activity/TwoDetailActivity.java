/*
 * Shows a course detail screen made of a video player header, a two-tab pager (a detail image and
 * an episode list) and a pay bar. Creating the screen reads intent extras, builds the tabs and
 * requests the product price; that response chains into an entitlement request that sets endDate,
 * and Upload hides the pay bar once the user is entitled, VIP, or pay is switched off.
 * updateVideoInfo loads a chosen item into the player, resolving some links through a network call
 * first. Play taps start playback and then may open the pay popup; a TwoPaySuccess bus event or a
 * login result re-runs the entitlement check.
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

import androidx.annotation.Nullable;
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
import com.bramenix.cutmusic.adapter.IndexTwoAdapter;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.MessageEvent;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.fragment.ClassListTwoFragment;
import com.bramenix.cutmusic.fragment.DetailFragment;
import com.bramenix.cutmusic.fragment.PayFragment;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.bramenix.cutmusic.util.LoginUtils;
import com.bramenix.cutmusic.widget.NestedViewPager;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.IntentParamsBean;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the play, back and pay views, and is an EventBus subscriber
 * from onCreate until onDestroy.
 */
public class TwoDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = TwoDetailActivity.class.getSimpleName();
    private VideoView dkPlayer;
    private TextView currVideoTitle, currVideoViews;
    private ImageView currVideoImg;
    private ImageView icPlayBtn;
    private RelativeLayout videoContainer;
    private TextView mPayPriceDetail;
    private Activity activity;
    private LinearLayout mPayContainerDetail;
    private TextView mPayTitleDetail;
    private TextView mTitleCategory;
    private TextView mPayDescDetail;

    private ImageView ivBack;
    private RechageBean rechageBean;
    private List<RechageBean> rechageList = new ArrayList<>();
    private SuperTextView mPayDetail;
    private BasePopupView basePopupView;
    private IntentParamsBean paramsBean = new IntentParamsBean();
    private Context context;
    private PromptDialog promptDialog;
    private GridLayoutManager gridLayoutManager;
    private long startTime;
    private int currentPosition = -1;
    private Map<String, String> playFlagMap = new HashMap<>();

    private View mybar;
    private SlidingTabLayout tabLayout_7;
    private NestedViewPager vp;
    private MyPagerAdapter mAdapter;
    private ImageView mRechargeVideo;
    private int pageIndex = 1;
    private int pageSize = 150;
    /**
     * Tab titles are looked up by position in MyPagerAdapter.getPageTitle, so this array must be
     * at least as long as mFragments.
     */
    private final String[] mTitles = {
            "课程详情"
            , "课程分集"
    };
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private StandardVideoController controller;
    private String priceTags;

    /**
     * Product code that keys both the price request and the entitlement request, and is passed to
     * the episode-list fragment.
     */
    private String priceCode;
    private String img;
    private String title;
    /**
     * Starting episode index from the "position" extra, passed on to the episode-list fragment.
     */
    private int Progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus first means a TwoPaySuccess event posted while the screen is
        // open reaches Event.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_detail);
        EventBus.getDefault().register(TwoDetailActivity.this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(TwoDetailActivity.this);
        context = TwoDetailActivity.this;
        activity = TwoDetailActivity.this;
        startTime = System.currentTimeMillis();
        // initParams must run before initView, because initTab reads img, priceCode, Progress and
        // paramsBean, which initParams fills in.
        initParams();
        initView();
        initData();
        playFlagMap.put("video_0", "1");
    }

    private void initParams() {
        String fromType = getIntent().getStringExtra("fromType");
        String sourceUrl = getIntent().getStringExtra("sourceUrl");
        String sourceItemDesc = getIntent().getStringExtra("sourceId");
        String coverImage = getIntent().getStringExtra("coverImage");
        String sourceTitle = getIntent().getStringExtra("sourceTitle");
        String sourceViews = getIntent().getStringExtra("sourceViews");
        String sourceDuration = getIntent().getStringExtra("sourceDuration");
        String sourceItemName = getIntent().getStringExtra("sourceItemName");
        String sourceItemId = getIntent().getStringExtra("sourceItemId");
        // getIntExtra falls back to 0 when no "position" extra was passed, so the first episode is
        // the default.
        Progress = getIntent().getIntExtra("position", 0);
        priceTags = getIntent().getStringExtra("priceTags");
        priceCode = getIntent().getStringExtra("priceCode");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        // Only a missing extra triggers the fallback cover; an empty string is kept as it is.
        if (img == null) {
            img = "https://img1.baidu.com/it/u=2071882729,1155120011&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1662224400&t=403fe2dec58393c61854a9bb091b2111";
        }
        // The price request starts before the views exist; its callback writes to the pay text
        // views, so it relies on the response arriving after initView has looked them up.
        getProductDataList(priceCode);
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
        ivBack = this.findViewById(R.id.iv_back);
        mybar = this.findViewById(R.id.my_topbar);
        dkPlayer = this.findViewById(R.id.dk_player);
        currVideoTitle = this.findViewById(R.id.curr_video_title);
        currVideoViews = this.findViewById(R.id.curr_video_views);
        currVideoImg = this.findViewById(R.id.curr_video_img);
        icPlayBtn = this.findViewById(R.id.ic_play_btn);
        icPlayBtn.setOnClickListener(this);
        videoContainer = this.findViewById(R.id.video_detail_container);
        videoContainer.setOnClickListener(this);
        mTitleCategory = this.findViewById(R.id.category_title);
        mRechargeVideo = this.findViewById(R.id.video_recharge);
        mRechargeVideo.setOnClickListener(this);
        mPayTitleDetail = this.findViewById(R.id.detail_pay_title);
        mPayPriceDetail = this.findViewById(R.id.detail_pay_price);
        mPayDescDetail = this.findViewById(R.id.detail_pay_desc);
        mPayDetail = this.findViewById(R.id.detail_pay);
        mPayDetail.setOnClickListener(this);
        mPayContainerDetail = this.findViewById(R.id.detail_pay_container);
        // The pay description shows the "title" extra, which may be null.
        mPayDescDetail.setText(title);
        initTab();
    }

    private void initTab() {
        mFragments.clear();
        // Fragment order sets tab order: index 0 is the detail page built from img, and index 1 is
        // the episode list for sourceItemId, priceCode and Progress.
        mFragments.add(DetailFragment.getUrl(img));
        mFragments.add(ClassListTwoFragment.getList(paramsBean.getSourceItemId(), priceCode, Progress));
        vp = findViewById(R.id.vp);
        tabLayout_7 = findViewById(R.id.tl_7);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        tabLayout_7.setViewPager(vp, mTitles);
        // The screen opens on the episode list (index 1) rather than the detail tab.
        tabLayout_7.setCurrentTab(1);
        // Adds 40 px of vertical padding to each tab title; the loop is bounded by mTitles, so it
        // relies on the tab layout having a title view for every entry.
        for (int i = 0; i < mTitles.length; i++) {
            tabLayout_7.getTitleView(i).setPaddingRelative(0, 40, 0, 40);
        }
    }


    private void initData() {
        controller = new StandardVideoController(this);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(mybar, this);
        // With audio focus disabled, the player neither requests focus nor reacts when other apps
        // take it.
        dkPlayer.setEnableAudioFocus(false);
        StandardVideoController controller = new StandardVideoController(this);
        // The initial controller shows the title from the intent until updateVideoInfo installs
        // one for a chosen item.
        controller.addDefaultControlComponent(paramsBean.getSourceTitle(), false);
        dkPlayer.setVideoController(controller);
        Log.d(TAG, "paramsBean------------>: " + paramsBean.toString());
    }

    /**
     * Loads item position from the list into the header and player; isOpen true also hides the
     * cover overlay and starts playback. Negative or out-of-range positions do nothing. For
     * example, with 3 items, positions 0 to 2 pass the check and 3 is ignored. Any exception is
     * printed and swallowed.
     */
    public void updateVideoInfo(int position, List<VideoInfoBean> videoInfoBeanList, IndexTwoAdapter adapter, boolean isOpen) {
        try {
            if (position < 0) {
                return;
            }

            if (null != videoInfoBeanList && (videoInfoBeanList.size() - 1) >= position) {
                VideoInfoBean videoInfoBean = videoInfoBeanList.get(position);
                Glide.with(this).load(videoInfoBean.getCoverImage()).into(currVideoImg);
                currVideoTitle.setText(videoInfoBean.getTitle());
                // An upvote count of "0" is shown as "999+" views; any other value is shown as it
                // is.
                if ("0".equals(videoInfoBean.getUpVote())) {
                    currVideoViews.setText("999+次观看");
                } else {
                    currVideoViews.setText(videoInfoBean.getUpVote() + "次观看");
                }
                // Releasing the player first stops the previous item before a new controller and
                // URL are installed.
                dkPlayer.release();
                StandardVideoController controller = new StandardVideoController(this);
                controller.addDefaultControlComponent(videoInfoBean.getTitle(), false);
                dkPlayer.setVideoController(controller);
                // Items with this author tag have no direct link; their sourceLink is resolved
                // asynchronously by UpDateUrl. If sourceLink is empty, the player stays released
                // with no URL.
                if ("bilibili".equals(videoInfoBeanList.get(position).getAuthor())) {
                    if (!EmptyUtils.isEmpty(videoInfoBeanList.get(position).getSourceLink())) {
                        UpDateUrl(videoInfoBeanList.get(position).getSourceLink(), isOpen);
                    }
                } else {
                    Log.d(TAG, "dkPlayer url = " + videoInfoBean.getLink());
                    dkPlayer.setUrl(videoInfoBean.getLink());

                    if (isOpen) {
                        currVideoImg.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.GONE);
                        icPlayBtn.setVisibility(View.GONE);
                        dkPlayer.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(MessageEvent event) {
        // The message is read but not used; only the event code matters here.
        event.getMessage();
        // After a successful payment, the entitlement is queried again, and its callback ends in
        // Upload, which hides the pay bar if endDate is now in the future.
        if ("TwoPaySuccess".equals(event.getCode())) {
            getUserFunction(priceCode);
        }
    }

    /**
     * Resolves a source link into a playable URL. The response is parsed with RespLoginBean, and
     * only code "0" is used, with data holding the URL. The visibility changes and start are
     * posted through runOnUiThread, so they run on the main thread whichever thread delivers the
     * callback. Failures are only logged, and the player is left without a URL.
     */
    private void UpDateUrl(String link, boolean isOpen) {
        RequestBilibili.getPlayUrl(link, new BilibiliCallBackListener() {
            @Override
            public void success(String response) {
                Log.d(TAG, "更新success: " + response);
                RespLoginBean respLoginBean = new Gson().fromJson(response, RespLoginBean.class);
                if ("0".equals(respLoginBean.getCode())) {
                    dkPlayer.setUrl(respLoginBean.getData());
                    if (isOpen) {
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
            public void fail(String msg) {
                Log.d(TAG, "fail: " + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each "break" falls through to payDialog() below. Only the back button, unknown views and
        // a logged-out play tap (already sent to login) "return" without it. So every other play
        // tap and every tap on detail_pay also tries to open the pay popup.
        switch (v.getId()) {
            case R.id.detail_pay:
                break;
            case R.id.ic_play_btn:
            case R.id.video_detail_container: {
                // While endDate is in the future, playback starts without a login check. endDate
                // is 0 until getUserFunction returns a date, so before that, every tap goes
                // through the login check below.
                if (endDate >= System.currentTimeMillis()) {
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    dkPlayer.start();
                    break;
                }
                if (!ResponseUtils.isLogin()) {
                    new LoginUtils(this).authLogin();
                    return;
                }
                currVideoImg.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                icPlayBtn.setVisibility(View.GONE);
                dkPlayer.start();
                break;
            }
            case R.id.iv_back:
                TwoDetailActivity.this.supportFinishAfterTransition();
                return;
            default:
                return;
        }
        payDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // A login result with a non-empty token stores it and requests the product list again,
        // which chains into getUserFunction, so price, endDate and the pay bar are refreshed for
        // the new user.
        if (requestCode == 2457 && null != data) {
            try {
                String token = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(token)) {
                    ResponseUtils.setUserToken(token);
                    ResponseUtils.updateLogin();
                    getProductDataList(priceCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For request code 1911, any returned intent posts a "paySuccess" event, whatever
        // resultCode says.
        if (requestCode == 1911 && null != data) {
            try {
                EventBus.getDefault().post(new MessageEvent("paySuccess", ""));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the pay popup only when every precondition holds. The user must be logged in, or the
     * login flow starts instead. A product must be loaded, since rechageBean stays null until a
     * price response with a non-empty list arrives. Pay must be enabled and the user must not be
     * VIP. Otherwise, it returns silently.
     */
    public void payDialog() {
        try {
            if (!ResponseUtils.isLogin()) {
                new LoginUtils(this).authLogin();
                return;
            }
            if (null == rechageBean) {
                return;
            }

            if (!InitAdConfig.isOpenPayFlag() || ResponseUtils.isVipUser()) {
                return;
            }
            // Both listener outcomes dismiss the popup, and an error also shows its message as a
            // toast; basePopupView is assigned before show, so the callbacks can reach it.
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
            // The popup is destroyed on dismiss, so each call builds a fresh PayFragment.
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .isViewMode(true)
                    .asCustom(basePopupView)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 商品列表  * */
    public void getProductDataList(String priceCode) {
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setUseType("3");
            reqRechageBean.setProductCode(priceCode);
            reqRechageBean.setAppId("YOUR_APP_ID");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String data = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "支付onResponse: " + data);
                    if (ResponseUtils.isSuccess(data)) {
                        RespRechageBean respRechageBean = new Gson().fromJson(data, RespRechageBean.class);
                        if (null != respRechageBean.getData()) {
                            rechageList = respRechageBean.getData();

                            if (null != rechageList && rechageList.size() > 0) {
                                rechageBean = rechageList.get(0);
                                mPayPriceDetail.setText(String.format("￥%s/年", rechageBean.getSalePrice()));
                                mPayTitleDetail.setText(String.format("￥%s元/年（会员免费）", rechageBean.getSalePrice()));
                            }
                            // The entitlement check runs whenever data is non-null, even when the
                            // list is empty and rechageBean stays unset.
                            getUserFunction(priceCode);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * 获取功能订单验证
     */
    private void getUserFunction(String priceCode) {
        try {
            ReqUserFuction reqUserFuction = new ReqUserFuction();
            reqUserFuction.setAppId("YOUR_APP_ID");
            // Without login, the token sent may be empty, and the result then decides endDate for
            // a logged-out user.
            reqUserFuction.setToken(ResponseUtils.getUserToken());
            reqUserFuction.setProductCode(priceCode);
            RequestUserFuction.getUserFunction(reqUserFuction, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: " + e.getMessage());
                    Upload();

                }

                @Override
                public void onResponse(String response, int id) {
                    String data = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "功能onResponse: " + data);
                    if (ResponseUtils.isSuccess(data)) {
                        RespReqUserFuctionBean respReqUserFuctionBean = new Gson().fromJson(data, RespReqUserFuctionBean.class);
                        Log.e(TAG, "到期时间: " + respReqUserFuctionBean.getData().getEndDate());
                        if (!StringUtils.isEmpty(respReqUserFuctionBean.getData().getEndDate())) {
                            endDate = TimeUtils.string2Date(respReqUserFuctionBean.getData().getEndDate()).getTime();
                            Log.e(TAG, "到期时间戳: " + endDate);
                        }
                    } else {
                        endDate = 0;
                    }
                    Upload();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entitlement expiry in epoch milliseconds; 0 means no entitlement, and onClick and Upload
     * compare it against the current time.
     */
    private long endDate = 0;

    /**
     * Hides the pay bar, the recharge icon and the pager padding when endDate is still ahead, the
     * user is VIP, or pay is off. For example, an endDate one hour from now hides them. It never
     * shows them again, so a later expiry only changes what onClick does.
     */
    private void Upload() {
        if (endDate >= System.currentTimeMillis()) {
            vp.setPadding(0, 0, 0, 0);
            mPayContainerDetail.setVisibility(View.GONE);
            mPayTitleDetail.setVisibility(View.GONE);
            mRechargeVideo.setVisibility(View.GONE);

        } else {
            if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
                vp.setPadding(0, 0, 0, 0);
                mPayContainerDetail.setVisibility(View.GONE);
                mPayTitleDetail.setVisibility(View.GONE);
                mRechargeVideo.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same transition-aware finish as the on-screen back arrow, so both exits
        // behave alike.
        TwoDetailActivity.this.supportFinishAfterTransition();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here keeps audio from playing while the screen is hidden.
        dkPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Also paused on return, so playback continues only when the user starts it again from the
        // controller.
        dkPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Releasing the player frees its media resources; unregistering stops bus events reaching
        // a destroyed activity.
        dkPlayer.release();
        EventBus.getDefault().unregister(TwoDetailActivity.this);
    }
}
