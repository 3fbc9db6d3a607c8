/*
 * Starts UMConfigure with the fixed app key, phone device type and the channel saved under
 * app_channel_no, with a fixed fallback when none is saved.
 */
package com.bramenix.cutmusic.config;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计初始化，用户同意隐私协议后调用
 */
public class InitUmConfig {

    private static final String UM_APP_KEY = "YOUR_UMENG_APPKEY";

    public static void init(Context context) {
        UMConfigure.init(context, UM_APP_KEY, SPUtils.getInstance().getString("app_channel_no", "Umeng"),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
