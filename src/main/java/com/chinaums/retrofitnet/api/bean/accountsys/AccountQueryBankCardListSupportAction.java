/*
 * Carries a request asking which banks support a given card type and function, and a response
 * listing them. Every field is public, with no defaults.
 */
package com.chinaums.retrofitnet.api.bean.accountsys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.util.List;

public class AccountQueryBankCardListSupportAction {
    /**
     * Unlike the prefilled requests in this package, userName has no default, so the caller must
     * assign it.
     */
    public static class Request extends BaseRequest {
        public String userName;
        public String cardType;
        public String suptFun;
    }

    public static class Response extends BaseResponse {
        public static class BankInfo1 {
            public String suptCardType;
            public String suptFun;
            public String bankName;
            public String bankCode;
        }
        /**
         * Both stay null until assigned. itemCount is a String and is kept apart from the list
         * itself.
         */
        public String itemCount;
        public List<BankInfo1> supportBankDetail;
    }
}
