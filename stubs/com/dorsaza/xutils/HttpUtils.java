// Stand-in for the xUtils 2.x HTTP API (own-prefixed copy, not served by any registry): send() and
// download() do real HTTP through OkHttp on a background thread and report on the main thread.
// A failure without an answer is reported as HttpException(cause) with msg = cause.toString(); an
// HTTP status >= 300 as HttpException(status, "HTTP <status>").
package com.dorsaza.xutils;

import android.os.Handler;
import android.os.Looper;

import com.dorsaza.xutils.exception.HttpException;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.xutils.http.ResponseInfo;
import com.dorsaza.xutils.http.callback.RequestCallBack;
import com.dorsaza.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * send returns nothing, and download below does the same, while xUtils 2.x returns an
     * HttpHandler from both, through which the caller can cancel the request.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        // onStart runs right here on the calling thread before the request is sent, whereas xUtils
        // 2.x calls it from its background task's progress update on the main thread.
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder rb = new Request.Builder().url(url);
                    if (params != null) {
                        for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
                            rb.addHeader(h.getKey(), h.getValue());
                        }
                    }
                    if (method == HttpRequest.HttpMethod.POST) {
                        FormBody.Builder fb = new FormBody.Builder();
                        if (params != null) {
                            for (Map.Entry<String, String> p : params.getBodyParams().entrySet()) {
                                fb.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
                            }
                        }
                        rb.post(fb.build());
                    }
                    Response resp = client.newCall(rb.build()).execute();
                    try {
                        if (resp.code() >= 300) {
                            fail(callBack, new HttpException(resp.code(), "HTTP " + resp.code()));
                            return;
                        }
                        final String body = resp.body() == null ? "" : resp.body().string();
                        final int code = resp.code();
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<String>(code, body));
                            }
                        });
                    } finally {
                        resp.close();
                    }
                } catch (Exception e) {
                    fail(callBack, new HttpException(e));
                }
            }
        }).start();
    }

    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response resp = client.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (resp.code() >= 300) {
                            fail(callBack, new HttpException(resp.code(), "HTTP " + resp.code()));
                            return;
                        }
                        ResponseBody body = resp.body();
                        final long total = body == null ? 0 : body.contentLength();
                        final File file = new File(target);
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        long done = 0;
                        InputStream in = body == null ? null : body.byteStream();
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[8192];
                            int n;
                            while (in != null && (n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                                done += n;
                                final long current = done;
                                // Every chunk read, up to 8 KB, posts its own onLoading call to
                                // the main thread, while xUtils 2.x limits these progress calls by
                                // the callback's rate, one second by default.
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, current, false);
                                    }
                                });
                            }
                        } finally {
                            out.close();
                        }
                        final int code = resp.code();
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<File>(code, file));
                            }
                        });
                    } finally {
                        resp.close();
                    }
                } catch (Exception e) {
                    fail(callBack, new HttpException(e));
                }
            }
        }).start();
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}
