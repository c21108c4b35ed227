/*
 * Asks the generic info endpoint, under a fixed message type, whether a card has a marketing
 * discount for a given amount and merchant. The defaults pair qmfBizMode 41 with payMode 12, and
 * 61 with 11, according to the codes listed on those fields, so changing one default means
 * changing the other. The reply lists each card's display text, original, discount and payable
 * amounts, and points cost.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

import java.io.Serializable;
import java.util.List;

public class MarketDiscountAction {

    /*
    查询卡下有无可使用的营销立减
     */
    public static class MarketDiscountRequest extends NormalRequest implements IServerRequestDes {

        public String cardType;
        public String amount;
        /**
         * Copies the inherited udid when the request is built. Field initializers run after the
         * superclass constructor, so this sees whatever value that constructor left.
         */
        @SuppressWarnings("unused")
        public String devId = udid;
        public String accountNo;
        public String businessType;

        /**
         * 41——无卡快捷支付 61——WAP、网页支付
         */
        public String qmfBizMode = "41";

        /**
         * 12——查询营销立减(商圈无卡快捷支付) 11——查询营销立减(商圈WAP、网页支付)
         */
        public String payMode = "12";

        public String merchantId;
        public String agentMID;

        @Override
        public String getMsgType() {
            return "79908194";
        }

        @Override
        public String getRequestDes() {
            return "营销立减查询";
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/info";
        }

    }

    public static class MarketDiscountResponse extends NormalBaseResponse {
        /**
         * Each entry keeps its amounts and points as strings, so callers must parse them before
         * doing arithmetic.
         */
        public List<MarketDiscountCardBean> rstList;
        public String memo;
    }

    /**
     * Serializable, so a discount entry can be passed through Java serialization.
     */
    public static class MarketDiscountCardBean implements Serializable {
        public String display;
        public String cardNo;
        public String discountAmt;
        public String discountMode;
        public String origAmt;
        public String payAmt;
        public String pointCost;
        public String pointAmt;
    }
}
