// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): a banner ad view that never fills.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;

/** loadAd() answers on the main thread with onBannerFailed; the view stays empty. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError error = AdError.noFill(placementId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onBannerFailed(error));
    }
}
