/*
 * Beans for the v1 user/cp/mobile/modify action, which sends the old number's auth code, the new
 * number and the new number's auth code; the response adds no fields.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class ModifyMobileAction {
    public static class ModifyMobileRequest extends NormalActVerRequest {
        public ModifyMobileRequest() {}

        @SerializedName("oldMobileAuthCode")
        public String oldMobileAuthCode;

        @SerializedName("newMobileNo")
        public String newMobileNo;

        @SerializedName("newMobileAuthCode")
        public String newMobileAuthCode;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/mobile/modify";
        }
    }

    public static class ModifyMobileResponse extends NormalBaseResponse {

        public ModifyMobileResponse() {}

    }
}
