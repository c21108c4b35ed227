/*
 * Defines the SMS code request for quick pay, sent to the generic info endpoint under a fixed
 * message type with the amount and mobile number. The reply type declares no fields of its own.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

public class PayCenterSmsCodeAction {

    public static class QuickPaySmsCodeRequest extends NormalRequest implements IServerRequestDes {
        public String amount;
        public String mobileNo;
        /**
         * Uses the same default service id as the normal no-card SMS request; a caller must
         * overwrite it to send another value.
         */
        public String smsServiceId = "5";

        @Override
        public String getMsgType() {
            return "71000059";
        }

        @Override
        public String getRequestDes() {
            return "借记卡快捷支付验证码请求";
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/info";
        }

    }

    public static class QuickPaySmsCodeResponse extends NormalBaseResponse {
    }
}
