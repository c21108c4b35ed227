/*
 * Plain container describing one HTTPS call. It defaults to POST with JSON content and an empty,
 * mutable header map, and leaves url and both bodies null until set.
 */
package com.chinaums.jnsmartcity.net.https;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次 HTTPS 请求的内容
 */
public class HttpsRequest {
    public enum RequestMethod {
        Get, Post
    }

    public enum ContentType {
        Json, Stream, Text_XML
    }

    public String url;
    public RequestMethod requestMethod = RequestMethod.Post;
    public ContentType contentType = ContentType.Json;
    public Map<String, String> headers = new HashMap<>();
    public JSONObject jsonBody;
    public byte[] requestBody;
}
