/*
 * Holds the two inputs of a verification-code call: a mobile number, and a business code that says
 * which flow the code is for. The response adds nothing to BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 绑卡、重置支付密码等业务的短信验证码
 */
public class AccountBindBankCardSMSVerifyAction {

    public static class Request extends BaseRequest {
        private String mobileNo;
        private String businessCode;

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getBusinessCode() {
            return businessCode;
        }

        /**
         * One request type serves several flows, so businessCode has to be set to tell them apart.
         */
        public void setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
        }
    }

    public static class Response extends BaseResponse {
    }
}
