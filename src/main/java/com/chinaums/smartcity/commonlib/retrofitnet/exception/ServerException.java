/*
 * Unchecked exception that carries the server errCode in code, and carries the text both as the
 * exception message and in the public message field; note the constructor takes the message first.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.exception;

/**
 * 服务器返回的业务错误（errCode不是成功码）
 */
public class ServerException extends RuntimeException {
    public String code;
    public String message;

    public ServerException(String message, String code) {
        super(message);
        this.message = message;
        this.code = code;
    }
}
