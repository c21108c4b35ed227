/*
 * Looks up one order's details by order id through the generic query endpoint under a fixed
 * message type. The reply returns the order's amounts, pay and print state, voucher and batch
 * numbers, merchant and terminal ids, issuer bank and a list of extra result entries. Every scalar
 * value comes back as a string.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

import java.util.List;

public class GetOrderDetailAction {

    public static class GetOrderDetailRequest extends NormalRequest implements IServerRequestDes {

        public String orderId;
        /**
         * Every new request starts with "0"; a caller wanting another value must overwrite it
         * before sending.
         */
        public String needBankCardNo = "0";

        @Override
        public String getMsgType() {
            return "11000029";
        }

        @Override
        public String getRequestDes() {
            return "订单信息查询";
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/query";
        }

    }

    public static class GetOrderDetailResponse extends NormalBaseResponse {

        public String agentMID;
        public String amount;
        public String authNo;
        public String batchNo;
        public String currencyCode;
        public String liqDate;
        public String excludePayMethod;
        public String payMethod;
        public String payState;
        public String printState;
        public String cardType;
        public String resultInfo;
        public String resultStatus;
        public String saleType;
        public String txnType;
        public String voucherDate;
        public String voucherNo;
        public String voucherTime;
        public String refId;
        public String billsMID;
        public String billsMercName;
        public String billsTID;
        public String acqNo;
        public String termId;
        public String merchantId;
        public String merOrderId;
        public String orderId;
        public String orgId;
        public String productName;
        public String memo;
        public String issNo;
        public String issBankName;
        public String pAccount;
        /**
         * Each entry keeps its index as a string, so sorting by index needs a numeric parse:
         * compared as text, "10" comes before "9".
         */
        public List<ResultSetBean> resultSet;
        public String respInfo;
        public String deviceId;
        public String Operator;
    }

    /**
     * Unlike the history and discount beans, this entry type is not Serializable.
     */
    public static class ResultSetBean {
        public String name;
        public String value;
        public String key;
        public String index;
    }


}
