/*
 * Builds the pay-center dynamic payment request for the pay endpoint, along with an empty reply
 * type. Unlike the no-card requests, it builds its environment map itself on every call instead of
 * taking one from the caller. That map tells the server to unpack the personIdData field, and
 * getEnvJson serializes it with the shared Gson instance. If msgType is empty, a default message
 * type is used.
 */
package com.chinaums.jnsmartcity.net.action;

import android.text.TextUtils;

import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayCenterDynamicPayAction {


    public static class PayCenterDynamicPayRequest extends NormalRequest implements IServerRequestDes {
        public String saleType;
        public String voucherType;
        public String cardType;
        public String orderId;

        public String requiredFactor;
        public String optionalFactor;
        public String authRandomNum;
        public String billsMID;
        public String billsTID;
        public String mobileId;
        public String carderMobileId;
        public String voucherId;
        public String dcKey;
        public String acctAuthCode;
        public String personIdData;
        public String pAccount;
        public String payChannel;
        public String callFlow;
        public String merOrderId;

        /**
         * 默认传空即可~
         */
        public String issuerNo;

        public String accountNo;

        @Override
        public String getActionUri() {
            return "mobile/generic/pay";
        }

        /**
         * TextUtils.isEmpty counts both null and "" as empty. An unset msgType therefore sends
         * 21000564, while any other value the caller sets is sent unchanged.
         */
        @Override
        public String getMsgType() {
            return TextUtils.isEmpty(msgType) ? "21000564" : msgType;
        }

        /**
         * Calls getEnvMap, so every serialization rebuilds the map from scratch.
         */
        @Override
        public String getEnvJson() {
            return GsonManager.gson.toJson(getEnvMap());
        }

        @Override
        public String getRequestDes() {
            return "支付中心动态支付请求";
        }

        // 声明服务端需按 BASE64 解包的 personIdData 字段
        @Override
        public Map<String, Object> getEnvMap() {
            // Builds a new map on each call with the shape
            // {dynamicOperation:[{operation:UNPACK-CSII-PIN, fields:[{encoding:BASE64,
            // path:$.personIdData}]}]}, so edits to one returned map never carry into the next
            // call.
            HashMap<String, Object> dynamicOperationSpec = new HashMap<>();
            dynamicOperationSpec.put("operation", "UNPACK-CSII-PIN");
            HashMap<String, String> fieldSpec = new HashMap<>();
            fieldSpec.put("encoding", "BASE64");
            // A JSON path to this request's top-level personIdData field. Renaming that field
            // without changing this path leaves the path pointing at nothing.
            fieldSpec.put("path", "$.personIdData");
            ArrayList<Object> fields = new ArrayList<>();
            fields.add(fieldSpec);
            dynamicOperationSpec.put("fields", fields);
            ArrayList<Object> dynamicOperations = new ArrayList<>();
            dynamicOperations.add(dynamicOperationSpec);
            HashMap<String, Object> envMap = new HashMap<>();
            envMap.put("dynamicOperation", dynamicOperations);
            // The inherited entries are added last, so an inherited key with the same name,
            // dynamicOperation included, would replace the entry built above.
            envMap.putAll(super.getEnvMap());
            return envMap;
        }
    }


    /**
     * Declares no fields, so only inherited response data is available.
     */
    public static class PayCenterDynamicPayResponse extends NormalBaseResponse {
    }

}
