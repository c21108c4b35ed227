/*
 * Turns the JSON text of a response's data field into typed objects with fastjson: a whole object,
 * an object under a named key, or a list. Empty text gives null before any parsing, and the
 * whole-text and list forms also return null for a null class.
 */
package com.chinaums.jnsmartcity.net.dyaction;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.net.okgoframe.units.JsonUtils;

import java.util.List;

/**
 * action的data字段转实体工具
 */

public class DataConvertTool {

    /**
     * 从data串中，根据key值取出对应的JSON串并转为实体
     */
    public static <T> T getDataObj(String data, Class<T> clz, String innerTag) {
        // Empty or null text, or a null class, gives null before any parsing.
        if(TextUtils.isEmpty(data) || clz==null){
            return null;
        }

        T tObj = null;
        // The text must be a JSON object; nothing here catches a parse failure.
        JSONObject jsonObject = JSON.parseObject(data);
        String item = jsonObject.getString(innerTag);

        // A missing or empty value under innerTag leaves the result null.
        if(!TextUtils.isEmpty(item)){
            tObj = JsonUtils.fromJsonString(item, clz);
        }

        return tObj;
    }

    /**
     * 将整个data串直接转为实体
     * @param data   必填，接口返回的data字符串
     */
    public static <T> T getDataObj(String data, Class<T> clz){
        if(TextUtils.isEmpty(data)){
            return null;
        }
        if(clz==null){
            return null;
        }
        T tObj = null;
        if(!TextUtils.isEmpty(data)){
            tObj = JsonUtils.fromJsonString(data, clz);
        }

        return tObj;
    }


    /**
     * Parses the text as a JSON array, with one list entry of type clz per array element.
     */
    public static <T> List<T> getDataArray(String data, Class<T> clz){
        if(TextUtils.isEmpty(data)){
            return null;
        }
        if(clz==null){
            return null;
        }
        List<T> tObj = null;
        if(!TextUtils.isEmpty(data)){
            tObj = JSON.parseArray(data, clz);
        }

        return tObj;
    }

}
