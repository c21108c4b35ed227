/*
 * Beans for the v1 user/cp/password/reset/authcode/send action: the request carries mobileNo and
 * the response adds no fields.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class SendResetPasswordAuthCodeAction {
    public static class SendResetPasswordAuthCodeRequest extends NormalActVerRequest {
        public SendResetPasswordAuthCodeRequest() {}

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
            return "user/cp/password/reset/authcode/send";
        }
    }

    public static class SendResetPasswordAuthCOdeResponse extends NormalBaseResponse {

        public SendResetPasswordAuthCOdeResponse() {}
    }
}
