/*
 * Beans for the v1 user/cp/password/modify action; both password fields hold values already
 * encrypted by UmsConnectionActionManager.encryptPassword, and the response adds no fields.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class ModifyPasswordAction {
    public static class ModifyPasswordRequest extends NormalActVerRequest {
        public ModifyPasswordRequest() {}

        /**
         * Holds the encrypted value, or an empty string when encryption failed or the input was
         * empty.
         */
        @SerializedName("oldPassword")
        public String oldPassword;

        @SerializedName("newPassword")
        public String newPassword;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/password/modify";
        }
    }

    public static class ModifyPasswordResponse extends NormalBaseResponse {

        public ModifyPasswordResponse() {}

    }
}
