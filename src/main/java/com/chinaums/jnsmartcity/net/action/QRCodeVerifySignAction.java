/*
 * Sends signed data together with its source data to the generic info endpoint under a fixed
 * message type to check a scanned code's signature. The reply reports the outcome in a single
 * string field.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.NormalAllianceResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

public class QRCodeVerifySignAction {
    public static class QRCodeVerifySignRequest extends NormalRequest implements IServerRequestDes {

        public String signData;
        public String sourceData;

        @Override
        public String getActionUri() {
            return "mobile/generic/info";
        }

        @Override
        public String getMsgType() {
            return "71000033";
        }

        @Override
        public String getRequestDes() {
            return "扫码验签请求";
        }
    }

    /**
     * Extends NormalAllianceResponse rather than the NormalBaseResponse used by the other replies,
     * so the fields it inherits come from that base.
     */
    public static class QRCodeVerifySignResponse extends NormalAllianceResponse {
        /**
         * Returned as text, so callers must compare its string value to read the outcome.
         */
        public String verifyState;
    }
}
