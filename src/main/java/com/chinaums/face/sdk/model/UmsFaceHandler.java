/*
 * Sends face service requests and turns every outcome into one callback call. bind, identify,
 * match and updateFace each fill a request object and go through doOpenSdkAction, which reports a
 * code, a message and a token to a FaceResultCallback. faceRec and queryStatus go through
 * doOpenSdkAction2, which also reports score, threshold and queryId to a FaceRecResultCallback.
 * Both adapters send through doServerRequest, which logs and forwards to UmsConnection with a null
 * context and the NORMAL timeout. The static sAppId is shared state, and both adapters set it to
 * null on one specific network error.
 */
package com.chinaums.face.sdk.model;

import android.content.Context;
import android.util.Log;

import com.chinaums.face.sdk.action.BindFaceAction;
import com.chinaums.face.sdk.action.FaceRecAction;
import com.chinaums.face.sdk.action.IdentifyFaceAction;
import com.chinaums.face.sdk.action.IdentifyMatchFaceAction;
import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.action.UpdateFaceAction;
import com.chinaums.face.sdk.callback.FaceRecResultCallback;
import com.chinaums.face.sdk.callback.FaceResultCallback;
import com.chinaums.opensdk.net.Timeout;
import com.chinaums.opensdk.net.UmsConnection;
import com.chinaums.opensdk.net.base.BaseRequest;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;
import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

public class UmsFaceHandler {
	public static UmsFaceHandler instance;
	/**
	 * Shared by every request. Both adapters reset it to null when a net error has HTTP status 406
	 * and error code 1000.
	 */
	public static String sAppId;

