// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): no ad network is reached and no ad ever loads.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public final class ATSDK {

    private ATSDK() {
    }

    public static void setPersonalizedAdStatus(int status) {
    }

    public static void init(Context context, String appId, String appKey) {
        Log.d("ATSDK", "init " + appId);
    }
}
