/*
 * Asks the generic info endpoint for the banks a business type supports, using a fixed message
 * type. The request narrows the list by biz type, sub type, card type and a filter flag, with the
 * codes listed on each field. The reply splits the banks into supported and unsupported lists of
 * the shared BankInfo model, with a count and a memo.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.activity.secondpay.model.BankInfo;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

import java.util.ArrayList;

public class GetSupportCardAction {

    public static class GetSupportCardRequest extends NormalRequest implements IServerRequestDes {

        /**
         * 1110——签约列表 2110——转账列表 3110——支付列表(C网和B网) 4110——支持网银转账列表
         */
        public String bizType;
        /**
         * MKA0310080358——商圈 无——其他
         */
        public String subBizType;
        /**
         * 01——借记卡 02——贷记卡
         */
        public String cardType;
        /**
         * Y——只返回支持的 无——其他
         */
        public String filter;

        @Override
        public String getMsgType() {
            return "79901188";
        }

        @Override
        public String getRequestDes() {
            return "卡支持列表查询";
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/info";
        }
    }

    public static class GetSupportCardResponse extends NormalBaseResponse {

        /**
         * The unsupported and supported banks arrive in two separate lists, and nothing here
         * merges them.
         */
        public ArrayList<BankInfo> unsupportBankList;
        /**
         * A count carried as a string. No code in this class derives it from either list, so it
         * can differ from their sizes.
         */
        public String itemCount;
        public ArrayList<BankInfo> supportBankDetail;
        public String memo;
    }

}
