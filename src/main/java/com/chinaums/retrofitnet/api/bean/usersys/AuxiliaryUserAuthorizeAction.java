/*
 * The request carries two strings, authType and authBiz, and passes them on unchanged. The
 * response defines no fields, so any result comes only from what BaseResponse holds.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 辅助用户授权
 */
public class AuxiliaryUserAuthorizeAction {

    public static class Request extends BaseRequest {
        /**
         * No set of allowed values is enforced here; whatever string is set is sent.
         */
        private String authType;
        private String authBiz;

        public String getAuthType() {
            return authType;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public String getAuthBiz() {
            return authBiz;
        }

        public void setAuthBiz(String authBiz) {
            this.authBiz = authBiz;
        }
    }

    public static class Response extends BaseResponse {
    }
}
