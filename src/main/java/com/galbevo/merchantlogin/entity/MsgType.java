/*
 * Names four message kinds, each carrying a fixed integer code from 100 to 400, which can be read
 * through value or getValue.
 */
package com.galbevo.merchantlogin.entity;

/**
 * <p>
 * describe：消息类型
 * </p>
 */
public enum MsgType {
    /**
     * html
     */
    HTML(100),
    /**
     * url
     */
    URL(200),
    /**
     * 文本
     */
    TEXT(300),
    /**
     * APP内页
     */
    NATIVE(400);

    public final int value;

    MsgType(int i) {
        value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
