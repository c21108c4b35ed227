/*
 * Defines the pay-info exchange: a Request that holds a qrNo and names the GET_PAY_INFO path, and
 * a Response whose data text is turned into a BusPayInfo through DataConvertTool. A caller sets
 * qrNo on the request and, given a response, calls getDataObj to read the merchant, amounts,
 * coupon and failure message.
 */
package com.chinaums.jnsmartcity.net.dyaction.other;

import com.chinaums.jnsmartcity.net.base.BaseRequest;
import com.chinaums.jnsmartcity.net.base.BaseResponse;
import com.chinaums.jnsmartcity.net.cons.ActionCode;
import com.chinaums.jnsmartcity.net.dyaction.DataConvertInterface;
import com.chinaums.jnsmartcity.net.dyaction.DataConvertTool;

import java.io.Serializable;

public class GetPayInfoAction{

    public static class Response extends BaseResponse implements DataConvertInterface<BusPayInfo> {
        @Override
        public BusPayInfo getDataObj() {
            // Converts the whole data string, and returns null when data is empty; each call
            // parses again instead of caching the result.
            BusPayInfo obj = DataConvertTool.getDataObj(data , BusPayInfo.class);
            return obj;
        }
    }

    /**
     * Holds the parsed fields; amounts, coupon values and pay time stay as strings, so no number
     * or date parsing happens here.
     */
    public class BusPayInfo  implements Serializable{

        private String couponAmt;
        private String couponDesc;
        private String merName;
        private String origTxnAmt;
        private String payFailMsg;
        private String payTime;
        private String txnAmt;

        public String getCouponAmt() {
            return couponAmt;
        }

        public void setCouponAmt(String couponAmt) {
            this.couponAmt = couponAmt;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public String getMerName() {
            return merName;
        }

        public void setMerName(String merName) {
            this.merName = merName;
        }

        public String getTxnAmt() {
            return txnAmt;
        }

        public void setTxnAmt(String txnAmt) {
            this.txnAmt = txnAmt;
        }

        public String getOrigTxnAmt() {
            return origTxnAmt;
        }

        public void setOrigTxnAmt(String origTxnAmt) {
            this.origTxnAmt = origTxnAmt;
        }

        public String getPayFailMsg() {
            return payFailMsg;
        }

        public void setPayFailMsg(String payFailMsg) {
            this.payFailMsg = payFailMsg;
        }

    }

    public static class Request extends BaseRequest {

        /**
         * Left null unless setQrNo is called; the setter stores the value unchanged.
         */
        private String qrNo;

        /**
         * Always returns the pay-info path constant from ActionCode.
         */
        @Override
        protected String getActCode() {
            return  ActionCode.GET_PAY_INFO;
        }

        public String getQrNo() {
            return qrNo;
        }

        public void setQrNo(String qrNo) {
            this.qrNo = qrNo;
        }
    }
}
