package com.bramenix.cutmusic.base;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;

/**
 * 设备登记
 */
public class DeviceUtils {

    /**
     * 首次启动时把本机的设备号记到 SP "device_id"，之后不再改动。
     */
    public static void addDevice(Activity activity) {
        if (SPUtils.getInstance().getString("device_id", "").isEmpty()) {
            SPUtils.getInstance().put("device_id", String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid()));
        }
    }
}
