/*
 * Maps any throwable from a network call to a ResponseThrowable that carries a string error code
 * and a user-facing message. For an HTTP error, the body is decrypted with the shared AES
 * parameter and parsed as BaseResponse, so the server's own code and info take priority. A
 * ServerException keeps its own code and message. Every other throwable is sorted by instanceof
 * into the fixed codes of ERROR, and anything unmatched falls to UNKNOWN.
 */
package com.chinaums.retrofitnet.exception;

import android.net.ParseException;

import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ServerException;
import com.chinaums.smartcity.commonlib.utils.encrypt.AESCipher;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {

    /**
     * The branches are tested in order and the first matching instanceof wins; each branch returns
     * a new ResponseThrowable with the original e as its cause.
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        // HTTP 错误，错误体为加密的 JSON
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            BaseResponse errorResponse = null;
            // Any failure while reading, decrypting or parsing the error body (a null body, bad
            // cipher text, malformed JSON) is only printed. That leaves errorResponse null, so the
            // generic HTTP message is used.
            try {
                String errorBodyStr = httpException.response().errorBody().string();

                errorBodyStr = AESCipher.aesDecryptString(errorBodyStr,
                        EncryptConstantDefine.PARA_AES_CER.value());

                errorResponse = new Gson().fromJson(errorBodyStr, BaseResponse.class);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            if (errorResponse != null) {
                String errCode = errorResponse.getErrCode();
                // A decoded body with no error code falls back to HTTP_ERROR, but its errInfo
                // still becomes the message even when that is null.
                if (errorResponse.getErrCode() == null) {
                    errCode = ERROR.HTTP_ERROR;
                }
                ex = new ResponseThrowable(e, errCode);
                ex.message = errorResponse.getErrInfo();
            } else {
                ex = new ResponseThrowable(e, ERROR.HTTP_ERROR);
                ex.message = "网络繁忙,请稍后再试";
            }
            return ex;
        } else if (e instanceof ServerException) {        //服务器返回的错误
            // Code and message are copied straight from the ServerException, for example one
            // thrown by a transformer for a non-success errCode.
            ServerException resultException = (ServerException) e;

            ex = new ResponseThrowable(resultException, resultException.code);
            ex.message = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR);
            //均视为解析错误
            ex.message = "网络繁忙,请稍后再试";
            return ex;
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, ERROR.NETWORK_ERROR);
            ex.message = "当前无网络，请联网后重试";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(e, ERROR.SSL_ERROR);
            ex.message = "网络繁忙,请稍后再试";
            return ex;
        } else if (e instanceof ConnectTimeoutException
                || e instanceof SocketTimeoutException) {
            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "网络繁忙,请稍后再试";
            return ex;
        } else {
            // Anything not matched above, including plain RuntimeExceptions, is reported as
            // UNKNOWN.
            ex = new ResponseThrowable(e, ERROR.UNKNOWN);
            ex.message = "网络繁忙,请稍后再试";
            return ex;
        }
    }

    /**
     * 约定异常
     */
    public class ERROR {
        /**
         * 未知错误
         */
        static final String UNKNOWN = "1000";
        /**
         * 解析错误
         */
        static final String PARSE_ERROR = "1001";
        /**
         * 网络错误
         */
        static final String NETWORK_ERROR = "1002";
        /**
         * 协议出错
         */
        static final String HTTP_ERROR = "1003";

        /**
         * 证书出错
         */
        static final String SSL_ERROR = "1005";

        /**
         * 连接超时
         */
        static final String TIMEOUT_ERROR = "1006";
    }
}
