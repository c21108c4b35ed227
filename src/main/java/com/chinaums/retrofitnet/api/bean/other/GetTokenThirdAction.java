/*
 * Holds the third-party token check: a request whose four identity fields can only be written, and
 * a response that exposes the returned token through a getter and a setter.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 第三方SDK token 验证接口
 */
public class GetTokenThirdAction {

    public static class Request extends BaseRequest {

        private String useName;
        private String certCode;
        private String phone;
        private String otherMark;

        /**
         * The value goes into the field useName. The request has no getters, so these setters are
         * the only way to fill it.
         */
        public void setUserName(String userName) {
            this.useName = userName;
        }

        public void setCertCode(String certCode) {
            this.certCode = certCode;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setOtherMark(String otherMark) {
            this.otherMark = otherMark;
        }
    }

    public static class Response extends BaseResponse {

        private String token;

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
