/*
 * The request identifies the user by phoneNo and deviceID and carries both the old and the new
 * password. The response adds no fields, so the result comes from BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 修改登录密码
 */
public class UserLoginPwdChangeAction {

    public static class Request extends BaseRequest {
        private String phoneNo;
        private String deviceID;
        /**
         * Both passwords are plain strings set as given. This class does not compare old with new
         * and does no length or format check.
         */
        private String userOldPwd;
        private String userNewPwd;

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public String getUserOldPwd() {
            return userOldPwd;
        }

        public void setUserOldPwd(String userOldPwd) {
            this.userOldPwd = userOldPwd;
        }

        public String getUserNewPwd() {
            return userNewPwd;
        }

        public void setUserNewPwd(String userNewPwd) {
            this.userNewPwd = userNewPwd;
        }
    }

    public static class Response extends BaseResponse {
    }
}
