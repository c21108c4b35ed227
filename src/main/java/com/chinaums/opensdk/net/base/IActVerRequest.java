/*
 * Splits a request path into a version part and a URI part.
 */
package com.chinaums.opensdk.net.base;

/**
 * 带版本号的请求
 */
public interface IActVerRequest {
    String getActionVersion();

    String getActionUri();
}
