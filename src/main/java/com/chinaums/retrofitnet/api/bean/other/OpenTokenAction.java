/*
 * Request bean identifying a user by phone number, user name and user number for a token call. The
 * response bean declares no token field, so any result can only come from what BaseResponse
 * provides.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 获取开放平台token
 */
public class OpenTokenAction {

    public static class Request extends BaseRequest {
        private String phoneNo;
        private String userName;
        private String userNo;

        /**
         * The three identifiers are stored independently; nothing checks that they refer to the
         * same user.
         */
        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }
    }

    public static class Response extends BaseResponse {
    }
}
