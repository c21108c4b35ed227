/*
 * Defines the SMS request for normal no-card quick pay, sent to the generic info endpoint; the
 * reply adds no fields. It uses the same endpoint, message type and default service id as the
 * pay-center quick-pay SMS request, and also sends message content and the account number.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

/*
普通无卡快捷支付
 */
public class NormalNoCardPaySmsAction {
    public static class NormalNoCardPaySmsRequest extends NormalRequest {
        public String mobileNo;
        public String content;

        //默认值为5，表示什么都不传
        public String smsServiceId = "5";
        /**
         * Read from the user manager when the request is built.
         */
        public String accountNo = UserInfoManager.getInstance().getAccountNo();
        public String amount;

        @Override
        public String getActionUri() {
            return "mobile/generic/info";
        }

        @Override
        public String getMsgType() {
            return "71000059";
        }

    }

    public static class NormalNoCardPaySmsResponse extends NormalBaseResponse {
    }
}
