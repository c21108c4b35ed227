/*
 * Request bean for binding a bank card to an account, paired with a response bean that declares no
 * fields of its own. The request gathers the account's user name and number, the card's data, the
 * holder's certificate and real name, a phone number and an auth code. Every field is a plain
 * string kept exactly as set, with no checks or formatting, so any field left unset stays null.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 绑定银行卡
 */
public class AccountBindBankCardAction {

    /**
     * Some field names differ from the quick-sign bind request for similar data: certifType and
     * certifNo here against certType and certNo there, and phoneNo against cardPhone. Code that
     * moves values between the two beans must map these names one by one.
     */
    public static class Request extends BaseRequest {
        private String userName;
        private String cardType;
        private String cardNo;
        private String certifType;
        private String certifNo;
        private String userRealName;
        private String cardCvn2;
        private String cardExpire;
        private String phoneNo;
        private String authCode;
        private String bankCode;
        private String bankName;
        /**
         * userNo is stored separately from userName; the bean never derives one from the other.
         */
        private String userNo;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCertifType() {
            return certifType;
        }

        public void setCertifType(String certifType) {
            this.certifType = certifType;
        }

        public String getCertifNo() {
            return certifNo;
        }

        public void setCertifNo(String certifNo) {
            this.certifNo = certifNo;
        }

        public String getUserRealName() {
            return userRealName;
        }

        public void setUserRealName(String userRealName) {
            this.userRealName = userRealName;
        }

        public String getCardCvn2() {
            return cardCvn2;
        }

        public void setCardCvn2(String cardCvn2) {
            this.cardCvn2 = cardCvn2;
        }

        public String getCardExpire() {
            return cardExpire;
        }

        public void setCardExpire(String cardExpire) {
            this.cardExpire = cardExpire;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }
    }

    /**
     * Declares nothing, so a caller can read only what BaseResponse defines.
     */
    public static class Response extends BaseResponse {
    }
}
