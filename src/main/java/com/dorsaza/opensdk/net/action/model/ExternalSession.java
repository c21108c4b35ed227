/*
 * A plain holder that pairs the session text with its signature.
 */
package com.dorsaza.opensdk.net.action.model;

/**
 * 宿主应用的登录会话，签名后随 envData 上送
 */
public class ExternalSession {
    public String session;
    public String signature;
}
