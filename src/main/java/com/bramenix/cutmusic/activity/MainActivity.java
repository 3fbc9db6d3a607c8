/*
 * Hosts the app's four pages in a ViewPager driven by a bottom TabLayout. On creation it registers
 * the device, refreshes login, checks for updates and resets a stored ad flag when the date
 * changes. For non-VIP users with ads enabled, it then fetches a platform ad config and either
 * shows an interstitial or hands the config to a generic ad sender. initView wires the pager
 * listener and picks the start page from the launching intent, and initTab then builds the
 * fragments and adapter. currentFragment is kept in step by the page listener and the lifecycle
 * callbacks, so the visible page receives onPageResume and onPagePause.
 */
package com.bramenix.cutmusic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.BottomTabView;
import com.bramenix.cutmusic.base.DeviceUtils;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.fragment.MusicIosNewFragment;
import com.bramenix.cutmusic.fragment.NewMyFragment;
import com.bramenix.cutmusic.fragment.PagedFragment;
import com.bramenix.cutmusic.fragment.RingtoneFragment;
import com.bramenix.cutmusic.fragment.YuJianFragment;
import com.bramenix.cutmusic.util.AdToponUtils;
import com.bramenix.cutmusic.util.DateUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestPlatAd;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;

import okhttp3.Call;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";


    private TabLayout bottomTabView;
    private ViewPager viewPager;
    /**
     * Starts empty and is replaced in initTab; its index order (music, ringtone, YuJian, my) is
     * the tab order, which the tab listener and toYujian rely on.
     */
    private ArrayList<PagedFragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
    private Context context;
    private Activity activity;

    public ArrayList<BottomTabView.TabItemView> getTabItemViews() {
        return tabItemViews;
    }

    public TabLayout getBottomTabView() {
        return bottomTabView;
    }

    public ArrayList<PagedFragment> getFragments() {
        return fragments;
    }

    /**
     * Page that gets onPageResume/onPagePause; assigned in initTab and moved on every page change.
     */
    private PagedFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        context = this;
        activity = this;


        // initView must run first, because the ad and tab code below needs bottomTabView and the
        // fragments. onCreate already runs on the UI thread, so runOnUiThread executes the block
        // at once, and any exception inside it is caught and dropped.
        initView();
        runOnUiThread(() -> {
            try {
                DeviceUtils.addDevice(MainActivity.this);
                //更新登录
                ResponseUtils.updateLogin();
                //检查更新
                checkUpdate();

                DateUtils dateUtils = new DateUtils();
                // On first launch the isDateFirst flag (default true) seeds today's date once.
                // Afterwards, whenever isUpload reports true for the fetched date, the stored
                // "music_ad" value is removed and the new date recorded.
                dateUtils.getDate(date -> {
                    //日期
                    if (SPUtils.getInstance().getBoolean("isDateFirst", true)) {
                        ResponseUtils.setTodayDate(date);
                        SPUtils.getInstance().put("isDateFirst", false);
                    }
                    if (ResponseUtils.isUpload(date)) {
                        SPUtils.getInstance().remove("music_ad");
                        ResponseUtils.setTodayDate(date);
                    }
                });
            } catch (Exception e) {
            }
        });
        //获取广告数据
        try {
            // Ads are requested only when the ad config is on and the user is not VIP; failures
            // are only logged.
            if (InitAdConfig.isOpenAdFlag() && !ResponseUtils.isVipUser()) {
                getPlatformAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Start page index. It defaults to 0 and is overwritten by the "playMusic" extra unless that
     * extra is -1 or 4 and above; for example, an extra of 2 opens the YuJian page.
     */
    private int select=0;


    @Override
    public void onResume() {
        super.onResume();
        // Forwarded only once the fragment is attached, since onResume can come before the
        // fragment is added.
        if (currentFragment != null && currentFragment.isAdded())
            currentFragment.onPageResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentFragment != null)
            currentFragment.onPagePause();
        MobclickAgent.onPause(this);

    }

    protected  void initView() {


        // 初始化ViewPager和TabLayout等视图组件
        viewPager = findViewById(R.id.viewPager);
        // With exactly four pages, a limit of 4 keeps every page alive, so swiping never destroys
        // and rebuilds one.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old page is paused before the new one resumes, so only one page is active at
                // a time.
                if (currentFragment != null)
                    currentFragment.onPagePause();
                currentFragment = fragments.get(position);
                currentFragment.onPageResume();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tab is synced only when the swipe settles, which avoids re-selecting it
                // mid-drag; the resulting onTabSelected sets the same page again, which has no
                // further effect.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //同步底部导航栏选中项
                    bottomTabView.getTabAt(viewPager.getCurrentItem()).select();
                }
            }
        });
        bottomTabView = findViewById(R.id.bottomTabView);
        // getIntExtra returns -1 when the extra is absent, which leaves select at 0.
        Integer playMusic = getIntent().getIntExtra("playMusic", -1);
        if (playMusic!=-1 && playMusic<4)
            select= playMusic;
        initTab();
    }

    public void toYujian(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置底部导航栏选中第三项
                Log.d("cyj", "run:首页 跳转遇见" );
                bottomTabView.getTabAt(2).select();
            }
        }, 500);

    }


    private void initTab() {
        // A new list replaces the field, so a list obtained from getFragments before this point no
        // longer matches the pager.
        fragments = new ArrayList<>();
        fragments.add(new MusicIosNewFragment());
        fragments.add(new RingtoneFragment());
        fragments.add(new YuJianFragment());
        fragments.add(new NewMyFragment());
        // getItem hands back the prebuilt instances, so the pager shows the same fragment objects
        // that currentFragment refers to.
        adapter =new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        // Assigned directly because setting item 0 on a fresh pager fires no onPageSelected
        // callback.
        currentFragment = fragments.get(select);
        viewPager.setCurrentItem(select);
        // Selected before the listener is added, so this initial selection does not trigger
        // onTabSelected.
        bottomTabView.getTabAt(select).select();

        bottomTabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Log.d("cyj", "onTabReselected: 当前选中了="+tab.getPosition());
                // Moving to tab 1 pauses music in the fragment at index 2; the cast depends on the
                // order in which initTab adds the fragments.
                if (tab.getPosition()==1){
                    ((YuJianFragment)fragments.get(2)).pauseMusic();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Confirming runs the normal back handling and then System.exit(0), which ends the whole
        // process. Cancel does nothing, and setCanCancel allows the dialog to be dismissed without
        // choosing.
        SelectDialog.show(this, "温馨提示", "您确定退出应用吗？", "确定", (dialog, which) -> {
            super.onBackPressed();
            System.exit(0);
        }, "取消", (dialog, which) -> {

        }).setCanCancel(true);
    }

    /**
     * The channel comes from the "app_channel_no" preference, with a fixed fallback; UpdateChecker
     * performs the check itself.
     */
    private void checkUpdate() {
        ReqVersion reqVersion = new ReqVersion();
        reqVersion.setAppId("CutMusic");
        reqVersion.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        reqVersion.setAppCode("1.2.2");
        reqVersion.setPackageName("com.bramenix.CutMusic");
        UpdateChecker.getInstance(this, reqVersion).checkForUpdates();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share API first, so its authorization and share callbacks
        // complete no matter which request code arrives.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For request code 2457, a non-empty "resultKey" extra is stored as the user token and the
        // profile is then fetched.
        if (requestCode == 2457) {
            if (null != data) {
                try {
                    String userToken = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(userToken)) {
                        ResponseUtils.setUserToken(userToken);
                        getUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Does nothing when not logged in. A network error logs the user out, and a success response
     * updates the stored name, avatar, user type and expiry date.
     */
    private void getUserInfo() {
        try {
            if (!ResponseUtils.isLogin()) {
                return;
            }
            ReqUser reqUser = new ReqUser();
            reqUser.setAppId("CutMusic");
            reqUser.setToken(ResponseUtils.getUserToken());
            RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ResponseUtils.loginOut();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("MainActivity", "getUserInfo resp:" + response);
                    // The raw body goes through getRealResponse before the success check, and the
                    // parse step uses that result.
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        Gson gson = new Gson();
                        RespUserInfoBean respUserModel = gson.fromJson(response, RespUserInfoBean.class);
                        RespUserInfoBean.UserInfo respUser = respUserModel.getData();
                        ResponseUtils.setUserName(respUser.getUserName());
                        ResponseUtils.setUserAvatar(respUser.getAvatar());
                        ResponseUtils.setUserType(respUser.getUserType());
                        ResponseUtils.setExpiresDate(respUser.getEndDate());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取平台广告
     */
    private void getPlatformAd() {
        // Requests an "inscreen" ad for the "index" position. The channel fallback here differs
        // from the one in checkUpdate, and request errors are only logged.
        try {
            ReqPlatAdBean req = new ReqPlatAdBean();
            req.setAdType("inscreen");
            req.setAppId("CutMusic");
            req.setAdPosition("index");
            req.setAdsenseCode("YOUR_ADSENSE_CODE");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("1.2.2");
            RequestPlatAd.getAdsenseData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "返回" + response);
                    response = ResponseBaseUtils.getRealResponse(response);


                    if (ResponseUtils.isSuccess(response)) {
                        Gson gson = new Gson();
                        RespPlatAdBean adData = gson.fromJson(response, RespPlatAdBean.class);
                        // A missing body or data ends the callback with no ad shown.
                        if (adData == null || adData.getData() == null) {
                            return;
                        }

                        ReqAdParamBean adParamBean = adData.getData();
                        // These flags are set on the same data object that both branches below
                        // read from.
                        adParamBean.setReqPermission(false);
                        adParamBean.setDownloadPopup(true);
                        // The platform name is compared without regard to case. ATSDK is
                        // initialised with the ad app id and the remark, and an empty remark falls
                        // back to the ad key; for example, remark "" with key "k1" uses "k1".
                        if (StringUtils.equalsIgnoreCase(adData.getData().getAdPlatform(), "toponad")) {
                            // 设置个性化广告状态
                            ATSDK.setPersonalizedAdStatus(1);
                            ATSDK.init(context, adData.getData().getAdAppId(), StringUtils.isEmpty(adData.getData().getRemark()) ? adData.getData().getAdKey() : adData.getData().getRemark());
                            AdToponUtils adToponUtils = new AdToponUtils(activity, context, TAG);
                            // 显示插屏广告
                            adToponUtils.showATInterstitialAd(adData.getData().getAdCodeId(), adData.getData().getAdPosition(), new AdToponUtils.InterstitialListener() {
                                @Override
                                public void onAdLoaded(ATInterstitial mInterstitialAd) {
                                    // The loaded and no-ad callbacks both store the interstitial,
                                    // so onDestroy can detach its listeners in either case.
                                    MainActivity.this.mInterstitialAd = mInterstitialAd;
                                }

                                @Override
                                public void onNoAdError(ATInterstitial mInterstitialAd) {
                                    MainActivity.this.mInterstitialAd = mInterstitialAd;

                                }
                            });


                        } else {
                            // Any platform other than "toponad" goes through AdCommonUtils, using
                            // the config with the flags set above.
                            AdCommonUtils.sendAdRequest(adParamBean, context, activity, null, null, false);
                        }


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
        }
    }

    /**
     * Last interstitial reported by the ad callbacks; it stays null until one arrives.
     */
    ATInterstitial mInterstitialAd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the three listeners drops their references to this activity's callbacks after
        // destruction.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdSourceStatusListener(null);
            mInterstitialAd.setAdDownloadListener(null);
            mInterstitialAd.setAdListener(null);
        }
    }

}
