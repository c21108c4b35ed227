/*
 * Beans for the v1 user/cp/mobile/authcode/sendnew action: the request carries newMobileNo and the
 * response adds no fields.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class NewAuthCodeAction {
    public static class NewAuthCodeRequest extends NormalActVerRequest {
        public NewAuthCodeRequest() {}

        /**
         * The Gson key stays newMobileNo even if this field is renamed.
         */
        @SerializedName("newMobileNo")
        public String newMobileNo;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/mobile/authcode/sendnew";
        }
    }

    public static class NewAuthCodeResponse extends NormalBaseResponse {

        public NewAuthCodeResponse() {}

    }
}
