// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize): only what this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * No platform SDK is linked, so sign-in through WeChat or QQ cannot happen: getPlatformInfo
 * reports an error. isInstall looks for the platform's app on the device.
 */
public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final int ACTION_DELETE = 1;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return AppUtils.isAppInstalled(platform.getAppPackage());
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, ACTION_GET_PROFILE,
                new UnsupportedOperationException(platform + " sign-in is not available: its SDK is not part of this build"));
    }

    /** No authorization is ever stored, so there is nothing to revoke. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
