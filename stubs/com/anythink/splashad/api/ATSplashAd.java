// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): a splash ad that never fills.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

/** load() answers on the main thread with onNoAdError; no ad is ever ready. */
public class ATSplashAd {
    private final String placementId;
    private ATSplashAdListener adListener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.adListener = listener;
    }

    public void setAdListener(ATSplashAdListener listener) {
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
                adListener.onNoAdError(error);
            }
        });
    }

    /** Nothing is ready, so nothing is put in the container. */
    public void show(Activity activity, ViewGroup container) {
    }
}
