/*
 * Plugs Gson into Retrofit. For each declared body type it resolves a Gson TypeAdapter, then
 * builds a per-type converter from that adapter, the shared Gson instance and one of the two keys.
 * Request converters always get enCryptKey and response converters always get deCryptKey, so the
 * two directions can use different keys. Both keys are stored exactly as given, and null is
 * accepted. Instances come only from the static create methods.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * JSON转换工厂：请求体用enCryptKey做AES加密，应答体用deCryptKey解密，key为空时收发明文JSON
 */
public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final String enCryptKey;
    private final String deCryptKey;

    public static JsonConverterFactory create(String enCryptKey, String deCryptKey) {
        return create(new Gson(), enCryptKey, deCryptKey);
    }

    /**
     * Only gson is checked for null; a null Gson fails here with NullPointerException instead of
     * failing later on the first request.
     */
    public static JsonConverterFactory create(Gson gson, String enCryptKey, String deCryptKey) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new JsonConverterFactory(gson, enCryptKey, deCryptKey);
    }

    private JsonConverterFactory(Gson gson, String enCryptKey, String deCryptKey) {
        this.gson = gson;
        this.enCryptKey = enCryptKey;
        this.deCryptKey = deCryptKey;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // TypeToken.get keeps the full generic type, so a declared type such as HttpResponse<Foo>
        // gets an adapter that also knows how to build Foo.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<>(gson, adapter, deCryptKey);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Same adapter lookup as for responses, but paired with the encryption key for outgoing
        // bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter, enCryptKey);
    }
}
