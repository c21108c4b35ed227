/*
 * Builds the request body for resetting the pay password with card and phone details. At
 * construction, the user name, user number, account number, certificate number and real name are
 * copied from the UserInfoManager session. The account and certificate types start as fixed
 * literals. Every field has a setter, so any prefilled value can be replaced. The caller must
 * supply the new password and its confirmation, card type and number, phone number and auth code.
 * The Response carries only BaseResponse fields.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import android.support.annotation.NonNull;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

public class AccountResetPaypwdAction {
    public static class Request extends BaseRequest {
        /**
         * Filled from getUserId, not from a name. Like the other session fields, it is a snapshot
         * taken at construction, so later session changes do not reach an existing Request.
         */
        @NonNull
        private String userName = UserInfoManager.getInstance().getUserId();
        @NonNull
        private String userNo = UserInfoManager.getInstance().getUserNo();
        @NonNull
        private String acctNo = UserInfoManager.getInstance().getAccountNo();
        /**
         * Starts as the same literal used by AccountChangePaypwdAction. Unlike there, setAcctType
         * can replace it.
         */
        @NonNull
        private String acctType = "101";
        /**
         * No default; stays null until setNewPasswd and setConfirmNewPasswd are called.
         */
        @NonNull
        private String newPasswd;
        @NonNull
        private String confirmNewPasswd;
        /**
         * Card type and number have no default and must be set by the caller.
         */
        @NonNull
        private String cardType;
        @NonNull
        private String cardNo;
        /**
         * Default literal that setCertType can replace.
         */
        @NonNull
        private String certType = "01";
        /**
         * Copied from getCertifID and getRealName at construction. Each stays as copied unless
         * setCertNo or setUserRealname overwrites it.
         */
        @NonNull
        private String certNo = UserInfoManager.getInstance().getCertifID();
        @NonNull
        private String userRealname = UserInfoManager.getInstance().getRealName();
        private String cardCvn2;
        private String cardExpire;
        @NonNull
        private String phoneNo;
        @NonNull
        private String authCode;

        @NonNull
        public String getUserName() {
            return userName;
        }

        /**
         * Replaces the value taken from getUserId at construction.
         */
        public void setUserName(@NonNull String userName) {
            this.userName = userName;
        }

        @NonNull
        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(@NonNull String userNo) {
            this.userNo = userNo;
        }

        @NonNull
        public String getAcctNo() {
            return acctNo;
        }

        public void setAcctNo(@NonNull String acctNo) {
            this.acctNo = acctNo;
        }

        @NonNull
        public String getAcctType() {
            return acctType;
        }

        public void setAcctType(@NonNull String acctType) {
            this.acctType = acctType;
        }

        @NonNull
        public String getNewPasswd() {
            return newPasswd;
        }

        public void setNewPasswd(@NonNull String newPasswd) {
            this.newPasswd = newPasswd;
        }

        @NonNull
        public String getConfirmNewPasswd() {
            return confirmNewPasswd;
        }

        public void setConfirmNewPasswd(@NonNull String confirmNewPasswd) {
            this.confirmNewPasswd = confirmNewPasswd;
        }

        @NonNull
        public String getCardType() {
            return cardType;
        }

        public void setCardType(@NonNull String cardType) {
            this.cardType = cardType;
        }

        @NonNull
        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(@NonNull String cardNo) {
            this.cardNo = cardNo;
        }

        @NonNull
        public String getCertType() {
            return certType;
        }

        public void setCertType(@NonNull String certType) {
            this.certType = certType;
        }

        @NonNull
        public String getCertNo() {
            return certNo;
        }

        public void setCertNo(@NonNull String certNo) {
            this.certNo = certNo;
        }

        @NonNull
        public String getUserRealname() {
            return userRealname;
        }

        public void setUserRealname(@NonNull String userRealname) {
            this.userRealname = userRealname;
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

        @NonNull
        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(@NonNull String phoneNo) {
            this.phoneNo = phoneNo;
        }

        @NonNull
        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(@NonNull String authCode) {
            this.authCode = authCode;
        }
    }

    public static class Response extends BaseResponse {

    }
}
