/*
 * Asks the separate va endpoint, under a fixed message type, for the bank cards a user can use
 * with quick pay, filtered by business and card type using the codes listed below. The reply
 * returns the bound cards as BindBankCard entries with a memo.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

import java.util.ArrayList;

public class PayCenterSupportCardListAction {

    /*
    businessType = {1 = C网支付，2 = B网支付}
    cardType = {01 = 借记卡，02 = 贷记卡(信用卡)}
     */
    public static class PayCenterSupportCardListRequest extends NormalRequest implements IServerRequestDes {
        public String businessType;
        public String cardType;
        /**
         * Copies the inherited customerId when the request is built, so it takes whatever value
         * the superclass constructor set.
         */
        public String userCode = customerId;

        @Override
        public String getActionUri() {
            return "mobile/generic/va";
        }

        @Override
        public String getMsgType() {
            return "71000353";
        }

        @Override
        public String getRequestDes() {
            return "快捷支付查询的银行卡列表";
        }

    }

    public static class  PayCenterSupportCardListResponse extends NormalBaseResponse {
        public String memo;
        /**
         * Each entry uses the shared BindBankCard model, not the BankInfo model used by the
         * support-card query.
         */
        public ArrayList<BindBankCard> bindCardDetail;
    }

}
