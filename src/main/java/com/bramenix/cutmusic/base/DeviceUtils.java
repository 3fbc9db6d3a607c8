/*
 * Ensures this device's UUID exists by creating the DeviceUuidFactory singleton; nothing is
 * returned.
 */
package com.bramenix.cutmusic.base;

import android.app.Activity;

/**
 * 设备登记
 */
public class DeviceUtils {

    /**
     * 首次启动时生成本机的设备号（DeviceUuidFactory 存下，之后不再改动）。
     */
    public static void addDevice(Activity activity) {
        DeviceUuidFactory.getInstance(activity);
    }
}
