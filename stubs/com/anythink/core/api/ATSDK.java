// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): no ad network is reached and no ad ever loads.
package com.anythink.core.api;

import android.content.Context;

/** Keeps the settings the app hands over; the ad classes read whether init was called. */
public final class ATSDK {
    private static int personalizedAdStatus;
    private static String appId;
    private static String appKey;

    private ATSDK() {
    }

    public static void setPersonalizedAdStatus(int status) {
        personalizedAdStatus = status;
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static boolean isInited() {
        return appId != null;
    }
}
