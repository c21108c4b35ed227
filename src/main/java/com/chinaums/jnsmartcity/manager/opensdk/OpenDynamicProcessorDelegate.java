/*
 * Carries out the host-side parts of the open platform's page JS API. Page pay and Ylz pay both
 * build a NewPayCenterOrderParam with is3rdPay set, hand it to openCashier, and use pageResultCode
 * to turn the cashier's (resultCode, code, msg) into a result for the page's DynamicAPICallback.
 * Page pay reports through Intent extras, which processPagePayCallback later reads back into a
 * PayResponse. The voucher call queries the order first, and both its success and error paths
 * start an activity for requestCode. Token calls go through answer, which routes an RxJava reply
 * to the success, business-error or network-error callback.
 */
package com.chinaums.jnsmartcity.manager.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.payCenter.NewPayCenterActivity;
import com.chinaums.jnsmartcity.model.NewPayCenterOrderParam;
import com.chinaums.jnsmartcity.net.action.GetOrderDetailAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.UmsNetRequestUtilsQmf;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ServerException;
import com.dorsaza.opensdk.device.BoxDeviceStandIn;
import com.dorsaza.opensdk.load.process.PagePayProcessor;
import com.dorsaza.opensdk.load.process.YlzPayProcessor;
import com.dorsaza.opensdk.load.process.delegate.OpenPayDelegateParamDefined;
import com.dorsaza.opensdk.load.process.listener.DynamicAPICallback;
import com.dorsaza.opensdk.manager.OpenDelegateDefined;
import com.dorsaza.opensdk.net.action.PayAction;
import com.dorsaza.opensdk.net.base.IRequestCallback;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.Observable;

/**
 * 业务页面 JS API 中交给本应用完成的部分：页面支付和第三方支付交给应用内收银台（NewPayCenterActivity），
 * 收银台的结果经 BaseActivity 的第三方业务支付回调回到页面；签购单按服务端记下的订单交给收款盒子的签购单界面；
 * 第三方 token 的获取与校验走网关 orderplatform/getToken、verifyToken。
 */
public class OpenDynamicProcessorDelegate implements OpenDelegateDefined.IOpenDynamicProcessorDelegate {

    /** 收银台结果里的订单号、错误码、错误信息 */
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_ERR_CODE = "errCode";
    public static final String EXTRA_ERR_INFO = "errInfo";

    /** 收银台可选的支付方式（与第三方业务支付相同） */
    private static final ArrayList<String> PAY_TYPES = new ArrayList<String>(Arrays.asList(
            "21", "22", "23", "24", "25", "24-1", "24-2", "25-1", "25-2"));

    /**
     * Reads the request's data object, maps its keys onto the cashier order, and opens the
     * cashier. The cashier's outcome comes back as an Intent holding the order id, code and
     * message under the EXTRA_ keys.
     */
    @Override
    public void processPagePay(Activity activity, int requestCode, String requestJson, String bizPackCode,
                               final DynamicAPICallback callback) throws Exception {
        JSONObject data = JSON.parseObject(requestJson).getJSONObject("data");
        NewPayCenterOrderParam param = new NewPayCenterOrderParam();
        param.is3rdPay = true;
        param.data.orderId = data.getString("orderId");
        param.data.msgType = data.getString("msgType");
        param.data.amount = data.getString("amount");
        // TransId becomes merOrderId and MerchantID becomes billsMID.
        param.data.merOrderId = data.getString("TransId");
        param.data.billsMID = data.getString("MerchantID");
        param.data.transactionType = data.getString("transactionType");
        param.data.title = data.getString("title");
        param.data.hint = data.getString("hint");
        // supportICCard is true unless the key is explicitly false, so a missing or null key still
        // allows IC cards. The flags below are false unless the key is explicitly true, and
        // supportContactless and supportRevert land in supportOffline and supportReversal.
        param.data.supportICCard = !Boolean.FALSE.equals(data.getBoolean("supportICCard"));
        param.data.supportOffline = Boolean.TRUE.equals(data.getBoolean("supportContactless"));
        param.data.supportDowngrade = Boolean.TRUE.equals(data.getBoolean("supportDowngrade"));
        param.data.supportReversal = Boolean.TRUE.equals(data.getBoolean("supportRevert"));
        param.data.supportSaleSlip = Boolean.TRUE.equals(data.getBoolean("supportSaleSlip"));
        param.data.isNeedShowPayCompleteView = Boolean.TRUE.equals(data.getBoolean("isNeedShowPayCompleteView"));
        // The order id is captured before the lambda so the result carries the id the cashier was
        // opened with.
        final String orderId = param.data.orderId;
        openCashier(activity, param, (resultCode, code, msg) -> {
            Intent result = new Intent().putExtra(EXTRA_ORDER_ID, orderId)
                    .putExtra(EXTRA_ERR_CODE, code).putExtra(EXTRA_ERR_INFO, msg);
            callback.onAPICallback(pageResultCode(resultCode, code), result);
        });
    }

