/*
 * The request carries a userId. The response returns the user as a UserInfoBean in data, the same
 * type and field name that ModifyPhoneNoAction.Response uses.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 查询当前用户信息
 */
public class UserInfoQueryAction {

    public static class Request extends BaseRequest {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Null when the response had no data, even if the common BaseResponse fields are set.
         */
        private UserInfoBean data;

        public UserInfoBean getData() {
            return data;
        }

        public void setData(UserInfoBean data) {
            this.data = data;
        }
    }
}
