/*
 * Beans for the v1 session/handshake action: the request sends a client description and a keySeed
 * string, and the response returns a sessionId.
 */
package com.dorsaza.opensdk.net.action;

import com.dorsaza.opensdk.net.action.model.ClientInfoBean;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class HandshakeAction {
    public static class HandshakeRequest extends NormalActVerRequest {
        /**
         * Initialized at construction, so clientInfo is never null unless a caller reassigns it.
         */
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
