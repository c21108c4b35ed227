/*
 * Beans for the v1 user/cp/login action, which sends loginName and password and returns
 * isQuesExist plus a UserInfo.
 */
package com.dorsaza.opensdk.net.action;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.action.model.UserInfo;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class LoginAction {
    public static class LoginRequest extends NormalActVerRequest {
        public String loginName;
        public String password;

        @Override
        @JSONField(serialize = false)
        public String getActionVersion() {
            return "v1";
        }

        @Override
        @JSONField(serialize = false)
        public String getActionUri() {
            return "user/cp/login";
        }
    }

    public static class LoginResponse extends NormalBaseResponse {
        public String isQuesExist;
        /**
         * Gson reads the JSON key usrInfo, without the e, into this field.
         */
        @SerializedName("usrInfo")
        public UserInfo userInfo;
    }
}
