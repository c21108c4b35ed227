/*
 * Response shape that exposes errCode and errInfo through the parent class's accessors and keeps
 * data as a raw string.
 */
package com.chinaums.jnsmartcity.net.base;

/**
 * 旧开放平台接口的应答：errCode / errInfo 与字符串形式的 data
 */
public class BaseResponse extends com.chinaums.jnsmartcity.net.BaseResponse {
    public String errCode = "";
    public String errInfo = "";
    public String data;

    @Override
    public String getErrorCode() {
        return errCode;
    }

    @Override
    public String getErrorInfo() {
        return errInfo;
    }

    @Override
    public boolean hasError() {
        // Only errCode "0000" counts as success; the default empty string, null or any other code
        // reports an error.
        return !"0000".equals(errCode);
    }
}
