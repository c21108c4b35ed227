/*
 * Holds a setter-only request for verifying a pay password, with no defaults, and an empty
 * Response that relies on BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.buspay;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

public class VerifyPayPwdAction {

    public static class Request extends BaseRequest {
        /**
         * Unlike AccountChangePaypwdAction, nothing here is prefilled from UserInfoManager. The
         * caller must set the account number, account type, user number, password and passwdFlag,
         * or they stay null.
         */
        private String acctNo;
        private String acctType;
        private String userNo;
        private String passwd;
        private String passwdFlag ;

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public void setAcctNo(String acctNo) {
            this.acctNo = acctNo;
        }

        public void setAcctType(String acctType) {
            this.acctType = acctType;
        }

        public void setPasswdFlag(String passwdFlag) {
            this.passwdFlag = passwdFlag;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }
    }

    public static class Response extends BaseResponse {

    }
}
