/*
 * Read-only exchange reply with getters only, so its fields are set only when a JSON parser fills
 * the object.
 */
package com.bramenix.cutmusic.request.bean;

/**
 * 兑换结果：code 为 0 表示兑换成功，msg 为提示文字
 */
public class TuiHuanBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
