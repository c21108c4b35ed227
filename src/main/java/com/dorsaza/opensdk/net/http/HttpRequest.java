/*
 * A mutable description of one HTTP call that HttpTransporter turns into a connection; the
 * defaults are GET, octet-stream and no headers.
 */
package com.dorsaza.opensdk.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求
 */
public class HttpRequest {

    public enum RequestMethod {
        Get, Post
    }

    /**
     * Only the MIME text is used, set as Content-Type on POST requests.
     */
    public enum ContentType {
        /** application/octet-stream */
        Stream("application/octet-stream"),
        /** application/json */
        Json("application/json;charset=UTF-8"),
        /** 表单 */
        Form("application/x-www-form-urlencoded;charset=UTF-8");

        private final String mime;

        ContentType(String mime) {
            this.mime = mime;
        }

        public String getMime() {
            return mime;
        }
    }

    public String url;
    public RequestMethod requestMethod = RequestMethod.Get;
    public ContentType contentType = ContentType.Stream;
    /**
     * Sent only for POST; null sends an empty body.
     */
    public byte[] payload;
    /**
     * Copied onto the connection as request properties before the method is set.
     */
    public Map<String, String> headers = new HashMap<String, String>();
}
