// Stand-in for the UMeng common SDK (com.umeng.commonsdk): the served SDK's classes fail this JVM's
// verifier; analytics is not rebuilt, so init only logs.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init channel " + channel);
    }
}
