/*
 * Beans for the v1 user/cp/password/reset action: the request carries the encrypted new password,
 * authCode and a list of answer strings, and the response adds no fields.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

import java.util.List;

public class ResetPasswordAction {
    public static class ResetPasswordRequest extends NormalActVerRequest {
        public ResetPasswordRequest() {}

        @SerializedName("password")
        public String password;

        @SerializedName("authCode")
        public String authCode;

        /**
         * Plain answer strings only, without the questions they belong to.
         */
        @SerializedName("answers")
        public List<String> answers;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/password/reset";
        }
    }

    public static class ResetPasswordResponse extends NormalBaseResponse {

        public ResetPasswordResponse() {}

    }
}
