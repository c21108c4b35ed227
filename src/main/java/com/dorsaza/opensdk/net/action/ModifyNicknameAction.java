/*
 * Beans for the v1 user/cp/nickname/modify action: the request carries newNickname and the
 * response adds no fields.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class ModifyNicknameAction {
    public static class ModifyNicknameRequest extends NormalActVerRequest {
        public ModifyNicknameRequest() {}

        /**
         * The annotation pins the Gson key to newNickname even if the field is renamed.
         */
        @SerializedName("newNickname")
        public String newNickname;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/nickname/modify";
        }
    }

    public static class ModifyNicknameResponse extends NormalBaseResponse {

        public ModifyNicknameResponse() {}

    }
}
