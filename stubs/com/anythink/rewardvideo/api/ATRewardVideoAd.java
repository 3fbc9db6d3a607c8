// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): a rewarded video ad that never fills.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

/** load() answers on the main thread with onRewardedVideoAdFailed; no video is ever ready. */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener adListener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        adListener = listener;
    }

    public void load() {
        AdError error = AdError.noFill(placementId);
        new Handler(Looper.getMainLooper()).post(() -> adListener.onRewardedVideoAdFailed(error));
    }

    /** Nothing is ready, so nothing is played and no reward is given. */
    public void show(Activity activity) {
    }
}
