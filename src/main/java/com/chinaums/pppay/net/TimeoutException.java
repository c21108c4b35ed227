package com.chinaums.pppay.net;

/**
 * A read on the socket timed out.
 */
public class TimeoutException extends Exception {
    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
