/*
 * Base for request bodies: toJsonString serializes the public fields and caches the text, and
 * toString reuses that cache.
 */
package com.dorsaza.opensdk.net.base;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorsaza.opensdk.util.JsonUtils;

/**
 * 请求报文基类：字段即报文内容，action 编码决定请求路径。
 */
public abstract class BaseRequest {

    /**
     * 最近一次 toJsonString 的结果，不进报文
     */
    @JSONField(serialize = false)
    public transient String _rawJson;

    /**
     * Excluded from serialization, so the action code stays out of the body.
     */
    @JSONField(serialize = false)
    public abstract String getActionCode();

    public String toJsonString() {
        _rawJson = JsonUtils.convertObject2String(this);
        return _rawJson;
    }

    @Override
    public String toString() {
        return _rawJson == null ? toJsonString() : _rawJson;
    }
}
