/*
 * Retrofit request converter that serialises a value to JSON with the Gson adapter, re-serialises
 * it through fastjson, and AES-encrypts the text when a key is set. The result is sent as a UTF-8
 * text/plain body.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.converter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.smartcity.commonlib.retrofitnet.utils.LogUtil;
import com.chinaums.smartcity.commonlib.utils.encrypt.AESCipher;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 用于发送请求数据的转换
 */
public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    protected Gson gson;
    protected TypeAdapter adapter;
    protected String enCryptkey;
    public JsonRequestBodyConverter(Gson gson, TypeAdapter adapter,String enCryptkey) {
        this.gson = gson;
        this.adapter = adapter;
        this.enCryptkey = enCryptkey;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        String json = adapter.toJson(value);
        // The round trip through fastjson rewrites the Gson output in fastjson's form. It requires
        // the value to serialise to a JSON object.
        JSONObject jsonObject = JSON.parseObject(json);
        String jsonS = jsonObject.toString();
        String jsonS2 = jsonS;
        // A null or empty key sends the JSON unencrypted. Cipher failures become IOException, so
        // Retrofit reports them as request failures.
        if (!TextUtils.isEmpty(enCryptkey)) {
            try {
                jsonS2 = AESCipher.aesEncryptString(jsonS, enCryptkey);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        LogUtil.e("发送请求 json:" + jsonS);
        return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), jsonS2);
    }
}
