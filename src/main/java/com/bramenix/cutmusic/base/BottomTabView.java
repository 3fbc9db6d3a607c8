package com.bramenix.cutmusic.base;

/**
 * 底部导航栏：MainActivity 的 tabItemViews 列表的元素类型。
 */
public class BottomTabView {

    /**
     * 底部导航的一项
     */
    public static class TabItemView {
    }
}
