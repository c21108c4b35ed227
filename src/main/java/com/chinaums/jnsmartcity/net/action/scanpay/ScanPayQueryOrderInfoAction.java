/*
 * Models parsing a scanned merchant QR code. The request sends the raw code string, and the
 * response returns the order number, amount, currency and a nested payee record. Gson
 * SerializedName annotations map the payee's JSON keys onto differently named Java fields. Both
 * response classes implement Parcelable, writing and reading their fields in one fixed order so
 * they can be passed between Android components.
 */
package com.chinaums.jnsmartcity.net.action.scanpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * C扫B二维码解析
 */

public class ScanPayQueryOrderInfoAction {

    public static class Request extends BaseRequest {


        /**
         * 待解析的二维码字符串
         */
        private String qrCode;

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }
    }

    /**
     * Implements Parcelable directly instead of extending a base response, so it carries no status
     * code fields of its own.
     */
    public static class Response implements Parcelable {

        /**
         * 订单号
         */
        private String txnNo;

        /**
         * 交易金额
         */
        private String txnAmt;

        /**
         * 币种
         */
        private String currencyCode;

        /**
         * 收款人信息
         */
        private PayeeInfoBean payeeInfo;

        public String getTxnNo() {
            return txnNo;
        }

        public void setTxnNo(String txnNo) {
            this.txnNo = txnNo;
        }


        public String getTxnAmt() {
            return txnAmt;
        }

        public void setTxnAmt(String txnAmt) {
            this.txnAmt = txnAmt;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public PayeeInfoBean getPayeeInfo() {
            return payeeInfo;
        }

        public void setPayeeInfo(PayeeInfoBean payeeInfo) {
            this.payeeInfo = payeeInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.txnNo);
            dest.writeString(this.txnAmt);
            dest.writeString(this.currencyCode);
            dest.writeParcelable(this.payeeInfo, flags);
        }

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one.
         */
        public Response() {
        }

        protected Response(Parcel in) {
            this.txnNo = in.readString();
            this.txnAmt = in.readString();
            this.currencyCode = in.readString();
            // The payee class's loader resolves the class name written by writeParcelable; a null
            // payeeInfo comes back as null.
            this.payeeInfo = in.readParcelable(PayeeInfoBean.class.getClassLoader());
        }

        /**
         * Android uses this CREATOR to rebuild a Response from a Parcel.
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

        /**
         * The JSON keys id, termId, merCatCode and name are fixed by the annotations. The Java
         * fields can be renamed freely, but the annotation values must match the server's keys.
         * They also equal the merchant field names in CScanBPayAction.Request.
         */
        public static class PayeeInfoBean implements Parcelable {


            /**
             * 商户号
             */
            @SerializedName("id")
            private String mrchID;

            /**
             * 终端号
             */
            @SerializedName("termId")
            private String tid;

            /**
             * 商户类别
             */
            @SerializedName("merCatCode")
            private String mrchTypeCode;

            /**
             * 商户名称
             */
            @SerializedName("name")
            private String mrchName;

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getMrchName() {
                return mrchName;
            }

            public void setMrchName(String mrchName) {
                this.mrchName = mrchName;
            }

            public String getMrchTypeCode() {
                return mrchTypeCode;
            }

            public String getMrchID() {
                return mrchID;
            }

            public void setMrchID(String mrchID) {
                this.mrchID = mrchID;
            }

            public void setMrchTypeCode(String mrchTypeCode) {
                this.mrchTypeCode = mrchTypeCode;
            }

            /**
             * Explicit no-argument constructor, kept because the Parcel constructor would
             * otherwise remove the implicit one.
             */
            public PayeeInfoBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Parcel order is tid, mrchName, mrchID, mrchTypeCode, unlike declaration order;
                // the Parcel constructor below reads the same order, and both must change
                // together.
                dest.writeString(this.tid);
                dest.writeString(this.mrchName);
                dest.writeString(this.mrchID);
                dest.writeString(this.mrchTypeCode);
            }

            protected PayeeInfoBean(Parcel in) {
                this.tid = in.readString();
                this.mrchName = in.readString();
                this.mrchID = in.readString();
                this.mrchTypeCode = in.readString();
            }

            /**
             * Rebuilds a PayeeInfoBean when the outer Response reads it with readParcelable.
             */
            public static final Creator<PayeeInfoBean> CREATOR = new Creator<PayeeInfoBean>() {
                @Override
                public PayeeInfoBean createFromParcel(Parcel source) {
                    return new PayeeInfoBean(source);
                }

                @Override
                public PayeeInfoBean[] newArray(int size) {
                    return new PayeeInfoBean[size];
                }
            };
        }
    }

}