    /**
     * Rebuilds a PayResponse only from the Intent extras written in processPagePay. With a null
     * Intent, the response holds an empty PayResponse and no result description.
     */
    @Override
    public OpenPayDelegateParamDefined.OpenPayResponse processPagePayCallback(int resultCode, Intent data,
                                                                              Activity activity) {
        OpenPayDelegateParamDefined.OpenPayResponse response = new OpenPayDelegateParamDefined.OpenPayResponse();
        PayAction.PayResponse pay = new PayAction.PayResponse();
        if (data != null) {
            pay.orderId = data.getStringExtra(EXTRA_ORDER_ID);
            pay.errCode = data.getStringExtra(EXTRA_ERR_CODE);
            pay.errInfo = data.getStringExtra(EXTRA_ERR_INFO);
            response.openTransactionResult.resultDesc = pay.errInfo;
        }
        response.openTransactionResult.payResponse = pay;
        return response;
    }

    /**
     * 签购单：按订单号查订单（11000029，带卡号），已支付的订单在盒子的签购单界面显示金额、支付时间和卡号；
     * 查不到或未支付的订单由签购单界面拒绝（页面收到签购单失败）
     */
    @Override
    public void processPageElectricVoucher(final Activity activity, final int requestCode,
                                           final OpenPayDelegateParamDefined.OpenPayRequest request) {
        GetOrderDetailAction.GetOrderDetailRequest query = new GetOrderDetailAction.GetOrderDetailRequest();
        query.orderId = request.orderId;
        // "1" asks for the card number so the voucher can show pAccount.
        query.needBankCardNo = "1";
        ServerAPI.umsRequest(activity, query, true, new RequestCallback() {
            @Override
            public void onSuccess(com.chinaums.jnsmartcity.net.BaseResponse response) {
                GetOrderDetailAction.GetOrderDetailResponse order =
                        response.fromJsonString(GetOrderDetailAction.GetOrderDetailResponse.class);
                // Only payState "1" counts as paid; any other value, including null, opens the
                // refusal screen. The payment time is voucherDate and voucherTime joined by a
                // space, or null when voucherDate is null.
                activity.startActivityForResult(!"1".equals(order.payState)
                        ? BoxDeviceStandIn.refusedVoucherIntent(activity, "订单未支付")
                        : BoxDeviceStandIn.voucherIntent(activity, request.title, order.orderId, order.amount,
                        order.voucherDate == null ? null : order.voucherDate + " " + order.voucherTime, order.pAccount,
                        request.isReprint), requestCode);
            }

            @Override
            public void error(com.chinaums.jnsmartcity.net.BaseResponse response, String errorCode, String errorInfo) {
                // A failed query also opens the refusal screen, carrying the server's error info,
                // so the page still gets a result for requestCode.
                activity.startActivityForResult(BoxDeviceStandIn.refusedVoucherIntent(activity, errorInfo), requestCode);
            }
        });
    }

    /**
     * payInfo 为订单 JSON（orderId、amount、merOrderId、billsMID、msgType），在应用内收银台支付；
     * 成功时以 1000 回给页面，result 为订单号和结果
     */
    @Override
    public void processYlzPay(Activity activity, int requestCode, Bundle data, final DynamicAPICallback callback)
            throws Exception {
        final NewPayCenterOrderParam param = new NewPayCenterOrderParam();
        // payInfo replaces the default OrderData, so its JSON keys must match OrderData's field
        // names.
        param.data = new Gson().fromJson(data.getString("payInfo"), NewPayCenterOrderParam.OrderData.class);
        param.is3rdPay = true;
        openCashier(activity, param, (resultCode, code, msg) -> {
            JSONObject result = new JSONObject();
            result.put(EXTRA_ORDER_ID, param.data.orderId);
            result.put(EXTRA_ERR_CODE, code);
            result.put(EXTRA_ERR_INFO, msg);
            // Only a paid result sends YLZ_PAY_RESULT. Cancellation (code 1000) and failure both
            // return RESULT_CANCELED, and the page tells them apart by errCode in the result JSON.
            boolean paid = pageResultCode(resultCode, code) == Activity.RESULT_OK;
            callback.onAPICallback(paid ? YlzPayProcessor.YLZ_PAY_RESULT : Activity.RESULT_CANCELED,
                    new Intent().putExtra("result", result.toJSONString()));
        });
    }

