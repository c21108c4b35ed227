/*
 * Request bean for the quick-sign card binding step, paired with a response bean that declares no
 * fields. Its data overlaps with AccountQuickSignSMSVerifyAction's request: nine of that request's
 * ten field names also appear here. That request's mobileNo appears here as cardPhone. This
 * request adds signType, bindFlag, authCode, bankCode and bankName, which the SMS request lacks.
 * All values are plain strings stored as set, with no checks, and each stays null until its setter
 * runs.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 实名快签绑卡
 */
public class AccountQuickSignBindCardAction {

    public static class Request extends BaseRequest {
        private String signParty;
        /**
         * signType and signParty are independent strings; the bean neither fills nor checks one
         * from the other.
         */
        private String signType;
        private String userNo;
        /**
         * The phone field is named cardPhone here but mobileNo in the quick-sign SMS request, so
         * copying between them needs an explicit mapping.
         */
        private String cardPhone;
        private String cardNo;
        private String certType;
        private String certNo;
        /**
         * bindFlag has no default, so leaving it unset leaves it null.
         */
        private String bindFlag;
        private String userName;
        /**
         * authCode is the one verification field in this request. Nothing here ties it to a
         * particular earlier call.
         */
        private String authCode;
        private String cardCvn2;
        private String cardExpire;
        private String cardType;
        private String bankCode;
        private String bankName;

        public String getSignParty() {
            return signParty;
        }

        public void setSignParty(String signParty) {
            this.signParty = signParty;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public String getCardPhone() {
            return cardPhone;
        }

        public void setCardPhone(String cardPhone) {
            this.cardPhone = cardPhone;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCertType() {
            return certType;
        }

        public void setCertType(String certType) {
            this.certType = certType;
        }

        public String getCertNo() {
            return certNo;
        }

        public void setCertNo(String certNo) {
            this.certNo = certNo;
        }

        public String getBindFlag() {
            return bindFlag;
        }

        public void setBindFlag(String bindFlag) {
            this.bindFlag = bindFlag;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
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

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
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
    }

    /**
     * Declares no fields, so results come only from what BaseResponse defines.
     */
    public static class Response extends BaseResponse {
    }
}
