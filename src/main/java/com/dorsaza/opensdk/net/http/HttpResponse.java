/*
 * The result of one HTTP call: the status, the first value of each header, and the body bytes.
 */
package com.dorsaza.opensdk.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 应答：状态码、响应头和响应体
 */
public class HttpResponse {
    public int status;
    public byte[] payload;
    public Map<String, String> headers = new HashMap<String, String>();

    /**
     * 2xx 以外都算错误
     */
    public boolean hasError() {
        // Example: 204 is success, while 304 and 406 are errors.
        return status < 200 || status >= 300;
    }

    /**
     * 头名不区分大小写
     */
    public String getHeader(String name) {
        if (name == null) {
            return null;
        }
        // A linear scan, because the map keys keep the server's spelling.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }
}
