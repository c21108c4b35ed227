/*
 * Builds an OkHttpClient from two interceptor sets given at construction: application interceptors
 * first, then network interceptors, plus fixed millisecond timeouts, an SSL socket factory from
 * HttpsUtils and a custom Dns. Each getOkHttpClient call starts a fresh builder, so every call
 * returns a separate client and the builder made in the constructor is never used.
 * createDefaultlogInterceptor is a static helper that returns a body-level logging interceptor,
 * which callers can put in either set.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.http;

import com.chinaums.smartcity.commonlib.retrofitnet.interceptor.HttpLoggingInterceptor;
import com.chinaums.smartcity.commonlib.utils.para.Parameter2;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Description请求体构造工具（拦截器、超时时间之类的设置工具）  具体的服务器实例由RetrofitServer.java决定
 */

public class OkHttp3Client {
    private OkHttpClient client;
    private Set<Interceptor> applicationInterceptors;
    private Set<Interceptor> netInterceptors;
    /**
     * Holds two millisecond values, 60 s and 30 s; all three timeouts take whichever one value()
     * returns.
     */
    private static final Parameter2<Integer> httpWaitingTime = new Parameter2<>(60 * 1000, 30 * 1000);
    private static final TimeUnit waitingTimeUnit = TimeUnit.MILLISECONDS;
    private OkHttpClient.Builder builder;

    /**
     *
     * @param applicationInterceptors
     * @param netInterceptors
     *  主机https相关设置类的构造方法
     */
    public OkHttp3Client(Set<Interceptor> applicationInterceptors, Set<Interceptor> netInterceptors) {
        this.applicationInterceptors = applicationInterceptors;
        this.netInterceptors = netInterceptors;
        this.builder = new OkHttpClient.Builder();
    }

    public static Interceptor createDefaultlogInterceptor() {
        HttpLoggingInterceptor httpInterceptor = new HttpLoggingInterceptor("SmartcityCommonliblog");
        httpInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        httpInterceptor.setColorLevel(Level.INFO);
        return httpInterceptor;
    }

    public OkHttpClient getOkHttpClient() {
        // A new builder per call means a second call does not add the same interceptors to one
        // builder twice.
        builder = new OkHttpClient.Builder();
        // Either set may be null; a null set is skipped rather than iterated.
        if (applicationInterceptors != null) {
            for (Interceptor interceptor : applicationInterceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        if (null != netInterceptors) {
            for (Interceptor interceptor : netInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }

        // time out
        builder.readTimeout(httpWaitingTime.value(), waitingTimeUnit);
        builder.writeTimeout(httpWaitingTime.value(), waitingTimeUnit);
        builder.connectTimeout(httpWaitingTime.value(), waitingTimeUnit);

        // https 证书设置
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        // Certificate checking follows the socket factory and trust manager that HttpsUtils
        // supplies.
        builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);

        // 主机自定义dns
        builder.dns(new HttpDns());

        client = builder.build();

        return client;
    }
}
