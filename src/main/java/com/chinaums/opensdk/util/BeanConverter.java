/*
 * Converts a bean to a fastjson JSONObject.
 */
package com.chinaums.opensdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Bean 与 JSON 互转
 */
public final class BeanConverter {
    private BeanConverter() {
    }

    /**
     * null 得到 null
     */
    public static JSONObject toJsonObject(Object bean) {
        if (bean == null) {
            return null;
        }
        // A bean that JSON.toJSON turns into an array or a plain value makes this cast throw
        // ClassCastException.
        return (JSONObject) JSON.toJSON(bean);
    }
}
