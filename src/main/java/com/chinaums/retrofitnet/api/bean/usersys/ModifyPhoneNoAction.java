/*
 * The request carries the new phone number, the code for it, and the device id and type. The
 * response returns the updated user as a UserInfoBean under data, together with a randomStr.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 修改绑定手机号
 */
public class ModifyPhoneNoAction {

    public static class Request extends BaseRequest {
        private String newPhoneNo;
        private String newPhoneAuthCode;
        /**
         * Plain strings, set as given. The same deviceID and deviceType pair, with the same
         * spelling, appears in UserLoginAction.Request.
         */
        private String deviceID;
        private String deviceType;

        public String getNewPhoneNo() {
            return newPhoneNo;
        }

        public void setNewPhoneNo(String newPhoneNo) {
            this.newPhoneNo = newPhoneNo;
        }

        public String getNewPhoneAuthCode() {
            return newPhoneAuthCode;
        }

        public void setNewPhoneAuthCode(String newPhoneAuthCode) {
            this.newPhoneAuthCode = newPhoneAuthCode;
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
    }

    public static class Response extends BaseResponse {
        private UserInfoBean data;
        /**
         * Login returns a randomStr too. Here, though, the user object is named data, while the
         * login response names it userInfoBean. Code that reads the user from both responses must
         * use getData here and getUserInfoBean there.
         */
        private String randomStr;

        public UserInfoBean getData() {
            return data;
        }

        public void setData(UserInfoBean data) {
            this.data = data;
        }

        public String getRandomStr() {
            return randomStr;
        }

        public void setRandomStr(String randomStr) {
            this.randomStr = randomStr;
        }
    }
}
