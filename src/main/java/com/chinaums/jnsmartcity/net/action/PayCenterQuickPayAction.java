/*
 * Builds the quick-pay request for the pay endpoint, along with its reply and the sales-slip line
 * type. Like the pay-center dynamic request, it builds a fresh environment map on every call,
 * declaring personIdData for unpacking, and getEnvJson serializes it with Gson. The message type
 * comes from the inherited msgType with no default. The reply is also the base of the normal
 * no-card reply, and its slip line type is reused by both dynamic no-card replies.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayCenterQuickPayAction {


    public static class PayCenterQuickPayRequest extends NormalRequest implements IServerRequestDes {
        public String saleType;
        public String cardType;

        public String issuerNo;

        public String mobileId;
        public String userName;
        public String smsCode;
        public String orderId;
        public String accountNo;
        public String personIdData;
        public String pAccount;
        public String amount;
        /**
         * Copies the inherited customerId when the request is built, after the superclass
         * constructor has run.
         */
        public String appUserNo = customerId;

        public String carderMobileId;

        /**
         * Sends the inherited msgType as is, so the caller must set it before sending.
         */
        @Override
        public String getMsgType() {
            return msgType;
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/pay";
        }

        @Override
        public String getRequestDes() {
            return "快捷支付请求";
        }

        @Override
        public String getEnvJson() {
            return GsonManager.gson.toJson(getEnvMap());
        }

        // 声明服务端需按 BASE64 解包的 personIdData 字段
        @Override
        public Map<String, Object> getEnvMap() {
            // The map is rebuilt on each call with the same nested shape as the dynamic pay
            // request, so the two methods must be changed together to keep the unpack rule the
            // same.
            HashMap<String, Object> dynamicOperationSpec = new HashMap<>();
            dynamicOperationSpec.put("operation", "UNPACK-CSII-PIN");
            HashMap<String, String> fieldSpec = new HashMap<>();
            fieldSpec.put("encoding", "BASE64");
            fieldSpec.put("path", "$.personIdData");
            ArrayList<Object> fields = new ArrayList<>();
            fields.add(fieldSpec);
            dynamicOperationSpec.put("fields", fields);
            ArrayList<Object> dynamicOperations = new ArrayList<>();
            dynamicOperations.add(dynamicOperationSpec);
            HashMap<String, Object> envMap = new HashMap<>();
            envMap.put("dynamicOperation", dynamicOperations);
            // Putting the inherited entries last lets an inherited dynamicOperation key override
            // the unpack rule built above.
            envMap.putAll(super.getEnvMap());
            return envMap;
        }
    }


    /**
     * Scalar results come back as strings. The normal no-card reply extends this class, so
     * removing a field here removes it there too.
     */
    public static class PayCenterQuickPayResponse extends NormalBaseResponse {
        public String amount;
        public String issNo;
        public String issBankName;
        public String pAccount;
        public String batchNo;
        public String txnType;
        public String operType;
        public String dealDate;
        public String voucherTime;
        public String voucherNo;
        public String authNo;
        public String voucherDate;

        public String platSeqId;
        public String liqDate;
        public String orderId;
        public String refId;
        public String saleType;
        public String termId;
        public String merchantId;
        public String currencyCode;
        public String voiceWord;
        public String expireDate;


        public String icCardData;
        //手机号充值：mobiNoRecharge 充入的用户电话号码，mobileOperatorId 电信运营商编号
        public String mobiNoRecharge;
        public String mobileOperatorId;

        /**
         * The itemized slip lines; salesSlip below carries the slip as a single string.
         */
        public List<SalesSlipDetailsBean> salesSlipDetails;
        public String salesSlip;
    }

    /**
     * A single slip line made of an id, a name and a value, all strings. It is not Serializable.
     */
    public static class SalesSlipDetailsBean {
        public String id;
        public String name;
        public String value;
    }

}
