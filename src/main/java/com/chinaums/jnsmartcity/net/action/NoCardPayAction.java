/*
 * Holds two no-card payment requests for the pay endpoint, a dynamic one and a normal one, with
 * their replies. Each request keeps a transient environment map that the caller must set through
 * setEnvMap, which merges in the inherited entries, before getEnvJson serializes it with the
 * shared Gson instance. Neither request fixes its message type; both return the inherited msgType
 * field, so the caller must set it. The normal reply takes every field of the quick-pay response
 * by extending it.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

import java.util.List;
import java.util.Map;

public class NoCardPayAction {

    /**
     * No field here has a default, so the caller must fill in every value it needs, accountNo
     * included.
     */
    public static class DynamicNoCardPayRequest extends NormalRequest {
        public String saleType;
        public String cardType;
        public String payChannel;
        public String requiredFactor;
        public String optionalFactor;
        public String expiDate;
        public String cvn2;
        public String userName;
        public String smsCode;
        public String voucherId;
        public String dcKey;
        public String pAccount;
        public String personIdData;
        public String billsMID;
        public String callFlow;
        public String orderId;
        public String mobileId;
        public String accountNo;

        @Override
        public String getEnvJson() {
            return GsonManager.gson.toJson(getEnvMap());
        }

        /**
         * Transient, so Gson keeps it out of the body. It is null until setEnvMap is called, and
         * getEnvJson then yields the text null.
         */
        transient Map<String, Object> envMap;
        @Override
        public Map<String, Object> getEnvMap() {
            return envMap;
        }
        /**
         * Adds the inherited entries into the caller's map, overwriting shared keys, and keeps
         * that same map object. A null argument throws NullPointerException.
         */
        public void setEnvMap(Map<String, Object> envMap) {
            envMap.putAll( super.getEnvMap());
            this.envMap = envMap;
        }

        /**
         * Returns the inherited msgType unchanged, with no fallback, unlike the pay-center dynamic
         * request, which falls back to a fixed code when it is empty.
         */
        @Override
        public String getMsgType() {
            return msgType;
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/pay";
        }
    }

    public static class DynamicNoCardPayResponse extends NormalBaseResponse {
        public String amount;
        public String dealDate;
        public String termId;
        public String respInfo;
        public String currencyCode;
        public String expireDate;
        public String liqDate;
        public String refId;
        public String issNo;
        public String issBankName;
        public String batchNo;
        public String txnType;
        public String operType;
        public String voucherTime;
        public String voucherNo;
        public String voucherDate;

        public String salesSlip;
        /**
         * Reuses the sales-slip line type declared in the quick-pay action.
         */
        public List<PayCenterQuickPayAction.SalesSlipDetailsBean> salesSlipDetails;

        public String authNo;
        public String voiceWord;

        public String icCardData;

        public String saleType;

        public String pAccount;

        public String merchantId;

        public String orderId;

        public String billsMID;

        public String billsMercName;

        public String billsTID;
    }
    
    /*
    普通无卡快捷支付
     */
    public static class NormalNoCardPayRequest extends NormalRequest {
        public String orderId;
        public String saleType;
        public String cvn2;
        public String expiDate;
        public String userName;
        public String smsCode;
        public String pAccount;
        public String personIdData;

        //如果是快捷支付 要传这个字段
        public String carderMobileId;
        public String amount;

        @Override
        public String getEnvJson() {
            return GsonManager.gson.toJson(getEnvMap());
        }

        /**
         * Same contract as the dynamic request's map: transient, null until set, and supplied by
         * the caller.
         */
        transient Map<String, Object> envMap;
        @Override
        public Map<String, Object> getEnvMap() {
            return envMap;
        }
        /**
         * Merges the inherited entries into the given map in place and stores it; inherited values
         * win on any shared key.
         */
        public void setEnvMap(Map<String, Object> envMap) {
            envMap.putAll( super.getEnvMap());
            this.envMap = envMap;
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/pay";
        }

        /**
         * The caller must set msgType, because no default is supplied here.
         */
        @Override
        public String getMsgType() {
            return msgType;
        }
    }

    /**
     * Adds nothing to the quick-pay response, so any field added there also appears here.
     */
    public static class NormalNoCardPayResponse extends PayCenterQuickPayAction.PayCenterQuickPayResponse {
    }
}
