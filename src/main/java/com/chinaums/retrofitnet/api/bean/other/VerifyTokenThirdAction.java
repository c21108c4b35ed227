/*
 * The request carries a token plus an otherMark string. The response adds no fields to
 * BaseResponse, so the outcome is read only from the fields it inherits.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 第三方token校验
 */
public class VerifyTokenThirdAction {

    public static class Request extends BaseRequest {
        private String otherMark;
        private String token;

        public String getOtherMark() {
            return otherMark;
        }

        public void setOtherMark(String otherMark) {
            this.otherMark = otherMark;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public static class Response extends BaseResponse {
    }
}
