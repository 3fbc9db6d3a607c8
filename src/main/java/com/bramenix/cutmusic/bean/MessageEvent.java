/*
 * Immutable event carrying a code that identifies the event and a message payload, both fixed at
 * construction.
 */
package com.bramenix.cutmusic.bean;

/**
 * EventBus 消息：code 区分事件（如 "paySuccess"），message 为附带内容
 */
public class MessageEvent {
    private String code;
    private String message;

    public MessageEvent(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
