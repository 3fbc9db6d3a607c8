// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): the banner ad listener.
package com.anythink.banner.api;

import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);
}
