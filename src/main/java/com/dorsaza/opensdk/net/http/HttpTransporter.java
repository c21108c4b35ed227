/*
 * Performs one blocking HTTP exchange. It opens a connection, applies the timeout, headers and
 * method, and streams any POST body with a fixed length, then collects the status, headers and
 * body. For status 400 and above, the body comes from the error stream, so error replies can still
 * be read, and readAll reports progress as it copies. The connection is disconnected on every
 * path, and exceptions such as SocketTimeoutException reach the caller.
 */
package com.dorsaza.opensdk.net.http;

import com.dorsaza.opensdk.net.IProgressUpdate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 用 HttpURLConnection 发出请求，同步返回应答。超时抛 SocketTimeoutException。
 */
public class HttpTransporter {

    public HttpResponse doHttpRequest(HttpRequest request, int timeoutMillis, IProgressUpdate progress)
            throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // One value bounds connecting and each single read, so a slow but steady download can
            // take longer than it in total.
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setUseCaches(false);
            for (Map.Entry<String, String> h : request.headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (request.requestMethod == HttpRequest.RequestMethod.Post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (request.contentType != null) {
                    conn.setRequestProperty("Content-Type", request.contentType.getMime());
                }
                byte[] body = request.payload == null ? new byte[0] : request.payload;
                // Fixed-length mode sets Content-Length and streams the body without buffering; it
                // must be called before getOutputStream.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }
            HttpResponse response = new HttpResponse();
            response.status = conn.getResponseCode();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                // Null keys, such as the status line, and empty lists are skipped; only the first
                // value of a repeated header is kept.
                if (h.getKey() != null && h.getValue() != null && !h.getValue().isEmpty()) {
                    response.headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            InputStream in = response.status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // The content length is -1 when unknown, which turns off progress updates.
            response.payload = readAll(in, conn.getContentLength(), progress);
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in, int total, IProgressUpdate progress) throws Exception {
        if (in == null) {
            // A missing stream, such as an error reply with no body, gives an empty array.
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        long read = 0;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                read += n;
                if (progress != null && total > 0) {
                    // Long arithmetic keeps read * 100 from overflowing; for example, 4096 of 8192
                    // bytes reports 50.
                    progress.onProgressUpdate((int) (read * 100 / total));
                }
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
