/*
 * Defines the request and reply for a dynamic no-card payment sent to the pay endpoint under a
 * fixed message type. The request carries card, voucher, order and verification fields, plus an
 * environment map the caller supplies through setEnvMap; getEnvJson later turns that map into JSON
 * with the shared Gson instance. The reply carries voucher, batch, settlement and sales-slip
 * details, and reuses the sales-slip line type from the quick-pay action.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

import java.util.List;
import java.util.Map;

public class DynamicNoCardPayPrepareAction {

    public static class DynamicNoCardPayPrepareRequest extends NormalRequest {
        public String pAccount;
        public String cardType;
        /**
         * Read from the user manager when the request object is built, so an account change made
         * later does not reach a request that already exists.
         */
        public String accountNo = UserInfoManager.getInstance().getAccountNo();
        public String cvn2;
        public String expiDate;
        public String cvn21;
        public String userName;
        public String carderMobileId = "";
        public String mobileId;
        public String requiredFactor;
        public String optionalFactor;
        public String dcKey = "";
        public String voucherId;
        public String voucherType = "";
        public String payChannel;
        /**
         * Every new request starts with this sale type; a caller must overwrite it to send another
         * one.
         */
        public String saleType = "33";
        public String billsMID;
        public String billsTID;
        public String callFlow;
        public String issuerNo;
        public String merOrderId;
        public String orderId;
        public String personIdData;
        public String smsCode;

        @Override
        public String getEnvJson() {
            return GsonManager.gson.toJson(getEnvMap());
        }

        /**
         * Gson skips transient fields by default, so this map never appears in the request body.
         * It stays null until setEnvMap runs, and getEnvJson on a null map yields the JSON text
         * null.
         */
        transient Map<String, Object> envMap;

        @Override
        public Map<String, Object> getEnvMap() {
            return envMap;
        }

        /**
         * Copies the inherited environment entries into the caller's own map, where they overwrite
         * any shared keys, and then keeps that same map rather than a copy. A null argument throws
         * NullPointerException at putAll.
         */
        public void setEnvMap(Map<String, Object> envMap) {
            envMap.putAll(super.getEnvMap());
            this.envMap = envMap;
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/pay";
        }

        @Override
        public String getMsgType() {
            return "29901561";
        }
    }

    public static class DynamicNoCardPayPrepareResponse extends NormalBaseResponse {
        public String salesSlip;
        public List<PayCenterQuickPayAction.SalesSlipDetailsBean> salesSlipDetails;

        public String voucherDate;
        public String voucherNo;
        public String voucherTime;

        public String txnType;
        public String operType;
        public String merchantId;
        public String dealDate;
        public String termId;
        public String respInfo;
        public String currencyCode;
        public String authNo;
        public String batchNo;
        public String expireDate;

        public String pAccount;

        public String liqDate;
        public String refId;
        public String saleType;

        public String icCardData;
        public String billsMID;
        public String billsMercName;
        public String billsTID;
    }
}
