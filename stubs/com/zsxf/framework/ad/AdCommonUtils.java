// Stand-in for the maker's client library com.zsxf.framework (ads): only what this app calls.
// No ad platform is served here, so every request ends as "no ad".
package com.zsxf.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class AdCommonUtils {
    public static void sendAdRequest(ReqAdParamBean bean, Context context, Activity activity, ViewGroup container,
                                     AdCallBackListener listener) {
        sendAdRequest(bean, context, activity, container, listener, false);
    }

    /** Nothing is shown in the container; the listener (if any) is told fail(adCodeId) on the main thread. */
    public static void sendAdRequest(ReqAdParamBean bean, Context context, Activity activity, ViewGroup container,
                                     AdCallBackListener listener, boolean hasPermission) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.fail(bean.getAdCodeId()));
    }
}
