/*
 * Runs the launch screen: once the YsDialog reports success it runs InitUmConfig and
 * App.initConfig and asks the server whether to show a splash ad; if the dialog reports an error,
 * the app exits. getConfigData stores the ad, ad-type and pay switches. Only when the ad switch is
 * "0" does getPlatformAd fetch the ad settings and show a splash ad in mSplashContainer, through
 * either ATSDK with AdToponUtils or AdCommonUtils. Failures, skips and ad endings go to
 * goToMainActivity, which opens MainActivity after 1.5 seconds and finishes this screen.
 * getConfigKey's reply never triggers navigation.
 */
package com.bramenix.cutmusic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitUmConfig;
import com.bramenix.cutmusic.dialog.PurchaseDialog;
import com.bramenix.cutmusic.util.AdToponUtils;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.bramenix.cutmusic.view.YsDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestPlatAd;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.Call;

public class StartActivity extends AppCompatActivity implements CancelAdapt {

    private static final String TAG = "StartActivity";

    private Context context;
    private Activity activity;
    private FrameLayout mSplashContainer;
    /**
     * Holds the splash ad handed back by AdToponUtils callbacks so that onDestroy can detach its
     * listeners.
     */
    private ATSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtil.transparencyBar(this);
        mSplashContainer = findViewById(R.id.start_splash_container);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        context = this;
        activity = this;
        // Nothing else runs until the dialog reports. Success starts initData and error ends the
        // app, so no config or ad request goes out before success.
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });
    }

    private void initData() {
        InitUmConfig.init(this);
        //初始化配置
        App.initConfig();
        //是否展示广告
        checkSplashAd();
    }

    /**
     * Fires three independent requests; only getConfigData's reply decides whether an ad is shown
     * and when MainActivity opens.
     */
    private void checkSplashAd() {
        getConfigData("app.ad.switch");
        getConfigKey("app.comment_reward.switch");  // 评论奖励
        PurchaseDialog.initRechargeList();          // 充值金额
    }

    //跳转MainActivity
    private void goToMainActivity() {
        // The Handler is created here, so the run is tied to the calling thread's looper. The 1500
        // ms delay keeps the launch screen up before MainActivity opens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                toMainActivity();
            }
        }, 1500L);
    }

    private void toMainActivity() {
        // Several outcomes of one ad can each schedule the move; only the first one goes.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the launch screen from the back stack, so Back from MainActivity does not
        // return here. It also makes isFinishing true for any call scheduled later.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach the splash ad callbacks
        if (null != splashAd) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the launch screen cannot be closed while the dialog, config and ad
        // steps are still running; Home is consumed as well whenever it reaches this method.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取评论送时长开关
     * @param key
     */
    private void getConfigKey(String key) {
        try{
            ReqConfig rc = new ReqConfig();
            rc.setAppId("CutMusic");
            // A fixed default channel is used when none is saved, and it is sent together with the
            // app code and the keyword.
            rc.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            rc.setAppCode("1.2.2");
            rc.setKeyword(key);
            // Errors are only logged and exceptions while sending are swallowed, so this request
            // never affects navigation.
            RequestConfig.getData(rc, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, response);
                    String resutl = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(resutl)){
                        ConfigBean configBean = new Gson().fromJson(resutl, ConfigBean.class);
                        // The switch is saved under its own key even when the reply has no data,
                        // in which case "-1" is stored; only the first data entry is read. An
                        // error or an unsuccessful reply saves nothing.
                        String appCommentRewardSwitch = "-1";
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            appCommentRewardSwitch = configBean.getData().get(0).getConfigValue();
                        }
                        SPUtils.getInstance().put(key, appCommentRewardSwitch);
                    }
                }
            });
        } catch(Exception error){

        }
    }

    /**
     * 获取广告开关
     * @param key
     */
    private void getConfigData(String key){
        try{
            ReqConfig rc = new ReqConfig();
            rc.setAppId("CutMusic");
            rc.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            rc.setAppCode("1.2.2");
            rc.setKeyword(key);
            // Every outcome of this request ends in goToMainActivity except an ad-switch value of
            // "0", which hands control to getPlatformAd.
            RequestConfig.getData(rc, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, response);
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(result)){
                        ConfigBean configBean = new Gson().fromJson(result, ConfigBean.class);
                        // Defaults used when the reply has no data: "-1" for the ad and pay
                        // switches and "csjad" for the ad type. An empty ad type from the server
                        // is also replaced by "csjad".
                        String appAdSwitch = "-1";
                        String adType = "csjad";
                        String appPaySwitch = "-1";
                        if(configBean!= null && configBean.getData() != null && configBean.getData().size() > 0){
                            appAdSwitch = configBean.getData().get(0).getConfigValue();
                            adType = configBean.getData().get(0).getAdType();
                            appPaySwitch = configBean.getData().get(0).getPayType();
                            if(EmptyUtils.isEmpty(adType)){
                                adType = "csjad";
                            }
                        }
                        // All three values are written before the branch below, so they are stored
                        // whichever way it goes.
                        SPUtils.getInstance().put("app.ad.switch", appAdSwitch);
                        SPUtils.getInstance().put("app.ad.type", adType);
                        SPUtils.getInstance().put("app.pay.switch", appPaySwitch);
                        Log.d(TAG, "getAppAdSwitch resutl= " + appAdSwitch);
                        // Only the exact string "0" turns on the splash ad; the "-1" default and
                        // any other value go straight to MainActivity.
                        if("0".equals(appAdSwitch)){
                            getPlatformAd();
                        } else {
                            goToMainActivity();
                        }
                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch(Exception error){
            goToMainActivity();
        }
    }

    /**
     * 获取广告平台
     */
    private void getPlatformAd(){
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("splash");
            reqPlatAdBean.setAppId("CutMusic");
            reqPlatAdBean.setAdsenseCode("YOUR_ADSENSE_CODE");
            // This request uses its own fallback channel when none is saved.
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqPlatAdBean.setAppCode("1.2.2");
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "返回" + response);
                    String res = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(res)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(res, RespPlatAdBean.class);
                        if (respPlatAdBean != null && respPlatAdBean.getData() != null) {

                            ReqAdParamBean reqAdParamBean =  respPlatAdBean.getData();
                            // These two flags are set on the bean that the AdCommonUtils branch
                            // receives; the ATSDK branch passes individual fields instead of this
                            // bean.
                            reqAdParamBean.setDownloadPopup(false);
                            reqAdParamBean.setReqPermission(false);

                            // The platform name picks the SDK: "toponad" in any letter case uses
                            // ATSDK and AdToponUtils, and any other name goes to AdCommonUtils.
                            if (StringUtils.equalsIgnoreCase(respPlatAdBean.getData().getAdPlatform(), "toponad")) {
                                ATSDK.setPersonalizedAdStatus(1);
                                //初始化
                                ATSDK.init(context, respPlatAdBean.getData().getAdAppId(), respPlatAdBean.getData().getRemark() == null || StringUtils.isEmpty(respPlatAdBean.getData().getRemark()) ? respPlatAdBean.getData().getAdKey() : respPlatAdBean.getData().getRemark());
                                AdToponUtils adToponUtils = new AdToponUtils(activity, context, TAG);
                                // Of these four callbacks, only the no-ad, timeout and dismiss
                                // ones move on. Each one stores the ad object for cleanup in
                                // onDestroy.
                                adToponUtils.showSplashAd(respPlatAdBean.getData().getAdCodeId(), respPlatAdBean.getData().getAdPosition(), mSplashContainer, respPlatAdBean.getData().getAdSetting(),  new AdToponUtils.StartListener() {
                                    @Override
                                    public void onAdLoaded(ATSplashAd splashAd) {
                                        // A loaded ad is shown in the container; its dismissal
                                        // schedules the move to MainActivity.
                                        StartActivity.this.splashAd = splashAd;
                                    }

                                    @Override
                                    public void onNoAdError(ATSplashAd splashAd) {
                                        StartActivity.this.splashAd = splashAd;
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onAdLoadTimeout(ATSplashAd splashAd) {
                                        StartActivity.this.splashAd = splashAd;
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onAdDismiss(ATSplashAd splashAd) {
                                        StartActivity.this.splashAd = splashAd;
                                        goToMainActivity();
                                    }
                                });
                            } else {

                                // Every outcome here, whether shown, failed, errored, timed out or
                                // closed, clears the container and schedules MainActivity.
                                AdCommonUtils.sendAdRequest(reqAdParamBean, context, activity, mSplashContainer,
                                        new AdCallBackListener() {
                                            @Override
                                            public void success(String id) {
                                                mSplashContainer.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void fail(String id) {
                                                mSplashContainer.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void error(String msg) {
                                                mSplashContainer.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void onTimeout(String id) {
                                                mSplashContainer.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void close(String id) {
                                                mSplashContainer.removeAllViews();
                                                goToMainActivity();
                                            }
                                        });
                            }
                        } else {
                            // Missing ad data or an unsuccessful reply skips the ad.
                            goToMainActivity();
                        }
                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e){
            // An exception thrown while building or sending the request also moves on to
            // MainActivity; exceptions inside the callbacks run later and are not caught here.
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());
            goToMainActivity();
        }
    }
}
