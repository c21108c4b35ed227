/*
 * Exception carrying a string error code with either a wrapped cause or its own message.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.exception;

/**
 * description  自定义异常类
 */
public class ResponseThrowable extends Exception{
    public String message;
    public String code;

    public ResponseThrowable(Throwable throwable, String code) {
        super(throwable);
        this.code = code;
    }

    /**
     * Only this constructor fills the message field that getErrorMsg returns, and it passes
     * nothing to the superclass, so getMessage() stays null.
     */
    public ResponseThrowable(String errorMsg, String errorCode) {
        this.message = errorMsg;
        this.code = errorCode;
    }

    public String getErrorMsg() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
