/*
 * Three string tag constants, one for each mode described in the comments beside them.
 */
package com.bramenix.cutmusic.view.dk;

public final class Tag {
    /**
     * 列表
     */
    public static final String LIST = "list";

    /**
     * 画中画
     */
    public static final String PIP = "pip";

    /**
     * 丝滑
     */
    public static final String SEAMLESS = "seamless";

}
