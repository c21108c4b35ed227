/*
 * Request bean for the verification-code step of quick signing, paired with a response bean that
 * declares no fields. It carries the signing party, the user's identity, the mobile number, and
 * the card and certificate data. Unlike the bind request in AccountQuickSignBindCardAction, it has
 * no authCode, signType, bindFlag or bank fields. Each value is stored as set, with no validation.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 实名快签短信验证码
 */
public class AccountQuickSignSMSVerifyAction {

    public static class Request extends BaseRequest {
        private String signParty;
        private String userNo;
        private String mobileNo;
        private String cardNo;
        private String userName;
        private String cardType;
        private String certType;
        private String certNo;
        private String cardCvn2;
        private String cardExpire;

        public String getSignParty() {
            return signParty;
        }

        public void setSignParty(String signParty) {
            this.signParty = signParty;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        /**
         * The bind request keeps its phone number under cardPhone instead. Values moved between
         * the two beans must be mapped by hand.
         */
        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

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
    }

    public static class Response extends BaseResponse {
    }
}
