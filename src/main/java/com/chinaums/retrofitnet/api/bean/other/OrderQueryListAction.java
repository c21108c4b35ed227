/*
 * Paged bill-list call. The request picks a trade type, a page and a row count, and the response
 * returns a list of bill records. Each record is a Serializable bean whose fields are all Strings,
 * so a whole record can go through Java serialization, for example into an Android Bundle.
 * Amounts, times and statuses are all stored as text exactly as set, with no parsing or checks.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 账单列表（分页）
 */
public class OrderQueryListAction {

    public static class Request extends BaseRequest {
        private String tradeType;
        /**
         * page and rows are Strings, not ints, so the caller formats the numbers itself. For
         * example, setPage("3") with setRows("20") asks for a third page of twenty rows, and the
         * bean never checks that either value is numeric.
         */
        private String page;
        private String rows;

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getRows() {
            return rows;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * data is null until set. Callers should tell a missing list apart from an empty one
         * before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Declares no serialVersionUID, so Java computes one from the class's shape. Adding,
         * removing or retyping a field changes that value, and records serialized under the old
         * shape can no longer be read back.
         */
        public static class DataBean implements Serializable {
            private String billNo;
            /**
             * billTime and payTime are raw strings, so their format is whatever was set.
             */
            private String billTime;
            private String payTime;
            private String status;
            /**
             * payAmt, amount and couponAmt are three independent strings. The bean never derives
             * one from the others or checks that they agree.
             */
            private String payAmt;
            private String amount;
            private String couponAmt;
            private String merName;
            private String merOrderId;
            private String bankCardNo;
            private String bankCardInfo;
            private String payType;
            /**
             * The record has its own tradeType, separate from the request's filter of the same
             * name, and nothing here checks that the two match.
             */
            private String tradeType;
            private String tradeRemark;

            public String getBillNo() {
                return billNo;
            }

            public void setBillNo(String billNo) {
                this.billNo = billNo;
            }

            public String getBillTime() {
                return billTime;
            }

            public void setBillTime(String billTime) {
                this.billTime = billTime;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPayAmt() {
                return payAmt;
            }

            public void setPayAmt(String payAmt) {
                this.payAmt = payAmt;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCouponAmt() {
                return couponAmt;
            }

            public void setCouponAmt(String couponAmt) {
                this.couponAmt = couponAmt;
            }

            public String getMerName() {
                return merName;
            }

            public void setMerName(String merName) {
                this.merName = merName;
            }

            public String getMerOrderId() {
                return merOrderId;
            }

            public void setMerOrderId(String merOrderId) {
                this.merOrderId = merOrderId;
            }

            public String getBankCardNo() {
                return bankCardNo;
            }

            public void setBankCardNo(String bankCardNo) {
                this.bankCardNo = bankCardNo;
            }

            public String getBankCardInfo() {
                return bankCardInfo;
            }

            public void setBankCardInfo(String bankCardInfo) {
                this.bankCardInfo = bankCardInfo;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getTradeType() {
                return tradeType;
            }

            public void setTradeType(String tradeType) {
                this.tradeType = tradeType;
            }

            public String getTradeRemark() {
                return tradeRemark;
            }

            public void setTradeRemark(String tradeRemark) {
                this.tradeRemark = tradeRemark;
            }
        }
    }
}
