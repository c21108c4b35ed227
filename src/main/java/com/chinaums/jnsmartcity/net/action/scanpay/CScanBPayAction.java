/*
 * Defines the body of a payment made by scanning a merchant code, and the result returned for it.
 * The request is a flat set of public string fields. The response adds coupon, amount and time
 * fields to BasicResponse and can pass between Android components either through Java
 * serialization or as a Parcelable, whose write and read methods must stay in step.
 */
package com.chinaums.jnsmartcity.net.action.scanpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BasicResponse;

import java.io.Serializable;

/**
 * <p>
 * C扫B 支付
 */

public class CScanBPayAction {

    // 请求参数配置
    public static class Request extends BaseRequest {


        /**
         * The merchant fields id, name, merCatCode and termId match the JSON keys of
         * ScanPayQueryOrderInfoAction.PayeeInfoBean, so a parsed QR code's payee data lines up
         * with them by name.
         */
        public String id;// 商户号
        public String name;// 商户名称
        public String merCatCode;// 商户类别
        public String termId;//商户终端号
        public String userName;//用户名
        public String passwd;// 用户密码
        public String txnNo;
        public String payeeName;
        public String cardAttr;
        public String txnAmt;
        public String couponInfo;
        public String accountIdHash;
        public String mobile;
        public String currencyCode;
        public String accNo;
        public String payerName;
        public String deviceType;
        public String sourceIP;
        public String deviceID;
    }

    public static class Response extends BasicResponse implements Serializable, Parcelable {

        /**
         * Changing this value makes previously serialized Response objects fail to deserialize.
         */
        private static final long serialVersionUID = -1907196849736826094L;

        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

        private String couponAmt;
        private String merName;
        private String origTxnAmt;
        private String couponDesc;
        private String payTime;
        private String payFailMsg;
        private String txnAmt;

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this one keeps new Response() available.
         */
        public Response() {
        }

        public String getCouponAmt() {
            return this.couponAmt;
        }

        public void setCouponAmt(String couponAmt) {
            this.couponAmt = couponAmt;
        }

        public String getCouponDesc() {
            return this.couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public String getMerName() {
            return this.merName;
        }

        public void setMerName(String merName) {
            this.merName = merName;
        }

        public String getOrigTxnAmt() {
            return this.origTxnAmt;
        }

        public void setOrigTxnAmt(String origTxnAmt) {
            this.origTxnAmt = origTxnAmt;
        }

        public String getPayFailMsg() {
            return this.payFailMsg;
        }

        public void setPayFailMsg(String payFailMsg) {
            this.payFailMsg = payFailMsg;
        }

        public String getPayTime() {
            return this.payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getTxnAmt() {
            return this.txnAmt;
        }

        public void setTxnAmt(String txnAmt) {
            this.txnAmt = txnAmt;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.couponAmt);
            dest.writeString(this.couponDesc);
            dest.writeString(this.merName);
            dest.writeString(this.origTxnAmt);
            dest.writeString(this.payFailMsg);
            dest.writeString(this.payTime);
            dest.writeString(this.txnAmt);
        }

        /**
         * Mirrors the order used by writeToParcel; a null written there reads back as null.
         */
        protected Response(Parcel in) {
            this.couponAmt = in.readString();
            this.couponDesc = in.readString();
            this.merName = in.readString();
            this.origTxnAmt = in.readString();
            this.payFailMsg = in.readString();
            this.payTime = in.readString();
            this.txnAmt = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild a Response from a Parcel and to allocate
         * typed arrays.
         */
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel source) {
                return new Response(source);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };
    }

}
