/*
 * The request identifies the user by phoneNo and userId and adds a queryId. The response has no
 * fields of its own.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 人脸核验通过后更新实名状态
 */
public class UpdateRealNameStateAction {

    public static class Request extends BaseRequest {
        private String phoneNo;
        private String userId;
        /**
         * queryId also appears in UserLoginAction.Request. Here, as there, it is an opaque string
         * passed on unchanged.
         */
        private String queryId;

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getQueryId() {
            return queryId;
        }

        public void setQueryId(String queryId) {
            this.queryId = queryId;
        }
    }

    public static class Response extends BaseResponse {
    }
}
