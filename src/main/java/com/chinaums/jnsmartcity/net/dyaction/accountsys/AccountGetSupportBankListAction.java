/*
 * Pairs a request and response for a bank-list query. The request adds bizType and subBizType to
 * NormalRequest and fixes its message type and action URI. The response adds supported and
 * unsupported BankInfo lists, plus a memo and an item count held as text.
 */
package com.chinaums.jnsmartcity.net.dyaction.accountsys;

import com.chinaums.jnsmartcity.activity.secondpay.model.BankInfo;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

import java.util.ArrayList;

public class AccountGetSupportBankListAction {

    public static class Request extends NormalRequest {
        public String bizType;
        public String subBizType;

        @Override
        public String getMsgType() {
            return "79903194";
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/info";
        }
    }


    public static class Response extends NormalBaseResponse {
        public ArrayList<BankInfo> supportBankDetail;
        public ArrayList<BankInfo> unsupportBankList;
        public String memo;
        public String itemCount;
    }




}
