/*
 * Queries the no-password payment status. The request fills userId from UserInfoManager when it is
 * constructed. The response returns two String flags, openMark and pinFree.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import android.support.annotation.NonNull;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * @description：获取免密支付状态
 */
public class QueryPinFreeStatusAction {

    public static class Request extends BaseRequest {
        @NonNull
        private String userId;

        public Request() {
            userId = UserInfoManager.getInstance().getUserId();
        }

        @NonNull
        public String getUserId() {
            return userId;
        }

        public void setUserId(@NonNull String userId) {
            this.userId = userId;
        }
    }

    public static class Response extends BaseResponse {
        @NonNull
        private String openMark;
        @NonNull
        private String pinFree;

        @NonNull
        public String getOpenMark() {
            return openMark;
        }

        public void setOpenMark(@NonNull String openMark) {
            this.openMark = openMark;
        }

        @NonNull
        public String getPinFree() {
            return pinFree;
        }

        public void setPinFree(@NonNull String pinFree) {
            this.pinFree = pinFree;
        }
    }
}
