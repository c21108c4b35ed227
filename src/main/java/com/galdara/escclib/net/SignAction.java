/*
 * Holds the request and response of a signing call. The request carries certNo, realName and
 * phoneNo as public fields, and the response adds one signParams string to BaseResponse.
 */
package com.galdara.escclib.net;

import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 社保卡签名：由身份证号、姓名、手机号得到签名参数
 */
public class SignAction {

    public static class Request {
        public String certNo;
        public String realName;
        public String phoneNo;
    }

    public static class Response extends BaseResponse {
        private String signParams;

        public String getSignParams() {
            return signParams;
        }

        public void setSignParams(String signParams) {
            this.signParams = signParams;
        }
    }
}
