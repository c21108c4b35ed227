/*
 * Describes the account balance query. The request supplies its endpoint path, message type and
 * description through overrides, and takes the user and account identifiers from the
 * UserInfoManager singleton. The response carries every balance, date and transaction field as a
 * string.
 */
package com.chinaums.jnsmartcity.net.action.balance;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.NormalAllianceResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

/**
 * <p>
 * 查询账户余额
 */

public class GetMyBalanceAction {

    public static class GetBalanceRequest extends NormalRequest implements IServerRequestDes {
        @Override
        public String getActionUri() {
            return "mobile/generic/va";
        }

        @Override
        public String getMsgType() {
            return "11000381";
        }

        @Override
        public String getRequestDes() {
            return "查询账户余额";
        }

        /**
         * These initializers run once, when the request is constructed, so a request built before
         * user data is loaded keeps whatever the manager returned at that time.
         */
        public String userCode = UserInfoManager.getInstance().getUserSysId();
        public String acctCode = UserInfoManager.getInstance().getAccountNo();
        public String acctType = "101";
        public String accountPIN = "";
        public String PINFlag = "0";

    }

    public static class GetBalanceResponse extends NormalAllianceResponse {
        public String acctUnTransferBal;
        public String acctFrzBalance;
        public String srcReqDate;
        public String srcReqSettleDate;
        public String srcReqTime;
        public String acctBalance;
        public String transReqId;
        public String srcReqId;
        public String transTime;
        public String transDate;
        public String acctFdrawBal;
        public String transSettleDate;
        public String memo;
        public String transCode;

    }
}
