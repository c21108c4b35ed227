/*
 * The request holds userPwd for a password and verifyCode for a code, along with the phone number,
 * device id and type, an ip and a queryId. The response returns the user as userInfoBean, plus a
 * randomStr and two certificate strings, certifName and certifID.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 用户登录（密码或短信验证码）
 */
public class UserLoginAction {

    public static class Request extends BaseRequest {
        private String phoneNo;
        /**
         * userPwd and verifyCode are independent fields. Nothing here requires exactly one of
         * them, so a caller sets the one it uses and leaves the other null.
         */
        private String userPwd;
        private String verifyCode;
        private String deviceID;
        private String deviceType;
        /**
         * A string set by the caller; this class does not look the address up.
         */
        private String ip;
        private String queryId;

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public void setUserPwd(String userPwd) {
            this.userPwd = userPwd;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getQueryId() {
            return queryId;
        }

        public void setQueryId(String queryId) {
            this.queryId = queryId;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Named userInfoBean, not data as in UserInfoQueryAction and ModifyPhoneNoAction, so code
         * that reads the user from several responses must call getUserInfoBean here.
         */
        private UserInfoBean userInfoBean;
        private String randomStr;
        /**
         * Plain strings taken from the response; each stays null if the response omits it.
         */
        private String certifName;
        private String certifID;

        public UserInfoBean getUserInfoBean() {
            return userInfoBean;
        }

        public void setUserInfoBean(UserInfoBean userInfoBean) {
            this.userInfoBean = userInfoBean;
        }

        public String getRandomStr() {
            return randomStr;
        }

        public void setRandomStr(String randomStr) {
            this.randomStr = randomStr;
        }

        public String getCertifName() {
            return certifName;
        }

        public void setCertifName(String certifName) {
            this.certifName = certifName;
        }

        public String getCertifID() {
            return certifID;
        }

        public void setCertifID(String certifID) {
            this.certifID = certifID;
        }
    }
}