    @Override
    public String encryptPayPassword(String plain) {
        // Passes the plain text to the app's password encryption utility.
        return UmsNetRequestUtilsQmf.encryptDongyingPassword(plain);
    }

    @Override
    public void getThirdToken(Activity activity, String otherMark, IRequestCallback callback) {
        // Requests a third-party token from the gateway; answer relays the reply to the page's
        // callback.
        answer(activity, AppNetUtils.tokenLoginForThird(otherMark), callback);
    }

    /**
     * param 为页面的 jsonParam：{otherMark, token}
     */
    @Override
    public void verifyThirdToken(Activity activity, JSONObject param, IRequestCallback callback) {
        // A null param sends null otherMark and token to the gateway instead of failing here.
        String otherMark = param == null ? null : param.getString("otherMark");
        String token = param == null ? null : param.getString("token");
        answer(activity, AppNetUtils.tokenVerifyForThird(otherMark, token), callback);
    }

    /**
     * 打开收银台；收银台的结果（0 成功，1000 用户取消，其他失败）经第三方业务支付回调交回
     */
    private static void openCashier(Activity activity, NewPayCenterOrderParam param,
                                    BaseActivity.PayResultCallback callback) {
        Bundle bundle = new Bundle();
        // Array layout is: slot 0 the result operation name, slot 1 the order as JSON, then each
        // pay type in order. With nine pay types the array has 11 entries.
        String[] datas = new String[PAY_TYPES.size() + 2];
        datas[0] = "payresult.op";
        datas[1] = new Gson().toJson(param);
        for (int i = 2; i < datas.length; i++) {
            datas[i] = PAY_TYPES.get(i - 2);
        }
        bundle.putStringArray("data", datas);
        bundle.putStringArrayList("choosePayType", PAY_TYPES);
        bundle.putBoolean("isThirdPay", true);
        // The callback is registered on BaseActivity before the cashier starts, so it is in place
        // when the cashier reports back.
        BaseActivity.setThirdBizPayCallback(callback);
        activity.startActivity(new Intent(activity, NewPayCenterActivity.class).putExtra("data", bundle));
    }

    /** 收银台结果码换成页面支付的结果码 */
    private static int pageResultCode(int cashierResult, String code) {
        // Examples: (0, "0000") gives RESULT_OK; (0, "1000") or (-1, "1000") gives
        // RESULT_CANCELED; (0, "9999") or (-1, "0000") gives RESULT_FAIL.
        if (cashierResult == 0 && "0000".equals(code)) {
            return Activity.RESULT_OK;
        }
        if ("1000".equals(code)) {
            return Activity.RESULT_CANCELED;
        }
        return PagePayProcessor.RESULT_FAIL;
    }

    /** 网关应答交给页面的回调：原始应答 JSON 在 _rawJson 中 */
    private static <T extends BaseResponse> void answer(final Context context, Observable<T> call,
                                                       final IRequestCallback callback) {
        // On success, the code and info are copied, and the whole response is serialised into
        // _rawJson for the page to read.
        call.subscribe(response -> {
            NormalBaseResponse r = new NormalBaseResponse();
            r.errCode = response.getErrCode();
            r.errInfo = response.getErrInfo();
            r._rawJson = new Gson().toJson(response);
            callback.onSuccess(context, r);
        }, error -> {
            // Errors that are not already a ResponseThrowable are wrapped with code "9999", so
            // both branches below have a code and a message.
            ResponseThrowable e = error instanceof ResponseThrowable ? (ResponseThrowable) error
                    : new ResponseThrowable(error, "9999");
            // Any cause other than ServerException is reported as a network error, with 0 as the
            // last argument.
            if (e.getCause() instanceof ServerException) {
                // 服务器的业务错误：页面从应答报文中读结果
                NormalBaseResponse r = new NormalBaseResponse();
                r.errCode = e.getCode();
                r.errInfo = e.getErrorMsg();
                // No server body is at hand here, so _rawJson is the JSON of this response built
                // from the error code and message.
                r._rawJson = new Gson().toJson(r);
                callback.onError(context, r.errCode, r.errInfo, r);
            } else {
                callback.onNetError(context, e.getCode(), e.getErrorMsg(), 0);
            }
        });
    }
}
