/*
 * Beans for the v1 user/cp/portrait/modify action: the request carries portraitUrl and the
 * response adds no fields.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class ModifyPortraitAction {
    public static class ModifyPortraitRequest extends NormalActVerRequest {
        public ModifyPortraitRequest() {}

        /**
         * The Gson key stays portraitUrl even if this field is renamed.
         */
        @SerializedName("portraitUrl")
        public String portraitUrl;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/portrait/modify";
        }
    }

    public static class ModifyPortraitResponse extends NormalBaseResponse {

        public ModifyPortraitResponse() {}

    }
}
