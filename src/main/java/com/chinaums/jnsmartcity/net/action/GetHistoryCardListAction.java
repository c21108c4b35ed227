/*
 * Describes a storage query that returns the cards a user has entered for no-card payment. The
 * request sends a fixed data type to the storage query endpoint. The reply wraps each saved card's
 * bank, card type, reserved mobile and number in a numbered entry.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

import java.io.Serializable;
import java.util.List;

public class GetHistoryCardListAction {

    public static class GetHistoryCardListRequest extends NormalRequest implements IServerRequestDes {

        /**
         * Set when the object is built and never changed inside the class, so every request sends
         * this same value.
         */
        public String dataType = "get_user_auth_card_list";

        @Override
        public String getMsgType() {
            return "";
        }

        @Override
        public String getRequestDes() {
            return "获取无卡支付输入的历史卡列表";
        }

        @Override
        public String getActionUri() {
            return "mobile/storage/query";
        }

    }

    public static class GetHistoryCardListResponse extends NormalBaseResponse {

        public List<HistoryBean> dataList;
    }

    /**
     * Both entry types implement Serializable. HistoryBean holds a HistoryCardBean, so the inner
     * type must stay Serializable; otherwise Java serialization of an entry fails with
     * NotSerializableException.
     */
    public static class HistoryBean implements Serializable {
        public int dataNo;
        public HistoryCardBean dataDetail;
    }

    public static class HistoryCardBean implements Serializable {
        public String bankName;
        public String cardType;
        public String obligateMobile;
        public String cardNumber;
    }
}
