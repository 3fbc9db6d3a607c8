// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): an interstitial ad that never fills.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

/** load() answers on the main thread with onInterstitialAdLoadFail; no ad is ever ready. */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener adListener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        adListener = listener;
    }

    /** No ad offers a download, so the listener is not kept. */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    /** No ad source is queried, so the listener is not kept. */
    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void load() {
        AdError error = AdError.noFill(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onInterstitialAdLoadFail(error);
            }
        });
    }

    /** Nothing is ready, so nothing is shown. */
    public void show(Activity activity) {
    }
}
