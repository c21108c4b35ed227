/*
 * Base for gateway requests; both fields are set while each instance is built.
 */
package com.chinaums.jnsmartcity.net.base;

import com.chinaums.jnsmartcity.manager.UserInfoManager;

/**
 * 开放平台网关的普通请求：报文类型 msgType 与当前用户的 customerId
 */
public abstract class NormalRequest extends NormalRequestData {
    public String msgType;
    /**
     * Read once at construction, so a request built before login keeps that earlier value.
     */
    public String customerId = UserInfoManager.getInstance().getUserSysId();

    public NormalRequest() {
        // Calls the overridable getMsgType during construction, before subclass fields are
        // initialised, so an override must return a constant. The base version returns msgType
        // itself, which is still null at this point.
        msgType = getMsgType();
    }

    public String getMsgType() {
        return msgType;
    }
}
