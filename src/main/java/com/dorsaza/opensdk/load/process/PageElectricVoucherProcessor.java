/*
 * Asks the open processor delegate to show an electronic sales slip page for an order, then
 * answers the web side from that page's activity result. execute posts a Runnable to the model's
 * Handler. The Runnable builds an OpenPayRequest from the orderId and passes it, with request code
 * 3004, to processPageElectricVoucher. onCallback later maps the result code to success, cancel or
 * error.
 */
package com.dorsaza.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.load.process.delegate.OpenPayDelegateParamDefined;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.util.UmsLog;

/**
 * 页面电子签购单
 * @ClassName: PageElectricVoucherProcessor
 *
 */
public class PageElectricVoucherProcessor extends AbsStdDynamicProcessor {
    public static final int RESULT_FAIL = 1000;//失败
    public static final String SALESLIP_RESULT = "SaleSlipResult";

    @Override
    public void onCallback(final DynamicWebModel model, int resultCode, Intent data) throws Exception {
        // RESULT_OK sends success with a null payload. Any code other than RESULT_OK or
        // RESULT_CANCELED, RESULT_FAIL included, becomes an "unknown" error.
        switch (resultCode) {
            case Activity.RESULT_OK:
                setRespAndCallWeb(model, createSuccessResponse(null));
                break;

            case Activity.RESULT_CANCELED:
                setRespAndCallWeb(model, createErrorResponse("cancel","cancel"));
                break;

            default:
                setRespAndCallWeb(model, createErrorResponse("unknown","error"));
                break;
        }
    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel model) {
        return new RequestModel(model.getRequestObj());
    }

    private class RequestModel extends AbsWebRequestModel {

        private String orderId;

        public RequestModel(JSONObject requestObj) {
            super(requestObj);
        }

        @Override
        protected void initByRequest() {
            try {
                // If "data" or orderId is absent, the error is only logged and orderId stays null;
                // that null is then passed on in the request.
                orderId = getRequest().getJSONObject("data").getString("orderId");
            } catch (Exception e) {
                UmsLog.e("", e);
            }
        }

        public String getOrderId() {
            return orderId;
        }
    }

    @Override
    public int getType() {
        // 3004 is also the request code given to processPageElectricVoucher in execute.
        return 3004;
    }

    @Override
    protected void execute(final DynamicWebModel model) throws Exception {
        Handler handler =  model.getHandler();
        final RequestModel requestModel = (RequestModel) model.getRequestModel();

        // The work is posted to the model's Handler, so execute returns at once and the delegate
        // call runs later on that handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    OpenPayDelegateParamDefined.OpenPayRequest request = new OpenPayDelegateParamDefined.OpenPayRequest();
                    request.orderId = requestModel.getOrderId();
                    request.title = "商户收款";
                    // VoucherType 1 and isReprint true are the same on every call; only orderId
                    // varies.
                    request.VoucherType = 1;
                    request.isReprint = true;
                    OpenDelegateManager.getProcessDelegate().getOpenDynamicProcessorDelegate().processPageElectricVoucher(model.getActivity(),3004,request);
                } catch (Exception e) {
                    // An exception here is only logged, and no response is sent from this path.
                    UmsLog.e("", e);
                }
            }
        });
    }

    @Override
    public DynamicRequestType getProcessorType() {
        return DynamicRequestType.ASYNCHRONIZED;
    }
}
