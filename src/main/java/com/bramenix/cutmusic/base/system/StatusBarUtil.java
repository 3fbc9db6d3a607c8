/*
 * Styles the system bars: a white navigation bar with dark buttons, and a coloured status bar with
 * the content drawn beneath it. A helper sizes a placeholder view to the status bar height so that
 * page content clears the bar.
 */
package com.bramenix.cutmusic.base.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;

/**
 * 状态栏与导航栏工具。页面内容铺到状态栏下面，由各页顶部的占位 View（my_topbar 等）让出状态栏的高度。
 */
public class StatusBarUtil {

    /**
     * 把占位 View 的高度设为系统状态栏的高度
     */
    public static void setMyBarHeight(View view, Context context) {
        // The view must already have layout params, as views inflated inside a parent do;
        // otherwise this throws NullPointerException.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }

    /**
     * 底部导航栏：白底、深色按键
     */
    public static void setNavbarColor(Activity activity) {
        BarUtils.setNavBarColor(activity, Color.WHITE);
        BarUtils.setNavBarLightMode(activity, true);
    }

    /**
     * 状态栏颜色，深色文字
     */
    public static void setStatusBar(Activity activity, @ColorRes int colorId) {
        setStatusBar(activity, colorId, true);
    }

    /**
     * 状态栏颜色；darkText 为 true 时状态栏文字和图标为深色，否则为浅色
     */
    public static void setStatusBar(Activity activity, @ColorRes int colorId, boolean darkText) {
        BarUtils.transparentStatusBar(activity);
        // The colour is applied after transparentStatusBar, so it replaces the transparent one
        // while the content stays laid out under the bar.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
        BarUtils.setStatusBarLightMode(activity, darkText);
    }

    /**
     * 透明状态栏，内容铺满到状态栏下面
     */
    public static void transparencyBar(Activity activity) {
        BarUtils.transparentStatusBar(activity);
    }
}
