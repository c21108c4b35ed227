/*
 * Pairs a request that sends credit card repayment reminder settings with a response that adds no
 * fields. The request sets its message type and reuses the generic info URI.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

public class CreditRepaySettingAction {

    /**
     * Every field, including the dates, the day and the amount, is a public String, so any
     * formatting is left to the caller before sending.
     */
    public static class CreditRepaySettingRequest extends NormalRequest {

        public String isDueDateNotice;  //是否开启还款日提醒
        public String isSettleDateNotice;  //是否开启账单日提醒
        public String bankName;  //银行名称
        public String cardNo;  //卡号
        public String dueDate;  //还款日
        public String settleDate;  // 账单日
        public String remindDay;  //提醒日
        public String invoiceAmount; //账单金额
        public String phoneNumber;

        @Override
        public String getMsgType() {
            return ActionCode.MsgType.SETTING_REPAY_WARING;
        }

        @Override
        public String getActionUri() {
            return ActionCode.ActionUri.MOBILE_GENERIC_INFO;
        }
    }

    /**
     * Declares no fields of its own, so only the fields inherited from NormalBaseResponse are
     * available.
     */
    public static class CreditRepaySettingResponse extends NormalBaseResponse {

    }
}
