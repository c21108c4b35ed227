/*
 * Starts a payment from the parameters in the launching intent's "extra_args" bundle and routes
 * the user to the next payment page. onCreate copies the parameters into static fields, mirrored
 * onto WelcomeActivity's fields of the same names, and then requests a server timestamp once the
 * network is up. The timestamp reply triggers parameter checks and a token login, and the login
 * reply's errCode and statusCode pick the next page: card selection, card binding, identity
 * verification, password setup or a quick-pay dialog. Navigation stays locked until a handler
 * message arrives 2000 ms after onCreate, and earlier requests are stored and replayed then.
 * Failures end the activity through finishWithError, which reports through PayResultHolder in mode
 * 2 and through setResult otherwise.
 */
package com.chinaums.pppay.quickpay;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.chinaums.pppay.AddCardActivity;
import com.chinaums.pppay.BasicActivity;
import com.chinaums.pppay.DialogInputPwdActivity;
import com.chinaums.pppay.EnvironmentConfig;
import com.chinaums.pppay.IdentityVerifyActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.SelectBankCardActivity;
import com.chinaums.pppay.SetPasswordActivity;
import com.chinaums.pppay.WelcomeActivity;
import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.app.SessionManager2;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetTimeStampAction;
import com.chinaums.pppay.net.action.TokenLoginAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;
import com.chinaums.pppay.util.UpdateManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ScanCodePayActivity extends BasicActivity {

    /**
     * Request parameters are public static fields. onCreate resets each one to empty before
     * reading the new bundle and copies each value to the same-named WelcomeActivity field, so
     * both classes hold the same values for the current payment.
     */
    public static String merchantId = "";
    public static String agentMerchantId = "";
    public static String merchantUserId = "";
    public static String merchantOrderId = "";
    public static String mobile = "";
    public static String amount = "";
    public static String notifyUrl = "";
    public static String sign = "";
    public static String filter = "";
    public static String tempStatus = "";
    public static String orderMode = "";
    public static String signType = "";
    /**
     * This is read only in onCreate. While it is false, the bundle's isProductEnv flag is not
     * consulted and Common.currentEnvironment keeps its existing value.
     */
    private boolean useProductEnv = false;
    private Bundle extraArgs;
    /**
     * When this is true, the next timestamp or token-login callback (success, error or timeout)
     * resets it to false and returns without acting, so exactly one reply is dropped. It is public
     * static and is only ever cleared in this class.
     */
    public static boolean responseConsumed;
    /**
     * The network dialog's first button sets this just before opening system settings. onResume
     * checks it after a 500 ms delay and clears it, so only the first resume after visiting
     * settings rechecks the network.
     */
    private boolean networkSettingsOpened = false;

    /**
     * These back the 60-second timeout of the save-user-info dialog. cancelTimers stops both, and
     * it is called from both dialog buttons, from the timeout task itself and from onDestroy.
     */
    Timer timeoutTimer;
    TimerTask timeoutTask;

    /**
     * onCreate sets this to false. It becomes true only after every parameter check passes and the
     * token login request is about to be sent.
     */
    public static boolean tokenLogin;
    /**
     * The dialog is built lazily on the first showSaveUserInfoDialog call and reused on later
     * calls.
     */
    Dialog alertDialog;
    String defaultPayCardNo;
    String appendMemo = "";
    String orderId;

    /**
     * These hold deferred navigation. Until canNavigate turns true, navigateTo only records its
     * arguments and sets navigate, so a later call overwrites an earlier one and only the most
     * recent target is replayed.
     */
    private boolean canNavigate = false;
    private boolean navigate = false;
    private Class<?> pageClass;
    private String from, statusCode;

    private boolean welcomeInit = false;

    /**
     * welcomeMsgWhat is the Message.what that unlocks navigation. onCreate sends it with
     * welcomeDelay, so no page opens earlier than 2000 ms after creation, even if the login reply
     * arrives sooner.
     */
    private final int welcomeMsgWhat = 1111;
    private final long shortDelay = 150L;
    private final long welcomeDelay = 2000L;

    /**
     * Reports the bundle through PayResultHolder and then finishes the activity. If setResult
     * throws RemoteException, the stack trace is printed and finish() still runs, so the activity
     * closes either way.
     */
    private void returnResult(Bundle bundle) {
        try {
            PayResultHolder.setResult(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * This is the path taken when the user declines to save user info, lets the dialog time out,
     * or the device lacks HCE support. It saves the login user, marks the launch for return,
     * stores the card list and a temporary default card, and then opens card selection. If
     * userInfo or the card list is null, finishWithError gets an empty errInfo, so the reported
     * message becomes the server_exception text with code 2000.
     */
    private void onBindLogin(TokenLoginAction.ResponseToken response) {
        ArrayList<SeedItemInfo> cardList = response.paymentMediaDetail;
        if (response.userInfo != null && cardList != null) {
            SessionManager2.saveLoginUser(response.userInfo, response.userInfo.loginName);
            Common.refreshUserBasicInfo(response.userInfo);
            String defaultcard = response.defaultPayCard;
            isBackToLaunch = true;
            cardListInfo = cardList;
            bindCardInfo = Common.getTempDefaultPayInfo(ScanCodePayActivity.this, response.userInfo, cardList, defaultcard);
            navigateTo(SelectBankCardActivity.class, ScanCodePayActivity.class.getSimpleName(), "");
        } else {
            finishWithError("2000", "");
            finish();

        }
    }

    // 嵌入模式(2)下设置快捷支付默认卡,否则在 isTemp 为 true 时设置临时默认卡
    private void updateDefaultPayInfo(UserInfo userInfo, ArrayList<SeedItemInfo> cardList, String defaultCard, boolean isTemp) {
        // An empty defaultCard becomes "0" before the lookup. For example, mode 2 with a null
        // defaultCard calls getQuickPayDefaultPayInfo with "0" and returns without touching
        // bindCardInfo. Outside mode 2, isTemp false leaves both defaults unchanged.
        if (payMode.equals("2")) {
            quickPayDefaultPayInfo = Common.getQuickPayDefaultPayInfo(ScanCodePayActivity.this, userInfo, cardList, Common.isNullOrEmpty(defaultCard) ? "0" : defaultCard);
            return;
        }
        if (isTemp) {
            bindCardInfo = Common.getTempDefaultPayInfo(ScanCodePayActivity.this, userInfo, cardList, Common.isNullOrEmpty(defaultCard) ? "0" : defaultCard);
        }
    }

    // 支持 HCE 时询问是否保存用户信息,60 秒无操作按取消处理
    private void showSaveUserInfoDialog(final TokenLoginAction.ResponseToken response) {
        // The timeout task runs on the java.util.Timer's own thread after 60000 ms. It stops the
        // timers, dismisses the dialog if it is showing, and continues exactly as the cancel
        // button does.
        if (Common.isSupportHCE(getApplicationContext())) {
            timeoutTimer = new Timer();
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    cancelTimers();
                    if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                    onBindLogin(response);
                }
            };
            timeoutTimer.schedule(timeoutTask, 60000);

            // The dialog is created only when alertDialog is null. Its button handlers capture the
            // response passed to the call that created it, and later calls only show that same
            // dialog again.
            if (alertDialog == null) {
                alertDialog = Common.returnTwoButtonsDialog(ScanCodePayActivity.this, getResources().getString(R.string.ppplugin_save_userinfo_prompt),
                        getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancel),
                        Gravity.CENTER, 30, false,
                        new HandleDialogData() {
                            @Override
                            public void handle() {
                                cancelTimers();
                                alertDialog.dismiss();

                                // Confirm with merchantType "1" stores the seed cards and NFC
                                // coupon locally, sets the temporary default card and opens card
                                // selection. Any other merchant type clears the saved login user
                                // and sends the user to identity verification with status "0000".
                                if (!Common.isNullOrEmpty(merchantType) && "1".equals(merchantType)) {
                                    Common.saveBindSeedCardInfo(ScanCodePayActivity.this, response.userInfo, response.paymentMediaDetail, response.defaultPayCard);
                                    Common.saveNfcCouponInfo(ScanCodePayActivity.this, response.couponHexNo);
                                    updateDefaultPayInfo(response.userInfo, response.paymentMediaDetail, response.defaultPayCard, true);
                                    navigateTo(SelectBankCardActivity.class, ScanCodePayActivity.class.getSimpleName(), "");
                                } else {//实名注册
                                    getApplicationContext();
                                    SessionManager2.clearLoginUser();
                                    navigateTo(IdentityVerifyActivity.class, ScanCodePayActivity.class.getSimpleName(), "0000");
                                }
                            }
                        }, new HandleDialogData() {
                            @Override
                            public void handle() {
                                // Cancel only stops the timeout. The dialog is not dismissed here
                                // before the onBindLogin path runs.
                                cancelTimers();
                                onBindLogin(response);
                            }
                        });
            }

            alertDialog.show();
            return;
        }
        // Without HCE support, no question is asked and the flow goes straight to the onBindLogin
        // path.
        onBindLogin(response);
    }

    /**
     * Hands the order to DialogQuickPayActivity in an "extra_args" bundle and then finishes this
     * activity. The order id uses the key "merOrderId", the same key onCreate reads, and orderId
     * is added only in mode 5. The mode-2 login path calls this when the reply lists more than one
     * card.
     */
    private void startQuickPayDialog() {
        Intent intent = new Intent(ScanCodePayActivity.this, DialogQuickPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("merchantId", merchantId);
        bundle.putString("merOrderId", merchantOrderId);
        bundle.putString("merchantUserId", merchantUserId);
        bundle.putString("mobile", mobile);
        bundle.putString("notifyUrl", notifyUrl);
        bundle.putString("sign", sign);
        bundle.putString("appendMemo", appendMemo);
        if (payMode.equals("5")) {
            bundle.putString("orderId", orderId);
        }
        intent.putExtra("extra_args", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 内部跳转,页面未就绪时先记录,就绪后再跳转
     *
     * @param cls      目标类
     * @param pageFrom 跳转来源
     * @param status   传给目标页面的状态码(0001实名,0002注册,...)
     */
    final void navigateTo(Class<?> cls, String pageFrom, String status) {

        // Before the welcome message arrives, the target is only stored. The handler replays it
        // later with the same three arguments.
        if (!canNavigate) {
            pageClass = cls;
            from = pageFrom;
            statusCode = status;
            navigate = true;
            return;
        }

        Intent intent = new Intent(ScanCodePayActivity.this, cls);

        // AddCardActivity and SelectBankCardActivity receive pageFrom. In mode 1, card selection
        // is replaced by DialogInputPwdActivity, filled from bindCardInfo and the account balance,
        // and the method returns without starting the intent built above and without finishing.
        // Every caller that targets SelectBankCardActivity sets bindCardInfo immediately
        // beforehand.
        if ((cls == AddCardActivity.class) || (cls == SelectBankCardActivity.class)) {
            intent.putExtra("pageFrom", pageFrom);
            if (payMode.equals("1")
                    && (cls == SelectBankCardActivity.class)) {
                Intent dialogInputPwdIntent = new Intent(ScanCodePayActivity.this, DialogInputPwdActivity.class);
                dialogInputPwdIntent.putExtra("pageFrom", ScanCodePayActivity.class.getSimpleName());
                dialogInputPwdIntent.putExtra("accBalance", UserBasicInfo.ACCOUNTBALANCE);
                dialogInputPwdIntent.putExtra("paymentMedium", bindCardInfo.paymentMedium);
                dialogInputPwdIntent.putExtra("cardNum", bindCardInfo.cardNum);
                dialogInputPwdIntent.putExtra("mobile", bindCardInfo.mobile);
                dialogInputPwdIntent.putExtra("bankName", bindCardInfo.bankName);
                dialogInputPwdIntent.putExtra("bankCode", bindCardInfo.bankCode);
                dialogInputPwdIntent.putExtra("cardType", bindCardInfo.cardType);
                startActivity(dialogInputPwdIntent);
                return;
            }
        }
        else if (cls == SetPasswordActivity.class) {
            intent.putExtra("pageFrom", pageFrom);
        }
        // statusCode is sent only when it is non-empty. Callers pass "" rather than null, which
        // matters because the handler replays a stored navigation only when all three stored
        // values are non-null.
        if(!TextUtils.isEmpty(status)) {
            intent.putExtra("statusCode", status);
        }
        intent.putExtra("mobile", mobile);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("merchantUserId", merchantUserId);
        startActivity(intent);

        if (payMode.equals("1")) {//模式1下不关闭当前页面
            return;
        }

        // Outside mode 1, this activity closes once the next page has started. In mode 1 it stays
        // open beneath the new page, including on the password-dialog path.
        finish();
    }

    /**
     * Offers two choices on a non-cancelable dialog. The first button sets networkSettingsOpened
     * and opens the device settings, so onResume rechecks the network on return, and any exception
     * from starting settings is ignored. The second button exits the whole app through AppManager.
     */
    private void showNetworkErrorDialog(String strHintInfo) {
        Common.showTwoButtonsDialog(this, strHintInfo,
                getResources().getString(R.string.ppplugin_gotoset_network_prompt),
                getResources().getString(R.string.ppplugin_notdeal_network_prompt),
                Gravity.CENTER, 60, false,
                new HandleDialogData() {
                    @Override
                    public void handle() {
                        //打开网络设置
                        try {
                            Intent intent;
                            // API levels above 10 use the generic settings action. Older levels
                            // open the wireless settings screen by its explicit component name.
                            if (android.os.Build.VERSION.SDK_INT > 10) {
                                intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            } else {
                                intent = new Intent();
                                intent.setComponent(new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings"));
                                intent.setAction("android.intent.action.VIEW");
                            }
                            networkSettingsOpened = true;
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                }, new HandleDialogData() {
                    @Override
                    public void handle() {

                        AppManager.getInstance().exit();
                    }
                });
    }

    /**
     * If either errCode or errInfo is empty, both are replaced by "2000" and the server_exception
     * text. For example, ("1006", "") is reported as 2000 with server_exception. Mode 2 reports
     * through returnResult. Other modes return the error extras to the caller with RESULT_OK.
     */
    final void finishWithError(String errCode, String errInfo) {

        if (payMode.equals("2")) {
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(errCode) || TextUtils.isEmpty(errInfo)) {
                bundle.putString("errCode", "2000");
                bundle.putString("errInfo", getResources().getString(R.string.server_exception));
            } else {
                bundle.putString("errCode", errCode);
                bundle.putString("errInfo", errInfo);
            }
            returnResult(bundle);
        } else {
            Intent intent = new Intent();
            if (TextUtils.isEmpty(errCode) || TextUtils.isEmpty(errInfo)) {
                intent.putExtra("errCode", "2000");
                intent.putExtra("errInfo", getResources().getString(R.string.server_exception));
            } else {
                intent.putExtra("errCode", errCode);
                intent.putExtra("errInfo", errInfo);
            }

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Both fields are null-checked because they stay null until showSaveUserInfoDialog runs on an
     * HCE device. Cancelling an already cancelled Timer or TimerTask has no effect, so repeated
     * calls from the buttons, the task and onDestroy are harmless.
     */
    final void cancelTimers() {

        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * Runs on the thread that created the activity. Message what 1000 starts a timestamp request,
     * and onResume hands this handler to UpdateManager.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1000:
                    requestTimeStamp();
                    break;
                // Unlocks navigation permanently for this instance and replays at most one stored
                // navigateTo call, the most recent one.
                case welcomeMsgWhat:
                    canNavigate = true;
                    if (navigate) {
                        navigate = false;
                        if (pageClass != null && from != null && statusCode != null)
                            navigateTo(pageClass, from, statusCode);
                    }
                    break;
            }
        }
    };

    /**
     * The timestamp reply is used only as a gate: any non-empty value leads to parameter checks
     * and the token login, and the value itself is not read further here. The loading style
     * depends on Common.isShowSplash, and every callback dismisses the loading dialog before
     * anything else.
     */
    public final void requestTimeStamp() {

        DialogUtil.showLoading(ScanCodePayActivity.this, R.string.connect_internet_special, false, Common.isShowSplash ? DialogUtil.dialogLoadingTransparentRotationBottonStyleCode : DialogUtil.dialogLoadingRotationStyleCode);
        NetManager.send(this, new GetTimeStampAction.Request(), NetManager.TIMEOUT.SLOW, GetTimeStampAction.Response.class, false, new NetCallback() {
            @Override
            public void onSuccess(Context context, BaseResponse responseData) {
                DialogUtil.cancelLoading();
                if (responseConsumed) {
                    responseConsumed = false;
                    return;
                }

                GetTimeStampAction.Response response = (GetTimeStampAction.Response) responseData;
                // The checks run in this order and the first failure wins: missing extraArgs 2000,
                // empty mobile in mode 2 1001, non-empty mobile that is not a phone number 1002,
                // merchantId 1003, merchantUserId 1004, sign 1005. For example, in mode 1 an empty
                // mobile skips both mobile checks and moves on to merchantId.
                if (!TextUtils.isEmpty(response.timestamp)) {
                    if (extraArgs == null) {
                        String errCode = "2000";
                        String errInfo = getResources().getString(R.string.params_empty_prompt);
                        finishWithError(errCode, errInfo);
                    } else if (TextUtils.isEmpty(mobile) && payMode.equals("2")) {
                        String errCode = "1001";
                        String errInfo = getResources().getString(R.string.mobile_empty_prompt);
                        finishWithError(errCode, errInfo);
                    } else if (!TextUtils.isEmpty(mobile) && !Common.isPhoneNum(mobile)) {
                        String errCode = "1002";
                        String errInfo = getResources().getString(R.string.mobile_error_prompt);
                        finishWithError(errCode, errInfo);
                    } else if (TextUtils.isEmpty(merchantId)) {
                        String errCode = "1003";
                        String errInfo = getResources().getString(R.string.merchantId_empty_prompt);
                        finishWithError(errCode, errInfo);
                    } else if (TextUtils.isEmpty(merchantUserId)) {
                        String errCode = "1004";
                        String errInfo = getResources().getString(R.string.merchantUserId_empty_prompt);
                        finishWithError(errCode, errInfo);
                    } else if (TextUtils.isEmpty(sign)) {
                        String errCode = "1005";
                        String errInfo = getResources().getString(R.string.sign_empty_prompt);
                        finishWithError(errCode, errInfo);
                    } else {
                        // 进行 token 登录
                        tokenLogin = true;

                        DialogUtil.showLoading(ScanCodePayActivity.this, R.string.connect_internet, false, Common.isShowSplash ? DialogUtil.dialogLoadingTransparentRotationStyleCode : DialogUtil.dialogLoadingRotationStyleCode);

                        // sign is always sent. mobile is sent only when non-empty, and amount is a
                        // separate field only in mode 2.
                        TokenLoginAction.Request tokenLoginReq = new TokenLoginAction.Request();
                        tokenLoginReq.sign = sign;

                        if (!Common.isNullOrEmpty(mobile)) {
                            tokenLoginReq.mobile = mobile;
                        }

                        tokenLoginReq.mode = payMode;
                        if (payMode.equals("2")) {
                            tokenLoginReq.amount = amount;
                        }

                        // With signType "RSA", each order field is sent as its own request field
                        // when non-empty, and agentMID is sent only in mode 2. Otherwise the order
                        // fields go into appendField as built below.
                        if (!Common.isNullOrEmpty(signType) && "RSA".equals(signType)) {
                            if (!Common.isNullOrEmpty(notifyUrl)) {
                                tokenLoginReq.notifyUrl = notifyUrl;
                            }

                            if (!Common.isNullOrEmpty(merchantOrderId)) {
                                tokenLoginReq.merOrderId = merchantOrderId;
                            }

                            if (payMode.equals("2")) {
                                if (!Common.isNullOrEmpty(agentMerchantId)) {
                                    tokenLoginReq.agentMID = agentMerchantId;
                                }
                            }
                        } else {
                            // Without RSA, the order fields travel as one query string in
                            // appendField, and mode 5 sends none. Mode 2 always writes all four
                            // keys, even with empty values, for example
                            // "merOrderId=A1&amount=100&mode=2&notifyUrl=". Other modes write only
                            // the non-empty ones, so orderMode "1" with no notifyUrl gives
                            // "mode=1".
                            if (!payMode.equals("5")) {
                                StringBuilder sb = new StringBuilder();
                                if (payMode.equals("2")) {
                                    sb.append("&merOrderId=");
                                    if (!Common.isNullOrEmpty(merchantOrderId)) {
                                        sb.append(merchantOrderId);
                                    }

                                    sb.append("&amount=");
                                    if (!Common.isNullOrEmpty(amount)) {
                                        sb.append(amount);
                                    }

                                    sb.append("&mode=");
                                    sb.append("2");
                                    sb.append("&notifyUrl=");
                                    if (!Common.isNullOrEmpty(notifyUrl)) {
                                        sb.append(notifyUrl);
                                    }

                                    // Every key is written with a leading "&", and substring(1)
                                    // removes the first one. In mode 2 the builder always holds
                                    // text, so the length guard matters only in the other branch,
                                    // where nothing may be appended at all.
                                    tokenLoginReq.appendField = sb.length() <= 1 ? "" : sb.substring(1).toString();
                                } else {
                                    if (!Common.isNullOrEmpty(orderMode)) {
                                        sb.append("&mode=");
                                        sb.append(orderMode);
                                    }

                                    if (!Common.isNullOrEmpty(notifyUrl)) {
                                        sb.append("&notifyUrl=");
                                        sb.append(notifyUrl);
                                    }

                                    // With both orderMode and notifyUrl empty the builder stays
                                    // empty, so appendField is set to "" rather than to a lone
                                    // separator.
                                    tokenLoginReq.appendField = sb.length() <= 1 ? "" : sb.substring(1).toString();
                                }

                            }

                            // Outside mode 2, the non-RSA path still sends merOrderId as its own
                            // field. Mode 2 already carries it inside appendField.
                            if (!Common.isNullOrEmpty(merchantOrderId) && !payMode.equals("2")) {
                                tokenLoginReq.merOrderId = merchantOrderId;
                            }
                        }

                        // These fields are sent on every path, whatever the sign type. mode is
                        // assigned payMode a second time with the same value, and orderId is
                        // attached only in mode 5.
                        tokenLoginReq.deviceId = Common.getDeviceId(ScanCodePayActivity.this);
                        tokenLoginReq.merchantId = merchantId;
                        tokenLoginReq.merchantUserId = merchantUserId;
                        tokenLoginReq.deviceInfo = Common.getDeviceInfo(ScanCodePayActivity.this);
                        tokenLoginReq.mode = payMode;
                        if (!Common.isNullOrEmpty(filter)) {
                            tokenLoginReq.filter = filter;
                        }
                        tokenLoginReq.channelId = Common.pluginChannel;
                        tokenLoginReq.appendMemo = appendMemo;
                        if (payMode.equals("5")) {
                            tokenLoginReq.orderId = orderId;
                        }
                        // Error replies finish with code 2000 and the server's errInfo, and
                        // timeouts finish with 1006 and the connect_timeout text. If the server
                        // sent an empty errInfo, finishWithError replaces it with the
                        // server_exception text.
                        NetManager.sendWithDialog(ScanCodePayActivity.this, tokenLoginReq, NetManager.TIMEOUT.SLOW, TokenLoginAction.ResponseToken.class, new NetCallback() {
                            @Override
                            public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                                DialogUtil.cancelLoading();
                                if (responseConsumed) {
                                    responseConsumed = false;
                                    return;
                                }
                                finishWithError("2000", errInfo);
                            }

                            @Override
                            public void onTimeout(Context context) {
                                DialogUtil.cancelLoading();
                                if (responseConsumed) {
                                    responseConsumed = false;
                                    return;
                                }
                                finishWithError("1006", context.getResources().getString(R.string.connect_timeout));
                            }

                            @Override
                            public void onSuccess(Context context, BaseResponse data) {
                                final TokenLoginAction.ResponseToken response = (TokenLoginAction.ResponseToken) data;
                                DialogUtil.cancelLoading();
                                if (responseConsumed) {
                                    responseConsumed = false;
                                    return;
                                }

                                // These values are stored before errCode is checked, so they are
                                // kept even when the reply reports a failure. withoutPinAmt is
                                // persisted at once, while passwordLessAmt is persisted further on
                                // only when the account matches the one saved on the device.
                                if (!TextUtils.isEmpty(response.withoutPinAmt)) {
                                    withoutPinAmt = response.withoutPinAmt;
                                    CardInfoStore.saveWithoutPinAmt(context, withoutPinAmt);
                                }

                                if (!TextUtils.isEmpty(response.passwordLessAmt)) {
                                    passwordLessAmt = response.passwordLessAmt;
                                }

                                if (!TextUtils.isEmpty(response.merchantType)) {
                                    merchantType = response.merchantType;
                                }

                                if (null != response.settings) {
                                    settings = response.settings;
                                }

                                final ArrayList<SeedItemInfo> cardList = response.paymentMediaDetail;

                                // Only errCode "0000" goes on to statusCode routing. A missing
                                // statusCode is treated as "" and ends with the
                                // statuecode_error_prompt text. Other errCodes fail, with 8002 and
                                // 8003 passed through unchanged and every other code reported as
                                // 2000.
                                if (response.errCode.equals("0000")) {
                                    String errInfo;
                                    String statusCode = "";
                                    if (!TextUtils.isEmpty(response.statusCode)) {
                                        statusCode = response.statusCode;
                                    }
                                    // Status 0000 needs both userInfo and a card list. The account
                                    // balance is derived from the card list before the user is
                                    // saved as the logged-in user.
                                    if (statusCode.equals("0000")) {
                                        if (response.userInfo == null || cardList == null) {
                                            errInfo = getResources().getString(R.string.empty_response);
                                            finishWithError("2000", errInfo);
                                            return;
                                        }
                                        response.userInfo.acctBalance = Common.getAcctBalanceFromCardList(cardList);
                                        SessionManager2.saveLoginUser(response.userInfo, response.userInfo.loginName);
                                        Common.refreshUserBasicInfo(response.userInfo);

                                        // accUserInfo is the account number already stored on the
                                        // device. Matching it against the reply's accountNo
                                        // decides whether the password-less amount is persisted
                                        // and whether the coupon is saved, and the coupon is saved
                                        // only if none is stored yet.
                                        String accUserInfo = Common.getUniqueUserInfo(ScanCodePayActivity.this, "accountNo");
                                        final String defaultcard = response.defaultPayCard;

                                        if (!TextUtils.isEmpty(response.passwordLessAmt) && accUserInfo.equals(response.userInfo.accountNo)) {
                                            passwordLessAmt = response.passwordLessAmt;
                                            CardInfoStore.savePasswordLessAmt(context, passwordLessAmt);
                                        }

                                        if (!TextUtils.isEmpty(response.couponHexNo) && accUserInfo.equals(response.userInfo.accountNo)
                                                && Common.isNullOrEmpty(CardInfoStore.getCouponHexNo(getApplicationContext()))) {
                                            CardInfoStore.saveCouponHexNo(ScanCodePayActivity.this.getApplicationContext(), response.couponHexNo);
                                        }

                                        // A default card exists when defaultPayCard is not "-1"
                                        // and at least one card in the list is displayable.
                                        boolean hasDefaultPayCard = !"-1".equals(defaultcard) && Common.isHaveDisplayCard(cardList);
                                        if (hasDefaultPayCard) {
                                            if (!payMode.equals("2")) {
                                                // When no card needs binding, card selection opens
                                                // directly if the same account already has saved
                                                // bound cards or if HCE is unsupported. Otherwise
                                                // the user is asked whether to save user info,
                                                // without the 60-second timeout used in
                                                // showSaveUserInfoDialog. For example, an HCE device
                                                // with a matching account but zero saved cards gets
                                                // the dialog.
                                                if ((cardList == null || !Common.isShouldBindCardFromCardList(cardList)) && Common.isHaveDisplayCard(cardList)) {
                                                    ArrayList<UserPayItemInfo> allBindCardInfo = Common.getAllBindCardInfo(getApplicationContext());
                                                    if (accUserInfo.equals(response.userInfo.accountNo) && allBindCardInfo.size() != 0
                                                            || !Common.isSupportHCE(getApplicationContext())) {
                                                        defaultPayCardNo = Common.getDefaultPayFullCardNo(ScanCodePayActivity.this, response.userInfo, cardList, response.defaultPayCard);
                                                        cardListInfo = cardList;
                                                        updateDefaultPayInfo(response.userInfo, cardList, defaultcard, true);
                                                        navigateTo(SelectBankCardActivity.class, ScanCodePayActivity.class.getSimpleName(), "");
                                                        return;
                                                    }
                                                    Common.showTwoButtonsDialog(ScanCodePayActivity.this,
                                                            getResources().getString(R.string.ppplugin_save_userinfo_prompt),
                                                            getResources().getString(R.string.confirm),
                                                            getResources().getString(R.string.cancel),
                                                            Gravity.CENTER, 30, false,
                                                            new HandleDialogData() {
                                                                @Override
                                                                public void handle() {
                                                                    if (!Common.isNullOrEmpty(merchantType) && "1".equals(merchantType)) {
                                                                        Common.saveBindSeedCardInfo(ScanCodePayActivity.this, response.userInfo, cardList, response.defaultPayCard);
                                                                        Common.saveNfcCouponInfo(ScanCodePayActivity.this, response.couponHexNo);
                                                                        updateDefaultPayInfo(response.userInfo, cardList, defaultcard, true);
                                                                        navigateTo(SelectBankCardActivity.class, ScanCodePayActivity.class.getSimpleName(), "");
                                                                    } else {//实名注册
                                                                        getApplicationContext();
                                                                        SessionManager2.clearLoginUser();
                                                                        navigateTo(IdentityVerifyActivity.class, ScanCodePayActivity.class.getSimpleName(), "0000");
                                                                    }
                                                                }
                                                            }, new HandleDialogData() {
                                                                @Override
                                                                public void handle() {
                                                                    isBackToLaunch = true;
                                                                    cardListInfo = cardList;
                                                                    updateDefaultPayInfo(response.userInfo, cardList, defaultcard, true);
                                                                    navigateTo(SelectBankCardActivity.class, ScanCodePayActivity.class.getSimpleName(), "");
                                                                }
                                                            });
                                                    return;
                                                }
                                                // Reached when a card still needs binding. The
                                                // temporary default is set, and the flow falls
                                                // through to AddCardActivity with "bindFirstCard".
                                                isBackToLaunch = true;
                                                cardListInfo = cardList;
                                                updateDefaultPayInfo(response.userInfo, cardList, response.defaultPayCard, true);
                                            } else {
                                                // Mode 2 keeps the list for quick pay and sets the
                                                // quick-pay default. With more than one card it
                                                // opens the quick-pay dialog; otherwise it falls
                                                // through to card binding.
                                                quickPayCardList = cardList;
                                                updateDefaultPayInfo(response.userInfo, cardList, defaultcard, false);
                                                if (cardList.size() > 1) {
                                                    startQuickPayDialog();
                                                    return;
                                                }
                                                if (tempStatus != null) {
                                                    tempStatus.equals("NAN");
                                                }
                                            }
                                        } else if (!payMode.equals("2")) {
                                            isBackToLaunch = true;
                                            cardListInfo = cardList;
                                            updateDefaultPayInfo(response.userInfo, cardList, response.defaultPayCard, true);
                                        } else {
                                            quickPayCardList = cardList;
                                            updateDefaultPayInfo(response.userInfo, cardList, defaultcard, false);
                                            if (tempStatus != null) {
                                                tempStatus.equals("NAN");
                                            }
                                        }
                                        // Every status-0000 path that has not returned earlier
                                        // ends here, passing "0000" as the status code.
                                        navigateTo(AddCardActivity.class, "bindFirstCard", statusCode);
                                        return;
                                    } else if (statusCode.equals("0001")) {//实名
                                        if (response.userInfo != null) {
                                            Common.refreshUserBasicInfo(response.userInfo);
                                        }
                                        // IdentityVerifyActivity intents carry no pageFrom extra,
                                        // so the empty pageFrom has no effect. Only statusCode,
                                        // mobile, merchantId and merchantUserId are passed.
                                        navigateTo(IdentityVerifyActivity.class, "", statusCode);
                                        return;
                                    } else if (statusCode.equals("0002")) {//注册
                                        // Status 0002, and likewise 0004 and 0005 below, opens
                                        // card entry with pageFrom "registerOrRealName" and the
                                        // status code, without saving a login user.
                                        navigateTo(AddCardActivity.class, "registerOrRealName", statusCode);
                                        return;
                                    } else if (statusCode.equals("0003")) {
                                        if (response.userInfo != null && cardList != null) {
                                            response.userInfo.acctBalance = Common.getAcctBalanceFromCardList(cardList);
                                        }

                                        // Status 0003 binds a card when one needs binding, when
                                        // none is displayable, or when the default is "-1"; the
                                        // binding needs the user, so a reply without one ends
                                        // with empty_response, as in status 0000.
                                        // Otherwise it asks about saving the user (modes other
                                        // than 2) or goes to identity verification (mode 2).
                                        if (cardList != null && Common.isShouldBindCardFromCardList(cardList) && response.userInfo != null
                                                || !Common.isHaveDisplayCard(cardList) || "-1".equals(response.defaultPayCard)) {
                                            if (response.userInfo == null) {
                                                errInfo = getResources().getString(R.string.empty_response);
                                                finishWithError("2000", errInfo);
                                                return;
                                            }
                                            SessionManager2.saveLoginUser(response.userInfo, response.userInfo.loginName);
                                            Common.refreshUserBasicInfo(response.userInfo);

                                            isBackToLaunch = true;
                                            cardListInfo = cardList;
                                            updateDefaultPayInfo(response.userInfo, cardList, response.defaultPayCard, true);
                                            navigateTo(AddCardActivity.class, "bindFirstCard", statusCode);
                                        } else {
                                            // Here no binding is needed. Modes other than 2 go
                                            // through showSaveUserInfoDialog, which asks on HCE
                                            // devices and otherwise goes straight to onBindLogin.
                                            // Mode 2 refreshes basic info and opens identity
                                            // verification with "0003".
                                            if (!payMode.equals("2")) {
                                                showSaveUserInfoDialog(response);
                                                return;
                                            }
                                            Common.refreshUserBasicInfo(response.userInfo);
                                            navigateTo(IdentityVerifyActivity.class, "", statusCode);
                                        }
                                        return;
                                    } else if (statusCode.equals("0004") || statusCode.equals("0005")) {
                                        navigateTo(AddCardActivity.class, "registerOrRealName", statusCode);
                                        return;
                                    } else if (statusCode.equals("0007")) {//设置密码页面
                                        // The password page needs the user's basic info, so a
                                        // reply without userInfo ends with the empty_response text
                                        // before any navigation happens.
                                        if (response.userInfo != null) {
                                            Common.refreshUserBasicInfo(response.userInfo);
                                        } else {
                                            errInfo = getResources().getString(R.string.empty_response);
                                            finishWithError("2000", errInfo);
                                            return;
                                        }
                                        navigateTo(SetPasswordActivity.class, "accountActivate", statusCode);
                                        return;
                                    }
                                    // Any statusCode not handled above, including an empty one,
                                    // ends here with code 2000.
                                    errInfo = getResources().getString(R.string.statuecode_error_prompt);
                                    finishWithError("2000", errInfo);
                                } else {
                                    // 8002 and 8003 reach the caller with the server's own code
                                    // and message. Every other failure code is reported as 2000.
                                    if (response.errCode.equals("8002") || response.errCode.equals("8003")) {
                                        finishWithError(response.errCode, response.errInfo);
                                    } else {
                                        finishWithError("2000", response.errInfo);
                                    }
                                }
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(response.errInfo)) {
                    // An empty timestamp that comes with a server message finishes with code 2000
                    // and that message.
                    String errInfo = response.errInfo;
                    finishWithError("2000", errInfo);
                }
            }

            @Override
            public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                // Timestamp errors and timeouts map to 2000 and 1006 exactly as the token-login
                // callbacks do.
                DialogUtil.cancelLoading();
                if (responseConsumed) {
                    responseConsumed = false;
                    return;
                }
                finishWithError("2000", errInfo);
            }

            @Override
            public void onTimeout(Context context) {
                DialogUtil.cancelLoading();
                if (responseConsumed) {
                    responseConsumed = false;
                    return;
                }
                finishWithError("1006", context.getResources().getString(R.string.connect_timeout));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Common.isShowSplash) {
            setContentView(R.layout.activity_welcome);
        } else {
            this.setTheme(R.style.myTransparent);
            setContentView(R.layout.activity_welcome_empty);
        }

        canNavigate = false;
        navigate = false;
        welcomeInit = true;
        handler.sendEmptyMessageDelayed(welcomeMsgWhat, welcomeDelay);

        //元素清空
        merchantId = "";
        WelcomeActivity.merchantId = "";

        agentMerchantId = "";
        WelcomeActivity.agentMerchantId = "";

        merchantUserId = "";
        WelcomeActivity.merchantUserId = "";

        merchantOrderId = "";
        WelcomeActivity.merchantOrderId = "";

        mobile = "";
        WelcomeActivity.mobile = "";

        amount = "";
        WelcomeActivity.amount = "";
        notifyUrl = "";
        WelcomeActivity.notifyUrl = "";
        sign = "";
        WelcomeActivity.sign = "";
        filter = "";
        WelcomeActivity.filter = "";
        tempStatus = "";
        WelcomeActivity.tempStatus = "";
        orderMode = "";
        WelcomeActivity.orderMode = "";
        signType = "";
        WelcomeActivity.signType = "";
        extraArgs = null;

        payMode = "1";
        Common.refreshUserBasicInfo(new UserInfo());
        tokenLogin = false;

        Bundle bundle = getIntent().getBundleExtra("extra_args");
        if (bundle != null) {
            Bundle bundleErr = new Bundle();
            boolean hasError = false;
            String value = Common.printBundle(bundle);
            // All seven keys must be present. Every value except notifyUrl must then be non-empty,
            // and sign must be non-empty even though its presence is not checked with containsKey.
            // On failure, errInfo is the param_fault text followed by a printout of the bundle;
            // for example, a bundle without a notifyUrl key fails.
            if (bundle.containsKey("merchantId")
                    && bundle.containsKey("merchantUserId")
                    && bundle.containsKey("mobile")
                    && bundle.containsKey("merOrderId")
                    && bundle.containsKey("amount")
                    && bundle.containsKey("mode")
                    && bundle.containsKey("notifyUrl")) {

                if (TextUtils.isEmpty(bundle.getString("merchantId"))
                        || TextUtils.isEmpty(bundle.getString("merchantUserId"))
                        || TextUtils.isEmpty(bundle.getString("merOrderId"))
                        || TextUtils.isEmpty(bundle.getString("mobile"))
                        || TextUtils.isEmpty(bundle.getString("amount"))
                        || TextUtils.isEmpty(bundle.getString("mode"))
                        || TextUtils.isEmpty(bundle.getString("sign"))) {
                    hasError = true;
                }
            } else {
                hasError = true;
            }

            if (hasError) {
                bundleErr.putString("errCode", "2000");
                bundleErr.putString("errInfo", this.getResources().getString(R.string.param_fault) + value);
                returnResult(bundleErr);
                return;
            } else {
                // agentMerchantId, signType and orderId default to "" when their keys are absent.
                // filter and tempStatus are always cleared rather than read from the bundle.
                extraArgs = bundle;
                merchantId = extraArgs.getString("merchantId");
                WelcomeActivity.merchantId = merchantId;

                agentMerchantId = extraArgs.containsKey("agentMerchantId") ? extraArgs.getString("agentMerchantId") : "";
                WelcomeActivity.agentMerchantId = agentMerchantId;

                merchantUserId = extraArgs.getString("merchantUserId");
                WelcomeActivity.merchantUserId = merchantUserId;

                merchantOrderId = extraArgs.getString("merOrderId");
                WelcomeActivity.merchantOrderId = merchantOrderId;

                mobile = extraArgs.getString("mobile");
                WelcomeActivity.mobile = mobile;

                amount = extraArgs.getString("amount");
                WelcomeActivity.amount = amount;

                payMode = extraArgs.getString("mode", "1");
                sign = extraArgs.getString("sign");
                WelcomeActivity.sign = sign;

                signType = extraArgs.containsKey("signType") ? extraArgs.getString("signType") : "";
                WelcomeActivity.signType = signType;

                notifyUrl = extraArgs.getString("notifyUrl");
                WelcomeActivity.notifyUrl = notifyUrl;

                filter = "";
                WelcomeActivity.filter = filter;
                tempStatus = "";
                WelcomeActivity.tempStatus = tempStatus;

                appendMemo = extraArgs.getString("appendMemo");

                orderId = extraArgs.containsKey("orderId") ? extraArgs.getString("orderId") : "";

            }
        } else {
            Bundle bundleErr = new Bundle();
            bundleErr.putString("errCode", "2000");
            bundleErr.putString("errInfo", this.getResources().getString(R.string.param_fault));
            returnResult(bundleErr);
        }

        if (useProductEnv) {
            // The bundle's isProductEnv flag defaults to whether the current environment is
            // already PRODUCT, so an absent flag keeps the environment as it is.
            boolean isProductEnv = extraArgs.getBoolean("isProductEnv", Common.currentEnvironment.equals(EnvironmentConfig.EnvironmentValue.PRODUCT));
            if (isProductEnv) {
                Common.currentEnvironment = EnvironmentConfig.EnvironmentValue.PRODUCT;
            } else {
                Common.currentEnvironment = EnvironmentConfig.EnvironmentValue.TEST;
            }
        }
        // When offline, only mode 2 shows the network dialog. When online, the timestamp request
        // starts at once, and any navigation it triggers waits for the welcome message.
        if (!Common.isNetworkConnected(getApplicationContext(), false)) {
            if (payMode.equals("2")) {
                showNetworkErrorDialog(getResources().getString(R.string.ppplugin_no_network_prompt));
            }

        } else {
            requestTimeStamp();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the save-user-info timeout so its task cannot run after the activity is destroyed.
        cancelTimers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports resultStatus "cancel" and exits the app.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // returnResult reports the cancel and finishes the activity, and AppManager then exits
            // the app. Returning true consumes the key so the default back handling does not run.
            Bundle bundle = new Bundle();
            bundle.putString("resultStatus", "cancel");
            bundle.putString("resultInfo", getResources().getString(R.string.param_cancel));
            returnResult(bundle);
            AppManager.getInstance().exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从网络设置返回后延时检查网络状态
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if(networkSettingsOpened) {
                    networkSettingsOpened = false;
                    if (!Common.isNetworkConnected(ScanCodePayActivity.this, false)) {
                        if (Common.isSupportHCE(getApplicationContext()) && !payMode.equals("2")) {
                            showNetworkErrorDialog(getResources().getString(R.string.ppplugin_firstvisit_no_network_prompt));
                        } else {
                            showNetworkErrorDialog(getResources().getString(R.string.ppplugin_no_network_prompt));
                        }

                    } else {
                        UpdateManager update = new UpdateManager(ScanCodePayActivity.this, handler);
                        update.checkVersionUpdate();

                        requestTimeStamp();
                    }
                }
            }
        }, 500);
    }
}
