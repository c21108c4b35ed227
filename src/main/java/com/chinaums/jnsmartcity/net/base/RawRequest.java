/*
 * toJsonString serializes the request and caches the text in _rawJson, which transient keeps out
 * of Java serialization.
 */
package com.chinaums.jnsmartcity.net.base;

import com.dorsaza.opensdk.util.JsonUtils;

import java.io.Serializable;

public abstract class RawRequest implements Serializable {

    public transient String _rawJson;

    public String toJsonString() {
        _rawJson = JsonUtils.convertObject2String(this);
        return _rawJson;
    }
}
