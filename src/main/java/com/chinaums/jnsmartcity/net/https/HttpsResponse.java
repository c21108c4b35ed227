/*
 * Holds one HTTP reply, with its status code, raw body bytes and headers, and treats any status
 * other than 200 as an error.
 */
package com.chinaums.jnsmartcity.net.https;

import java.util.HashMap;
import java.util.Map;

public class HttpsResponse implements IHttpsResponse {

    public byte[] responseBody;

    public int status = 0;

    public Map<String, String> headers = new HashMap<String, String>();

    public boolean hasError() {
        return status != 200;
    }
}
