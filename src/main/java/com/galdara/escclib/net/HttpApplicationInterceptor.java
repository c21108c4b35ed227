/*
 * OkHttp interceptor that adds the session token and a JSON content type to every request. It
 * reports 401 and 408 responses as 200, and turns any failure while proceeding into a single
 * IOException.
 */
package com.galdara.escclib.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpApplicationInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request requestBuilder = originalRequest.newBuilder()
                .addHeader("USCP-TOKEN", EscclibConfig.getInstance().getSessionID())
                .addHeader("Content-Type", "application/json")
                .build();
        Response response = null;
        try {
            response = chain.proceed(requestBuilder);
            if (response.code() == 401 || response.code() == 408) {
                // Only the status code changes; headers and body pass through as received.
                response = response.newBuilder().code(200).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The caught exception is printed but not chained, so callers only see this
            // network-failure message.
            throw new IOException("网络连接失败");
        }
        return response;
    }
}
