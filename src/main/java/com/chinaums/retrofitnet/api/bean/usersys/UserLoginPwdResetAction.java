/*
 * The request pairs a phone number with an smsCode and the new password. Unlike
 * UserLoginPwdChangeAction, it needs no old password. The response has no fields of its own.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 短信验证码重置登录密码
 */
public class UserLoginPwdResetAction {

    public static class Request extends BaseRequest {
        private String phoneNo;
        private String smsCode;
        /**
         * Set as given, with no format check here.
         */
        private String userNewPwd;

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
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
