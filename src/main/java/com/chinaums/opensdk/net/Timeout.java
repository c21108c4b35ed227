/*
 * Request timeouts in milliseconds (15, 30 and 60 seconds); UmsConnection applies the value to
 * both the connect and read timeouts.
 */
package com.chinaums.opensdk.net;

/**
 * 请求超时时间（毫秒）
 */
public enum Timeout {
    FAST(15 * 1000), NORMAL(30 * 1000), SLOW(60 * 1000);

    private final int value;

    Timeout(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
