/*
 * Fixed timeouts; getValue serves as both the connect timeout and the read timeout of each HTTP
 * call.
 */
package com.dorsaza.opensdk.net;

/**
 * 网络超时（毫秒）
 */
public enum Timeout {
    /** 10秒 */
    FAST(10 * 1000),
    /** 30秒 */
    NORMAL(30 * 1000),
    /** 60秒 */
    SLOW(60 * 1000),
    /** 90秒 */
    VERY_SLOW(90 * 1000);

    private final int value;

    Timeout(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
