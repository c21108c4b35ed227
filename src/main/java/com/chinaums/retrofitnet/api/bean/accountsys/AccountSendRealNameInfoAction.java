/*
 * Request bean for submitting real-name data. It exposes public fields with no accessors, unlike
 * the other request beans in this package. The response declares nothing beyond BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 发送实名认证信息（银行卡四要素 + 支付密码）
 */
public class AccountSendRealNameInfoAction {

    public static class Request extends BaseRequest {
        public String userName;
        public String certifType;
        public String certifName;
        public String certifId;
        public String phoneNo;
        public String cardType;
        public String cardNo;
        public String bindFlag;
        /**
         * payPwd and confirmPayPwd are separate fields, and nothing here compares them.
         */
        public String payPwd;
        public String confirmPayPwd;
        public String authCode;
        public String bankCode;
        public String bankName;
        public String cardCvn2;
        public String cardExpire;
        public String queryId;
    }

    public static class Response extends BaseResponse {
    }
}
