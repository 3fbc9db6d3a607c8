/*
 * Feature switches read from the default SPUtils store; each is on only when its stored string is
 * exactly 0, so a missing key or any other value means off.
 */
package com.bramenix.cutmusic.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * 开关配置：StartActivity 从服务端取回后存入 SP，"0" 表示打开
 */
public class InitAdConfig {

    /**
     * 广告开关
     */
    public static boolean isOpenAdFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.ad.switch"));
    }

    /**
     * 付费开关
     */
    public static boolean isOpenPayFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.pay.switch"));
    }

    /**
     * 评论送时长开关
     */
    public static boolean isCommentRewardFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.comment_reward.switch"));
    }
}
