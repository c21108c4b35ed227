// Stand-in for the xUtils 2.x HTTP API (own-prefixed copy, not served by any registry): the HTTP methods.
package com.dorsaza.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
