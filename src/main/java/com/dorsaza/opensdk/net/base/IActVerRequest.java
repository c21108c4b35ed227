package com.dorsaza.opensdk.net.base;

/**
 * 带版本与 URI 的请求，两者合成 action 编码 "/版本/URI"
 */
public interface IActVerRequest {
    String getActionVersion();

    String getActionUri();
}
