/*
 * Requests the payment details of a bus QR code identified by qrNo. The Response data holds a
 * BusPayInfo with merchant, pay time, transaction and original amounts, coupon details and any
 * failure message.
 */
package com.chinaums.retrofitnet.api.bean.buspay;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.io.Serializable;

public class GetPayInfoAction {

    /**
     * qrNo has no default and stays null until setQrNo is called.
     */
    public static class Request extends BaseRequest{
            /*二维码加密信息*/
        private String qrNo;

        public String getQrNo() {
            return qrNo;
        }

        public void setQrNo(String qrNo) {
            this.qrNo = qrNo;
        }
    }

    public static class Response extends BaseResponse{
        private BusPayInfo data;

        public BusPayInfo getData() {
            return data;
        }

        public void setData(BusPayInfo data) {
            this.data = data;
        }
    }

    /**
     * Declared without static, so each BusPayInfo is an inner instance bound to an enclosing
     * GetPayInfoAction. Without such an instance, code cannot create one with a plain new, unlike
     * the static Request and Response.
     */
    public class BusPayInfo implements Serializable {

        private String couponAmt;
        private String payTime;
        private String couponDesc;
        private String merName;
        /**
         * txnAmt, origTxnAmt and couponAmt are Strings. Comparing them needs parsing, and this
         * class does no arithmetic or validation.
         */
        private String txnAmt;
        private String payFailMsg;
        private String origTxnAmt;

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
}
