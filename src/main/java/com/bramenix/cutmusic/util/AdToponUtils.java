package com.bramenix.cutmusic.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

/**
 * TopOn 广告：开屏、插屏、激励视频、信息流和 banner。
 */
public class AdToponUtils {

    private final Activity activity;
    private final Context context;
    private final String tag;

    public AdToponUtils(Activity activity, Context context, String tag) {
        this.activity = activity;
        this.context = context;
        this.tag = tag;
    }

    public interface VideoListener {
        // 激励视频看完
        void onSuccess();
    }

    public interface InterstitialListener {
        void onAdLoaded(ATInterstitial atInterstitial);

        void onNoAdError(ATInterstitial atInterstitial);
    }

    public interface StartListener {
        void onAdLoaded(ATSplashAd splashAd);

        void onNoAdError(ATSplashAd splashAd);

        void onAdLoadTimeout(ATSplashAd splashAd);

        void onAdDismiss(ATSplashAd splashAd);
    }

    /**
     * 激励视频：没有可播放的视频广告，提示用户，不回调 onSuccess
     */
    public void getPlatformAdVideo(VideoListener listener) {
        Log.d(tag, "getPlatformAdVideo: no rewarded video");
        Toast.makeText(context, "暂无可观看的广告，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 全屏信息流广告：没有广告可放，容器留空
     */
    public void getNativeAdFullscreen(FrameLayout container) {
        container.removeAllViews();
    }

    /**
     * 信息流 banner：没有广告可放，容器留空
     */
    public void getNativeAdBannerSize(FrameLayout container) {
        container.removeAllViews();
    }

    /**
     * banner 广告：没有广告可放，容器留空
     */
    public void showBanner(String codeId, FrameLayout container) {
        container.removeAllViews();
    }

    /**
     * 插屏广告：加载成功就展示
     */
    public void showATInterstitialAd(String codeId, String position, InterstitialListener listener) {
        ATInterstitial interstitial = new ATInterstitial(context, codeId);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                listener.onAdLoaded(interstitial);
                interstitial.show(activity);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d(tag, "interstitial " + position + ": " + adError.getFullErrorInfo());
                listener.onNoAdError(interstitial);
            }
        });
        interstitial.load();
    }

    /**
     * 开屏广告：加载成功后展示在 container 里
     */
    public void showSplashAd(String codeId, String position, FrameLayout container, String adSetting, StartListener listener) {
        ATSplashAd[] splashAd = new ATSplashAd[1];
        splashAd[0] = new ATSplashAd(context, codeId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                if (isTimeout) {
                    listener.onAdLoadTimeout(splashAd[0]);
                    return;
                }
                splashAd[0].show(activity, container);
                listener.onAdLoaded(splashAd[0]);
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.d(tag, "splash " + position + ": " + adError.getFullErrorInfo());
                listener.onNoAdError(splashAd[0]);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) {
                listener.onAdDismiss(splashAd[0]);
            }
        });
        splashAd[0].load();
    }
}