	private UmsFaceHandler(){
	}
	/**
	 * Uses double-checked locking on the class, so the lock is taken only while instance is still
	 * null.
	 */
	public static UmsFaceHandler getInstance(){
		if(instance == null){
			synchronized (UmsFaceHandler.class) {
				if(instance == null){
					instance = new UmsFaceHandler();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 绑定人脸
	 */
	public static final int BIND_FACE_MESSAGE_WHAT = 100;
	/**
	 * The callback receives a null token on success, because onSuccess passes a token only for
	 * identify and match responses.
	 */
	public void bind(String appId, String appCustomerId, String token, String pic, final FaceResultCallback callback){
		BindFaceAction.Request req = new BindFaceAction.Request();
		req.appCustomerId = appCustomerId;
		req.token = token;
		req.pic = pic;
		doOpenSdkAction(req, appId, BindFaceAction.Response.class, callback);
	}
	
	/**
	 * 人脸识别(1:N)
	 */
	public static final int IDENTIFY_FACE_MESSAGE_WHAT = 101;
	/**
	 * This is a 1:N search: the request carries only the picture, and on success the callback gets
	 * the token from the IdentifyFaceAction response.
	 */
	public void identify(String appId, String pic, final FaceResultCallback callback){
		IdentifyFaceAction.Request req = new IdentifyFaceAction.Request();
		req.pic = pic;
		doOpenSdkAction(req, appId, IdentifyFaceAction.Response.class, callback);
	}
	
	/**
	 * 人脸识别(1:1)
	 */
	public void match(String appId, String appCustomerId, String pic, final FaceResultCallback callback){
		// This is a 1:1 comparison against appCustomerId, and on success the response token is
		// passed to the callback.
		IdentifyMatchFaceAction.Request req = new IdentifyMatchFaceAction.Request();
		req.pic = pic;
		req.appCustomerId = appCustomerId;
		doOpenSdkAction(req, appId, IdentifyMatchFaceAction.Response.class, callback);
	}
	
	/**
	 * 更新人脸
	 */
	public static final int UPDATE_FACE_MESSAGE_WHAT = 102;
	/**
	 * Fills the same three fields as bind, and like bind it reports a null token on success.
	 */
	public void updateFace(String appId, String appCustomerId, String token, String pic, final FaceResultCallback callback){
		UpdateFaceAction.Request req = new UpdateFaceAction.Request();
		req.appCustomerId = appCustomerId;
		req.token = token;
		req.pic = pic;
		doOpenSdkAction(req, appId, UpdateFaceAction.Response.class, callback);
	}
	
	/**
	 * The callback receives the errCode, errInfo, score, threshold and queryId of the response.
	 */
	public void faceRec(String appId, String name, String certNo, String queryId, String pic, final FaceRecResultCallback callback){
		FaceRecAction.Request req = new FaceRecAction.Request();
		req.name = name;
		req.queryId = queryId;
		req.certNo = certNo;
		req.pic = pic;
		doOpenSdkAction2(req, appId, FaceRecAction.Response.class, callback);
	}
	
	/**
	 * The reply is parsed as FaceRecAction.Response, the same type faceRec uses, so the callback
	 * gets the same five fields.
	 */
	public void queryStatus(String appId, String queryId, String queryItem, final FaceRecResultCallback callback){
		QueryAction.Request req = new QueryAction.Request();
		req.queryId = queryId;
		req.queryItem = queryItem;
		doOpenSdkAction2(req, appId, FaceRecAction.Response.class, callback);
	}

	/**
	 * Each of the four outcomes ends in exactly one five-argument onResult call. Only success
	 * carries a score and a threshold.
	 */
	private <T extends NormalBaseResponse> void doOpenSdkAction2(final NormalActVerRequest request,final String appId, final Class<T> responseClz, final FaceRecResultCallback callback){

		IRequestCallback iRequestCallback = new IRequestCallback() {
			@Override
			public void onSuccess(Context context, BaseResponse response) {
				// The cast is unconditional, so responseClz must produce a FaceRecAction.Response.
				FaceRecAction.Response ret = ((FaceRecAction.Response) response);
				callback.onResult(ret.errCode, ret.errInfo, ret.score, ret.threshold, ret.queryId);
			}

			@Override
			public void onError(Context context, String errCode, String errDesc, BaseResponse bizResponse) {
				String code = errCode;
				// A null or blank code becomes 9999, so the caller always receives a code.
				if(code==null || "".equals(code.trim())){
					code = "9999";
				}
				// bizResponse is cast and read for queryId, so this path expects a non-null
				// FaceRecAction.Response.
				FaceRecAction.Response ret = ((FaceRecAction.Response) bizResponse);
				callback.onResult(code, errDesc, null, null, ret.queryId);
			}

			@Override
			public void onNetError(Context context, String errCode, String errDesc, int httpStatus) {

				String code = errCode;
				if(code==null || "".equals(code.trim())){
					code = "9999";
				}
				String msg = errDesc;
				if(msg==null || "".equals(msg.trim())){
					// Example: a blank description with status 502 produces 通讯错误(502).
					msg = "通讯错误("+httpStatus+")";
				}
				// The test uses the raw errCode, not the defaulted code. On 406 with 1000, the
				// shared sAppId is cleared and the reported code becomes 406, while the message
				// keeps the server text or the fallback.
				if(httpStatus==406 && "1000".equals(errCode)) {
					sAppId = null;
					code="406";
				}

				callback.onResult(code, msg, null, null, null);

			}

			@Override
			public void onTimeout(Context context) {
				// Timeouts use the fixed code 2000, with no score, threshold or queryId.
				callback.onResult("2000", "网络通讯超时", null, null, null);
			}
		};

		doServerRequest(null, appId, request, Timeout.NORMAL, responseClz, iRequestCallback);
	}
	
	
	
	/**
	 * Maps errors the same way as doOpenSdkAction2 but for the three-argument FaceResultCallback.
	 * onError here does not read bizResponse.
	 */
	private <T extends NormalBaseResponse> void doOpenSdkAction(final NormalActVerRequest request,final String appId, final Class<T> responseClz, final FaceResultCallback callback) {
		
		IRequestCallback iRequestCallback = new IRequestCallback() {
			@Override
			public void onSuccess(Context context, BaseResponse response) {
				NormalBaseResponse ret = (NormalBaseResponse) response;

				// Only identify and match responses carry a token. Any other type, such as a bind
				// or update response, reports a null token.
				if(ret instanceof IdentifyFaceAction.Response){
					IdentifyFaceAction.Response tempRet = (IdentifyFaceAction.Response) ret;
					callback.onResult(tempRet.errCode, tempRet.errInfo, tempRet.token);
				}else if(ret instanceof IdentifyMatchFaceAction.Response){
					IdentifyMatchFaceAction.Response tempRet = (IdentifyMatchFaceAction.Response) ret;
					callback.onResult(tempRet.errCode, tempRet.errInfo, tempRet.token);
				}else{
					callback.onResult(ret.errCode, ret.errInfo, null);
				}

			}

			@Override
			public void onError(Context context, String errCode, String errDesc, BaseResponse bizResponse) {
				String code = errCode;
				if(code==null || "".equals(code.trim())){
					code = "9999";
				}
				callback.onResult(code, errDesc, null);
			}

			@Override
			public void onNetError(Context context, String errCode, String errDesc, int httpStatus) {

				String code = errCode;
				if(code==null || "".equals(code.trim())){
					code = "9999";
				}
				String msg = errDesc;
				if(msg==null || "".equals(msg.trim())){
					msg = "通讯错误("+httpStatus+")";
				}
				// As in doOpenSdkAction2, a 406 with 1000 clears sAppId and changes the reported
				// code to 406.
				if(httpStatus==406 && "1000".equals(errCode)) {
					sAppId = null;
					code="406";
				}

				callback.onResult(code, msg, null);

			}

			@Override
			public void onTimeout(Context context) {
				callback.onResult("2000", "网络通讯超时", null);
			}
		};

		doServerRequest(null, appId, request, Timeout.NORMAL, responseClz, iRequestCallback);

	}

	/**
	 * Logs the action code and appId, then forwards each of the four outcomes unchanged to
	 * callback. The given context goes straight to UmsConnection, and both adapters pass null.
	 */
	public static void doServerRequest(Context context, String appId, BaseRequest request,
										  Timeout timeout, Class<? extends BaseResponse> responseClazz,
										  final IRequestCallback callback){

		final String uri=request.getActionCode();
		Log.e("UmsFaceHandler_","UmsFaceHandler_uri:"+uri);
		Log.e("UmsFaceHandler_","UmsFaceHandler_appId:"+appId);
		UmsConnection.doServerRequest(context, appId, request, timeout, responseClazz, null, new IRequestCallback() {
			@Override
			public void onSuccess(Context context, BaseResponse response) {
				Log.e("UmsFaceHandler_","UmsFaceHandler_onSuccess");

				callback.onSuccess(context,response);

			}
			@Override
			public void onError(Context context, String errCode,String errDesc, BaseResponse bizResponse) {

				Log.e("UmsFaceHandler_","UmsFaceHandler_onError");

				callback.onError(context, errCode,errDesc, bizResponse);

			}
			@Override
			public void onNetError(Context context, String errCode, String errDesc,int httpStatus) {

				Log.e("UmsFaceHandler_","UmsFaceHandler_onNetError_httpstatus:"+httpStatus+";errCode:"+errCode+";errInfo:"+errDesc);

				callback.onNetError(context, errCode, errDesc, httpStatus);

			}
			@Override
			public void onTimeout(Context context) {
				Log.e("UmsFaceHandler_","UmsFaceHandler_onTimeout");

				callback.onTimeout(context);

			}



		});


	}
	
	
	
	
	

}
