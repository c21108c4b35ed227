/*
 * Builds the request body for changing the pay password. The user number and account number come
 * from the UserInfoManager session when a Request is constructed. The caller supplies the old
 * password, the new one and its confirmation through setters before sending. The Response adds
 * nothing to BaseResponse, so the outcome can only be read from inherited fields.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import android.support.annotation.NonNull;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

public class AccountChangePaypwdAction {
    public static class Request extends BaseRequest {
        /**
         * Read from the UserInfoManager singleton once, at construction, and there is no setter. A
         * Request built before user info is loaded keeps whatever getUserNo and getAccountNo
         * returned then.
         */
        @NonNull
        private String userNo = UserInfoManager.getInstance().getUserNo();
        @NonNull
        private String acctNo = UserInfoManager.getInstance().getAccountNo();
        /**
         * Fixed literal with no setter, so every request of this class carries it.
         */
        @NonNull
        private String acctType = "101";
        @NonNull
        private String oldPasswd;
        @NonNull
        private String newPasswd;
        @NonNull
        private String confirmNewPasswd;

        @NonNull
        public String getOldPasswd() {
            return oldPasswd;
        }

        public void setOldPasswd(@NonNull String oldPasswd) {
            this.oldPasswd = oldPasswd;
        }

        @NonNull
        public String getNewPasswd() {
            return newPasswd;
        }

        public void setNewPasswd(@NonNull String newPasswd) {
            this.newPasswd = newPasswd;
        }

        @NonNull
        public String getConfirmNewPasswd() {
            return confirmNewPasswd;
        }

        public void setConfirmNewPasswd(@NonNull String confirmNewPasswd) {
            this.confirmNewPasswd = confirmNewPasswd;
        }
    }

    public static class Response extends BaseResponse {

    }
}
