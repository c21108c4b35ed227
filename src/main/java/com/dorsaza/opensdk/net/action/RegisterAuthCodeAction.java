/*
 * Beans for the v1 user/cp/register/authcode/send action: the request carries mobileNo and the
 * response adds no fields.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class RegisterAuthCodeAction {
    public static class RegisterAuthCodeRequest extends NormalActVerRequest {
        public RegisterAuthCodeRequest() {}

        /**
         * The Gson key stays mobileNo even if this field is renamed.
         */
        @SerializedName("mobileNo")
        public String mobileNo;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/register/authcode/send";
        }
    }

    public static class RegisterAuthCodeResponse extends NormalBaseResponse {
        public RegisterAuthCodeResponse() {}

    }
}
