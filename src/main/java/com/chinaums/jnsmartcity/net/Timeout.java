/*
 * Named timeout levels, each holding its length in milliseconds; for example NORMAL is 30 * 1000 =
 * 30000.
 */
package com.chinaums.jnsmartcity.net;

public enum Timeout {

    /**
     * 10秒
     */
    FAST(10 * 1000),

    /**
     * 30秒
     */
    NORMAL(30 * 1000),

    /**
     * 60秒
     */
    SLOW(60 * 1000),

    /**
     * 90秒
     */
    VERY_SLOW(90 * 1000);

    private int value;

    private Timeout(int value) {
        this.value = value;
    }

    /**
     * The result is in milliseconds, so it must not be passed where seconds are expected.
     */
    public int getValue() {
        return value;
    }
}
