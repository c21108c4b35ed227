/*
 * The request carries the phone number that is to receive the code, a deviceId and a sendSmsIp.
 * The response defines no fields, so whether a code was sent is read from BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 获取短信验证码
 */
public class UserSMSVerifyAction {

    public static class Request extends BaseRequest {
        /**
         * Named phone and deviceId here, while the login and phone-change requests use phoneNo and
         * deviceID. Each request therefore has to be filled through its own setters.
         */
        private String phone;
        private String deviceId;
        private String sendSmsIp;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSendSmsIp() {
            return sendSmsIp;
        }

        public void setSendSmsIp(String sendSmsIp) {
            this.sendSmsIp = sendSmsIp;
        }
    }

    public static class Response extends BaseResponse {
    }
}
