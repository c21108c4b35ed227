package com.dorsaza.opensdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 报文对象与 JSON 的转换。对象按字段转换（Gson，遵守 @SerializedName），结果是 fastjson 的 JSONObject。
 */
public final class JsonUtils {

    /**
     * Context 之类的字段（如 DynamicInfoBaseRequest.mContext）不是报文内容
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return android.content.Context.class.isAssignableFrom(f.getDeclaredClass());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();

    private JsonUtils() {
    }

    /**
     * null 得 null；字符串按 JSON 文本解析；JSONObject 原样返回；其余对象按字段转换。
     */
    public static JSONObject convert2Json(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        }
        if (obj instanceof String) {
            return JSON.parseObject((String) obj);
        }
        return JSON.parseObject(convertObject2String(obj));
    }

    public static String convertObject2String(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof com.alibaba.fastjson.JSON) {
            return ((com.alibaba.fastjson.JSON) obj).toJSONString();
        }
        return GSON.toJson(obj);
    }

    public static <T> T fromJsonString(String json, Class<T> clz) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, clz);
    }
}
