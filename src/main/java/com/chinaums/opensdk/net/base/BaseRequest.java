package com.chinaums.opensdk.net.base;

/**
 * 网关请求的业务数据，公有字段即 bizData
 */
public abstract class BaseRequest {
    /**
     * 请求路径，如 /v1/face-recognition/bind-face
     */
    public abstract String getActionCode();
}
