/*
 * Builds one OkHttp client and one Retrofit instance for the app and hands out INetRequest
 * implementations from them. The constructor's interceptor adds User-Agent when configured, the
 * session's USCP-TOKEN when present, and AppName to every request. It also stores any USCP-TOKEN
 * the response returns back into SessionManager, so the token rotates across calls. RetrofitServer
 * is set up with that client, a JSON converter keyed with the AES parameter, and an RxJava2
 * adapter. setDBugLog and addCookie replace mOkHttpClient, which only affects services created
 * afterwards through getApiImpl.
 */
package com.chinaums.retrofitnet.http;

import android.text.TextUtils;

import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.net.okgoframe.SessionManager;
import com.chinaums.retrofitnet.api.INetRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.converter.JsonConverterFactory;
import com.chinaums.smartcity.commonlib.retrofitnet.cookie.SimpleCookieJar;
import com.chinaums.smartcity.commonlib.retrofitnet.http.OkHttp3Client;
import com.chinaums.smartcity.commonlib.retrofitnet.http.RetrofitServer;
import com.dorsaza.opensdk.manager.OpenEnvManager;
import com.dorsaza.opensdk.util.UmsStringUtils;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpUtils {
    /**
     * Declared volatile so that the double-checked getInstance publishes a fully built instance.
     */
    private static volatile HttpUtils mInstance;
    /**
     * Holds the Retrofit built on the client as it was at construction; getApiImpl rebuilds it
     * with the current mOkHttpClient.
     */
    private final Retrofit retrofit;
    private OkHttpClient mOkHttpClient;

    public HttpUtils() {
        // Registered both as an application interceptor and as a network interceptor. It therefore
        // runs once per call and again for each network request, such as a redirect, and re-reads
        // the token every time.
        Interceptor mTokenInterceptor = chain -> {
            Request originalRequest = chain.request();
            String userAgent = OpenEnvManager.getNetUserAgent();
            if (UmsStringUtils.isNotBlank(userAgent)) {
                originalRequest = originalRequest.newBuilder()
                        .header("User-Agent", userAgent)
                        .build();
            }

            /**
             * 添加请求头
             */
            String USCP_TOKEN = SessionManager.getInstance().getDyToken();
            if (!TextUtils.isEmpty(USCP_TOKEN)) {
                originalRequest = originalRequest.newBuilder()
                .header("USCP-TOKEN", USCP_TOKEN)
                .build();
            }

            // Set unconditionally; header() replaces any existing AppName value instead of
            // appending a second one.
            originalRequest = originalRequest.newBuilder().header("AppName", "JNSMK").build();

            Response response = chain.proceed(originalRequest);
            /**
             * 保存返回的token值
             */
            if (response.header("USCP-TOKEN") != null) {
                // A token in the response overwrites the stored one, so the next request sends the
                // newest value; a response without the header leaves it unchanged.
                SessionManager.getInstance().setDyToken(response.header("USCP-TOKEN"));
            }

            Response.Builder builder = response.newBuilder();
            Response clone = builder.build();
            return response;
        };

        // The same token interceptor instance goes into both sets; the logging interceptor is
        // added only at the application level.
        Set<Interceptor> interceptors = new HashSet<>();
        interceptors.add(mTokenInterceptor);
        interceptors.add(OkHttp3Client.createDefaultlogInterceptor());
        Set<Interceptor> networkInterceptors = new HashSet<>();
        networkInterceptors.add(mTokenInterceptor);
        mOkHttpClient = new OkHttp3Client(interceptors, networkInterceptors).getOkHttpClient();

        // 后台地址设置（ConfigManager.serverAddress）优先，未设置时用代码自己的地址
        RetrofitServer.initRetrofitServer(mOkHttpClient, ConfigManager.getServerAddress() != null
                        ? ConfigManager.getServerAddress() + "/" : "https://api.service.example/",
                JsonConverterFactory.create(EncryptConstantDefine.PARA_AES_CER.value(),
                        EncryptConstantDefine.PARA_AES_CER.value()),
                RxJava2CallAdapterFactory.create());
        // Read back from the RetrofitServer singleton that initRetrofitServer has just configured.
        retrofit = RetrofitServer.getInstance().getRetrofit();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 设置开启日志
     */
    public HttpUtils setDBugLog(boolean falg) {
        if (falg) {
            // newBuilder keeps the existing interceptors and appends the BODY-level logger as an
            // extra network interceptor; passing false leaves the client as it is.
            mOkHttpClient = getOkHttpClient().newBuilder().addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)).build();
        }
        return this;
    }

    /**
     * 添加cookie
     */
    public HttpUtils addCookie() {
        // Works on a copy of the current client, so calling this after setDBugLog keeps the
        // logger, and the reverse order keeps the cookie jar.
        mOkHttpClient = getOkHttpClient().newBuilder().cookieJar(new SimpleCookieJar()).build();
        return this;
    }

    public Retrofit getRetrofitClient() {
        return retrofit;
    }

    public INetRequest getApiImpl() {
        // Each call builds a fresh Retrofit from the base one with the current client and creates
        // a new service proxy. Changes from setDBugLog or addCookie therefore reach only services
        // created after them.
        return retrofit.newBuilder().client(mOkHttpClient).build().create(INetRequest.class);
    }

    public static HttpUtils getInstance() {
        // Double-checked locking: the unsynchronized first check skips the lock once the instance
        // exists.
        if (mInstance == null) {
            synchronized (HttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtils();
                }
            }
        }
        return mInstance;
    }
}
