/*
 * Base of gateway answers: subclasses report the error code, the message and whether the answer is
 * an error. fromJsonString builds a typed answer from JSON with fastjson.
 */
package com.chinaums.opensdk.net.base;

import com.alibaba.fastjson.JSON;
import com.chinaums.opensdk.util.LogUtil2;

/**
 * 网关应答
 */
public abstract class BaseResponse {

    public abstract String getErrorCode();

    public abstract String getErrorMsg();

    public abstract boolean hasError();

    /**
     * 解析失败时返回 null
     */
    public static <T extends BaseResponse> T fromJsonString(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil2.logError("应答解析出错", e);
            return null;
        }
    }
}
