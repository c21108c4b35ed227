/*
 * Base for reply bodies: subclasses decide what counts as success and supply the error details,
 * and fromJsonString turns text into a subclass instance that is never null.
 */
package com.dorsaza.opensdk.net.base;

import com.dorsaza.opensdk.util.JsonUtils;

/**
 * 应答报文基类
 */
public abstract class BaseResponse {

    /**
     * 解析前的原始 JSON 文本
     */
    public transient String _rawJson;

    public abstract String getErrorCode();

    public abstract String getErrorMsg();

    public abstract boolean hasError();

    /**
     * 解析应答；文本为 null 或解析失败时得到一个空对象，其 hasError() 为真。
     */
    public static <T extends BaseResponse> T fromJsonString(String json, Class<T> clz) {
        T result = null;
        try {
            result = JsonUtils.fromJsonString(json, clz);
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            try {
                // Needs an accessible no-argument constructor; without one, the call fails with
                // IllegalArgumentException.
                result = clz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + clz.getName(), e);
            }
        }
        // Kept even when parsing failed, so the raw text can still be inspected.
        result._rawJson = json;
        return result;
    }
}
