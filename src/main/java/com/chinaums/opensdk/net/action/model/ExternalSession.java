/*
 * Plain holder of an external login's session id, user id and signature.
 */
package com.chinaums.opensdk.net.action.model;

/**
 * 外部登录信息，带签名时才随 envData 上送
 */
public class ExternalSession {
    public String sessionId;
    public String userId;
    public String signature;
}
