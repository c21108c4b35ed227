/*
 * Describes a query sent to the generic query endpoint under a fixed message type. The request
 * carries the card number, the phone number, the required and optional factors and the call flow.
 * The reply declares no fields of its own, so only inherited response data comes back.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

public class DynamicNoCardPaySmsAction {
    public static class DynamicNoCardPaySmsRequest extends NormalRequest {
        public String payCardNo;
        public String mobileNo;
        public String optionalFactor;
        public String callFlow;
        public String requiredFactor;

        @Override
        public String getActionUri() {
            return "mobile/generic/query";
        }

        @Override
        public String getMsgType() {
            return "19903302";
        }
    }

    public static class DynamicNoCardPaySmsResponse extends NormalBaseResponse {
    }
}
