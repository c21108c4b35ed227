/*
 * Queries the status of a bus QR code. The Request carries the session user ID, copied at
 * construction, and the code set by setQrCode. The Response wraps a single QrcodeInfo with order
 * status, merchant, pay time, coupon and voucher details, failure message and order data.
 * QrcodeInfo is a static nested class implementing Serializable. It can be created without an
 * enclosing object and written with Java serialization, since all its fields are Strings.
 */
package com.chinaums.retrofitnet.api.bean.buspay;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.io.Serializable;

public class GetBusQrCodeStatusAction {


    public static class Request extends BaseRequest {
        /**
         * Read once from UserInfoManager when the Request is built; there is no setter.
         */
        private String userId = UserInfoManager.getInstance().getUserId();
        /**
         * Null until setQrCode is called, and there is no getter.
         */
        private String qrcode;

        public void setQrCode(String qrCode) {
            this.qrcode = qrCode;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Null until set, so callers must check it before reading QrcodeInfo fields.
         */
        private QrcodeInfo qrcodeInfo;

        public QrcodeInfo getQrcodeInfo() {
            return qrcodeInfo;
        }

        public void setQrcodeInfo(QrcodeInfo qrcodeInfo) {
            this.qrcodeInfo = qrcodeInfo;
        }

    }

    /**
     * Unlike BusTakingCodeAction's read-only Response, every field here has both a getter and a
     * setter. Amounts such as couponAmt are Strings, so any arithmetic needs parsing first.
     */
    public static class QrcodeInfo implements Serializable{
        private String qrCode;
        private String couponAmt ;
        private String voucherNum;
        private String couponDesc;
        private String reqReserved;
        private String qrOrderNo ;
        private String qrOrderTime ;
        private String sourceIP  ;

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public String getReqReserved() {
            return reqReserved;
        }

        public void setReqReserved(String reqReserved) {
            this.reqReserved = reqReserved;
        }

        public String getQrOrderTime() {
            return qrOrderTime;
        }

        public void setQrOrderTime(String qrOrderTime) {
            this.qrOrderTime = qrOrderTime;
        }

        public String getSourceIP() {
            return sourceIP;
        }

        public void setSourceIP(String sourceIP) {
            this.sourceIP = sourceIP;
        }

        public String getQrOrderNo() {
            return qrOrderNo;
        }

        public void setQrOrderNo(String qrOrderNo) {
            this.qrOrderNo = qrOrderNo;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getVoucherNum() {
            return voucherNum;
        }

        public void setVoucherNum(String voucherNum) {
            this.voucherNum = voucherNum;
        }

        /**
         * Like every field here, payFailMsg stays null unless set.
         */
        private String payFailMsg ;

        public String getPayFailMsg() {
            return payFailMsg;
        }

        public void setPayFailMsg(String payFailMsg) {
            this.payFailMsg = payFailMsg;
        }

        /**
         * orderStatus is kept as a raw String, and nothing in this class interprets it.
         */
        private String orderStatus ;
        private String merName ;
        private String payTime ;
        private String backUrl ;
        private String busiMark ;

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getMerName() {
            return merName;
        }

        public void setMerName(String merName) {
            this.merName = merName;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public String getBusiMark() {
            return busiMark;
        }

        /**
         * This busiMark is a response value, separate from the default set in
         * BusTakingCodeAction.Request.
         */
        public void setBusiMark(String busiMark) {
            this.busiMark = busiMark;
        }

        public String getCouponAmt() {
            return couponAmt;
        }

        public void setCouponAmt(String couponAmt) {
            this.couponAmt = couponAmt;
        }
    }
}
