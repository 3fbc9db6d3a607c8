package com.bramenix.cutmusic.base;

/**
 * 底部导航栏。MainActivity 现在用 TabLayout 做底部导航，这里只留下它列表里用到的 TabItemView 类型。
 */
public class BottomTabView {

    /**
     * 底部导航的一项
     */
    public static class TabItemView {
    }
}
