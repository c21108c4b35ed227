/*
 * Request bean that names the card to unbind by bank code and card number, and carries the
 * password string the call needs. Its response adds nothing to BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 解绑银行卡（需支付密码）
 */
public class AccountUnBindBankCardAction {

    public static class Request extends BaseRequest {
        private String bankCode;
        private String cardNo;
        /**
         * cardPwd is stored exactly as given; the bean applies no transformation to it.
         */
        private String cardPwd;

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardPwd() {
            return cardPwd;
        }

        public void setCardPwd(String cardPwd) {
            this.cardPwd = cardPwd;
        }
    }

    public static class Response extends BaseResponse {
    }
}
