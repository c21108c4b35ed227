/*
 * Exercises JsonConverterFactory's request and response converters directly, with no network. A
 * request bean is converted, rendered to text, and decrypted with AESCipher under the app key. An
 * answer encrypted with that key must convert into a response bean. A factory built with another
 * key must fail on the same answer with an IOException.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserSMSVerifyAction;
import com.chinaums.smartcity.commonlib.utils.encrypt.AESCipher;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Converter;

/**
 * The gateway body: the converter the app's HttpUtils installs encrypts a request with the app's
 * AES key, the same key reads it back, and a wrong key cannot read an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayBodyEncryptionTest {

    /**
     * Empty arrays stand for parameter and method annotations; the converters are looked up with
     * none, and null is passed for the Retrofit instance.
     */
    private static final Annotation[] NONE = new Annotation[0];

    @SuppressWarnings("unchecked")
    private static String encryptedBody(JsonConverterFactory factory, Object request) throws IOException {
        // The cast is unchecked because requestBodyConverter returns a converter typed with a
        // wildcard input.
        Converter<Object, RequestBody> c =
                (Converter<Object, RequestBody>) factory.requestBodyConverter(request.getClass(), NONE, NONE, null);
        Buffer buffer = new Buffer();
        // writeTo copies the whole body into the okio buffer, and readUtf8 drains it as one
        // string.
        c.convert(request).writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void requestEncryptedWithTheAppKeyDecryptsBackAndAnAnswerIsRead() throws Exception {
        String key = EncryptConstantDefine.PARA_AES_CER.value();
        // The same key is passed for both arguments of create.
        JsonConverterFactory factory = JsonConverterFactory.create(key, key);

        UserSMSVerifyAction.Request request = new UserSMSVerifyAction.Request();
        request.setPhone("13912345678");
        String body = encryptedBody(factory, request);
        // The phone is absent from the raw body, so the body is not the plain JSON.
        assertFalse(body.contains("13912345678"));
        JSONObject sent = JSON.parseObject(AESCipher.aesDecryptString(body, key));
        assertEquals("13912345678", sent.getString("phone"));
        // smkAppName is never set on the request here, so it comes from the request class or the
        // converter.
        assertEquals("JNSMK", sent.getString("smkAppName"));

        // The answer is built with AESCipher so the test controls both its content and its key.
        String answer = AESCipher.aesEncryptString("{\"errCode\":\"0000\",\"errInfo\":\"成功\",\"randomStr\":\"r1\"}", key);
        Converter<ResponseBody, ?> rc = factory.responseBodyConverter(UserLoginAction.Response.class, NONE, null);
        UserLoginAction.Response response = (UserLoginAction.Response) rc.convert(
                ResponseBody.create(MediaType.parse("text/plain;charset=utf-8"), answer));
        assertEquals("0000", response.getErrCode());
        assertEquals("r1", response.getRandomStr());
    }

    @Test
    public void aWrongKeyCannotReadTheAnswer() throws Exception {
        String key = EncryptConstantDefine.PARA_AES_CER.value();
        String plain = "{\"errCode\":\"0000\",\"randomStr\":\"r1\"}";
        String answer = AESCipher.aesEncryptString(plain, key);

        // A 16-character key, different from the app key.
        JsonConverterFactory wrong = JsonConverterFactory.create("0123456789abcdef", "0123456789abcdef");
        Converter<ResponseBody, ?> rc = wrong.responseBodyConverter(UserLoginAction.Response.class, NONE, null);
        try {
            rc.convert(ResponseBody.create(MediaType.parse("text/plain;charset=utf-8"), answer));
            fail("a wrong key must not decrypt the answer");
        } catch (IOException expected) {
            assertTrue(expected.getCause() instanceof Exception);
        }
        // Decrypting directly with the wrong key either throws or yields text other than the
        // original; both outcomes pass.
        try {
            assertFalse(plain.equals(AESCipher.aesDecryptString(answer, "0123456789abcdef")));
        } catch (Exception expected) {
            // bad padding: the wrong key is refused
        }
    }
}
