/*
 * Entry screen of the payment plugin: it reads the caller's payment arguments into static fields,
 * checks the network and location, then logs in with a token and routes the user to the next
 * screen. Arguments come either from a validated "extra_args" bundle or from plain intent extras,
 * and are then saved to UserSession. onResume waits 500 ms and calls requestTimeStamp, whose
 * success checks the fields in a fixed order and sends the token login. handleTokenLoginSuccess
 * maps the returned statusCode to a target screen, and navigateTo holds that target back until the
 * 2-second splash message has fired. Failures go through finishWithError: modes "2" and "5" report
 * to QuickPayService, while other modes return an activity result.
 */
package com.chinaums.pppay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.app.SessionManager2;
import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.data.ObjectPersister;
import com.chinaums.pppay.data.UserSession;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.SettingsControlInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetTimeStampAction;
import com.chinaums.pppay.net.action.TokenLoginAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.ScanCodePayActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;
import com.chinaums.pppay.util.UpdateManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BasicActivity{

	/**
	 * Only when true does onCreate read "isProductEnv" from the arguments to switch
	 * Common.currentEnvironment between PRODUCT and TEST.
	 */
	private boolean allowEnvSwitch = false;
	/**
	 * Key for the status entry of the result bundle that startPayService hands to QuickPayService.
	 */
	private String resultStatusKey = "resultStatus";
	private String resultInfoKey = "resultInfo";
	/**
	 * Bundle the arguments were read from. It stays null when the intent has neither "extra_args"
	 * nor extras, and requestTimeStamp then fails with code 2000 and params_empty_prompt.
	 */
	private Bundle payArgs;
	/**
	 * Set just before the network dialog opens system settings. onResume's delayed task consumes
	 * it to recheck connectivity instead of running the location path.
	 */
	private boolean openedNetworkSettings = false;
	/**
	 * Set in the token-login onSuccess before the callbackSkipped check, so even a skipped success
	 * blocks any later token login from onResume.
	 */
	protected boolean tokenLoggedIn = false;
	/**
	 * Set to true only by handler message 1111, which onCreate posts with a 2000 ms delay.
	 */
	private boolean splashTimeElapsed = false; // 控制闪屏至少停留2秒的变量
	/**
	 * Pending navigation saved by navigateTo while the splash time has not yet elapsed. There is
	 * one slot, so a later call replaces an earlier target.
	 */
	private boolean hasPendingNavigation = false;
	private Class<?> pendingTarget;
	private String pendingPageFrom;
	private String pendingStatusCode;
	/**
	 * Timer, task and dialog used for the 60-second prompt that asks whether to save user info.
	 * cancelTimers stops the timer and the task.
	 */
	TimerTask saveUserInfoTask;
	Timer saveUserInfoTimer;
	Dialog saveUserInfoDialog;
	/**
	 * Taken from "orderId" on the extra_args path and from "merOrderId" on the plain-extras path.
	 * It is sent to the token login and to DialogQuickPayActivity only in mode "5".
	 */
	String orderId;
	/**
	 * Static, so these values outlive the instance and can be read by other classes. onCreate
	 * resets every one of them to "" except timeOut, which keeps its last value unless extra_args
	 * supplies it.
	 */
	public static String merchantId = "",agentMerchantId="",merchantUserId="",merOrderId="",mobile="",amount="",notifyUrl="",sign="",specifiedPaymentMedium="",specifiedAdditionMode="",extrasMode="",signType="",timeOut;
	/**
	 * One-shot flag. Each network callback in this class that finds it true clears it and returns
	 * without acting, so a single set suppresses exactly one callback.
	 */
	public static boolean callbackSkipped = false;
	private boolean created = false;
	private final int splashMessageWhat = 1111;
	private final long shortDelayMillis = 150;
	private final long splashDelayMillis = 2000;
	/**
	 * Set by requestTimeStamp. The location callback in onResume checks it so that it does not
	 * start a second request.
	 */
	boolean timeStampRequested = false;
	/**
	 * Accepts a broadcast only when it has payResultAction and the process nonce. Modes "2" and
	 * "5" forward the result to QuickPayService. Other modes set the activity result and finish,
	 * replacing a missing code or info with "2000" and the server_exception text.
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver()
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// broadcastResultAndExit attaches resultNonce, so a broadcast with the right action
			// but without this process's nonce is ignored.
			if ((WelcomeActivity.payResultAction.equals(intent.getAction()))
					&& (resultNonce.equals(intent.getStringExtra(resultNonceKey))))
			{
				String errCode = intent.getExtras().getString("errCode");
				String errInfo = intent.getExtras().getString("errInfo");
				if ((payMode.equals("2")) || (payMode.equals("5")))
				{
					Bundle resultBundle = new Bundle();
					// The caller's code and info are kept only when both are non-empty; otherwise
					// the status becomes "fail" with the param_fault text.
					if ((!TextUtils.isEmpty(errCode)) && (!TextUtils.isEmpty(errInfo)))
					{
						resultBundle.putString(resultStatusKey, errCode);
						resultBundle.putString(resultInfoKey, errInfo);
						startPayService(resultBundle);
						return;
					}
					resultBundle.putString(resultStatusKey, "fail");
					resultBundle.putString(resultInfoKey, getResources().getString(R.string.param_fault));
					startPayService(resultBundle);
					return;
				}
				Intent resultIntent = new Intent();
				if ((!TextUtils.isEmpty(errCode)) && (!TextUtils.isEmpty(errInfo))) {
					resultIntent.putExtra("errCode", errCode);
				}else {
					resultIntent.putExtra("errCode", "2000");
					errInfo = getResources().getString(R.string.server_exception);
				}
				resultIntent.putExtra("errInfo", errInfo);
				WelcomeActivity.this.setResult(-1, resultIntent);
				WelcomeActivity.this.finish();
			}
		}
	};
	/**
	 * Message 1000 is not sent from this class; this handler is passed to UpdateManager. Message
	 * 1111 comes from onCreate after 2000 ms and marks the splash as done, then replays any
	 * navigation that navigateTo deferred.
	 */
	Handler handler = new Handler()
	{
		public final void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1000: 
				requestTimeStamp();
				return;
			case 1111: 
				splashTimeElapsed = true;
				if (hasPendingNavigation)
				{
					hasPendingNavigation = false;
					// The pending target is replayed only when all three values are non-null. A
					// null pageFrom or statusCode given to navigateTo means the saved navigation
					// is dropped.
					if ((pendingTarget != null) && (pendingPageFrom != null) && (pendingStatusCode != null)) {
						navigateTo(pendingTarget, pendingPageFrom, pendingStatusCode);
					}
				}
				return;
			}
		}
	};
	
	/**
	 * The order here matters: the static state and the splash timer are reset first, then the
	 * arguments are parsed and saved, then the network is checked, and the receiver is registered
	 * last regardless of whether the arguments were valid.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Common.isShowSplash) {
			setContentView(R.layout.activity_welcome);
		}else {
			setTheme(R.style.myTransparent);
			setContentView(R.layout.activity_welcome_empty);
		}

		// Card lists and splash flags left over from an earlier run are cleared. The 2000 ms
		// splash message is posted before parsing, so navigation waits at least 2 s from creation.
		quickPayCardList = null;
		bindCardList = null;
		splashTimeElapsed = false;
		hasPendingNavigation = false;
		created = true;
		handler.sendEmptyMessageDelayed(1111, 2000L);
		payArgs = null;
		merchantId = "";
		agentMerchantId = "";
		merchantUserId = "";
		merOrderId = "";
		mobile = "";
		amount = "";
		notifyUrl = "";
		sign = "";
		specifiedPaymentMedium = "";
		specifiedAdditionMode = "";
		extrasMode = "";
		signType = "";
		// BasicActivity.payMode defaults to "1" and is overwritten only by the "mode" entry of a
		// valid extra_args bundle.
		payMode = "1";
		Common.refreshUserBasicInfo(new UserInfo());
		ScanCodePayActivity.tokenRequested = false;
		Bundle extraArgs = getIntent().getBundleExtra("extra_args");
		boolean argsValid = true;
		if (extraArgs != null)
		{
			// A missing functioncode defaults to 1000, so bundles without it can still pass
			// validation.
			int functionCode = extraArgs.getInt("functioncode", 1000);
			Bundle resultBundle = new Bundle();
			String bundleText = Common.printBundle(extraArgs);
			// merchantId, merchantUserId, mobile, merOrderId, amount and mode must be present and
			// non-empty. notifyUrl only has to be present and may be empty, and sign is checked
			// only for being non-empty.
			if ((functionCode == 1000) 
					&& (extraArgs.containsKey("merchantId")) 
					&& (extraArgs.containsKey("merchantUserId")) 
					&& (extraArgs.containsKey("mobile")) 
					&& (extraArgs.containsKey("merOrderId"))
					&& (extraArgs.containsKey("amount")) 
					&& (extraArgs.containsKey("mode"))
					&& (extraArgs.containsKey("notifyUrl"))
					&& (!TextUtils.isEmpty(extraArgs.getString("merchantId")))
					&& (!TextUtils.isEmpty(extraArgs.getString("merchantUserId")))
					&& (!TextUtils.isEmpty(extraArgs.getString("merOrderId")))
					&& (!TextUtils.isEmpty(extraArgs.getString("mobile")))
					&& (!TextUtils.isEmpty(extraArgs.getString("amount"))) 
					&& (!TextUtils.isEmpty(extraArgs.getString("mode"))) 
					&& (!TextUtils.isEmpty(extraArgs.getString("sign"))))
			{
				argsValid = true;
			}else {
				// The failure text appends Common.printBundle of the received bundle to
				// param_fault. startPayService then finishes the activity, and argsValid false
				// skips the session save and the network check.
				resultBundle.putString(resultStatusKey, "fail");
				resultBundle.putString(resultInfoKey, getResources().getString(R.string.param_fault) + bundleText);
				startPayService(resultBundle);
				argsValid = false;
			}
			if (argsValid) {
				payArgs = extraArgs;
				merchantId = payArgs.getString("merchantId");//商户号
				agentMerchantId = ((!payArgs.containsKey("agentMerchantId")) ? "" : payArgs.getString("agentMerchantId"));
				merchantUserId = payArgs.getString("merchantUserId");//用户唯一标志ID
				merOrderId = payArgs.getString("merOrderId");//订单号
				mobile = payArgs.getString("mobile");//手机号
				amount = payArgs.getString("amount");//金额
				// mode falls back to "1" only when the key is absent.
				payMode = payArgs.getString("mode", "1");//模式
				sign = payArgs.getString("sign");//签名
				signType = ((!payArgs.containsKey("signType")) ? "" : payArgs.getString("signType"));
				notifyUrl = payArgs.getString("notifyUrl");//回调服务地址
				specifiedPaymentMedium = ((!payArgs.containsKey("specifiedPaymentMedium")) ? "" : payArgs.getString("specifiedPaymentMedium"));//指定支付媒介
				specifiedAdditionMode = ((!payArgs.containsKey("specifiedAddtionMode")) ? "" : payArgs.getString("specifiedAddtionMode"));
				timeOut = ((!payArgs.containsKey("timeOut")) ? "" : payArgs.getString("timeOut"));//TIMEOUT
				orderId = ((!payArgs.containsKey("orderId")) ? "" : payArgs.getString("orderId"));//orderId
			}
		}else {
			// Plain extras path: the caller's "mode" goes into extrasMode, while payMode stays
			// "1". extrasMode later selects the direct-pay branch and fills appendField.
			payArgs = getIntent().getExtras();
			if (payArgs != null)
			{
				merOrderId = ((!payArgs.containsKey("merOrderId")) ? "" : payArgs.getString("merOrderId"));
				extrasMode = ((!payArgs.containsKey("mode")) ? "" : payArgs.getString("mode"));
				payMode = "1";
				mobile = ((!payArgs.containsKey("mobile")) ? "" : payArgs.getString("mobile"));
				merchantId = ((!payArgs.containsKey("merchantId")) ? "" : payArgs.getString("merchantId"));
				merchantUserId = ((!payArgs.containsKey("merchantUserId")) ? "" : payArgs.getString("merchantUserId"));
				sign = ((!payArgs.containsKey("sign")) ? "" : payArgs.getString("sign"));
				signType = ((!payArgs.containsKey("signType")) ? "" : payArgs.getString("signType"));
				notifyUrl = ((!payArgs.containsKey("notifyUrl")) ? "" : payArgs.getString("notifyUrl"));
				specifiedPaymentMedium = ((!payArgs.containsKey("specifiedPaymentMedium")) ? "" : payArgs.getString("specifiedPaymentMedium"));
				specifiedAdditionMode = ((!payArgs.containsKey("specifiedAddtionMode")) ? "" : payArgs.getString("specifiedAddtionMode"));
				// bindCard is read only on this path. When it is true, most status codes lead to
				// AddCardActivity with pageFrom "bindCard".
				isBindCard = (payArgs.containsKey("bindCard") ? payArgs.getBoolean("bindCard") : false);
				orderId = ((!payArgs.containsKey("merOrderId")) ? "" : payArgs.getString("merOrderId"));
			}
		}
		// Runs when the extra_args bundle was valid, or when there was no extra_args bundle at
		// all.
		if (argsValid) {
			UserSession.clear();
			UserSession.save(payArgs);
			if (allowEnvSwitch) {
				Common.currentEnvironment = (payArgs.getBoolean("isProductEnv", Common.currentEnvironment.equals(EnvironmentConfig.EnvironmentValue.PRODUCT)) ? EnvironmentConfig.EnvironmentValue.PRODUCT : EnvironmentConfig.EnvironmentValue.TEST);
			}
			// Offline handling: modes "2" and "5" show no_network_prompt. Otherwise the stored
			// card info must contain both "cardNum" and "usrsysid"; if it does not, the
			// first-visit prompt shows at once, and if it does, the disconnect prompt shows after
			// 1 s.
			boolean networkConnected = Common.isNetworkConnected(getApplicationContext(), false);
			if (!networkConnected) {
				if ((payMode.equals("2")) || (payMode.equals("5")))
				{
					showNetworkErrorDialog(getResources().getString(R.string.ppplugin_no_network_prompt));
				}else {
					String cardInfo = CardInfoStore.loadCardInfo(this);
					if ((TextUtils.isEmpty(cardInfo)) || (!cardInfo.contains("cardNum")) || (!cardInfo.contains("usrsysid")))
					{
						showNetworkErrorDialog(getResources().getString(R.string.ppplugin_firstvisit_no_network_prompt));
					}else {
						new Handler().postDelayed(new Runnable()
						{
							public final void run()
							{
								showNetworkErrorDialog(getResources().getString(R.string.title_dialog_disconnect_network));
							}
						}, 1000L);
					}
				}
			}
		}
		// Registered on every onCreate, even after an argument failure, and unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(payResultAction);
		registerReceiver(payResultReceiver, filter);
	}
	
	/**
	 * The receiver field is nulled after unregistering, so a second call does not unregister
	 * again. Timers are cancelled so the 60 s task cannot fire after destruction.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (payResultReceiver != null) {
			unregisterReceiver(payResultReceiver);
			payResultReceiver = null;
		}

		cancelTimers();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handles only KEYCODE_BACK on ACTION_DOWN.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			// Modes "2" and "5" report "cancel" with param_cancel to QuickPayService. Other modes
			// return errCode "1000" with pos_pay_status_1000 as a RESULT_OK (-1) result. Both then
			// exit the app and consume the key.
			if ((BasicActivity.payMode.equals("2")) || (payMode.equals("5")))
			{
				Bundle resultBundle = new Bundle();
				resultBundle.putString("resultStatus", "cancel");
				resultBundle.putString("resultInfo", getResources().getString(R.string.param_cancel));
				startPayService(resultBundle);
				AppManager.getInstance().exitApp();
				return true;
			}
			
			Intent intent = new Intent(payResultAction);
			intent.putExtra("errCode", "1000");
			intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));
			setResult(-1, intent);
			finish();
			
			AppManager.getInstance().exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The work is posted 500 ms later, so the dialogs show over a window that is already resumed.
	 * Which path runs depends on openedNetworkSettings first and then on payMode.
	 */
	protected void onResume()
	{
		super.onResume();
		if (Common.currentEnvironment.equals(EnvironmentConfig.EnvironmentValue.PRODUCT))
		{
			AppManager.getInstance();
		}
		new Handler().postDelayed(new Runnable()
		{
			public final void run()
			{
				// Returning from system settings: the flag is cleared, then the network is
				// rechecked. If still offline, the prompt repeats and nothing else runs.
				if (openedNetworkSettings)
				{
					openedNetworkSettings = false;
					if (!Common.isNetworkConnected(WelcomeActivity.this, false))
					{
						// An HCE-capable device outside modes "2" and "5" gets the first-visit
						// prompt; every other case gets no_network_prompt.
						if ((Common.isSupportHCE(getApplicationContext())) && (!BasicActivity.payMode.equals("2")) && (!BasicActivity.payMode.equals("5"))) {
							showNetworkErrorDialog(getResources().getString(R.string.ppplugin_firstvisit_no_network_prompt));
						}else {
							showNetworkErrorDialog(getResources().getString(R.string.ppplugin_no_network_prompt));
						}
						
						return;
					}
					// The version check is skipped when running as the plugin SDK. The token flow
					// starts only if no login has succeeded yet.
					if (!Common.isPPPluginSDK) {
						new UpdateManager(WelcomeActivity.this, handler).checkVersionUpdate();
					}
					if (!tokenLoggedIn) {
						requestTimeStamp();
					}
				}else {
					// Modes "2" and "5" skip the location checks entirely.
					if ((BasicActivity.payMode.equals("2")) || (BasicActivity.payMode.equals("5")))
					{
						if (!Common.isPPPluginSDK) {
							new UpdateManager(WelcomeActivity.this, handler).checkVersionUpdate();
						}
						if (!tokenLoggedIn) {
							requestTimeStamp();
						}
					}else {
						// checkLocationDataSettings takes a listener that returns errCode "1000"
						// and finishes. Only when it returns true is location fetched, with the
						// result sent as a message.
						if (Common.checkLocationDataSettings(WelcomeActivity.this, new View.OnClickListener()
						{
							public final void onClick(View view)
							{
								Intent intent = new Intent(payResultAction);
								intent.putExtra("errCode", "1000");
								intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));
								setResult(-1, intent);
								finish();
							}
						}))
						{
							Common.checkLocationDataGet(WelcomeActivity.this, new Handler(new android.os.Handler.Callback()
							{
								public final boolean handleMessage(Message msg)
								{
									DialogUtil.cancelLoading();
									// What 9010 means the location was obtained, and the flow
									// continues. Any other value shows a dialog whose confirm
									// button opens GPS settings and finishes with errCode "1000".
									if (msg.what == 9010)
									{
										if (!Common.isPPPluginSDK) {
											new UpdateManager(WelcomeActivity.this, handler).checkVersionUpdate();
										}
										if (!timeStampRequested) {
											requestTimeStamp();
										}
									}else {
										DialogUtil.showConfirmDialog(WelcomeActivity.this, getResources().getString(R.string.location_get_fail_title), getResources().getString(R.string.location_get_fail_prompt), 17, null, getResources().getString(R.string.confirm), null, new android.view.View.OnClickListener()
										{
											public final void onClick(View view)
											{
												Common.openGPS(WelcomeActivity.this);
												Intent intent = new Intent(payResultAction);
												intent.putExtra("errCode", "1000");
												intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));
												setResult(-1, intent);
												finish();
											}
										});
									}
									return false;
								}
							}));
						}
					}
				}
			}
		}, 500L);
	}
	public static String payResultTag;
	public static String payResultAction = "qmfPayResult";
	private static final String resultNonceKey = "resultNonce";
	/**
	 * A random 64-bit value in hex, created once when the class loads and shared by sender and
	 * receiver within this process.
	 */
	private static final String resultNonce = Long.toHexString(new SecureRandom().nextLong());

	/**
	 * Sends the result as a broadcast limited to this app's package and tagged with the nonce so
	 * payResultReceiver accepts it, then exits the app.
	 */
	public static void broadcastResultAndExit(String errCode, String errInfo)
	{
		Intent intent = new Intent(payResultAction);
		intent.putExtra("errCode", errCode);
		intent.putExtra("errInfo", errInfo);
		intent.putExtra(resultNonceKey, resultNonce);
		intent.setPackage(AppManager.getAppContext().getPackageName());
		AppManager.getAppContext().sendBroadcast(intent);
		AppManager.getInstance().exitApp();
	}
	/**
	 * Either object may be null, and each is cancelled only if present. This is called from
	 * onDestroy, from the dialog buttons and from the timer task itself.
	 */
	final void cancelTimers()
	{
		if (saveUserInfoTask != null) {
			saveUserInfoTask.cancel();
		}
		if (saveUserInfoTimer != null) {
			saveUserInfoTimer.cancel();
		}
	}
	
	/**
	 * synchronized serializes calls on this instance. The loading dialog uses the same text in
	 * both branches; only its style depends on the splash setting.
	 */
	public final synchronized void requestTimeStamp()
	{
		if (!timeStampRequested) {
			timeStampRequested = true;
		}
		int textRes;
		int styleCode;
		if (Common.isShowSplash) {
			textRes = R.string.connect_internet_special;
			styleCode = DialogUtil.dialogLoadingTransparentRotationBottonStyleCode;
		}else {
			textRes = R.string.connect_internet_special;
			styleCode = DialogUtil.dialogLoadingRotationStyleCode;
		}
		DialogUtil.showLoading(this, textRes, false, styleCode);
		NetManager.send(this, new GetTimeStampAction.Request(), NetManager.TIMEOUT.SLOW, GetTimeStampAction.Response.class, false, new NetCallback()
		{
			public final void onError(Context context, String errCode, String errInfo, BaseResponse response)
			{
				DialogUtil.cancelLoading();
				// Each callback cancels the loading dialog before the callbackSkipped check, so
				// the spinner is cleared even when the result is ignored.
				if (callbackSkipped)
				{
					callbackSkipped = false;
					return;
				}
				finishWithError("2000", errInfo);
			}
			
			public final void onSuccess(Context context, BaseResponse response)
			{
				DialogUtil.cancelLoading();
				if (callbackSkipped)
				{
					callbackSkipped = false;
					return;
				}
				GetTimeStampAction.Response timeStampResponse = (GetTimeStampAction.Response)response;
				// Only a non-empty timestamp is required. Its value is not used further, and the
				// parameter checks below then decide between failing and logging in.
				if (!TextUtils.isEmpty(timeStampResponse.timestamp))
				{
					String resultCode;
					int promptRes;
					// The checks run in order and the first match wins: 1001 for an empty mobile
					// in modes "2" and "5", 1002 for a non-empty mobile that fails isPhoneNum,
					// 1003 for an empty merchantId, 1004 for an empty merchantUserId, and 1005 for
					// an empty sign. Example: mobile "" with mode "1" and all other fields set
					// passes straight to the login.
					if (payArgs != null)
					{
						if ((TextUtils.isEmpty(mobile)) && ((payMode.equals("2")) || (payMode.equals("5"))))
						{
							resultCode = "1001";
							promptRes = R.string.mobile_empty_prompt;
						}
						else if ((!TextUtils.isEmpty(mobile)) && (!Common.isPhoneNum(mobile)))
						{
							resultCode = "1002";
							promptRes = R.string.mobile_error_prompt;
						}
						else if (TextUtils.isEmpty(merchantId))
						{
							resultCode = "1003";
							promptRes = R.string.merchantId_empty_prompt;
						}
						else if (TextUtils.isEmpty(merchantUserId))
						{
							resultCode = "1004";
							promptRes = R.string.merchantUserId_empty_prompt;
						}
						else if (!TextUtils.isEmpty(sign))
						{
							// When already logged in, nothing is sent; the method returns at the
							// end of this branch without finishing.
							if (!tokenLoggedIn)
							{
								int loadingTextRes;
								int loadingStyleCode;
								if (Common.isShowSplash) {
									loadingTextRes = R.string.connect_internet;
									loadingStyleCode = DialogUtil.dialogLoadingTransparentRotationBottonStyleCode;
								}else {
									loadingTextRes = R.string.connect_internet;
									loadingStyleCode = DialogUtil.dialogLoadingRotationStyleCode;
								}
								DialogUtil.showLoading(WelcomeActivity.this, loadingTextRes, false, loadingStyleCode);
								TokenLoginAction.Request request = new TokenLoginAction.Request();
								request.sign = sign;
								if (!Common.isNullOrEmpty(mobile)) {
									request.mobile = mobile;
								}
								request.mode = payMode;
								// amount is sent only in modes "2" and "5"; notifyUrl is sent here
								// only in mode "5" when it is non-empty.
								if ((payMode.equals("2")) || (payMode.equals("5")))
								{
									request.amount = amount;
								}
								if ((payMode.equals("5")) && (!Common.isNullOrEmpty(notifyUrl)))
								{
									request.notifyUrl = notifyUrl;
								}
								// With signType "RSA", notifyUrl and merOrderId are sent as
								// separate fields, and agentMID is added in modes "2" and "5" when
								// present. Any other signType builds appendField instead.
								if ((!Common.isNullOrEmpty(signType)) && ("RSA".equals(signType)))
								{
									if (!Common.isNullOrEmpty(notifyUrl)) {
										request.notifyUrl = notifyUrl;
									}
									if (!Common.isNullOrEmpty(merOrderId)) {
										request.merOrderId = merOrderId;
									}
									if (((payMode.equals("2")) || (payMode.equals("5"))) && (!Common.isNullOrEmpty(agentMerchantId))) {
										request.agentMID = agentMerchantId;
									}
								}
								else
								{
									// Mode "5" gets no appendField. Mode "2" puts all four fields
									// into it, and other modes include only the non-empty mode and
									// notifyUrl.
									if (!payMode.equals("5"))
									{
										String currentMode = payMode;
										StringBuilder appendField = new StringBuilder();
										if (currentMode.equals("2")) {
											appendField.append("&merOrderId="+(Common.isNullOrEmpty(merOrderId) ? "" : merOrderId));
											appendField.append("&amount="+(Common.isNullOrEmpty(amount) ? "" : amount));
											appendField.append("&mode=2");
											appendField.append("&notifyUrl="+(Common.isNullOrEmpty(notifyUrl) ? "" : notifyUrl));
										}else {
											if (!Common.isNullOrEmpty(extrasMode)) {
												appendField.append("&mode="+extrasMode);
											}
											if (!Common.isNullOrEmpty(notifyUrl)) {
												appendField.append("&notifyUrl="+notifyUrl);
											}
										}
										// Drops the leading '&'. For example, extrasMode "1" and
										// notifyUrl "u" build "&mode=1&notifyUrl=u", which is sent
										// as "mode=1&notifyUrl=u". Mode "2" always yields all four
										// keys, even empty ones, such as
										// "merOrderId=&amount=&mode=2&notifyUrl=". An empty
										// builder gives "".
										request.appendField = (appendField.length() <= 1 ? "" : appendField.substring(1).toString());
									}
									// In mode "2", merOrderId travels inside appendField and is
									// not also set as a field.
									if  ((!Common.isNullOrEmpty(merOrderId)) && (!payMode.equals("2"))) {
										request.merOrderId = merOrderId;//获取商户交易号
									}
								}
								request.deviceId = Common.getDeviceId(WelcomeActivity.this);
								request.merchantId = merchantId;
								request.merchantUserId = merchantUserId;
								request.deviceInfo = Common.getDeviceInfo(WelcomeActivity.this);
								// mode is assigned again with the same payMode value set earlier
								// in the request.
								request.mode = payMode;
								if (!Common.isNullOrEmpty(specifiedPaymentMedium)) {
									request.filter = specifiedPaymentMedium;//specifiedPaymentMedium
								}
								request.channelId = Common.pluginChannel;
								// Only mode "5" sends an orderId.
								if (payMode.equals("5"))
								{
									request.orderId = WelcomeActivity.this.orderId;
								}
								NetManager.send(WelcomeActivity.this, request, NetManager.TIMEOUT.SLOW, TokenLoginAction.ResponseToken.class, false, new NetCallback()
								{
									public final void onError(Context context, String errCode, String errInfo, BaseResponse response)
									{
										DialogUtil.cancelLoading();
										if (callbackSkipped)
										{
											callbackSkipped = false;
											return;
										}
										finishWithError("2000", errInfo);
									}
									
									public final void onSuccess(Context context, BaseResponse response)
									{
										DialogUtil.cancelLoading();
										// Set before the callbackSkipped check, so a suppressed
										// success still prevents onResume from logging in again.
										tokenLoggedIn = true;
										if (callbackSkipped)
										{
											callbackSkipped = false;
											return;
										}
										TokenLoginAction.ResponseToken responseToken = (TokenLoginAction.ResponseToken)response;
										// The limits, merchant type and settings are stored before
										// errCode is checked, so they are kept even when the login
										// result is an error. settings is persisted through
										// ObjectPersister.
										if (!TextUtils.isEmpty(responseToken.withoutPinAmt))
										{
											withoutPinAmt = responseToken.withoutPinAmt;
											CardInfoStore.saveWithoutPinAmt(context, withoutPinAmt);
										}
										if (!TextUtils.isEmpty(responseToken.passwordLessAmt)) {
											passwordLessAmt = responseToken.passwordLessAmt;
										}
										if (!TextUtils.isEmpty(responseToken.merchantType)) {
											merchantType = responseToken.merchantType;
										}
										if (responseToken.settings != null)
										{ 
											settings = responseToken.settings;
											ObjectPersister.persistObject(settings, SettingsControlInfo.class);
										}
										ArrayList<SeedItemInfo> paymentMediaDetail = responseToken.paymentMediaDetail;
										// Only errCode "0000" continues to routing. Codes "8002"
										// and "8003" are passed through to finishWithError; every
										// other code becomes "2000".
										if (responseToken.errCode.equals("0000"))
										{
											if (!TextUtils.isEmpty(responseToken.statusCode)) {
												String statusCode = responseToken.statusCode;
											}
											handleTokenLoginSuccess(responseToken);
											return;
										}
										String resultCode;
										if ((responseToken.errCode.equals("8002")) || (responseToken.errCode.equals("8003"))) {
											resultCode = responseToken.errCode;
										}else {
											resultCode = "2000";
										}
										finishWithError(resultCode, responseToken.errInfo);
									}
									
									public final void onTimeout(Context context)
									{
										DialogUtil.cancelLoading();
										if (callbackSkipped)
										{
											callbackSkipped = false;
											return;
										}
										// A login timeout reports code 1006 with the
										// connect_timeout text.
										finishWithError("1006", getResources().getString(R.string.connect_timeout));
									}
								});
							}
							return;
						}
						else
						{
							resultCode = "1005";
							promptRes = R.string.sign_empty_prompt;
						}
					}
					else
					{
						resultCode = "2000";
						promptRes = R.string.params_empty_prompt;
					}
					// Reached for validation failures and for null payArgs, with the prompt text
					// chosen above.
					finishWithError(resultCode, getResources().getString(promptRes));
				}else {
					// Without a timestamp, the server's errInfo is passed on. An empty errInfo
					// makes finishWithError fall back to its own default text.
					if (!TextUtils.isEmpty(timeStampResponse.errInfo)) {
						finishWithError("2000", timeStampResponse.errInfo);
					}else {
						finishWithError("2000", "");
					}
				}
			}
			
			public final void onTimeout(Context context)
			{
				DialogUtil.cancelLoading();
				if (callbackSkipped)
				{
					callbackSkipped = false;
					return;
				}
				finishWithError("1006", context.getResources().getString(R.string.connect_timeout));
			}
		});
	}

	/**
	 * Routes by token.statusCode to the next screen and prepares the session and default payment
	 * info that the screen reads. A null token gives a null statusCode, so the method returns
	 * without navigating or finishing and the activity stays open.
	 */
	private void handleTokenLoginSuccess(final TokenLoginAction.ResponseToken token)
	{
		String statusCode = token != null ? token.statusCode : null;
		UserInfo userInfo = token != null ? token.userInfo : null;
		ArrayList<SeedItemInfo> paymentMediaDetail = token != null ? token.paymentMediaDetail : null;
		String defaultPayCard = token != null ? token.defaultPayCard : null;
		String tokenPasswordLessAmt = token != null ? token.passwordLessAmt : null;
		String couponHexNo = token != null ? token.couponHexNo : null;
		// When token and token.settings are non-null, token.settings is read here. An unSuportOffline value of
		// "1" turns offline support off.
		boolean supportOffline = token != null && (token.settings == null || !"1".equals(token.settings.unSuportOffline));
		// A null statusCode does nothing: it neither navigates nor reports an error.
		if (statusCode == null) {
			return;
		}
		Class<?> target;
		String pageFrom;
		if (statusCode.equals("0000"))
		{
			// Status "0000" needs both userInfo and the card list; without them it fails with code
			// 2000 and empty_response.
			if ((userInfo == null) || (paymentMediaDetail == null)) {
				finishWithError("2000", getResources().getString(R.string.empty_response));
				return;
			}
			// The account balance is derived from the card list before the user is saved, so the
			// saved record includes it.
			userInfo.acctBalance = Common.getAcctBalanceFromCardList(paymentMediaDetail);
			SessionManager2.saveUserInfo(userInfo, userInfo.loginName);
			Common.refreshUserBasicInfo(userInfo);
			if (isBindCard) {
				target = AddCardActivity.class;
				pageFrom = "bindCard";
			}else {
				String accountNo = Common.getUniqueUserInfo(this, "accountNo");
				// The amount is stored only for the stored account.
				if ((!TextUtils.isEmpty(tokenPasswordLessAmt)) && (accountNo.equals(userInfo.accountNo))) {
					passwordLessAmt = tokenPasswordLessAmt;
					CardInfoStore.savePasswordLessAmt(this, passwordLessAmt);
				}
				if ((!TextUtils.isEmpty(couponHexNo)) && (accountNo.equals(userInfo.accountNo))) {
					CardInfoStore.saveCouponHexNo(getApplicationContext(), couponHexNo);
				}
				// The card paths run only when defaultPayCard is not "-1" and the list has a card
				// to display. Otherwise the flow falls through to AddCardActivity with
				// "bindFirstCard".
				if ((!"-1".equals(defaultPayCard)) && (Common.isHaveDisplayCard(paymentMediaDetail)))
				{
					if ((!payMode.equals("2")) && (!payMode.equals("5")))
					{
						// When the card list says a card must be bound, AddCardActivity opens with
						// "bindFirstCard" and temporary default pay info.
						if (((paymentMediaDetail != null) && (Common.isShouldBindCardFromCardList(paymentMediaDetail)))
								|| (!Common.isHaveDisplayCard(paymentMediaDetail)))
						{
							useTempPayInfo = true;
							bindCardList = paymentMediaDetail;
							prepareDefaultPayInfo(userInfo, paymentMediaDetail, defaultPayCard, true);
							target = AddCardActivity.class;
							pageFrom = "bindFirstCard";
						}else {
							// extrasMode "1" is the direct-pay path. It needs non-empty sn, token
							// and orderId from the response to open DisplayViewPayActivity;
							// otherwise it shows a toast and finishes.
							if (extrasMode.equals("1"))
							{
								// On HCE devices, temporary pay info is used only when no card
								// info is saved; devices without HCE always use it.
								if (Common.isSupportHCE(getApplicationContext())) {
									useTempPayInfo = !CardInfoStore.hasSavedCardInfo(getApplication());
								}else {
									useTempPayInfo = true;
								}
								if (token.userInfo != null) {
									SessionManager2.saveUserInfo(token.userInfo, token.userInfo.loginName);
									Common.refreshUserBasicInfo(token.userInfo);
								}
								// An empty defaultPayCard becomes "0" before the default card is
								// picked.
								defaultPayInfo = Common.getTempDefaultPayInfo(this, token.userInfo, token.paymentMediaDetail,
										Common.isNullOrEmpty(token.defaultPayCard) ? "0" : token.defaultPayCard);
								bindCardList = token.paymentMediaDetail;
								if ((!TextUtils.isEmpty(token.sn)) && (!TextUtils.isEmpty(token.token))
										&& (!TextUtils.isEmpty(token.orderId)))
								{
									Common.saveUpdateBindSeedCardInfo(this, token.paymentMediaDetail, token.defaultPayCard);
									Intent intent = new Intent(this, DisplayViewPayActivity.class);
									intent.putExtra("pageFrom", WelcomeActivity.class.getSimpleName());
									intent.putExtra("isUseParamCode", true);
									intent.putExtra("cardNum", defaultPayInfo.cardNum);
									intent.putExtra("paySn", token.sn);
									intent.putExtra("payToken", token.token);
									intent.putExtra("payOrderId", token.orderId);
									intent.putExtra("payTokenInvalidTime", token.invalidTime);
									intent.putExtra("passwordLessAmt", token.passwordLessAmt);
									intent.putExtra("merchantUserId", merchantUserId);
									startActivity(intent);
									return;
								}
								Toast.makeText(this, "\u53c2\u6570\u4e0d\u5b8c\u6574", Toast.LENGTH_LONG).show();
								finish();
								return;
							}
							ArrayList<UserPayItemInfo> allBindCardInfo = Common.getAllBindCardInfo(getApplicationContext());
							// The save prompt appears on HCE devices with offline support when the
							// account differs from the stored one or no bound cards are stored.
							// Confirm saves the seed card info first; both buttons then open card
							// selection.
							if (((!accountNo.equals(userInfo.accountNo)) || (allBindCardInfo.size() == 0))
									&& (Common.isSupportHCE(getApplicationContext())) && (supportOffline))
							{
								if (token != null) {
									Common.showTwoButtonsDialog(this,
											getResources().getString(R.string.ppplugin_save_userinfo_prompt),
											getResources().getString(R.string.confirm),
											getResources().getString(R.string.cancel),
											getResources().getColor(R.color.bg_red),
											getResources().getColor(R.color.color_blue_light_3295E8), 17, 30, false,
											new HandleDialogData() {
												public final void handle() {
													Common.saveUpdateBindSeedCardInfo(WelcomeActivity.this, token.paymentMediaDetail, token.defaultPayCard);
													openBankCardSelection(token);
												}
											}, new HandleDialogData() {
												public final void handle() {
													openBankCardSelection(token);
												}
											});
								}
								return;
							}
							// In every other case the user selects a bank card. statusCode is
							// cleared so navigateTo adds no statusCode extra.
							useTempPayInfo = true;
							bindCardList = paymentMediaDetail;
							prepareDefaultPayInfo(userInfo, paymentMediaDetail, defaultPayCard, Boolean.valueOf(true));
							target = SelectBankCardActivity.class;
							pageFrom = WelcomeActivity.class.getSimpleName();
							statusCode = "";
						}
					}else {
						// Modes "2" and "5": with more than one payment medium,
						// DialogQuickPayActivity is started in a new task and this screen
						// finishes. For example, two media open the dialog, while one medium leads
						// to AddCardActivity with "bindFirstCard".
						quickPayCardList = paymentMediaDetail;
						prepareDefaultPayInfo(userInfo, paymentMediaDetail, defaultPayCard, Boolean.valueOf(false));
						if (paymentMediaDetail.size() > 1)
						{
							Intent intent = new Intent(this, DialogQuickPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("amount", amount);
							bundle.putString("merchantId", merchantId);
							bundle.putString("merOrderId", merOrderId);
							bundle.putString("merchantUserId", merchantUserId);
							bundle.putString("notifyUrl", notifyUrl);
							bundle.putString("sign", sign);
							bundle.putString("timeOut", timeOut);
							if (payMode.equals("5")) {
								bundle.putString("orderId", orderId);
							}
							intent.putExtra("extra_args", bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
							return;
						}
						if (specifiedAdditionMode != null) {
							specifiedAdditionMode.equals("NAN");
						}
						target = AddCardActivity.class;
						pageFrom = "bindFirstCard";
					}
				}else {
					// Either no card can be displayed or defaultPayCard is "-1". The list goes to
					// quickPayCardList in modes "2" and "5", and to bindCardList with temporary
					// pay info otherwise.
					boolean useTempInfo;
					if ((payMode.equals("2")) || (payMode.equals("5"))) {
						quickPayCardList = paymentMediaDetail;
						useTempInfo = false;
					}else {
						useTempPayInfo = true;
						bindCardList = paymentMediaDetail;
						useTempInfo = true;
					}
					prepareDefaultPayInfo(userInfo, paymentMediaDetail, defaultPayCard, useTempInfo);
					target = AddCardActivity.class;
					pageFrom = "bindFirstCard";
				}
			}
		}
		else if ((statusCode.equals("0003")) || (statusCode.equals("0001")))
		{
			if (userInfo != null) {
				Common.refreshUserBasicInfo(userInfo);
			}
			if (isBindCard) {
				target = AddCardActivity.class;
				pageFrom = "bindCard";
			}else {
				target = IdentityVerifyActivity.class;
				pageFrom = "";
			}
		}
		else if (statusCode.equals("0002"))
		{
			target = AddCardActivity.class;
			pageFrom = "registerOrRealName";
		}
		else if (statusCode.equals("0003"))
		{
			// 0003 已在上面处理，此分支不会进入
			if ((userInfo != null) && (paymentMediaDetail != null)) {
				userInfo.acctBalance = Common.getAcctBalanceFromCardList(paymentMediaDetail);
			}
			if (isBindCard) {
				SessionManager2.saveUserInfo(userInfo, userInfo.loginName);
				Common.refreshUserBasicInfo(userInfo);
				target = AddCardActivity.class;
				pageFrom = "bindCard";
			}else if (((paymentMediaDetail != null) && (Common.isShouldBindCardFromCardList(paymentMediaDetail)) && (userInfo != null))
					|| ((paymentMediaDetail != null) && (!Common.isHaveDisplayCard(paymentMediaDetail)))
					|| ("-1".equals(defaultPayCard))) {
				SessionManager2.saveUserInfo(userInfo, userInfo.loginName);
				Common.refreshUserBasicInfo(userInfo);
				useTempPayInfo = true;
				bindCardList = paymentMediaDetail;
				prepareDefaultPayInfo(userInfo, paymentMediaDetail, defaultPayCard, true);
				target = AddCardActivity.class;
				pageFrom = "bindFirstCard";
			}else {
				if ((!payMode.equals("2")) && (!payMode.equals("5")))
				{
					boolean offlineSupported = !"1".equals(token.settings.unSuportOffline);
					if ((Common.isSupportHCE(getApplicationContext())) && (offlineSupported))
					{
						saveUserInfoTimer = new Timer();
						// 60秒内未选择则按取消处理
						saveUserInfoTask = new TimerTask() {
							public final void run() {
								cancelTimers();
								if ((saveUserInfoDialog != null) && (saveUserInfoDialog.isShowing())) {
									saveUserInfoDialog.dismiss();
								}
								openBankCardSelection(token);
							}
						};
						saveUserInfoTimer.schedule(saveUserInfoTask, 60000L);
						if (saveUserInfoDialog == null) {
							saveUserInfoDialog = Common.showTwoButtonsDialog(this,
									getResources().getString(R.string.ppplugin_save_userinfo_prompt),
									getResources().getString(R.string.confirm),
									getResources().getString(R.string.cancel),
									getResources().getColor(R.color.bg_red),
									getResources().getColor(R.color.color_blue_light_3295E8),
									17, 30, false, new HandleDialogData() {
										public final void handle() {
											cancelTimers();
											Common.saveUpdateBindSeedCardInfo(WelcomeActivity.this, token.paymentMediaDetail, token.defaultPayCard);
											openBankCardSelection(token);
										}
									}, new HandleDialogData() {
										public final void handle() {
											cancelTimers();
											openBankCardSelection(token);
										}
									});
						}
						saveUserInfoDialog.show();
						return;
					}
					openBankCardSelection(token);
					return;
				}
				Common.refreshUserBasicInfo(userInfo);
				target = IdentityVerifyActivity.class;
				pageFrom = "";
			}
		}
		else if ((statusCode.equals("0004")) || (statusCode.equals("0005")))
		{
			target = AddCardActivity.class;
			pageFrom = "registerOrRealName";
		}
		else if (statusCode.equals("0007"))
		{
			// Status "0007" requires userInfo and then opens SetPasswordActivity for account
			// activation, or card binding when bindCard is set.
			if (userInfo == null) {
				finishWithError("2000", getResources().getString(R.string.empty_response));
				return;
			}
			Common.refreshUserBasicInfo(userInfo);
			if (isBindCard) {
				target = AddCardActivity.class;
				pageFrom = "bindCard";
			}else {
				target = SetPasswordActivity.class;
				pageFrom = "accountActivate";
			}
		}
		else
		{
			// Any status code not handled above fails with code 2000 and statuecode_error_prompt.
			finishWithError("2000", getResources().getString(R.string.statuecode_error_prompt));
			return;
		}
		// statusCode is passed on so navigateTo can forward it as an extra when it is non-empty.
		navigateTo(target, pageFrom, statusCode);
	}

	/**
	 * Hands the result bundle to QuickPayService under "pay_result" and finishes this screen.
	 */
	private void startPayService(Bundle resultBundle)
	{
		Intent intent = new Intent(this, QuickPayService.class);
		intent.putExtra("pay_result", resultBundle);
		startService(intent);
		finish();
	}

	/**
	 * Modes "2" and "5" always fill quickPayDefaultPayInfo, whatever useTempInfo is. Other modes
	 * fill defaultPayInfo only when useTempInfo is true; false leaves it unchanged, and null
	 * throws a NullPointerException on unboxing. An empty defaultPayCard becomes "0".
	 */
	final void prepareDefaultPayInfo(UserInfo userInfo, ArrayList<SeedItemInfo> paymentMediaDetail, String defaultPayCard,Boolean useTempInfo)
	{
		if ((payMode.equals("2")) || (payMode.equals("5"))) {
			quickPayDefaultPayInfo = Common.getQuickPayDefaultPayInfo(this, userInfo, paymentMediaDetail, Common.isNullOrEmpty(defaultPayCard) ? "0" : defaultPayCard);			
		}else if (useTempInfo) {
			defaultPayInfo = Common.getTempDefaultPayInfo(this, userInfo, paymentMediaDetail, Common.isNullOrEmpty(defaultPayCard) ? "0" : defaultPayCard);
		}
	}
	
	/**
	 * Needs both userInfo and the card list; otherwise it fails with code 2000. Unlike
	 * prepareDefaultPayInfo, defaultPayCard is passed on as received, without the "0" fallback.
	 */
	private void openBankCardSelection(TokenLoginAction.ResponseToken responseToken)
	{
		ArrayList<SeedItemInfo> paymentMediaDetail = responseToken.paymentMediaDetail;
		if ((responseToken.userInfo == null) || (paymentMediaDetail == null))
		{
			finishWithError("2000", "");
			finish();
		}else {
			SessionManager2.saveUserInfo(responseToken.userInfo, responseToken.userInfo.loginName);
			Common.refreshUserBasicInfo(responseToken.userInfo);
			String defaultPayCard = responseToken.defaultPayCard;
			useTempPayInfo = true;
			bindCardList = paymentMediaDetail;
			defaultPayInfo = Common.getTempDefaultPayInfo(this, responseToken.userInfo, paymentMediaDetail, defaultPayCard);
			navigateTo(SelectBankCardActivity.class, WelcomeActivity.class.getSimpleName(), "");
		}  
	}
	
	/**
	 * Defers navigation until splash message 1111 has set splashTimeElapsed. In mode "1",
	 * SelectBankCardActivity is replaced by DialogInputPwdActivity, which reads defaultPayInfo, so
	 * defaultPayInfo must already be set. Mode "1" keeps this screen open; other modes finish it.
	 */
	final void navigateTo(Class<?> anotherClass, String pageFrom, String statusCode)
	{
		if (!splashTimeElapsed)
		{
			pendingTarget = anotherClass;
			pendingPageFrom = pageFrom;
			pendingStatusCode = statusCode;
			hasPendingNavigation = true;
			return;
		}
		
		Intent intent = new Intent(this, anotherClass);
		// pageFrom is forwarded only to AddCardActivity, SelectBankCardActivity and
		// SetPasswordActivity. mobile, merchantId and merchantUserId go to every target started
		// through this intent.
		if ((anotherClass == AddCardActivity.class) || (anotherClass == SelectBankCardActivity.class))
		{
			intent.putExtra("pageFrom", pageFrom);
			if ((payMode.equals("1")) && (anotherClass == SelectBankCardActivity.class)){
				 Intent pwdIntent = new Intent(WelcomeActivity.this, DialogInputPwdActivity.class);
				 pwdIntent.putExtra("pageFrom", WelcomeActivity.class.getSimpleName());
				 pwdIntent.putExtra("accBalance", UserBasicInfo.ACCOUNTBALANCE);
				 pwdIntent.putExtra("paymentMedium", defaultPayInfo.paymentMedium);
				 pwdIntent.putExtra("cardNum", defaultPayInfo.cardNum);
				 pwdIntent.putExtra("mobile", defaultPayInfo.mobile);
				 pwdIntent.putExtra("bankName", defaultPayInfo.bankName);
				 pwdIntent.putExtra("bankCode", defaultPayInfo.bankCode);
				 pwdIntent.putExtra("cardType", defaultPayInfo.cardType);
				 startActivity(pwdIntent);
				 return;
			 }
		}
		if (anotherClass == SetPasswordActivity.class) {
			intent.putExtra("pageFrom", pageFrom);
		}
		if (!TextUtils.isEmpty(statusCode))
		{
			intent.putExtra("statusCode", statusCode);
		}
		intent.putExtra("mobile", mobile);
		intent.putExtra("merchantId", merchantId);
		intent.putExtra("merchantUserId", merchantUserId);
		startActivity(intent);
		if (payMode.equals("1")) {
				return;
		}
		finish();
	}
	
	/**
	 * The confirm button opens system settings: the generic settings action above SDK 10, and the
	 * wireless settings component otherwise. It sets openedNetworkSettings first so onResume
	 * rechecks the network. An exception while starting settings is ignored. The other button
	 * exits the app.
	 */
	private void showNetworkErrorDialog(String message)
	{
		Common.showTwoButtonsDialog(this, message, getResources().getString(R.string.ppplugin_gotoset_network_prompt), getResources().getString(R.string.ppplugin_notdeal_network_prompt), 17, 60, false, new HandleDialogData()
				{
					public final void handle() {
						try {
								Intent intent;
								if (Build.VERSION.SDK_INT > 10) {
									intent = new Intent("android.settings.SETTINGS");
								}else {
									intent = new Intent();
									intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
									intent.setAction("android.intent.action.VIEW");
								}
								openedNetworkSettings = true;
								startActivity(intent);
							} catch (Exception ignored) {
								return;
							}
					}
				},new HandleDialogData() {
					public final void handle() {
						 AppManager.getInstance().exitApp();
					}
				});
	}

	/**
	 * Modes "2" and "5" broadcast the raw code and info and then start QuickPayService. The
	 * service bundle carries the code and info only when both are non-empty, and otherwise "fail"
	 * with param_fault. Other modes return a RESULT_OK (-1) intent. Example: ("1006", "") becomes
	 * errCode "2000" with the server_exception text.
	 */
	final void finishWithError(String errCode, String errInfo)
	{
		if ((payMode.equals("2")) || (payMode.equals("5")))
		{
			Bundle resultBundle = new Bundle();
			if ((!TextUtils.isEmpty(errCode)) && (!TextUtils.isEmpty(errInfo)))
			{
				resultBundle.putString(resultStatusKey, errCode);
				resultBundle.putString(resultInfoKey, errInfo);
				broadcastResultAndExit(errCode, errInfo);
				startPayService(resultBundle);
				return;
			}
			resultBundle.putString(resultStatusKey, "fail");
			resultBundle.putString(resultInfoKey, getResources().getString(R.string.param_fault));
			broadcastResultAndExit(errCode, errInfo);
			startPayService(resultBundle);
			return;
		}
		Intent intent = new Intent();
		if ((!TextUtils.isEmpty(errCode)) && (!TextUtils.isEmpty(errInfo))) {
			intent.putExtra("errCode", errCode);
		}else {
			intent.putExtra("errCode", "2000");
			errInfo = getResources().getString(R.string.server_exception);
		}
		intent.putExtra("errInfo", errInfo);
		setResult(-1, intent);
		finish();
	}
}
