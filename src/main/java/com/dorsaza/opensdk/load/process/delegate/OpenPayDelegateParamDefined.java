/*
 * Plain data holders passed between the pay processors and the host delegate. There is a
 * transaction result, and a pay request that extends it so one object can carry both request
 * fields and outcome. There is also a sales slip and the delegate's combined response. Fields are
 * public and unchecked. The boxed Boolean fields start as null, while the primitive ones start as
 * false or 0.
 */
package com.dorsaza.opensdk.load.process.delegate;

import com.alibaba.fastjson.JSONArray;
import com.dorsaza.opensdk.net.action.PayAction;

import java.util.Map;

/**
 * 支付代理的入参与出参
 */
public class OpenPayDelegateParamDefined {

    /**
     * 交易结果
     */
    public static class OpenTransactionInfo {
        public PayAction.PayResponse payResponse;
        public String callResultStatus;
        public String errCode;
        public String errInfo;
        public String resultDesc;
    }

    /**
     * 页面发起的支付请求；也作为交易结果在代扣流程中传递
     */
    public static class OpenPayRequest extends OpenTransactionInfo {
        public String orderId;
        public String msgType;
        public Boolean supportICCard;
        public Boolean supportOffline;
        public Boolean supportDowngrade;
        public Boolean supportReversal;
        public Boolean supportSaleSlip;
        public int transactionType;
        public String title;
        public String hint;
        public JSONArray saleTypes;
        public boolean is3rdPay;
        public String MerSign;
        public String MerchantID;
        public String ChrCode;
        public String TransId;
        public String uri;
        public int amount;
        public String orderJson;
        public boolean isNeedShowPayCompleteView;
        public String allRequestStr;
        /** 签购单类型，见 VoucherType */
        public int VoucherType;
        /** 是否为重打签购单 */
        public boolean isReprint;
    }

    /**
     * 签购单
     */
    public static class OpenSalesSlipResult {
        public String merchantName;
        public String merchantNo;
        public String termNo;
        public String orderId;
        public String amount;
        public String transTime;
        public String cardNo;
    }

    /**
     * 代理处理完支付后的结果
     */
    public static class OpenPayResponse {
        /**
         * Created up front so callers can set result fields without a null check; the slip and the
         * map start as null.
         */
        public OpenTransactionInfo openTransactionResult = new OpenTransactionInfo();
        public OpenSalesSlipResult openSalesSlipResult;
        public Map<String, Object> openResponseMap;
    }
}
