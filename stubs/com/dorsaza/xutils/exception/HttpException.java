// Stand-in for the xUtils 2.x HTTP API (own-prefixed copy, not served by any registry): the request failure.
package com.dorsaza.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    /**
     * HTTP status, or 0 when the request never got an answer
     */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
