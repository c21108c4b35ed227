/*
 * Starts a third-party payment. payWithPayCenter stores the caller's callback in a static field.
 * startPay checks the order bundle and sends an order request to the server. On success it opens
 * NewPayCenterActivity with the server's orderId and a fixed list of payment type codes. Failures
 * come back through the stored callback as a code and message, and a new call replaces any earlier
 * callback.
 */
package com.chinaums.thirdbiz.quickpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.payCenter.NewPayCenterActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.model.NewPayCenterOrderParam;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.RequestTag;
import com.chinaums.jnsmartcity.net.action.ThirdBizPayOrderAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;

import java.util.ArrayList;

public class PayCenterManager {
    private static PayCenterInterface mPayCallback;
    public static final String KEY_MERCHANTID = "merchantId";
    public static final String KEY_MERCHANTUSERID = "merchantUserId";
    public static final String KEY_MERORDERID = "merOrderId";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_NOTIFYURL = "notifyUrl";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_AGENT_MID = "agentMID";
    public static final String KEY_SIGNTYPE ="signType"; // 签名类型
    public static final String KEY_ISNEEDSHOWPAYCOMPLETEVIEW ="isNeedShowPayCompleteView";

    public static void payWithPayCenter(BaseActivity context, Bundle data,
                                        PayCenterInterface callback) {
        // Must be stored before startPay, which reports through it.
        mPayCallback = callback;
        startPay(context, data);
    }

    private static void startPay(final BaseActivity context, Bundle data) {

        if(data == null){
            // Goes through payCallback, so the callback is cleared after this report.
            payCallback("1013", "订单数据为空");
            return ;
        }

        try {
            String merchantId = data.getString(KEY_MERCHANTID);
            String merchantUserId = data.getString(KEY_MERCHANTUSERID);
            String merOrderId = data.getString(KEY_MERORDERID);
            String amount = data.getString(KEY_AMOUNT);
            String notifyUrl = data.getString(KEY_NOTIFYURL);
            String sign = data.getString(KEY_SIGN);
            String agentMID = data.getString(KEY_AGENT_MID);
            String signType = data.getString(KEY_SIGNTYPE);
            boolean isNeedShowPayCompleteView = data.getBoolean(KEY_ISNEEDSHOWPAYCOMPLETEVIEW,false);

            //参数
            if(TextUtils.isEmpty(merchantId)){
                mPayCallback.payResult("1003","商户号不能为空");
                return;
            }
            if(TextUtils.isEmpty(merchantUserId)){
                mPayCallback.payResult("1004","商户用户号不能为空");
                return;
            }
            if(TextUtils.isEmpty(sign)){
                mPayCallback.payResult("1005","签名信息不能为空");
                return;
            }

            ThirdBizPayOrderAction.ThirdBizPayOrderRequest request = new ThirdBizPayOrderAction.ThirdBizPayOrderRequest();
            request.amount=amount;
            request.merOrderId=merOrderId;
            request.billsMID=merchantId;
            request.merchantUserId=merchantUserId;
            request.notifyUrl=notifyUrl;
            request.sign=sign;
            // Optional fields stay unset on the request when null or empty.
            if (!Common.isNullOrEmpty(agentMID)) {
                request.agentMID=agentMID;
            }
            if (!Common.isNullOrEmpty(signType)) {
                request.signType=signType;
            }

            new RequestTag();

            ServerAPI.umsRequest(context,request,true, new RequestCallback() {
                @Override
                public void onSuccess(BaseResponse result) {
                    ThirdBizPayOrderAction.ThirdBizPayOrderResponse thirdBizPayOrderResponse= result.fromJsonString(ThirdBizPayOrderAction.ThirdBizPayOrderResponse.class);
                    // The typed response only decides success; orderId is read separately from the
                    // raw JSON with fastjson.
                    if (!thirdBizPayOrderResponse.hasError()) {
                        JSONObject rawJsonObj= JSONObject.parseObject(result._rawJson);
                        String orderId=rawJsonObj.getString("orderId");

                        Intent intent = new Intent(context, NewPayCenterActivity.class);
                        Bundle bundle = new Bundle();
                        //把想选的支付方式以参数的形式传入
                        ArrayList<String> chooseList = new ArrayList<String>();
                        chooseList.add("21");
                        chooseList.add("22");
                        chooseList.add("23");
                        chooseList.add("24");
                        chooseList.add("25");
                        chooseList.add("24-1");
                        chooseList.add("24-2");
                        chooseList.add("25-1");
                        chooseList.add("25-2");

                        bundle.putStringArrayList("choosePayType", chooseList);
                        NewPayCenterOrderParam newPayCenterOrderParam=new NewPayCenterOrderParam();
                        newPayCenterOrderParam.data.orderId=orderId;
                        newPayCenterOrderParam.data.amount=amount;
                        newPayCenterOrderParam.data.merOrderId=merOrderId;
                        newPayCenterOrderParam.data.billsMID=merchantId;
                        newPayCenterOrderParam.is3rdPay = true ;
                        newPayCenterOrderParam.is3rdAppPay = true ;
                        newPayCenterOrderParam.data.isNeedShowPayCompleteView = isNeedShowPayCompleteView ;

                        // Slot 0 holds the result key, slot 1 the order parameters as Gson JSON,
                        // and the rest the pay type codes in order. With nine codes the array has
                        // 11 slots, and datas[2..10] = chooseList[0..8].
                        String[] datas = new String[chooseList.size() + 2];
                        final String key = "payresult.op";
                        String jsonDatas = GsonManager.gson.toJson(newPayCenterOrderParam).toString();
                        datas[0] = key;
                        datas[1] = jsonDatas;
                        for (int i = 2; i < datas.length; i++) {
                            datas[i] = chooseList.get(i - 2);
                        }
                        bundle.putStringArray("data", datas);
                        bundle.putBoolean("isThirdPay", true);
                        intent.putExtra("data", bundle);
                        // Success opens the pay center without calling payCallback here, so the
                        // callback stays stored for a later report.
                        context.startActivity(intent);

                    }else {
                        // Server-side errors and failed requests both report code "2000".
                        payCallback("2000", thirdBizPayOrderResponse.errInfo);
                    }
                }

                @Override
                public void onError(BaseResponse result,String status, String msg) {
                    payCallback("2000", msg);
                }
            });

        } catch (Exception e) {
            // Catches failures while reading the bundle or while building and sending the request.
            payCallback("2000", e.getMessage());
        }
    }

    /**
     * One-shot: the callback gets one report and is then cleared, so later reports are dropped
     * until payWithPayCenter stores a new one.
     */
    public static void payCallback(String errorCode, String errorMsg) {
        if (null != mPayCallback) {
            mPayCallback.payResult(errorCode, errorMsg);
            mPayCallback = null;
        }
    }
}
