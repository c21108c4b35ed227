package com.chinaums.jnsmartcity.net.okgoframe.units;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.manager.GsonManager;
import com.google.gson.JsonElement;

/**
 * JSON 转换
 */
public class JsonUtils {

    /**
     * 对象（普通对象、Map、JSON 文本或 Gson 的 JsonElement）转成 fastjson 的 JSONObject
     */
    public static JSONObject convert2Json(Object obj) {
        if (obj == null) {
            return new JSONObject();
        }
        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        }
        if (obj instanceof JsonElement || obj instanceof String) {
            return JSON.parseObject(obj.toString());
        }
        // through Gson, as the requests write themselves (a Map may hold Gson values, e.g. the risk info)
        return JSON.parseObject(GsonManager.gson.toJson(obj));
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
