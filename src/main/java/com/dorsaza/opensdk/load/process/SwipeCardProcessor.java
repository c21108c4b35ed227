/*
 * Reads a payment card's track 2 through the device delegate in two phases. execute checks the
 * context and calls swipeCard, which asks the delegate to start a read for the requested box type.
 * The outcome arrives later in onCallback, which passes the request code and intent back to the
 * delegate's processTrack2Callback and lets a result code from the delegate replace the incoming
 * one. It then maps the final code to a success JSON of card and KSN fields, a cancel error or a
 * failure error for the web page. The request and response shapes are private inner classes built
 * from, and serialized to, fastjson data.
 */
package com.dorsaza.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.load.process.delegate.OpenSwipeCardDelegateParamDefined;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.util.JsonUtils;
import com.dorsaza.opensdk.util.UmsLog;

/**
 * 刷卡接口
 */
public class SwipeCardProcessor extends AbsStdDynamicProcessor {

    //盒子类型：mpos
    public static final String MPOS_BOXTYPE = "mpos";

    //盒子类型：square
    public static final String SQUARE_BOXTYPE = "square";

    //获取卡失败
    public static final int RESULT_FAIL = 1000;

    /**
     * Called after the card read finishes. processTrack2Callback must run first because its
     * response supplies both the card data and possibly the final result code.
     */
    @Override
    public void onCallback(DynamicWebModel dynamicWebModel, int requestcode,
                           Intent intent) throws Exception {
        OpenSwipeCardDelegateParamDefined.OpenSwipeCardResponse cardResponse = OpenDelegateManager
                .getProcessDelegate().getDynamicUmsDeviceAndPay()
                .processTrack2Callback(requestcode, intent);

        //若代理返回了结果码，则以其为准
        if(cardResponse.resultCode != Integer.MAX_VALUE) {
            // Integer.MAX_VALUE in resultCode means the delegate set no code, so the activity
            // request code stands. For example, a delegate code of 1000 sends the read to the
            // RESULT_FAIL branch even when the code passed in was RESULT_OK.
            requestcode = cardResponse.resultCode;
        }

        // Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so RESULT_FAIL (1000) can't collide
        // with either. Any other code reaches default and sends nothing to the web page.
        switch (requestcode) {
            case Activity.RESULT_OK:
                // Copies the five delegate fields into a plain bean so that JsonUtils.convert2Json
                // serializes exactly these values as the success payload.
                SwipeCardResponse response = new SwipeCardResponse();
                response.setTrackKsn(cardResponse.trackKsn);
                response.setTrack2DataKsn(cardResponse.track2DataKsn);
                response.setCardNumber(cardResponse.cardNumber);
                response.setBoxSid(cardResponse.boxSid);
                response.setTrack2(cardResponse.track2);

                setRespAndCallWeb(dynamicWebModel,
                        createSuccessResponse(JsonUtils.convert2Json(response)));
                break;
            case Activity.RESULT_CANCELED:
                // Cancellation is reported as an error response tagged "cancel", separate from the
                // "error" tag used for read failures.
                setRespAndCallWeb(dynamicWebModel, createErrorResponse("用户取消", "cancel"));
                break;
            case RESULT_FAIL:
                setRespAndCallWeb(dynamicWebModel, createErrorResponse("获取卡信息失败", "error"));
                UmsLog.e("获取卡信息失败");
                break;
            default:
        }
    }

    /**
     * Fixed type code for this processor; each processor in this package returns its own value.
     */
    @Override
    public int getType() {
        return 6011;
    }

    /**
     * Any exception, including the one raised by the null-context check, is caught here and
     * reported through apiRunExceptionCallBack instead of being thrown to the caller.
     */
    @Override
    protected void execute(DynamicWebModel dynamicWebModel) throws Exception {
        try {
            if(dynamicWebModel == null) {
                throw new Exception("数据上下文出现异常");
            }
            // Only starts the read; the card data comes back later through onCallback.
            swipeCard(dynamicWebModel);
        } catch (Exception e) {
            apiRunExceptionCallBack(dynamicWebModel, e);
        }
    }

    /**
     * Casts the model created by makeNewWebRequestModel, so the two types must match. boxType is
     * passed to getTrack2 as is, and is null when initByRequest could not parse it.
     */
    private void swipeCard(DynamicWebModel dynamicWebModel) throws Exception {
        SwipeCardRequestModel requestModel = (SwipeCardRequestModel) dynamicWebModel.getRequestModel();
        OpenDelegateManager.getProcessDelegate().getDynamicUmsDeviceAndPay()
                .getTrack2(dynamicWebModel.getActivity(), requestModel.getBoxType());

    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel dynamicWebModel) {
        return new SwipeCardRequestModel(dynamicWebModel.getRequestObj());
    }

    /**
     * ASYNCHRONIZED fits the two-phase flow: execute starts the read and onCallback answers the
     * web page later.
     */
    @Override
    public DynamicRequestType getProcessorType() {
        return IDynamicProcessor.DynamicRequestType.ASYNCHRONIZED;
    }

    /**
     * Request wrapper that extracts data.boxType from the web request JSON.
     */
    private class SwipeCardRequestModel extends AbsWebRequestModel {

        private String boxType;

        public SwipeCardRequestModel(JSONObject request) {
            super(request);
        }

        @Override
        protected void initByRequest() {
            // Parse errors are logged and swallowed. A missing "data" object or "boxType" key
            // therefore leaves boxType null instead of failing model creation.
            try {
                JSONObject obj = getRequest().getJSONObject("data");
                boxType = obj.getString("boxType");
            } catch (Exception e) {
                UmsLog.e("", e);
            }
        }

        public String getBoxType() {
            return boxType;
        }
    }

    /**
     * Response bean serialized by JsonUtils.convert2Json in onCallback; each field is a string
     * copied unchanged from the delegate's OpenSwipeCardResponse.
     */
    private class SwipeCardResponse {

        private String trackKsn;
        private String cardNumber;
        private String track2DataKsn;
        /** 盒子sid */
        private String boxSid;
        private String track2;

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getTrackKsn() {
            return trackKsn;
        }

        public void setTrackKsn(String trackKsn) {
            this.trackKsn = trackKsn;
        }

        public String getTrack2DataKsn() {
            return track2DataKsn;
        }

        public void setTrack2DataKsn(String track2DataKsn) {
            this.track2DataKsn = track2DataKsn;
        }

        public String getBoxSid() {
            return boxSid;
        }

        public void setBoxSid(String boxSid) {
            this.boxSid = boxSid;
        }

        public String getTrack2() {
            return track2;
        }

        public void setTrack2(String track2) {
            this.track2 = track2;
        }
    }

}
