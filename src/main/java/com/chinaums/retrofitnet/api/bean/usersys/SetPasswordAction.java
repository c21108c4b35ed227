/*
 * The request carries a userId and the password as userPwd; the response defines no fields.
 * userPwd is sent as whatever string is set, since this class does no hashing or encoding.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 设置登录密码
 */
public class SetPasswordAction {

    public static class Request extends BaseRequest {
        private String userId;
        private String userPwd;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public void setUserPwd(String userPwd) {
            this.userPwd = userPwd;
        }
    }

    public static class Response extends BaseResponse {
    }
}
