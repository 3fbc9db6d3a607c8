/*
 * Callbacks PlayerBean fires on track start, track end and low remaining queue.
 */
package com.bramenix.cutmusic.activity.player;

public interface PlayLisenner {

    /**
     * 当前一段播放结束
     */
    void end();

    /**
     * 当前播放开始
     */
    void start();

    /**
     * 跳转页面并且加载更多
     */
    boolean hasNextPageAndLoading();

}
