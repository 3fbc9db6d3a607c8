// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): a loaded native ad (none is ever loaded).
package com.anythink.nativead.api;

import android.view.View;

public class NativeAd {

    /** Renders the ad into the view; never reached, as no ad loads. */
    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
    }
}
