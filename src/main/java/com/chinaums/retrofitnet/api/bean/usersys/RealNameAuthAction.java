/*
 * The request sends a certificate number and a real name. The response returns userId, phoneNo,
 * certNo and realName, along with appName and an identifyState string.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 实名认证（姓名 + 证件号）
 */
public class RealNameAuthAction {

    /**
     * Unlike the other requests in this package, these two fields are public and have no
     * accessors. They are set by direct assignment, e.g. request.certNo = value.
     */
    public static class Request extends BaseRequest {
        public String certNo;
        public String realName;
    }

    public static class Response extends BaseResponse {
        /**
         * A string state, not a boolean, passed on as received. Compare it against the expected
         * value rather than treating any non-null value as success.
         */
        private String identifyState;
        private String appName;
        private String userId;
        private String phoneNo;
        private String certNo;
        private String realName;

        public String getIdentifyState() {
            return identifyState;
        }

        public void setIdentifyState(String identifyState) {
            this.identifyState = identifyState;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getCertNo() {
            return certNo;
        }

        public void setCertNo(String certNo) {
            this.certNo = certNo;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
