/*
 * Sets the no-password payment status. It uses the same userId default as the query and sends
 * openMark and pinFree as Strings, the same two flags the query response returns. The response
 * adds no fields.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import android.support.annotation.NonNull;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * @description：设置免密支付状态
 */
public class SetPinFreeStatusAction {

    public static class Request extends BaseRequest {
        @NonNull
        private String userId;
        @NonNull
        private String openMark;
        @NonNull
        private String pinFree;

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

    public static class Response extends BaseResponse {

    }
}
