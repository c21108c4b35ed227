/*
 * Retrofit response converter that reads the whole body as text, AES-decrypts it when a key is
 * set, and parses the result with the Gson adapter.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.converter;

import android.text.TextUtils;

import com.chinaums.smartcity.commonlib.retrofitnet.utils.LogUtil;
import com.chinaums.smartcity.commonlib.utils.encrypt.AESCipher;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter <T> implements Converter<ResponseBody, T> {

    protected Gson gson;
    protected TypeAdapter adapter;
    private String deCryptKey;

    public JsonResponseBodyConverter(Gson gson, TypeAdapter adapter,String deCryptKey) {
        this.gson = gson;
        this.adapter = adapter;
        this.deCryptKey = deCryptKey;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the entire body into memory and consumes it, so the body cannot be read
        // again.
        String str = value.string();
        String jsonS = str;
        // A null or empty key treats the body as plain JSON. Decryption failures surface as
        // IOException.
        if (!TextUtils.isEmpty(deCryptKey)) {
            try {
                jsonS = AESCipher.aesDecryptString(str, deCryptKey);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        LogUtil.e("收到请求返回 json:" + jsonS);
        // The cast is unchecked, so the adapter's type decides what is actually returned.
        return (T) adapter.fromJson(jsonS);
    }
}
