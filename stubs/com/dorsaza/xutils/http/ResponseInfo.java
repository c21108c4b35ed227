// Stand-in for the xUtils 2.x HTTP API (own-prefixed copy, not served by any registry): a successful answer.
package com.dorsaza.xutils.http;

public final class ResponseInfo<T> {
    public final int statusCode;
    public T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
