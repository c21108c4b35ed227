package com.chinaums.pppay.net;

/**
 * The front server answered with an error code in the message header.
 */
public class SystemException extends Exception {
    private final String errorCode;

    public SystemException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
