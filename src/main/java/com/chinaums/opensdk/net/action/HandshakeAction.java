/*
 * Defines the session/handshake call: the request sends the client info and a key seed, and its
 * action code resolves to "/v1/session/handshake" through NormalActVerRequest. The response adds
 * the returned sessionId to the gateway answer.
 */
package com.chinaums.opensdk.net.action;

import com.chinaums.opensdk.net.action.model.ClientInfoBean;
import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 建立安全连接 session/handshake：上送密钥种子（RSA 加密），应答带 sessionId
 */
public class HandshakeAction {
    public static class HandshakeRequest extends NormalActVerRequest {
        public ClientInfoBean clientInfo = new ClientInfoBean();
        public String keySeed;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "session/handshake";
        }
    }

    public static class HandshakeResponse extends NormalBaseResponse {
        public String sessionId;
    }
}
