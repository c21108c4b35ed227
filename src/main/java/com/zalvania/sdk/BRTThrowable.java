/*
 * A checked exception that keeps an int status code and appends it to the message, e.g. "read
 * failed, status=8".
 */
package com.zalvania.sdk;

/**
 * 蓝牙读写失败，带 GATT 状态码
 */
public class BRTThrowable extends Exception {

    private final int errorCode;

    public BRTThrowable(String message, int errorCode) {
        super(message + ", status=" + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
