/*
 * Pairs a request bean and a response bean for one call that checks whether a bank card supports a
 * given function. The request carries the card number, the function code and the user name. The
 * response returns the card number with its type, bank name, bank code and a support flag. Both
 * classes only store values through getters and setters and do no validation, so unset strings
 * stay null and the flag stays false.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 银行卡是否支持实名认证/绑卡的检查（suptFun: 01绑卡, 02实名）
 */
public class AccountBankCardSupplyCheckAction {

    public static class Request extends BaseRequest {
        private String cardNo;
        private String suptFun;
        private String userName;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getSuptFun() {
            return suptFun;
        }

        public void setSuptFun(String suptFun) {
            this.suptFun = suptFun;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    public static class Response extends BaseResponse {
        private String bankCardNo;
        private String cardType;
        private String bankName;
        private String bankCode;
        private boolean canSupt;

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        /**
         * The getter is named getCanSupt, not isCanSupt. The flag is false until set, so a
         * response that never sets it reads the same as one that says the card is unsupported.
         */
        public boolean getCanSupt() {
            return canSupt;
        }

        public void setCanSupt(boolean canSupt) {
            this.canSupt = canSupt;
        }
    }
}
