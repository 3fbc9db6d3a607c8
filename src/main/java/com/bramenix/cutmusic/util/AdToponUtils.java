/*
 * Wraps the ad SDK's splash, interstitial, rewarded-video, native and banner ads for one activity.
 * Each method makes a new ad object, registers a listener and starts loading, and the ad is shown
 * from the load callback, so every result arrives asynchronously. Rewarded video and native ads
 * use fixed placement ids; the other formats take the caller's codeId. Failures are logged under
 * the caller's tag and passed to the listener where the method takes one. Native and banner
 * failures leave the container empty.
 */
package com.bramenix.cutmusic.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

/**
 * TopOn 广告：开屏、插屏、激励视频、信息流和 banner。
 */
public class AdToponUtils {

    // 激励视频和信息流的广告位（调用方不传广告位 id）
    private static final String REWARD_VIDEO_CODE_ID = "YOUR_REWARD_VIDEO_CODE_ID";
    private static final String NATIVE_CODE_ID = "YOUR_NATIVE_CODE_ID";

    /**
     * activity is used to show full-screen ads. context is used to create the ad objects and the
     * toast.
     */
    private final Activity activity;
    private final Context context;
    private final String tag;

    public AdToponUtils(Activity activity, Context context, String tag) {
        this.activity = activity;
        this.context = context;
        this.tag = tag;
    }

    /**
     * Only the reward is reported to the caller. A load failure is handled inside with a toast.
     */
    public interface VideoListener {
        // 激励视频看完
        void onSuccess();
    }

    /**
     * onAdLoaded fires just before the ad is shown, and onNoAdError fires on a failed load, so the
     * caller can go on in either case.
     */
    public interface InterstitialListener {
        void onAdLoaded(ATInterstitial atInterstitial);

        void onNoAdError(ATInterstitial atInterstitial);
    }

    /**
     * For one load, showSplashAd calls exactly one of onAdLoaded, onAdLoadTimeout or onNoAdError.
     * onAdDismiss comes later, when the shown ad is dismissed.
     */
    public interface StartListener {
        void onAdLoaded(ATSplashAd splashAd);

        void onNoAdError(ATSplashAd splashAd);

        void onAdLoadTimeout(ATSplashAd splashAd);

        void onAdDismiss(ATSplashAd splashAd);
    }

    /**
     * 激励视频：加载成功就播放，看完（onReward）回调 onSuccess；加载失败提示用户
     */
    public void getPlatformAdVideo(VideoListener listener) {
        // A new ad object is made on each call and nothing is cached, so every call starts its own
        // load.
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(context, REWARD_VIDEO_CODE_ID);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The ad is shown as soon as it loads, on the activity given at construction.
                rewardVideoAd.show(activity);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.d(tag, "reward video: " + adError.getFullErrorInfo());
                Toast.makeText(context, "暂无可观看的广告，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // onSuccess is called only from the reward callback, never on load or failure.
                listener.onSuccess();
            }
        });
        rewardVideoAd.load();
    }

    /**
     * 全屏信息流广告：加载成功后放进容器，否则容器留空
     */
    public void getNativeAdFullscreen(FrameLayout container) {
        showNativeAd(container, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 信息流 banner：加载成功后放进容器，否则容器留空
     */
    public void getNativeAdBannerSize(FrameLayout container) {
        showNativeAd(container, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private void showNativeAd(FrameLayout container, int height) {
        // Earlier ad views are cleared first so that repeated calls do not stack ads.
        container.removeAllViews();
        // A one-element array lets the anonymous listener reach the ATNative built in this same
        // statement. A plain local variable could not be read there before it is assigned.
        ATNative[] atNative = new ATNative[1];
        atNative[0] = new ATNative(context, NATIVE_CODE_ID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                ATNativeAdView adView = new ATNativeAdView(context);
                // Each loaded ad is rendered into a new ATNativeAdView.
                atNative[0].getNativeAd().renderAdContainer(adView, null);
                // The ad always fills the container's width. Its height is MATCH_PARENT for the
                // full-screen form and WRAP_CONTENT for the banner-size form.
                container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.d(tag, "native: " + adError.getFullErrorInfo());
            }
        });
        atNative[0].makeAdRequest();
    }

    /**
     * banner 广告：加载成功后放进容器，否则容器留空
     */
    public void showBanner(String codeId, FrameLayout container) {
        // The container is cleared first, as in showNativeAd.
        container.removeAllViews();
        ATBannerView bannerView = new ATBannerView(context);
        bannerView.setPlacementId(codeId);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                // The banner is added only once it loads, so a failed load leaves the container
                // blank.
                container.addView(bannerView);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.d(tag, "banner: " + adError.getFullErrorInfo());
            }
        });
        bannerView.loadAd();
    }

    /**
     * 插屏广告：加载成功就展示
     */
    public void showATInterstitialAd(String codeId, String position, InterstitialListener listener) {
        ATInterstitial interstitial = new ATInterstitial(context, codeId);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // The listener is told about the load before show() runs.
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
        // Uses the same one-element array as showNativeAd, because the listener refers back to
        // this splash ad.
        ATSplashAd[] splashAd = new ATSplashAd[1];
        splashAd[0] = new ATSplashAd(context, codeId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // A load that arrives after the timeout is not shown. The caller gets
                // onAdLoadTimeout instead.
                if (isTimeout) {
                    listener.onAdLoadTimeout(splashAd[0]);
                    return;
                }
                // The splash ad is drawn inside the given container.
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
        // Loading starts only after the listener is attached.
        splashAd[0].load();
    }
}
