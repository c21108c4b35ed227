/*
 * Base for gateway replies that keeps the raw JSON, so a generic reply can be parsed again into a
 * specific subclass. The static fromJsonString parses text into a reply. The instance version
 * parses this reply's _rawJson, always returns an object, and copies the HTTP status across.
 */
package com.chinaums.jnsmartcity.net;

import com.chinaums.jnsmartcity.manager.GsonManager;

import java.io.Serializable;

/**
 * 网关应答基类：保留原始 JSON（_rawJson），可再解析成具体的应答类
 */
public abstract class BaseResponse implements Serializable {
    /**
     * 应答的原始 JSON
     */
    public transient String _rawJson;
    /**
     * HTTP 层的状态码与说明（由转换器填写）
     */
    public String statusCode;
    public String statusInfo;

    public abstract String getErrorCode();

    public abstract String getErrorInfo();

    public abstract boolean hasError();

    /**
     * 把 JSON 解析成应答类；空串或解析失败返回 null
     */
    public static <T extends BaseResponse> T fromJsonString(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            T response = GsonManager.gson.fromJson(json, clazz);
            if (response != null) {
                // Set after parsing because Gson skips transient fields.
                response._rawJson = json;
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把本应答的原始 JSON 解析成具体的应答类
     */
    public <T extends BaseResponse> T fromJsonString(Class<T> clazz) {
        T response = fromJsonString(_rawJson, clazz);
        // When the raw JSON is missing or cannot be parsed, an empty instance made through the
        // no-arg constructor is returned instead of null, and it keeps the raw text. A class with
        // no accessible no-arg constructor makes this throw IllegalArgumentException.
        if (response == null) {
            try {
                response = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            response._rawJson = _rawJson;
        }
        // Status is copied over the parsed values in both cases, so this reply's status wins over
        // any status in the JSON.
        response.statusCode = statusCode;
        response.statusInfo = statusInfo;
        return response;
    }
}
