// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): a native ad request that never fills.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

/** makeAdRequest() answers on the main thread with onNativeAdLoadFail; no ad is ever loaded. */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        AdError error = AdError.noFill(placementId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoadFail(error));
    }

    /** No ad was loaded. */
    public NativeAd getNativeAd() {
        return null;
    }
}
