/*
 * Asks for the account-system info of the user named in the public userName field. The Response
 * returns that info as an AccountSysInfoBean in data.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import com.chinaums.jnsmartcity.model.info.AccountSysInfoBean;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

public class AccountQueryInfoAction {
    public static class Request extends BaseRequest {
        /**
         * Not prefilled from UserInfoManager, so set it before sending.
         */
        public String userName;
    }
    public static class Response extends BaseResponse {
        private AccountSysInfoBean data;

        public AccountSysInfoBean getData() {
            return data;
        }

        public void setData(AccountSysInfoBean data) {
            this.data = data;
        }

    }
}
