/*
 * Base for gateway request bodies; subclasses set appName through the protected field, since only
 * a getter is exposed.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.base;

/**
 * 网关请求体基类
 */
public class BaseRequest {
    protected String appName;

    public String getAppName() {
        return appName;
    }
}
