/*
 * Requests the server's current time from the server-time endpoint. The reply gives it twice: as a
 * datetime string and as a millisecond Unix timestamp.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequestData;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

/**
 * 从服务器获取时间戳
 */
public class GetTimeStampAction {

    /**
     * Extends NormalRequestData instead of NormalRequest and overrides no message type, so
     * whatever that base returns is used.
     */
    public static class GetTimeStampRequest extends NormalRequestData implements IServerRequestDes {

        /**
         * The customer id and account number are read from the user manager when the request is
         * built, not when it is sent.
         */
        public String customerId = UserInfoManager.getInstance().getUserSysId();
        public String accountNo = UserInfoManager.getInstance().getAccountNo();
        public String pVer = "1.0";

        @Override
        public String getActionUri() {
            return "servertime/now";
        }

        @Override
        public String getRequestDes() {
            return "获取时间戳请求";
        }
    }

    public static class GetTimeStampResponse extends NormalBaseResponse {

        public String datetime;
        /**
         * A primitive long, so it reads 0 instead of null when no value is set.
         */
        public long unixTimestampInMilliseconds;
    }


}
