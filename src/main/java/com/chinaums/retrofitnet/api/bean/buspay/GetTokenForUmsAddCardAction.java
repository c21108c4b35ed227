/*
 * Request and response beans for one call. The request carries only a card number, and the
 * response returns a token together with a companion isVaToken string.
 */
package com.chinaums.retrofitnet.api.bean.buspay;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 公交码添加银行卡：获取添加卡的token
 */
public class GetTokenForUmsAddCardAction {

    public static class Request extends BaseRequest {
        private String cardNo;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * isVaToken is a String, not a boolean, so callers must compare its text instead of
         * testing it as a flag. It stays null if never set.
         */
        private String isVaToken;
        private String token;

        public String getIsVaToken() {
            return isVaToken;
        }

        public void setIsVaToken(String isVaToken) {
            this.isVaToken = isVaToken;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
