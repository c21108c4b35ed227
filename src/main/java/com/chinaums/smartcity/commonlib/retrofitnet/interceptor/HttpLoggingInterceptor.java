/*
 * OkHttp interceptor that logs each call through java.util.logging and then returns the response
 * unchanged. The volatile printLevel picks how much is logged: NONE forwards the call untouched,
 * BASIC logs the request line and the response status line with elapsed milliseconds, HEADERS adds
 * every header and END markers, and BODY also adds request and response bodies. Bodies are logged
 * only when their media type passes isPlaintext. Every line goes out at colorLevel through one
 * Logger named by the constructor tag.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络请求日志拦截器，按打印级别输出请求行、头和体
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    /**
     * Volatile so a level change made on another thread is seen by calls already running on OkHttp
     * threads.
     */
    private volatile Level printLevel = Level.NONE;
    /**
     * java.util.logging level used for every line; it decides whether the Logger's handlers
     * actually print the output.
     */
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;
    private final Logger logger;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    /**
     * Null is rejected, so intercept can compare printLevel without checking for null.
     */
    public void setPrintLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("printLevel == null");
        }
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Returns before any logging or timing work, so NONE adds only this comparison to each
        // call.
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logBody = printLevel == Level.BODY;
        // BODY implies headers; BASIC leaves both flags false, so only the request line and the
        // status line are logged.
        boolean logHeaders = printLevel == Level.BODY || printLevel == Level.HEADERS;

        log("--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
            RequestBody body = request.body();
            // The body is serialized into a separate Buffer just for logging. A body with no
            // content type, or for example a multipart/form-data body, fails isPlaintext and is
            // skipped.
            if (logBody && body != null && isPlaintext(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                log("\t" + buffer.readString(charset(body.contentType())));
            }
            log("--> END " + request.method());
        }

        // Timing starts after the request has been logged, so the reported milliseconds cover only
        // chain.proceed.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and then rethrown, so callers still see the original
            // IOException.
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        // Uses the URL of the request attached to the response, which can differ from the URL
        // logged above if the request was changed further down the chain.
        log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
            ResponseBody body = response.body();
            if (logBody && body != null && isPlaintext(body.contentType())) {
                // 读取副本，原应答体仍可被后续读取
                ResponseBody copy = response.peekBody(Long.MAX_VALUE);
                // peekBody with Long.MAX_VALUE buffers the whole body in memory before it is
                // logged.
                log("\t" + copy.string());
            }
            log("<-- END HTTP");
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            log("\t" + headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charset(MediaType contentType) {
        // Example: "application/json; charset=GBK" gives GBK, while "application/json" with no
        // charset parameter gives UTF-8.
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        return charset == null ? UTF8 : charset;
    }

    /**
     * Example: "text/plain" matches on type, "application/json" and
     * "application/x-www-form-urlencoded" match on subtype, and "image/png" or a null type are
     * treated as binary.
     */
    private static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("x-www-form-urlencoded") || subtype.contains("json")
                || subtype.contains("xml") || subtype.contains("html");
    }
}
