/*
 * Handles web API type 6021 asynchronously by asking the delegate's device-and-pay component to
 * print. makeNewWebRequestModel parses pageCount and context from the request's data object.
 * execute, and onCallback after a successful device connection, both pass those values to
 * printBill. printBill answers the page later from the print listener through setRespAndCallWeb.
 */
package com.dorsaza.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.load.process.listener.ProcessListener;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.util.JsonUtils;

import java.util.Map;

/**
 * 标准webview的Open API：盒子打印
 */
public class BoxPrintProcessor extends AbsStdDynamicProcessor {
	/**
	 * 设备连接回调，成功后打印
	 */
	@Override
	public void onCallback(final DynamicWebModel model, final int requestCode, final Intent data) throws Exception {
		// The requestCode argument is compared with Activity.RESULT_OK; any other value answers
		// error code 0011.
		if (requestCode == Activity.RESULT_OK) {
            final BoxPrintWebRequestModel requestmodel = (BoxPrintWebRequestModel) model.getRequestModel();
            printBill(model,requestmodel.getPageCount(),requestmodel.getContext());
        } else {
            setRespAndCallWeb(model, createErrorResponse("0011", "设备连接失败", "error"));
		}
	}

	@Override
	public int getType() {
		return 6021;
	}

	@Override
	protected void execute(final DynamicWebModel model) throws Exception {
		try {

            final BoxPrintWebRequestModel requestModel = (BoxPrintWebRequestModel) model.getRequestModel();
			// The exception thrown here is caught below and reported through
			// apiRunExceptionCallBack, like any failure from printBill.
			if (requestModel == null) {
				throw new Exception("我去，怎么没有，肯定哪里错了.");
			}
			printBill(model,requestModel.getPageCount(),requestModel.getContext());
		} catch (Exception e) {
			apiRunExceptionCallBack(model, e);
		}
	}

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(final DynamicWebModel model) {
        return new BoxPrintWebRequestModel(model.getRequestObj());
    }

	public void printBill(DynamicWebModel model, String pageCount,String context) throws Exception {
		Activity activity = model.getActivity();
        // The argument order is context first, then pageCount, which is the reverse of printBill's
        // own parameters.
        OpenDelegateManager.getProcessDelegate().getDynamicUmsDeviceAndPay().boxPrintBill(activity, context, pageCount, new ProcessListener() {
            @Override
            public void onSuccess(final Map<String, Object> response) {
                // The response map is turned into JSON with JsonUtils before it goes to the page.
                setRespAndCallWeb(model, createSuccessResponse(JsonUtils.convert2Json(response)));
            }

            @Override
            public void onError(final String errorId, final String msg) {
                // errorId is dropped; only msg reaches the page.
                setRespAndCallWeb(model, createErrorResponse(msg, "error"));
            }
        });

	}

    @Override
    public IDynamicProcessor.DynamicRequestType getProcessorType() {
        // Asynchronous, so the result reaches the page from the listener rather than on return.
        return DynamicRequestType.ASYNCHRONIZED;
    }

    private class BoxPrintWebRequestModel extends AbsWebRequestModel {

        /**
         * 打印的张数
         */
        private String pageCount;
        private String context;

        public BoxPrintWebRequestModel(final JSONObject requestObj) {
            super(requestObj);
        }

        @Override
        protected void initByRequest() {
            // Both values are read as strings from the data object, so a numeric pageCount arrives
            // as text.
            pageCount = getRequest().getJSONObject("data").getString("pageCount");
            context = getRequest().getJSONObject("data").getString("context");
        }

        /**
         * 返回打印的张数
         */
        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
