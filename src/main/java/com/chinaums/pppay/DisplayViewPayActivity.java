/*
 * Shows a payment code as a barcode, a QR code or an NFC panel for one chosen bank card or
 * account, keeps the code fresh, and ends the payment flow by reporting a result code. onCreate
 * reads the intent extras and picks a default payment item, then builds the views. It then fetches
 * a code, uses code values passed in the intent, or shows a password dialog, and it also starts
 * order polling, the coupon query and the password-free threshold query. uiHandler runs three
 * timers: a 60-second visible countdown that fetches a new code through fetchPosStringCode, a
 * 5-second order-status poll through fetchOrderStatus, and a 240-second full refresh through
 * fetchStrCodeAndToken. Server replies lead to result activities, password input, dialogs or
 * exitWithStatus. The public static fields remainingSeconds, paused and currentPaySn hold state
 * shared with the rest of the process; the cancel, give-up and success paths and onDestroy reset
 * them.
 */
package com.chinaums.pppay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.adapter.BankCardListAdapter;
import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.app.SessionManager2;
import com.chinaums.pppay.model.CouponItemInfo;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetBindBankCardListAction;
import com.chinaums.pppay.net.action.GetCouponInfoAction;
import com.chinaums.pppay.net.action.GetPosStringCodeAction;
import com.chinaums.pppay.net.action.GetPosStringCodePayStatusAction;
import com.chinaums.pppay.net.action.GetSnAndPasswordStatusAction;
import com.chinaums.pppay.net.action.GetStrCodeAndTokenAction;
import com.chinaums.pppay.net.action.GetUserFreePasswordThreshold;
import com.chinaums.pppay.net.action.RemoveBindCardAndUpdateAction;
import com.chinaums.pppay.net.action.UploadPasswordAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;
import com.chinaums.pppay.util.MyListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面的条码界面
 */
public class DisplayViewPayActivity extends BasicActivity implements DialogInterface.OnCancelListener,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Set once in onCreate from Build.VERSION.SDK_INT.
     */
    int sdkVersion;
    private static int defaultRequestCode = 101;

    /**
     * 涉及条码显示和选择支付方式的UI相关属性
     */
    static Dialog toastDialog;

    /**
     * Tapping this opens the give-up dialog instead of closing the page at once.
     */
    private ImageView backImage; //返回
    private TextView paycodeText;
    private TextView countdownText;
    private LinearLayout codeContainerLayout;
    private ImageView barcodeImage; //条形码图片
    private TextView barcodeText;
    private ImageView qrcodeImage; //二维码图片
    /**
     * Full-screen barcode overlay; tapping it or pressing back returns to the normal layout.
     */
    private RelativeLayout codeFullscreenLayout;
    private ImageView codeFullscreenImage;
    private TextView codeFullscreenText;
    private RelativeLayout nfcButtonLayout; // nfc切换按钮的父布局
    /**
     * Toggles between the NFC panel and the scan-code panel; its bitmap is swapped to match the
     * panel now shown.
     */
    private ImageView changeButtonImage; //nfc切换按钮
    private TextView scancodeUpdateTitle; //二维码更新提示
    /**
     * NFC panel; its visibility is the state that onClick checks to decide which way to toggle.
     */
    private LinearLayout animationContainer; //nfc布局
    private ImageView animationUserBackground;
    /**
     * Shown only at startup when there is no network (or statusMachineValue is set), HCE is
     * supported and at least one bound card exists locally.
     */
    private TextView offlinePayPrompt; //离线NFC条码提示
    private RelativeLayout nfcLayout;
    private LinearLayout scancodeLayout;
    private TextView nfcButtonTitle;
    private TextView switchNfcPayText;
    private RelativeLayout topBarLayout;

    /**
     * Static, so other code in the process sees the same value; startCountdown sets it to
     * effectiveSeconds and refreshCountdownLabel formats it.
     */
    public static int remainingSeconds = 240;   // 倒计时剩余时间
    /**
     * Set to false in onResume and to true in onPause and in every reset path, so it is true
     * whenever this page is not in the foreground.
     */
    public static boolean paused = true;
    /**
     * Holds the code now on screen; it is set to empty when a fetch fails or the flow ends, so an
     * empty value means no valid code.
     */
    public static String currentPaySn = "";     // 支付sn

    /**
     * Code lifetime in seconds when the server gives none; 240 s matches the initial "4分钟" label
     * and the 240000 ms refresh period.
     */
    private int defaultSeconds = 240;   //默认条码超时时间
    /**
     * Upper bound for the countdown; startCountdown uses the smaller of this and the server's
     * invalidTime.
     */
    private int baseSeconds = defaultSeconds;
    /**
     * Lifetime actually used for the current code, e.g. base 240 and server "180" give 180.
     */
    private int effectiveSeconds = defaultSeconds;

    /**
     * Cleared whenever the flow ends or a code is found already used or paid.
     */
    boolean payRunning = true;
    private int pendingCounter = 0;
    /**
     * Set once a code is known to be consumed, so a repeated "0001" error does not stack another
     * used-code dialog.
     */
    boolean payCodeUsed = false;
    /**
     * 0 - default, 1 - nfc callback, 2 - scancode callback
     */
    int dialogState = 0;
    private boolean payCommited = false;
    /**
     * True while either full-screen overlay is visible; onKeyDown reads it so back closes the
     * overlay before offering to give up.
     */
    private boolean fullScreenShow = false;

    // 倒计时label
    private String countdownLabel = "4分钟";
    // 支付码有效时间
    private int paySnValidTime = defaultSeconds;

    /**
     * Unregistered and nulled in the finish paths and onDestroy; the null check stops a second
     * unregisterReceiver call, which would throw IllegalArgumentException.
     */
    BroadcastReceiver payReceiver = null;

    /**
     * Decodes a raw image resource to a bitmap; it returns null when BitmapFactory cannot decode
     * the stream.
     */
    private static Bitmap decodeRawBitmap(Context context, int rawId) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for these
        // button images, at the cost of alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(rawId);

        try {
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        return bitmap;
    }


    /**
     * Position in bindCardList of the chosen card; -1 means none, and onItemClick ignores a tap on
     * the position already chosen.
     */
    private int selectedCardIndex = -1; //已经选取的银行卡索引，初始值为-1

    private RelativeLayout topBarRelativeLayout;
    private LinearLayout rootLayout;
    private ImageView couponMoreImage;  //优惠箭头
    private TextView couponText;    //优惠选项
    private ImageView cardMoreImage;    //银行卡显示部分箭头
    private ImageView bankLogoImage; //银行卡图片
    private TextView bankNameText;

    /**
     * Holds the password-free amount tip image and text that refreshPasswordLessView shows or
     * hides.
     */
    private LinearLayout pwdLessAmtContainer;
    private ImageView passwordLessTipImage; //免密支付的提示
    private TextView passwordLessAmtText;   //免密支付的金额
    /**
     * Password-free limit as a numeric string; the display divides it by 100, and "0" hides the
     * tip.
     */
    String passwordLessAmt;

    private TextView fullScreenPaycodeText;
    private LinearLayout scancodeFullscreenLayout;
    private TextView countDownText;
    private ImageView scancodeFullscreenImage;
    /**
     * Everything except the top bar in the non-full-screen layout; hidden while a full-screen code
     * is shown.
     */
    private LinearLayout normalDisplayContainer;
    /**
     * Opens ActivityNFCPay on tap; hidden in onCreate when the device does not support HCE.
     */
    private RelativeLayout nfcContainer;

    /**
     * Raw "defaultPayCard" extra; onCreate parses it into selectedCardIndex when it is not empty.
     */
    private String defaultPayCardIndex;
    /**
     * Dialog built in onCreate when no code can be fetched at startup; its cancel button only
     * dismisses it.
     */
    private Dialog passwordDialog;  //显示密码界面的dialog
    private Button pwdCancelButton;
    private Button pwdConfirmButton;

    /**
     * Code token; it comes from the "stringToken" or "payToken" extra, is replaced on each
     * successful fetchStrCodeAndToken, and is sent with code fetches, order polling and password
     * upload.
     */
    private String token;
    private String merchantUserId;      //平台会员号

    /**
     * Read from the intent with -1 as the default; only -1 lets onCreate take the online startup
     * branch.
     */
    private int statusMachineValue;     //状态机状态

    /**
     * Key data returned by the unbind password screen; it is sent with card-list requests that
     * need the seed and with every fetchStrCodeAndToken call.
     */
    String acctCipher;          //keydata
    // 订单ID
    private String orderIdValue = "";
    /**
     * Simple class name of the calling activity, or empty; many branches compare it with the
     * SelectBankCardActivity and DialogPayActivity names to choose where user data comes from.
     */
    String pageFrom;

    /**
     * Period in ms of the msgTimeout refresh that fetches a fresh code and token (240000 ms = 240
     * s).
     */
    private final int passwordTimeoutMs = 240000;
    private final int passwordRetryMs = 5000;
    /**
     * Card chosen by a long press; onActivityResult with request code 0 passes it to removeCard
     * after the password is entered.
     */
    private UserPayItemInfo pendingRemoveCardInfo; //将要删除的listview中的卡

    /**
     * 获取传递的参数
     */
    String paymentMedium;   //支付方式
    /**
     * Per-activity copy of the pay item; onCreate replaces it from the intent or a fallback, and
     * onItemClick rebuilds it and mirrors it into BasicActivity.defaultPayInfo.
     */
    private DefaultPayInfo defaultPayInfo = new DefaultPayInfo();
    private String cardNumInput = "";   //传递的银行卡号
    private String paySnInput = "";     //传递进来的paySn
    private String payTokenInput = "";  //传递进来的payToken
    private String payTokenEndDate = "";    //payToken失效日期
    private String payTokenInvalidTime = "";    //支付倒计时
    private String payOrderIdInput = "";    //条码页面传递进来的订单ID
    String orderState = "";     //订单状态
    /**
     * Becomes true when the intent carries a non-empty "defaultCode".
     */
    private Boolean hasDefaultCode = false; //是否有传递进来的支付码
    /**
     * When true and online, onCreate shows paySnInput and payTokenInput directly instead of
     * fetching a code.
     */
    private boolean useParamCode = false;   //是否直接使用传递过来的值进行初始化


    /**
     * Handler message: fetch a new code with the current token; sent when the 60-second countdown
     * ends.
     */
    private final int msgShowToken = 1;         // goto current paySn
    /**
     * Handler message: redraw the countdown label from remainingSeconds.
     */
    private final int msgRefresh = 3;           // sync remainingSeconds
    /**
     * Handler message: poll order status, then re-post itself every 5000 ms while orderIdValue is
     * set.
     */
    private final int msgPollStatus = 4;        // polling order status
    /**
     * Handler message: one tick of the 60-second countdown shown in countDownText.
     */
    private final int msgCountdown = 7;         // sync countdown
    /**
     * Handler message: fetch a new code and token, then re-post after passwordTimeoutMs.
     */
    private final int msgTimeout = 8;           // timeout

    /**
     * Reused across calls; showPaySuccessDialog resets its content view each time, so the view
     * fields below refer to the latest layout.
     */
    Dialog controlDialog;
    LinearLayout topAmountLayout;
    TextView amountText;
    TextView origAmountText;

    LinearLayout controlBtnLayout;
    private Button alertCloseButton;
    /**
     * Compared in onClick to trigger an order-status query that closes the control dialog on
     * success.
     */
    private Button payStatusButton;

    /**
     * Finish button of the success dialog; onClick ends with "0000" or "1011" depending on
     * orderState.
     */
    Button finishButton;
    LinearLayout finishBtnLayout;

    private TextView settingsText;                  // 设置
    private TextView payHelpText, paySettingText;   // 使用帮助、支付设置

    private LinearLayout cardDisplayContainer;

    /**
     * Footer row that opens AddCardActivity; onItemClick compares against it by identity, so it is
     * reassigned each time a new footer is added to the popup list.
     */
    private View bankCardFooterView;
    /**
     * Card list popup opened from cardDisplayContainer; dismissed after a successful card switch
     * or removal.
     */
    PopupWindow cardListPopup; //银行卡列表界面
    private MyListView creditCardListView;
    /**
     * Payment items shown in the card popup; positions from the list view index into it.
     */
    ArrayList<UserPayItemInfo> bindCardList;    //银行卡列表

    private BankCardListAdapter cardListAdapter;

    CheckBox nfcSwitchCheckBox; //NFC开关

    /**
     * Held only between onResume and onPause to keep the screen bright while the code is shown.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Fills the first format argument of a string resource, e.g. a pattern with %d and 59 gives
     * the text with 59.
     */
    private String formatResource(int resId, int value) {
        return String.format(getResources().getString(resId), Integer.valueOf(value));
    }

    private String formatResource(int resId, String value) {
        return String.format(getResources().getString(resId), value);
    }


    /**
     * 根据免密金额刷新界面显示
     */
    final void refreshPasswordLessView() {
        // An empty amount (the default when the extra is absent) is not "0", so the tip becomes
        // visible but no text is set. For "50000" the text shows 500, and "150" shows 1 because
        // integer division drops the remainder; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        if (passwordLessAmt.equals("0")) {
            if (passwordLessTipImage != null && passwordLessAmtText != null) {
                passwordLessTipImage.setVisibility(View.INVISIBLE);
                passwordLessAmtText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (passwordLessTipImage != null && passwordLessAmtText != null) {
                passwordLessTipImage.setVisibility(View.VISIBLE);
                passwordLessAmtText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(passwordLessAmt)) {
                int tempPasswordLessAmt = Integer.valueOf(passwordLessAmt);
                tempPasswordLessAmt = tempPasswordLessAmt / 100;
                passwordLessAmtText.setText(formatResource(R.string.format_password_less_amt, tempPasswordLessAmt));
            }
        }
    }


    /**
     * 结束整个支付流程
     */
    final void exitWithStatus(String errCode, String errMsg) {
        // Reports the result two ways, a global broadcast with errCode and errInfo extras and
        // WelcomeActivity.broadcastResultAndExit, and then closes this page. Codes used here
        // include "0000" for success, "1000" for cancel, "1011" for finishing without a paid
        // order, and "1019" for cancelling in dialog state 1.
        Intent intent = new Intent(WelcomeActivity.payResultAction);
        intent.putExtra("errCode", errCode);
        intent.putExtra("errInfo", errMsg);
        sendBroadcast(intent);
        WelcomeActivity.broadcastResultAndExit(errCode, errMsg);
        finish();
    }


    /**
     * The first handler is empty, so choosing to pay again leaves the page as it is; the second
     * resets the shared state and ends with "1000".
     */
    private void showGiveUpDialog() {
        Common.showTwoButtonsDialog(DisplayViewPayActivity.this,
                getResources().getString(R.string.give_up_pay_title),
                getResources().getString(R.string.pay_again),
                getResources().getString(R.string.giveup),
                getResources().getColor(R.color.bg_red),
                getResources().getColor(R.color.color_blue_light_3295E8),
                Gravity.CENTER, 30, false, new HandleDialogData() {
                    @Override
                    public void handle() {

                    }
                }, new HandleDialogData() {
                    @Override
                    public void handle() {
                        // Cleared before exitWithStatus so that code reading the shared static
                        // fields after this page sees no active code.
                        currentPaySn = "";
                        payRunning = false;
                        paused = true;
                        payCodeUsed = false;
                        exitWithStatus("1000", getResources().getString(R.string.pos_pay_status_1000));
                    }
                });
    }


    /**
     * 作用：银行卡列表更多按钮点击事件中将主界面背景变暗
     *
     * @param mAlpha
     */
    public final void setWindowAlpha(float mAlpha) {
        // Dims the whole window while a popup is open (0.5) and is reset to 1 from each popup's
        // dismiss listener.
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        mLayoutParams.alpha = mAlpha;
        getWindow().setAttributes(mLayoutParams);
    }

    /**
     * 根据token获取支付码
     */
    private void fetchPosStringCode(String token) {
        // Asks the server for a new payment code for the given token, using the user fields from
        // UserBasicInfo. The token type is chosen from paymentMedium first and the card type
        // second, and the reply decides between a result page, a new code on screen, or an error
        // path.
        GetPosStringCodeAction.Request codeRequest = new GetPosStringCodeAction.Request();
        codeRequest.customerId = UserBasicInfo.USRSYSID;
        codeRequest.token = token;
        codeRequest.amountWithoutPIN = "1000";
        codeRequest.acctCode = UserBasicInfo.ACCOUNTNO;
        codeRequest.mobileId = UserBasicInfo.MOBILE;
        // Merchant order id and notify data are sent only when WelcomeActivity holds them; the
        // notify pair is sent only when both URL and merchant id are present.
        if (!Common.isNullOrEmpty(WelcomeActivity.merOrderId)) {
            codeRequest.merOrderId = WelcomeActivity.merOrderId;
        }

        if (!Common.isNullOrEmpty(WelcomeActivity.notifyUrl) && !Common.isNullOrEmpty(WelcomeActivity.merchantId)) {
            codeRequest.notifyUrl = WelcomeActivity.notifyUrl;
            codeRequest.notifyMerchantId = WelcomeActivity.merchantId;
        }

        // Mapping used here: medium "9" gives type "1", medium "8" with bank code "9901" gives
        // "5", medium "6" gives "4", otherwise card type "1"/"c" gives "2" and "0"/"d" gives "3".
        if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("9")) {
            codeRequest.tokenType = "1";
        } else if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
            // A medium "8" item with any other bank code only shows a toast; tokenType stays empty
            // and the fallback below sets "0".
            if (!TextUtils.isEmpty(defaultPayInfo.bankCode) && defaultPayInfo.bankCode.equals("9901")) {
                codeRequest.tokenType = "5";
            } else {
                DialogUtil.showToast(getApplicationContext(), getResources().getString(R.string.ppplugin_dialog_purse_bankcode_error));
            }
        } else if (!TextUtils.isEmpty(paymentMedium) && "6".equals(paymentMedium)) {
            codeRequest.tokenType = "4";
        } else if (null != defaultPayInfo) {
            // cardType is compared case-insensitively for the letter forms, so "C" and "c" both
            // count as credit.
            if (defaultPayInfo.cardType.equals("1") || defaultPayInfo.cardType.equalsIgnoreCase("c")) {
                codeRequest.tokenType = "2";
            } else if (defaultPayInfo.cardType.equals("0") || defaultPayInfo.cardType.equalsIgnoreCase("d")) {
                codeRequest.tokenType = "3";
            }
        }

        // When no branch set a type, the request still goes out with "0" after logging.
        if (TextUtils.isEmpty(codeRequest.tokenType)) {
            Log.e("DisplayViewPayActivity", "strCodeRequest.tokenType assert error");
            codeRequest.tokenType = "0";
        }
        codeRequest.msgType = "11000396";

        NetManager.sendWithDialog(this, codeRequest, NetManager.TIMEOUT.SLOW, GetPosStringCodeAction.Response.class, new NetCallback() {
            // From the bank-card selection page a timeout returns there so the user can pick
            // again; from any other page it shows the error dialog, which exits.
            @Override
            public void onTimeout(Context self) {
                currentPaySn = "";
                if (pageFrom.equals(SelectBankCardActivity.class.getSimpleName())) {
                    DialogUtil.showToast(self, self.getResources().getString(R.string.connect_timeout));
                    // 重新进入取码界面
                    backToSelectBankCard();
                    return;
                }
                showCodeErrorDialog(self.getResources().getString(R.string.connect_timeout));
            }

            @Override
            public void onError(Context self, String errCode, String errMsg, BaseResponse response) {
                currentPaySn = "";
                // "0001" means the code is already used; the dialog is skipped when payCodeUsed is
                // already set, so repeated replies show it once.
                if (!Common.isNullOrEmpty(errCode) && "0001".equals(errCode)) {
                    if (!payCodeUsed) {
                        showPayCodeUsedDialog();
                    }
                }
                // 状态码为TRADE_ERROR 8001
                else if (!Common.isNullOrEmpty(errCode) && "8001".equals(errCode)) {
                    // For "8001" the server message is shown in the success dialog with empty
                    // amounts, so the amount row is hidden.
                    showPaySuccessDialog(DisplayViewPayActivity.this, errMsg, "", "");
                }
                else {
                    if (pageFrom.equals(SelectBankCardActivity.class.getSimpleName())) {
                        DialogUtil.showToast(self, errMsg);
                        // 重新进入取码界面
                        backToSelectBankCard();
                    } else {
                        showCodeErrorDialog(errMsg);
                    }
                }
            }

            @Override
            public void onSuccess(Context self, BaseResponse response) {
                GetPosStringCodeAction.Response codeResponse = (GetPosStringCodeAction.Response) response;

                // A "0000" reply carries either an order (the code was already used for a payment)
                // or a new sn; other error codes go to the else branch.
                if (!TextUtils.isEmpty(codeResponse.errCode) && codeResponse.errCode.equals("0000")) {
                    // 条码异常
                    if (null != codeResponse.order) {
                        if (!Common.isNullOrEmpty(codeResponse.order.state)) {
                            //保存订单状态
                            orderState = codeResponse.order.state;
                            Intent intent = null;
                            // States "1" and "2" both open ActivityPayResult with the order
                            // amounts, bank name and id; only "2" also passes respInfo. Any other
                            // state returns without action.
                            if ("1".equals(codeResponse.order.state)) {
                                intent = new Intent(DisplayViewPayActivity.this, ActivityPayResult.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("orderState", "1");
                                intent.putExtra("orderAmt", codeResponse.order.orderAmt);
                                intent.putExtra("totalamt", codeResponse.order.totalamt);
                                intent.putExtra("bankName", codeResponse.order.accBankName);
                                intent.putExtra("orderId", codeResponse.order.orderId);
                            } else if ("2".equals(codeResponse.order.state)) {
                                Log.d("test123", "getPostonPayCode order.state 2 ");
                                intent = new Intent(DisplayViewPayActivity.this, ActivityPayResult.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("orderState", "2");
                                intent.putExtra("orderAmt", codeResponse.order.orderAmt);
                                intent.putExtra("totalamt", codeResponse.order.totalamt);
                                intent.putExtra("bankName", codeResponse.order.accBankName);
                                intent.putExtra("orderId", codeResponse.order.orderId);
                                intent.putExtra("respInfo", codeResponse.respInfo);
                            } else {
                                // This page stays open; the returns below also skip the error
                                // dialog because an order was present.
                                return;
                            }

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        return;
                    }
                    // OK
                    if (!TextUtils.isEmpty(codeResponse.sn)) {
                        // The code is stored first so that startCountdown and showPayCode below
                        // work on the same value.
                        currentPaySn = codeResponse.sn;

                        // An order id from the intent or an earlier reply is kept; the reply's id
                        // fills it only when it is still empty, which also enables order polling.
                        if (Common.isNullOrEmpty(orderIdValue) && !TextUtils.isEmpty(codeResponse.orderId)) {
                            orderIdValue = codeResponse.orderId;
                        }

                        String validTime = codeResponse.invalidTime;

                        // startCountdown must run before showPayCode: it resets the 60-second
                        // countdown and the lifetime label that go with the code drawn next.
                        startCountdown(codeResponse.sn, validTime);
                        showPayCode(currentPaySn);
                        return;
                    }
                } else {
                    // A non-"0000" reply clears the code; outside the bank-card selection page it
                    // falls through to the error dialog below.
                    currentPaySn = "";
                    if (pageFrom.equals(SelectBankCardActivity.class.getSimpleName())) {
                        DialogUtil.showToast(self, self.getResources().getString(R.string.ppplugin_getstringcode_error_prompt));
                        // 重新进入取码界面
                        backToSelectBankCard();
                        return;
                    }
                }
                // Reached for a non-"0000" reply outside the selection page, or for a "0000" reply
                // that has neither an order nor an sn.
                showCodeErrorDialog(self.getResources().getString(R.string.ppplugin_getstringcode_error_prompt));
            }

        });
    }

    /**
     * 支付码已扣款时显示结果对话框
     */
    private void showPaySuccessDialog(Context context, String msg, String amount, String origAmount) {
        // Marks the code as consumed and stops the flow before any dialog is shown, so later
        // replies cannot show the used-code dialog.
        payCodeUsed = true;
        payRunning = false;

        Dialog tmpControlDialog = null;

        // In state 1 the state moves to 2 and a cancelable static toast dialog is used; cancelling
        // it calls onCancel, which ends with "0000" because the state is now 2.
        if (1 == dialogState) {
            dialogState = 2;

            String statusInfo = getResources().getString(R.string.pay_success_online_dialog_title);
            if (null == toastDialog) {
                toastDialog = new Dialog(DisplayViewPayActivity.this, R.style.POSPassportDialog);
                toastDialog.setContentView(R.layout.dialog_seem_toast);
            }
            toastDialog.setCanceledOnTouchOutside(true);
            toastDialog.setCancelable(true);
            toastDialog.setOnCancelListener(DisplayViewPayActivity.this);
            ((TextView) toastDialog.findViewById(R.id.toast_dialog_content_textview)).setText(statusInfo);
            tmpControlDialog = toastDialog;
        } else {
            // In any other state a non-cancelable control dialog is shown whose only exit is the
            // finish button handled in onClick.
            if (controlDialog == null) {
                controlDialog = new Dialog(context, R.style.POSPassportDialog);
            }
            // The content view is set again on each call, so the fields found below always come
            // from the fresh layout even when the dialog object is reused.
            controlDialog.setContentView(R.layout.dialog_online_pay_success_control);
            controlDialog.setCanceledOnTouchOutside(false);
            controlDialog.setCancelable(false);
            WindowManager.LayoutParams params = controlDialog.getWindow().getAttributes();
            params.x = 0;
            // Moves the dialog 30 dp above the screen centre.
            params.y = -Common.dip2px(context, 30.0F);
            controlDialog.onWindowAttributesChanged(params);

            // 展示消息提醒
            TextView showText = (TextView) controlDialog.findViewById(R.id.dialog_content_textview);
            if (!Common.isNullOrEmpty(msg)) {
                showText.setText(msg);
            }

            // 展示支付金额
            topAmountLayout = (LinearLayout) controlDialog.findViewById(R.id.top_amount_layout);
            // The amount row appears only for a non-empty amount other than "0"; e.g. amount
            // "1000" shows "¥" plus Common.moneyTran("1000", 1).
            if (!Common.isNullOrEmpty(amount) && !"0".equals(amount)) {
                topAmountLayout.setVisibility(View.VISIBLE);
                amountText = (TextView) controlDialog.findViewById(R.id.amount);
                if (!Common.isNullOrEmpty(amount)) {
                    amountText.setText("¥" + Common.moneyTran(amount, 1));
                    amountText.setTextColor(-1802419);
                }

                origAmountText = (TextView) controlDialog.findViewById(R.id.origAmt);
                // The original amount is shown struck through only when it is present and differs
                // from the paid amount.
                if (!Common.isNullOrEmpty(origAmount) && !origAmount.equals(amount)) {
                    origAmountText.setText(" ¥" + Common.moneyTran(origAmount, 1));
                    origAmountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    origAmountText.setVisibility(View.VISIBLE);
                }
            } else {
                topAmountLayout.setVisibility(View.GONE);
            }

            controlBtnLayout = (LinearLayout) controlDialog.findViewById(R.id.btn_control_layout);
            finishBtnLayout = (LinearLayout) controlDialog.findViewById(R.id.btn_finish_layout);
            // Only the finish button row is shown in this dialog.
            controlBtnLayout.setVisibility(View.GONE);
            finishBtnLayout.setVisibility(View.VISIBLE);


            finishButton = (Button) controlDialog.findViewById(R.id.dialog_btn_finish);
            finishButton.setOnClickListener(DisplayViewPayActivity.this);


            tmpControlDialog = controlDialog;
        }

        tmpControlDialog.show();
    }

    /**
     * 获取绑定的银行卡列表
     */
    private void fetchBindCardList(String keyId, Boolean needSeed) {
        // Requests the bound card list and replaces bindCardList with the items
        // Common.getAllTempBindCardInfo builds from the reply, applying
        // WelcomeActivity.bindCardFilter.
        GetBindBankCardListAction.Request request = new GetBindBankCardListAction.Request();
        request.msgType = "71000683";
        request.mode = BasicActivity.payMode;
        request.keyId = keyId;
        // When called from DialogPayActivity the user ids come from Common.getUniqueUserInfo;
        // otherwise they come from UserBasicInfo.
        if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            request.accountNo = Common.getUniqueUserInfo(getApplicationContext(), "accountNo");
            request.customerId = Common.getUniqueUserInfo(getApplicationContext(), "usrsysid");
        } else {
            request.customerId = UserBasicInfo.USRSYSID;
            request.accountNo = UserBasicInfo.ACCOUNTNO;
        }
        if (!Common.isNullOrEmpty(WelcomeActivity.merchantId)) {
            request.merchantId = WelcomeActivity.merchantId;
        }
        // The amount is sent only in pay modes "2" and "5".
        if (BasicActivity.payMode.equals("2") || BasicActivity.payMode.equals("5")) {
            request.amount = WelcomeActivity.amount;
        }
        // With needSeed the key data is sent and the filter is left out; without it the filter is
        // sent when one is set.
        if (needSeed) {
            request.acctCipher = acctCipher;
            request.isNeedSeed = "1";
        } else if (!Common.isNullOrEmpty(WelcomeActivity.bindCardFilter)) {
            request.filter = WelcomeActivity.bindCardFilter;
        }
        NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW, GetBindBankCardListAction.Response.class,
                new NetCallback() {
                    @Override
                    public void onError(Context self, String errCode, String errMsg, BaseResponse response) {
                        DialogUtil.showToast(self, errMsg);
                    }

                    @Override
                    public void onSuccess(Context self, BaseResponse response) {
                        // The list reference is replaced and the current adapter, if any, is told
                        // to refresh.
                        bindCardList = Common.getAllTempBindCardInfo(DisplayViewPayActivity.this,
                                ((GetBindBankCardListAction.Response) response).paymentMediaDetail, WelcomeActivity.bindCardFilter);
                        if (null != cardListAdapter) {
                            cardListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 显示条形码、二维码及其全屏版本
     */
    private void showPayCode(String paySN) {
        //UI样式展示--->表号
        String in2ReadableForm = "";
        // Copies paySN one character at a time into in2ReadableForm, so the text shown equals
        // paySN; e.g. "1234" stays "1234".
        for (int i = 0; i < paySN.length(); i++) {
            in2ReadableForm += paySN.toCharArray()[i];
        }
        barcodeText.setText(in2ReadableForm);

        //UI样式展示--->条形码
        WindowManager windowManager = getWindowManager();
        int barcodeWidth = windowManager.getDefaultDisplay().getWidth();
        int barcodeHeight = windowManager.getDefaultDisplay().getHeight();

        // For a 1080 x 1920 display: barImgWidth = 4320, so the inline barcode gets sizes 4320 / 5
        // = 864 and 1080 / 5 = 216.
        int barImgWidth = barcodeWidth * 4;
        Bitmap barcodeBitmap = Common.createBarCode(paySN, barImgWidth / 5, barcodeWidth * 1 / 5);

        if (null != barcodeBitmap) {
            barcodeImage.setImageBitmap(barcodeBitmap);
        } else {
            // A failed render hides the image rather than leaving an old code visible.
            barcodeImage.setVisibility(View.GONE);
        }

        //全屏条形码
        codeFullscreenText.setText(formatResource(R.string.format_full_screen_paycode, in2ReadableForm));
        // Full-screen barcode sizes for the same display: 1920 * 3 / 4 = 1440 and 4320 / 9 = 480.
        Bitmap viewCodeBitmap = Common.createBarCode(paySN, barcodeHeight * 3 / 4, barImgWidth / 9);

        if (null != viewCodeBitmap) {
            codeFullscreenImage.setImageBitmap(viewCodeBitmap);
        } else {
            codeFullscreenImage.setVisibility(View.GONE);
        }
        //二维码
        Bitmap qrcodeBitmap = Common.createQRCode(paySN, barcodeWidth * 12 / 25);

        if (null != qrcodeBitmap) {
            qrcodeImage.setImageBitmap(qrcodeBitmap);
        } else {
            qrcodeImage.setVisibility(View.GONE);
        }
        //全屏二维码
        Bitmap scancodeFullBitmap = Common.createQRCode(paySN, barcodeWidth * 14 / 25);

        if (null != scancodeFullBitmap) {
            scancodeFullscreenImage.setImageBitmap(scancodeFullBitmap);
        } else {
            scancodeFullscreenImage.setVisibility(View.GONE);
        }
    }


    /**
     * 设置支付码并启动倒计时
     */
    private void startCountdown(String paySN, String validTime) {
        // The code is stored before the empty check, so even without a lifetime it becomes the
        // current code.
        currentPaySn = paySN;

        // Without a lifetime the countdown, labels and code texts are left as they were.
        if (TextUtils.isEmpty(validTime)) {
            return;
        }

        // Restarts the 60-second visible countdown: any pending tick is removed first, so two tick
        // chains never run at once.
        countdownRemain = 60;
        if (uiHandler.hasMessages(msgCountdown)) {
            uiHandler.removeMessages(msgCountdown);
        }
        uiHandler.sendEmptyMessage(msgCountdown);

        // A non-numeric invalidTime makes Integer.valueOf throw NumberFormatException.
        paySnValidTime = Integer.valueOf(validTime);
        // Takes the smaller lifetime, e.g. base 240 and server 300 give 240; server 180 gives 180.
        effectiveSeconds = baseSeconds < paySnValidTime ? baseSeconds : paySnValidTime;

        remainingSeconds = effectiveSeconds;
        String labelString = "";
        // The label uses whole minutes above 60 s, e.g. 180 gives "3分钟" and 90 gives "1分钟"; 60 or
        // less is shown in seconds, e.g. "60秒".
        if (effectiveSeconds > 60) {
            labelString = effectiveSeconds / 60 + "分钟";
        } else {
            labelString = effectiveSeconds + "秒";
        }

        // The label text is updated only when it changes.
        if (!countdownLabel.equals(labelString) && labelString != null) {
            countdownLabel = labelString;
            countdownText.setText(countdownLabel);
        }

        //条码--数字
        String in2ReadableForm = "";
        for (int i = 0; i < paySN.length(); i++) {
            in2ReadableForm += paySN.toCharArray()[i];
        }
        paycodeText.setText(in2ReadableForm);
        //全屏数字
        fullScreenPaycodeText.setText(formatResource(R.string.format_full_screen_paycode, in2ReadableForm));
    }


    /**
     * update default bank card/QMF info
     */
    final void refreshDefaultCardView() {
        // Reads the static BasicActivity.defaultPayInfo, not this activity's field; when it is
        // null the card row keeps its layout defaults.
        if (BasicActivity.defaultPayInfo == null) {
            Log.e("DisplayViewPayActivity", "BasicActivity.defaultPayInfo initial error");
            return;
        }

        //首先设置银行logo图标
        if (!"9".equals(BasicActivity.defaultPayInfo.paymentMedium)) {
            // For any medium other than "9" the row shows bank logo, bank name, card kind and last
            // four digits.
            bankLogoImage.setImageResource(Common.getBankImg(BasicActivity.defaultPayInfo.bankName));

            // E.g. card number ending in 1234 gives "(1234)", so a debit card reads bank name +
            // debit text + "(1234)".
            String bankTail = "(" + Common.getCardTail4Nums(BasicActivity.defaultPayInfo.cardNum) + ")";

            String bankCardsDisplay = BasicActivity.defaultPayInfo.cardType;
            String bankDisplay = getResources().getString(R.string.text_add_bank_card);

            // Card type "1"/"c" gives the credit text, "0"/"d" the debit text, "8" a fixed label;
            // anything else keeps the add-card text.
            if (bankCardsDisplay.equals("1") || bankCardsDisplay.equalsIgnoreCase("c")) {
                bankDisplay = getResources().getString(R.string.ppplugin_add_card_supportcard_credit);
            } else if (bankCardsDisplay.equals("0") || bankCardsDisplay.equalsIgnoreCase("d")) {
                bankDisplay = getResources().getString(R.string.ppplugin_add_card_supportcard_debit);
            } else if (bankCardsDisplay.equals("8")) {
                bankDisplay = "全民花";
            }

            //然后设置显示的银行卡(卡性质+尾数)
            bankNameText.setText(BasicActivity.defaultPayInfo.bankName + bankDisplay + bankTail);
        } else {
            //设置全民付的图标
            bankLogoImage.setImageResource(R.drawable.qmf_icon);
            //设置显示的银行卡账户名称
            String qmfTxt = getResources().getString(R.string.ppplugin_accountpay_prompt);
            //账户余额
            String remain = "（¥" + Common.moneyTran(balanceText, 1) + "）";

            // Medium "9" shows the account prompt followed by balanceText converted by
            // Common.moneyTran inside full-width brackets.
            bankNameText.setText(qmfTxt + remain);
        }
    }

    /**
     * 刷新倒计时显示
     */
    private void refreshCountdownLabel() {
        // Formats remainingSeconds: 125 gives "2分钟5秒", 120 gives "2分钟0秒", and 60 or less gives
        // seconds only, e.g. "45秒".
        String unifiedLabel = null;
        if (remainingSeconds > 60) {
            unifiedLabel = remainingSeconds / 60 + "分钟" + remainingSeconds % 60 + "秒";
        } else {
            unifiedLabel = remainingSeconds + "秒";
        }

        if (unifiedLabel != null) {
            countdownText.setText(unifiedLabel);
        }
    }

    /**
     * 取码失败时的提示对话框
     */
    private void showCodeErrorDialog(String errMsg) {
        // Shows errMsg, or a default title when errMsg is empty, in a single-button dialog whose
        // button cancels and exits with "1000".
        String showMsg = getResources().getString(R.string.pay_code_update_err_default_title);

        Common.showSingleButtonsDialog(DisplayViewPayActivity.this,
                !Common.isNullOrEmpty(errMsg) ? errMsg : showMsg,
                getResources().getString(R.string.confirm),
                Gravity.CENTER, 30.0F, false, new HandleDialogData() {
                    @Override
                    public void handle() {
                        cancelAndExit();
                    }
                });
    }

    /**
     * 重新进入取码界面
     */
    private void backToSelectBankCard() {
        // Returns to the card selection page and closes this one, so the user can request a code
        // again.
        Intent intent = new Intent(DisplayViewPayActivity.this, SelectBankCardActivity.class);
        intent.putExtra("pageFrom", DisplayViewPayActivity.class.getSimpleName());
        // With FLAG_ACTIVITY_CLEAR_TOP an existing SelectBankCardActivity in the task is brought
        // forward and activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 支付码已被使用的提示
     */
    private void showPayCodeUsedDialog() {
        // Flags are set before the dialog appears; its only button ends the flow with "0000"
        // through finishPaySuccess.
        payCodeUsed = true;
        payRunning = false;
        Common.showSingleButtonsDialog(DisplayViewPayActivity.this,
                getResources().getString(R.string.pay_code_used_dialog_title),
                getResources().getString(R.string.pay_code_used_dialog_dialog_return),
                Gravity.CENTER, 30.0F, false, new HandleDialogData() {
                    @Override
                    public void handle() {
                        finishPaySuccess();
                    }
                });
    }

    /**
     * 取消支付并退出
     */
    private void cancelAndExit() {
        // Two messages are possible: with a merchant order id the result text is
        // pos_pay_status_1000, otherwise param_cancel; the code is "1000" either way.
        currentPaySn = "";
        payRunning = false;
        paused = true;
        payCodeUsed = false;
        if (!Common.isNullOrEmpty(WelcomeActivity.merOrderId)) {
            exitWithStatus("1000", getResources().getString(R.string.pos_pay_status_1000));
            return;
        }
        String cancelMsg = getResources().getString(R.string.param_cancel);
        currentPaySn = "";
        payRunning = false;
        paused = true;
        payCodeUsed = false;
        exitWithStatus("1000", cancelMsg);
    }

    /**
     * 解绑银行卡前输入支付密码
     */
    private void startUnbindPasswordInput() {
        // Request code 0: onActivityResult takes the returned key data and key id and removes
        // pendingRemoveCardInfo.
        Intent intent = new Intent(DisplayViewPayActivity.this, ActivityInputPayPassword.class);
        intent.putExtra("pageFrom", SelectBankCardActivity.class.getSimpleName());
        intent.putExtra("keyUnbindCard", true);
        startActivityForResult(intent, 0);
    }

    /**
     * 跳转到密码输入界面
     */
    private void startPayPasswordInput() {
        // Request code 2: onActivityResult uploads the entered password; the extras describe the
        // current default pay item.
        Intent intent = new Intent(DisplayViewPayActivity.this, ActivityInputPayPassword.class);

        intent.putExtra("pageFrom", DisplayViewPayActivity.class.getSimpleName());
        intent.putExtra("paymentMedium", paymentMedium);
        intent.putExtra("bankCode", BasicActivity.defaultPayInfo.bankCode);
        intent.putExtra("cardType", BasicActivity.defaultPayInfo.cardType);
        intent.putExtra("pwdType", 2);
        intent.putExtra("cardNum", BasicActivity.defaultPayInfo.cardNum);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 2);
    }


    /**
     * Set when a long press chooses a card for removal.
     */
    private boolean longPressed = false;

    /**
     * Dispatches every click this activity registered for by comparing the view with the stored
     * fields; each branch returns, so at most one action runs per click.
     */
    @Override
    public void onClick(View view) {
        // 结束当前页面
        if (view == backImage) {
            showGiveUpDialog();
            return;
        }
        // NFC支付/二维码支付切换相关事件
        else if (view == changeButtonImage || view == switchNfcPayText) {
            // Switches to the scan-code panel when the NFC panel is visible, and to the NFC panel
            // otherwise, swapping the button image and label to match.
            if (animationContainer.getVisibility() == View.VISIBLE) {
                scancodeLayout.setVisibility(View.VISIBLE);
                scancodeUpdateTitle.setVisibility(View.VISIBLE);
                animationContainer.setVisibility(View.GONE);
                nfcLayout.setVisibility(View.GONE);
                nfcButtonTitle.setVisibility(View.GONE);
                nfcButtonLayout.setVisibility(View.GONE);
                changeButtonImage.setImageBitmap(decodeRawBitmap(DisplayViewPayActivity.this, R.drawable.button_status_qr));
                switchNfcPayText.setText(getResources().getString(R.string.switch_nfc_pay));
                return;
            } else {
                animationContainer.setVisibility(View.VISIBLE);
                nfcLayout.setVisibility(View.VISIBLE);
                nfcButtonTitle.setVisibility(View.VISIBLE);
                nfcButtonLayout.setVisibility(View.VISIBLE);
                scancodeLayout.setVisibility(View.GONE);
                scancodeUpdateTitle.setVisibility(View.GONE);
                changeButtonImage.setImageBitmap(decodeRawBitmap(DisplayViewPayActivity.this, R.drawable.button_status_nfc));
                switchNfcPayText.setText(getResources().getString(R.string.switch_scancode_pay));
                return;
            }
        }
        //开通免密支付输入密码后点确定的动作
        else if (view == pwdConfirmButton) {
            return;
        }
        //开通免密支付输入密码界面点取消的动作
        else if (view == pwdCancelButton) {
            // Only closes the password dialog; the code page stays without a code.
            if (null != passwordDialog && passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
            return;
        }
        // 订单异常界面
        else if (view == alertCloseButton) {
            // Closes the control dialog and ends with "0000".
            dismissControlDialog();
            finishPaySuccess();
            return;
        }
        // 订单异常界面
        else if (view == payStatusButton) {
            // Asks for the status of orderIdValue without a loading dialog; success only closes
            // the control dialog, failure shows the server message.
            GetPosStringCodePayStatusAction.Request codeRequest = new GetPosStringCodePayStatusAction.Request();
            codeRequest.customerId = UserBasicInfo.USRSYSID;
            codeRequest.orderId = orderIdValue;
            codeRequest.msgType = "11000189";
            NetManager.send(DisplayViewPayActivity.this, codeRequest, NetManager.TIMEOUT.SLOW,
                    GetPosStringCodePayStatusAction.Response.class, false, new NetCallback() {
                        @Override
                        public void onError(Context self, String errCode, String errMsg, BaseResponse response) {
                            DialogUtil.showToast(self, errMsg);
                        }

                        @Override
                        public void onSuccess(Context self, BaseResponse response) {
                            // Dismissing only when shown avoids acting on a dialog that was never
                            // opened.
                            dismissControlDialog();
                        }
                    });
            return;
        }
        // 点击完成时的动作
        else if (view == finishButton) {
            // Only orderState "1" counts as a finished payment; any other state, including empty,
            // ends with "1011" after clearing the shared state.
            if (Common.isNullOrEmpty(orderState) || !"1".equals(orderState)) {
                if (payReceiver != null) {
                    unregisterReceiver(payReceiver);
                    payReceiver = null;
                }
                currentPaySn = "";
                payRunning = false;
                paused = true;
                payCodeUsed = false;

                exitWithStatus("1011", getResources().getString(R.string.pos_pay_status_1011));
                return;
            }
            finishPaySuccess();
            return;
        } else if (view == barcodeImage || view == barcodeText) {
            // 条形码图片
            fullScreenShow = true;
            // Full-screen barcode: the top bar and normal content are hidden and the background
            // becomes white.
            topBarLayout.setVisibility(View.GONE);
            normalDisplayContainer.setVisibility(View.GONE);
            rootLayout.setBackgroundColor(Color.WHITE);
            codeFullscreenLayout.setVisibility(View.VISIBLE);
            return;
        } else if (view == qrcodeImage) {
            // 二维码图片
            fullScreenShow = true;
            topBarLayout.setVisibility(View.GONE);
            normalDisplayContainer.setVisibility(View.GONE);
            rootLayout.setBackgroundColor(Color.WHITE);
            scancodeFullscreenLayout.setVisibility(View.VISIBLE);
            return;
        } else if (view == codeFullscreenLayout) {
            // Tapping the overlay restores the normal layout and its background drawable.
            fullScreenShow = false;
            rootLayout.setBackgroundResource(R.drawable.bg_shape_display_view_root);
            topBarLayout.setVisibility(View.VISIBLE);
            normalDisplayContainer.setVisibility(View.VISIBLE);
            codeFullscreenLayout.setVisibility(View.GONE);
            return;
        } else if (view == scancodeFullscreenLayout) {
            fullScreenShow = false;
            rootLayout.setBackgroundResource(R.drawable.bg_shape_display_view_root);
            topBarLayout.setVisibility(View.VISIBLE);
            normalDisplayContainer.setVisibility(View.VISIBLE);
            scancodeFullscreenLayout.setVisibility(View.GONE);
            return;
        } else if (view == settingsText) { //设置按钮
            //设置pop上面的文本内容
            View v = LayoutInflater.from(DisplayViewPayActivity.this).inflate(R.layout.popup_display_view_setting, null);
            // Both menu items and the cancel row only dismiss the popup.
            payHelpText = (TextView) v.findViewById(R.id.tv_pay_help);
            paySettingText = (TextView) v.findViewById(R.id.tv_pay_setting);

            // A focusable popup takes key and touch focus, so back dismisses it.
            final PopupWindow mPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setTouchable(true);
            mPopWindow.setOutsideTouchable(true);
            setWindowAlpha(0.5f);
            // A non-null background lets outside touches dismiss the popup on older platform
            // versions.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setAnimationStyle(R.style.Dislpay_View_Setting);
            // settingsText only supplies the window token here; the popup is placed at the
            // bottom-left of the window.
            mPopWindow.showAtLocation(settingsText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

            //监听窗口的消失事件，消失时恢复正常
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha((float) 1);
                }
            });

            //使用帮助点击事件
            payHelpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });

            //支付设置点击事件
            paySettingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });

            //取消点击动作
            v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });

            return;
        } else if (view == cardDisplayContainer) {  //跳转到银行卡列表
            // The card list opens only when a pay config exists and its changeMedium is "1".
            if (null == payConfig) {
                return;
            }

            if (!payConfig.changeMedium.equals("1")) {
                return;
            }
            //菜单已经显示
            if (cardListPopup != null && cardListPopup.isShowing()) {
                // Stops a second popup from stacking on the one already shown.
                return;
            }

            //首先获取到菜单view
            View v = LayoutInflater.from(DisplayViewPayActivity.this).inflate(R.layout.popup_display_view_card_list, null);
            // A new popup and list view are built on each open, so listeners and footer are
            // attached again below.
            cardListPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            cardListPopup.setTouchable(true);
            cardListPopup.setOutsideTouchable(true);
            setWindowAlpha(0.5f);
            cardListPopup.setBackgroundDrawable(new BitmapDrawable());
            cardListPopup.setAnimationStyle(R.style.Dislpay_View_Setting);
            cardListPopup.showAtLocation(settingsText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

            //监听窗口的消失事件，消失时恢复正常
            cardListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha((float) 1);
                }
            });

            //获取listview的view
            creditCardListView = (MyListView) v.findViewById(R.id.credit_card_listview);
            //提供添加银行卡的界面
            if (payConfig != null && payConfig.bindCard.equals("1")) {
                // The add-card footer is added only when bindCard is "1"; the field now points to
                // this footer, which onItemClick relies on.
                bankCardFooterView = LayoutInflater.from(DisplayViewPayActivity.this).inflate(
                        R.layout.list_bank_card_footer, null);
                creditCardListView.addFooterView(bankCardFooterView);
            }

            //给列表设置响应事件
            creditCardListView.setOnItemClickListener(this);
            creditCardListView.setOnItemLongClickListener(this);

            // The adapter is built over the current bindCardList, with the card number, balance
            // and medium used to mark the current item.
            if (null != bindCardList && bindCardList.size() >= 0) {
                cardListAdapter = new BankCardListAdapter(DisplayViewPayActivity.this, bindCardList, pageFrom, cardNumber, balanceText, paymentMedium);

                cardListAdapter.notifyDataSetChanged();
                creditCardListView.setAdapter(cardListAdapter);
            } else if (null != seedItems && !Common.isNullOrEmpty(WelcomeActivity.bindCardFilter) && seedItems.size() > 0 && !pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                cardListAdapter = new BankCardListAdapter(DisplayViewPayActivity.this, bindCardList, pageFrom, cardNumber, balanceText, paymentMedium);

                cardListAdapter.notifyDataSetChanged();
                creditCardListView.setAdapter(cardListAdapter);
            }

            //设置返回按钮的动作
            v.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cardListPopup) {
                        cardListPopup.dismiss();
                    }
                }
            });

            return;
        } else if (view == nfcContainer) {
            // Opens the NFC payment page with the user's mobile and merchant ids; this page stays
            // open behind it.
            Intent mIntent = new Intent(DisplayViewPayActivity.this, ActivityNFCPay.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("mobile", UserBasicInfo.MOBILE);
            mIntent.putExtra("merchantId", merchantId);
            mIntent.putExtra("merchantUserId", merchantUserId);
            startActivity(mIntent);
        } else if (view == couponText) {
            // Request code 3: onActivityResult refreshes coupons and, when a coupon was chosen,
            // the code.
            Intent intent = new Intent(DisplayViewPayActivity.this, ActivityCouponDisplay.class);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Startup order matters: intent values and views come first, then the code fetch or password
     * dialog, then the card list, then the server queries and timers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and display of the payment code on non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        sdkVersion = Build.VERSION.SDK_INT;

        // requestWindowFeature must run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chinaums_pospassport_blue_theme_1);

        //取出之前保存的状态机状态
        statusMachineValue = this.getIntent().getIntExtra("statusMachineValue", -1);


        //取出传递的参数
        pageFrom = getIntent().hasExtra("pageFrom") ? getIntent().getStringExtra("pageFrom") : "";
        // Each extra falls back to empty (or null for the pay info) when it is absent.
        defaultPayInfo = getIntent().hasExtra("DefaultPayInfo") ? (DefaultPayInfo) getIntent().getSerializableExtra("DefaultPayInfo") : null;
        token = getIntent().hasExtra("stringToken") ? getIntent().getStringExtra("stringToken") : "";
        cardNumInput = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";
        paySnInput = getIntent().hasExtra("paySn") ? getIntent().getStringExtra("paySn") : "";
        payTokenInput = getIntent().hasExtra("payToken") ? getIntent().getStringExtra("payToken") : "";
        payTokenEndDate = getIntent().hasExtra("payTokenEndDate") ? getIntent().getStringExtra("payTokenEndDate") : "";
        payTokenInvalidTime = getIntent().hasExtra("payTokenInvalidTime") ? getIntent().getStringExtra("payTokenInvalidTime") : "";
        payOrderIdInput = getIntent().hasExtra("payOrderId") ? getIntent().getStringExtra("payOrderId") : "";
        useParamCode = getIntent().getBooleanExtra("isUseParamCode", false);
        // Reads the same "cardNum" extra as cardNumInput; this copy is what the card adapter uses
        // to mark the current card.
        cardNumber = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";
        passwordLessAmt = getIntent().hasExtra("passwordLessAmt") ? getIntent().getStringExtra("passwordLessAmt") : "";
        merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent().getStringExtra("merchantUserId") : "";
        paymentMedium = getIntent().hasExtra("paymentMedium") ? getIntent().getStringExtra("paymentMedium") : "";
        defaultPayCardIndex = getIntent().hasExtra("defaultPayCard") ? getIntent().getStringExtra("defaultPayCard") : "";

        if (!TextUtils.isEmpty(defaultPayCardIndex)) {
            // A non-numeric value makes Integer.valueOf throw NumberFormatException.
            selectedCardIndex = Integer.valueOf(defaultPayCardIndex);
        }

        //未传入默认支付信息时，从临时缓存或本地获取
        if (null == defaultPayInfo) {
            // Falls back to the in-memory default when temporary info is in use, else to the
            // stored default from Common.getDefaultPayInfo.
            if (useTempInfo) {
                defaultPayInfo = BasicActivity.defaultPayInfo;
            } else {
                defaultPayInfo = Common.getDefaultPayInfo(getApplicationContext());
            }
        }

        // 判断界面中组件的id
        normalDisplayContainer = (LinearLayout) findViewById(R.id.normal_display_container);
        topBarRelativeLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        pwdLessAmtContainer = (LinearLayout) findViewById(R.id.pwd_less_amt_container);
        couponMoreImage = (ImageView) findViewById(R.id.iv_coupon_more);
        cardMoreImage = (ImageView) findViewById(R.id.iv_card_more);
        passwordLessTipImage = (ImageView) findViewById(R.id.iv_tips_pwd_less_amt);
        passwordLessAmtText = (TextView) findViewById(R.id.tv_password_less_amt);
        fullScreenPaycodeText = (TextView) findViewById(R.id.tv_full_screen_paycode);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        couponText.setOnClickListener(this);

        bankLogoImage = (ImageView) findViewById(R.id.iv_bankcard_logo);
        bankNameText = (TextView) findViewById(R.id.tv_bankname);
        nfcContainer = (RelativeLayout) findViewById(R.id.nfc_container);
        nfcContainer.setOnClickListener(this);

        // Without HCE the NFC entry is hidden and the page starts on the scan-code panel.
        if (!Common.isSupportHCE(getApplicationContext())) {
            nfcContainer.setVisibility(View.GONE);
        }

        // This first footer is never added to a list; a new one replaces it when the card popup
        // adds its footer.
        bankCardFooterView = LayoutInflater.from(this).inflate(
                R.layout.list_bank_card_footer, null);

        //进行顶部的初始化工作
        topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
        TextView title = (TextView) findViewById(R.id.uptl_title);
        title.getPaint().setFakeBoldText(true);

        //顶部设置按钮
        settingsText = (TextView) findViewById(R.id.tv_settings);
        settingsText.setVisibility(View.VISIBLE);
        settingsText.setOnClickListener(this);

        //底部银行卡切换
        cardDisplayContainer = (LinearLayout) findViewById(R.id.card_display_container);
        cardDisplayContainer.setOnClickListener(this);

        title.getPaint().setFakeBoldText(true);
        title.setTextColor(Color.WHITE);
        title.setTextSize(17);

        // The page title depends on whether merchantId equals this fixed value.
        if ("000000000000000".equals(merchantId)) {
            title.setText(getResources().getString(R.string.ppplugin_codepage_title));
        } else {
            title.setText(getResources().getString(R.string.ppplugin_pay_page_title));
        }

        backImage = (ImageView) findViewById(R.id.uptl_return);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        backImage.setBackgroundResource(R.color.transparent);
        backImage.setImageResource(R.drawable.icon_white_back);

        // 判断界面中组件的id
        codeContainerLayout = (LinearLayout) findViewById(R.id.codecontainer_layout);
        paycodeText = (TextView) findViewById(R.id.code_content);
        countdownText = (TextView) findViewById(R.id.countdownTime);
        nfcLayout = (RelativeLayout) findViewById(R.id.nfcLayout);
        nfcSwitchCheckBox = (CheckBox) findViewById(R.id.nfc_switch_checkbox_img);
        // The listener sets the box to the state it already has after the tap.
        nfcSwitchCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nfcSwitchCheckBox.isChecked()) {
                    nfcSwitchCheckBox.setChecked(true);
                } else {
                    nfcSwitchCheckBox.setChecked(false);
                }
            }
        });

        nfcButtonTitle = (TextView) findViewById(R.id.nfcBtTitle);
        nfcButtonLayout = (RelativeLayout) findViewById(R.id.nfcBt);
        changeButtonImage = (ImageView) findViewById(R.id.change_bt_img);
        changeButtonImage.setOnClickListener(this);
        switchNfcPayText = (TextView) findViewById(R.id.tv_switch_nfc_pay);
        switchNfcPayText.setOnClickListener(this);
        animationContainer = (LinearLayout) findViewById(R.id.animation_container);
        animationUserBackground = (ImageView) findViewById(R.id.animation_user_bg);
        scancodeUpdateTitle = (TextView) findViewById(R.id.scancode_update_title);
        scancodeLayout = (LinearLayout) findViewById(R.id.scancode_layout);
        barcodeImage = (ImageView) findViewById(R.id.scancode_barcode_img);
        barcodeText = (TextView) findViewById(R.id.scancode_barcode_text);
        barcodeImage.setOnClickListener(this);
        barcodeText.setOnClickListener(this);
        qrcodeImage = (ImageView) findViewById(R.id.scancode_qrcode_img);
        qrcodeImage.setOnClickListener(this);
        codeFullscreenLayout = (RelativeLayout) findViewById(R.id.code_fullscreen_layout);
        codeFullscreenLayout.setOnClickListener(this);
        codeFullscreenImage = (ImageView) findViewById(R.id.code_fullscreen_image);
        codeFullscreenText = (TextView) findViewById(R.id.code_fullscreen_text);
        scancodeFullscreenLayout = (LinearLayout) findViewById(R.id.scancode_fullscreen_layout);
        scancodeFullscreenLayout.setOnClickListener(this);
        scancodeFullscreenImage = (ImageView) findViewById(R.id.scancode_fullscreen_view);
        offlinePayPrompt = (TextView) findViewById(R.id.offline_pay_prompt);

        // HCE devices start on the NFC panel with the switch text offering scan-code pay; others
        // show only the scan-code panel.
        if (Common.isSupportHCE(getApplicationContext())) {
            animationContainer.setVisibility(View.VISIBLE);
            nfcButtonTitle.setVisibility(View.VISIBLE);
            nfcButtonLayout.setVisibility(View.VISIBLE);
            scancodeLayout.setVisibility(View.GONE);
            scancodeUpdateTitle.setVisibility(View.GONE);
            switchNfcPayText.setVisibility(View.VISIBLE);
            switchNfcPayText.setText(getResources().getString(R.string.switch_scancode_pay));
            changeButtonImage.setImageBitmap(decodeRawBitmap(DisplayViewPayActivity.this, R.drawable.button_status_nfc));
        } else {
            scancodeLayout.setVisibility(View.VISIBLE);
            scancodeUpdateTitle.setVisibility(View.VISIBLE);
            animationContainer.setVisibility(View.GONE);
            nfcButtonTitle.setVisibility(View.GONE);
            nfcButtonLayout.setVisibility(View.GONE);
            switchNfcPayText.setVisibility(View.GONE);
        }


        //默认付款银行卡信息
        if (null != defaultPayInfo) {
            Common.getPreBankName(defaultPayInfo.bankName, 4);
            // paymentMedium from the intent is overwritten by the default item's medium.
            paymentMedium = defaultPayInfo.paymentMedium;

            if (TextUtils.isEmpty(paymentMedium) || !paymentMedium.equals("9")) {
                // 获取外部传递进来的银行卡信息
                if (TextUtils.isEmpty(cardNumInput)) {
                    // The card number from the intent wins; the default item's number is used only
                    // when none was passed.
                    cardNumInput = defaultPayInfo.cardNum;
                }
                if (defaultPayInfo.cardType.equals("1") || defaultPayInfo.cardType.equalsIgnoreCase("c")) {
                } else if (defaultPayInfo.cardType.equals("0") || defaultPayInfo.cardType.equalsIgnoreCase("d")) {
                }
            }
        }


        // Runs with the intent value first; the threshold query below refreshes it again on
        // success.
        refreshPasswordLessView();

        // The settings button is hidden for settingBtn "0" and the card arrow for changeMedium
        // "0".
        if (null != payConfig) {
            //显示设置按钮
            settingsText.setVisibility(payConfig.settingBtn.equals("0") ? View.INVISIBLE : View.VISIBLE);
            //根据是否支持切换显示箭头
            cardMoreImage.setVisibility(payConfig.changeMedium.equals("0") ? View.INVISIBLE : View.VISIBLE);
        }

        topBarRelativeLayout.setBackgroundResource(R.color.transparent);

        //获取默认传递进来的code
        String paramDefaultSN = getIntent().getStringExtra("defaultCode");

        // A passed default code starts the countdown with a fixed lifetime of 240 s but is not
        // drawn as a barcode or QR here.
        if (null != paramDefaultSN && !paramDefaultSN.isEmpty()) {
            hasDefaultCode = true;
            startCountdown(paramDefaultSN, "240");
        }

        // The intent order id enables polling from the first msgPollStatus.
        orderIdValue = payOrderIdInput;

        // The online branch runs only with network and no saved state-machine value.
        if (Common.isNetworkConnected(getApplicationContext(), false) && statusMachineValue == -1) {
            //选择银行卡进入到此界面
            if (pageFrom.equals(SelectBankCardActivity.class.getSimpleName())) {
                // From the card selection page a code is fetched only when a token was passed.
                if (!TextUtils.isEmpty(token)) {
                    fetchPosStringCode(token);
                }
            }
            //使用参数直接进行初始化
            else if (useParamCode) {
                // Shows the passed code as is; its lifetime comes from payTokenInvalidTime, so an
                // empty value skips the countdown.
                token = payTokenInput;
                currentPaySn = paySnInput;
                orderIdValue = payOrderIdInput;
                startCountdown(paySnInput, payTokenInvalidTime);
                showPayCode(currentPaySn);
            } else {
                // 设置密码界面
                if (passwordDialog == null) {
                    // The dialog cannot be dismissed by outside touch or back; only its cancel
                    // button closes it.
                    passwordDialog = new Dialog(DisplayViewPayActivity.this, R.style.POSPassportDialog);
                }
                passwordDialog.setContentView(R.layout.dialog_contains_paypwd);
                passwordDialog.setCanceledOnTouchOutside(false); //点击界面外部不可取消
                passwordDialog.setCancelable(false); //不可取消

                WindowManager.LayoutParams params = passwordDialog.getWindow().getAttributes();
                params.x = 0;
                params.y = -Common.dip2px(DisplayViewPayActivity.this, 30);
                passwordDialog.onWindowAttributesChanged(params);

                pwdConfirmButton = (Button) passwordDialog.findViewById(R.id.dialog_pwd_confirm);
                pwdCancelButton = (Button) passwordDialog.findViewById(R.id.dialog_pwd_cancel);
                pwdConfirmButton.setOnClickListener(this);
                pwdCancelButton.setOnClickListener(this);
                passwordDialog.show();
            }
        } else if (Common.isSupportHCE(getApplicationContext()) && Common.getAllBindCardInfo(DisplayViewPayActivity.this).size() > 0) {
            // Offline with HCE and local cards, a prompt is shown instead of a code.
            offlinePayPrompt.setVisibility(View.VISIBLE);
        }

        // add card list
        if ((!BasicActivity.payMode.equals("2")) && !payMode.equals("5")) {
            // Outside pay modes "2" and "5", temporary seed items are used unless the caller is
            // DialogPayActivity; the balance is read from the same seed list.
            if (null != seedItems && !pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                bindCardList = Common
                        .getAllTempBindCardInfo(DisplayViewPayActivity.this,
                                seedItems, WelcomeActivity.bindCardFilter);
                balanceText = Common.getAcctBalanceFromCardList(seedItems);
            } else {
                // DialogPayActivity or missing seed items use the locally stored cards; otherwise
                // the filtered seed items are used.
                bindCardList = pageFrom.equals(DialogPayActivity.class.getSimpleName()) || null == seedItems ? Common
                        .getAllBindCardInfo(DisplayViewPayActivity.this) : Common
                        .getAllTempBindCardInfo(DisplayViewPayActivity.this,
                                seedItems, WelcomeActivity.bindCardFilter);
            }
        } else {
            // Pay modes "2" and "5" build the list from cachedSeedItems.
            bindCardList = Common.getAllTempBindCardInfo(DisplayViewPayActivity.this, cachedSeedItems, WelcomeActivity.bindCardFilter);
        }

        // Built here so the list exists before the popup opens; the popup may build a new one.
        cardListAdapter = new BankCardListAdapter(DisplayViewPayActivity.this, bindCardList, pageFrom, cardNumber, balanceText, paymentMedium);

        // Fills the card row from BasicActivity.defaultPayInfo.
        refreshDefaultCardView();

        // 查询密码标记及订单状态
        fetchOrderStatus();

        // 获取用户的可用优惠列表
        fetchCoupons();

        //查询免密支付金额
        GetUserFreePasswordThreshold.Request userRequest = new GetUserFreePasswordThreshold.Request();
        // Queries the password-free threshold without a loading dialog.
        userRequest.userCode = UserBasicInfo.USRSYSID;
        userRequest.msgType = "71000645";

        NetManager.send(DisplayViewPayActivity.this, userRequest, NetManager.TIMEOUT.SLOW, GetUserFreePasswordThreshold.Response.class,
                false, new NetCallback() {
                    @Override
                    public void onError(Context self, String errCode, String errMsg, BaseResponse response) {
                        //查询失败，显示0元免密
                        passwordLessAmt = "0";
                    }

                    @Override
                    public void onSuccess(Context self, BaseResponse response) {
                        GetUserFreePasswordThreshold.Response userThresholdResponse = (GetUserFreePasswordThreshold.Response) response;

                        String amountWithoutPIN = userThresholdResponse.amountWithoutPIN;
                        // The server value replaces the intent value and the tip is redrawn; on
                        // error the value becomes "0" without a redraw.
                        passwordLessAmt = amountWithoutPIN;
                        refreshPasswordLessView();
                    }
                });
        // First status poll after 5 s; later polls re-post themselves from the handler.
        uiHandler.sendEmptyMessageDelayed(msgPollStatus, 5000);

        /*
         * 作用：接收获取到的免密阀值以及要使用的密码信息
         */
        IntentFilter filter = new IntentFilter("free.pwd.value.update");
        // The same local receiver handles threshold updates and password results sent with
        // LocalBroadcastManager.
        filter.addAction("get.password");
        LocalBroadcastManager.getInstance(this).registerReceiver(passwordBroadcastReceiver, filter);

        // Any earlier refresh timer is removed so only one chain of msgTimeout runs.
        if (uiHandler.hasMessages(msgTimeout)) {
            uiHandler.removeMessages(msgTimeout);
        }
        uiHandler.sendEmptyMessageDelayed(msgTimeout, passwordTimeoutMs);
    }


    /**
     * Stops every timer and receiver tied to this page and clears the shared static state.
     */
    @Override
    protected void onDestroy() {
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
            payReceiver = null;
        }

        currentPaySn = "";
        payRunning = false;
        paused = true;

        // 重置选中的优惠
        selectedPosition = -1;

        // Removing all messages ends the countdown, polling and refresh chains.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        AppManager.getInstance().stopPolling();

        // Pairs with the registerReceiver call in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passwordBroadcastReceiver);
        super.onDestroy();
    }

    // 在listview中的银行卡项点击事件中返回选择的银行卡的相关信息并请求获得token
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 添加银行卡
        if (view == bankCardFooterView) {
            // The footer opens AddCardActivity in bind-card mode; this page stays open.
            Intent intent = new Intent(DisplayViewPayActivity.this, AddCardActivity.class);
            intent.putExtra("pageFrom", "bindCard");
            intent.putExtra("mobile", UserBasicInfo.MOBILE);
            intent.putExtra("merchantId", WelcomeActivity.merchantId);
            intent.putExtra("merchantUserId", merchantUserId);
            startActivity(intent);
            return;
        }

        // Tapping the already chosen card does not request a new code.
        if (selectedCardIndex == position) {
            return;
        }

        // In pay mode "1" outside DialogPayActivity, a medium "9" item with this merchant id is
        // refused until real-name checks pass; the dialog offers to exit the plugin.
        if ((BasicActivity.payMode.equals("1")) && !pageFrom.equals(DialogPayActivity
                .class.getSimpleName())) {
            UserPayItemInfo payItemInfo = bindCardList.get(position);

            // merchantId and medium are trimmed before comparing, so surrounding spaces do not
            // change the result.
            String merchantId = WelcomeActivity.merchantId.trim();
            String medium = payItemInfo.paymentMedium.trim();

            // 用户未实名认证
            if (!TextUtils.isEmpty(merchantId) && merchantId.equals("000000000000000")
                    && !TextUtils.isEmpty(medium) && "9".equals(medium)
                    && !Common.checkIdCardRealNameAuth()) {
                Common.showTwoButtonsDialog(DisplayViewPayActivity.this,
                        getResources().getString(R.string.ppplugin_qmf_idcard_realname_title),
                        getResources().getString(R.string.return_qmf),
                        getResources().getString(R.string.cancel), Gravity.CENTER, 0, false,
                        new HandleDialogData() {
                            @Override
                            public void handle() {
                                Common.exitPlugin(DisplayViewPayActivity.this);
                            }
                        }, null);

                return;
            }
        }

        // 更新选择的项
        selectedCardIndex = position;

        // 创建DefaultPayInfo对象并按需保存
        defaultPayInfo = buildPayInfo(bindCardList.get(position));
        // The chosen item becomes the default for the whole plugin, which the 240-second refresh
        // also uses.
        BasicActivity.defaultPayInfo = defaultPayInfo;

        // Fetches a new code and token for the chosen card with a loading dialog.
        fetchStrCodeAndToken(defaultPayInfo, true);
    }

    /**
     * Offers removal of a bound card; it is blocked when called from DialogPayActivity or when the
     * config's unBindCard is "0".
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean fromDialogPay = pageFrom.equals(DialogPayActivity.class.getSimpleName());

        // 集成调用dialogPayActivity或配置为不可解绑时，不处理长按删除
        if (!fromDialogPay && (null == payConfig || Common.isNullOrEmpty(payConfig.unBindCard) || !"0".equals(payConfig.unBindCard))) {
            // 新增卡的底部布局或空列表
            if (bankCardFooterView == view || position < 0 || bindCardList == null || bindCardList.size() <= 0) {
                // Returning false for the footer or an empty list leaves the event unhandled.
                return false;
            }

            // The card is remembered before the dialog, because the removal runs later from
            // onActivityResult.
            longPressed = true;
            pendingRemoveCardInfo = bindCardList.get(position);

            // 全民付账户不能删除
            if (TextUtils.isEmpty(pendingRemoveCardInfo.paymentMedium) || !pendingRemoveCardInfo.paymentMedium.equals("9")) {
                // Items with medium "9" get no dialog; the long press is still reported as
                // handled.
                Common.showTwoButtonsDialog(DisplayViewPayActivity.this,
                        getResources().getString(R.string.ppplugin_remove_bindcard_prompt),
                        getResources().getString(R.string.confirm),
                        getResources().getString(R.string.cancel),
                        getResources().getColor(R.color.bg_red),
                        getResources().getColor(R.color.color_blue_light_3295E8), Gravity.CENTER, 60, false, new HandleDialogData() {
                            @Override
                            public void handle() {
                                // Confirming opens password input with request code 0, which leads
                                // to removeCard.
                                startUnbindPasswordInput();
                            }
                        }, new HandleDialogData() {
                            @Override
                            public void handle() {
                            }
                        });
            }
        }

        // Returning true stops the normal item click from also firing.
        return true;
    }


    // 查询是否需要输入密码以及订单状态
    private void fetchOrderStatus() {
        // Polls whether a password is needed and the order state, for token and orderIdValue,
        // without a loading dialog; errors are ignored and the next poll retries.
        GetSnAndPasswordStatusAction.Request codeRequest = new GetSnAndPasswordStatusAction.Request();
        codeRequest.token = token;
        codeRequest.orderId = orderIdValue;
        codeRequest.msgType = "79901653";
        NetManager.send(this, codeRequest, NetManager.TIMEOUT.SLOW, GetSnAndPasswordStatusAction.Response.class, false,
                new NetCallback() {

                    @Override
                    public void onTimeout(Context self) {
                        super.onTimeout(self);
                    }

                    @Override
                    public void onError(Context self, String errCode, String errMsg, BaseResponse response) {
                    }

                    @Override
                    public void onSuccess(Context self, BaseResponse response) {
                        GetSnAndPasswordStatusAction.Response codeResponse = (GetSnAndPasswordStatusAction.Response) response;

                        // 需要输入密码
                        if (!TextUtils.isEmpty(codeResponse.bizType) && !bizTypeHandled) {
                            // bizTypeHandled makes the password prompt open at most once, even
                            // though polling repeats every 5 s.
                            bizTypeHandled = true;
                            // An NFC payment in progress is stopped before the password screen
                            // opens.
                            if (Common.isActivityNFCPayRun(DisplayViewPayActivity.this)) {
                                AppManager.getInstance().stopNfcPay();
                            }
                            startPayPasswordInput();
                        }


                        // State "1" (paid) opens the result page and closes this one;
                        // orderStateHandled stops a later poll from doing it again.
                        if (!TextUtils.isEmpty(codeResponse.orderState) && codeResponse.orderState.equals("1") && !orderStateHandled) {
                            Log.d("test123", "fetchPwdFlagAndOrderStatus orderState 1 ");
                            orderStateHandled = true;
                            // Stops AppManager polling and clears any loading shown for state "3"
                            // before leaving.
                            AppManager.getInstance().stopPolling();
                            DialogUtil.cancelLoading();
                            Intent intent = new Intent(DisplayViewPayActivity.this, ActivityPayResult.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("orderState", "1");
                            intent.putExtra("orderAmt", codeResponse.amount);
                            intent.putExtra("totalamt", codeResponse.totalAmt);
                            intent.putExtra("bankName", codeResponse.issBankName);
                            intent.putExtra("orderId", codeResponse.orderId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            DisplayViewPayActivity.this.finish();
                            // 失败
                        } else if (!TextUtils.isEmpty(codeResponse.orderState) && "2".equals(codeResponse.orderState) && !orderStateHandled) {
                            Log.d("test123", "fetchPwdFlagAndOrderStatus orderState 2 ");
                            // State "2" stops polling, clears loading and requests a new code with
                            // the same token.
                            AppManager.getInstance().stopPolling();
                            orderStateHandled = true;
                            DialogUtil.cancelLoading();
                            fetchPosStringCode(token);
                            // 支付中
                        } else if (!TextUtils.isEmpty(codeResponse.orderState) && "3".equals(codeResponse.orderState)) {
                            // State "3" shows a non-cancelable loading dialog until a later poll
                            // reports "1" or "2".
                            DialogUtil.showLoading(DisplayViewPayActivity.this, getResources().getString(R.string.pay_code_order_state_paying_loading_title), false);
                        }
                    }
                });
    }


    /**
     * Dismisses the control dialog only when it exists and is showing.
     */
    final void dismissControlDialog() {
        if (null != controlDialog && controlDialog.isShowing()) {
            controlDialog.dismiss();
        }
    }


    /**
     * 交易成功之后用户点击完成时释放资源并退出
     */
    private void finishPaySuccess() {
        // The receiver is unregistered before exiting so it does not outlive this page.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
            payReceiver = null;
        }

        currentPaySn = "";
        payRunning = false;
        paused = true;
        payCodeUsed = false;

        // Ends the flow with "0000" after clearing the shared state.
        exitWithStatus("0000", getResources().getString(R.string.pos_pay_status_0000));
    }


    /**
     * Loads the user's coupons in one page of 50 and updates the three coupon lists and the coupon
     * count text.
     */
    private void fetchCoupons() {
        GetCouponInfoAction.Request couponRequest = new GetCouponInfoAction.Request();

        couponRequest.msgType = "71000646";
        couponRequest.channelId = Common.pluginChannel;
        // Asks for all three statuses at once, which the reply splits into available, used and
        // expired lists.
        couponRequest.status = "0|1|2";
        couponRequest.startPage = "1";
        couponRequest.pageSize = "50";

        NetManager.send(DisplayViewPayActivity.this, couponRequest, NetManager.TIMEOUT.SLOW, GetCouponInfoAction.Response.class,
                false, new NetCallback() {
                    @Override
                    public void onError(Context self, String errCode, String errMsg, BaseResponse response) {
                        DialogUtil.showToast(self, errMsg);
                    }

                    @Override
                    public void onSuccess(Context self, BaseResponse response) {
                        GetCouponInfoAction.Response couponResponse = (GetCouponInfoAction.Response) response;
                        ArrayList<CouponItemInfo> tempData = null;

                        // Lists are changed only on "0000"; other replies keep the previous lists.
                        if (!TextUtils.isEmpty(couponResponse.errCode) && couponResponse.errCode.equals("0000")) {
                            // 获取可用优惠列表
                            tempData = couponResponse.enableCoupons;
                            // Each list is replaced only when its record count is non-empty and
                            // the list is present; otherwise the existing list is emptied.
                            if (!Common.isNullOrEmpty(couponResponse.enableRecords) && tempData != null) {
                                enableCoupons = tempData;
                            } else {
                                enableCoupons.clear();
                            }

                            // 获取已使用优惠列表
                            tempData = couponResponse.usedCoupons;
                            if (!Common.isNullOrEmpty(couponResponse.usedRecords) && tempData != null) {
                                usedCoupons = tempData;
                            } else {
                                usedCoupons.clear();
                            }

                            // 获取已过期优惠列表
                            tempData = couponResponse.expiredCoupons;
                            if (!Common.isNullOrEmpty(couponResponse.expiredRecords) && tempData != null) {
                                expiredCoupons = tempData;
                            } else {
                                expiredCoupons.clear();
                            }

                            // 显示可用优惠个数
                            if (null != enableCoupons && enableCoupons.size() > 0) {
                                // The coupon text and arrow are shown only when at least one
                                // coupon is available.
                                couponText.setVisibility(View.VISIBLE);
                                couponMoreImage.setVisibility(View.VISIBLE);
                                // E.g. 3 available coupons fill the format string with 3.
                                String coupValue = String.format(getResources().getString(R.string.format_num_coupon), Integer.valueOf(enableCoupons.size()));
                                couponText.setText(coupValue);
                            } else {
                                couponText.setVisibility(View.INVISIBLE);
                                couponMoreImage.setVisibility(View.INVISIBLE);
                            }

                            //刷新优惠信息显示
                            refreshCouponView();
                        }
                    }

                    @Override
                    public void onTimeout(Context self) {
                        DialogUtil.showToast(self, self.getResources()
                                .getString(R.string.connect_timeout));
                    }
                });
    }


    /**
     * Sends the entered password to the server for the current token, then triggers a status poll
     * so the order result is picked up at once.
     */
    private void uploadPassword(final String pwd, final String keyId) {
        UploadPasswordAction.Request userRequest = new UploadPasswordAction.Request();
        userRequest.token = token;
        userRequest.acctCipher = pwd;
        userRequest.keyId = keyId;
        userRequest.accountNo = SessionManager2.getAccountNo();
        userRequest.msgType = "79902653";
        NetManager.send(this, userRequest, NetManager.TIMEOUT.SLOW, UploadPasswordAction.Response.class, false, new NetCallback() {

            @Override
            public void onTimeout(Context self) {
                super.onTimeout(self);
            }

            @Override
            public void onError(Context self, String errCode, String errMsg, BaseResponse response) {
                // Error codes "11111111" and "0001" show the message and reopen password input;
                // other errors are ignored.
                if (errCode.equals("11111111") ||
                        errCode.equals("0001")) {
                    String content = errMsg;
                    Toast.makeText(DisplayViewPayActivity.this, content, Toast.LENGTH_LONG).show();

                    //跳转到密码输入界面
                    startPayPasswordInput();
                }

            }

            @Override
            public void onSuccess(Context self, BaseResponse response) {
                UploadPasswordAction.Response userResponse = (UploadPasswordAction.Response) response;

                // Polls immediately instead of waiting for the next 5-second tick.
                uiHandler.sendEmptyMessage(msgPollStatus);
                if (controlDialog != null && controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }

                // A reply carrying an error still reopens password input after a fixed toast.
                if (userResponse.hasError()) {
                    String content = "密码输入错误了";
                    Toast.makeText(DisplayViewPayActivity.this, content, Toast.LENGTH_LONG).show();

                    //跳转到密码输入界面
                    startPayPasswordInput();
                }
            }
        });
    }


    /**
     * Requests a new code and token for payInfo; on "0000" it updates the card row, stored seed
     * data, countdown and code images.
     */
    private void fetchStrCodeAndToken(final DefaultPayInfo payInfo, boolean showLoading) {
        GetStrCodeAndTokenAction.Request codeRequest = new GetStrCodeAndTokenAction.Request();
        codeRequest.msgType = "71000686";
        codeRequest.customerId = UserBasicInfo.USRSYSID;
        codeRequest.accountNo = UserBasicInfo.ACCOUNTNO;
        codeRequest.bankCardNo = payInfo.cardNum;
        codeRequest.bankCode = payInfo.bankCode;
        codeRequest.merchantUserId = WelcomeActivity.merchantUserId;

        // if accept keydata
        codeRequest.acctCipher = acctCipher;

        codeRequest.mobileNo = UserBasicInfo.MOBILE;
        // The same fixed amountWithoutPIN value is sent as in fetchPosStringCode.
        codeRequest.amountWithoutPIN = "1000";
        codeRequest.merchantId = WelcomeActivity.merchantId;
        if (!Common.isNullOrEmpty(WelcomeActivity.merOrderId)) {
            codeRequest.merOrderId = WelcomeActivity.merOrderId;
        }

        if (!Common.isNullOrEmpty(WelcomeActivity.notifyUrl)) {
            codeRequest.notifyUrl = WelcomeActivity.notifyUrl;
        }

        // Uses the same medium and card-type mapping as fetchPosStringCode, but there is no "0"
        // fallback here, so tokenType stays unset when no branch matches.
        if (!TextUtils.isEmpty(payInfo.paymentMedium) && payInfo.paymentMedium.equals("9")) {
            codeRequest.tokenType = "1";
        } else if (!TextUtils.isEmpty(payInfo.paymentMedium) && payInfo.paymentMedium.equals("8")) {
            if (!TextUtils.isEmpty(payInfo.bankCode) && payInfo.bankCode.equals("9901")) {
                codeRequest.tokenType = "5";
            } else {
                DialogUtil.showToast(getApplicationContext(), getResources().getString(R.string.ppplugin_dialog_purse_bankcode_error));
            }
        } else if (!TextUtils.isEmpty(payInfo.paymentMedium) && "6".equals(payInfo.paymentMedium)) {
            codeRequest.tokenType = "4";
        } else if (payInfo.cardType.equals("1") || payInfo.cardType.equalsIgnoreCase("c")) {
            codeRequest.tokenType = "2";
        } else if (payInfo.cardType.equals("0") || payInfo.cardType.equalsIgnoreCase("d")) {
            codeRequest.tokenType = "3";
        }

        // 获取用户选择的优惠
        if (BasicActivity.selectedPosition != -1 && null != enableCoupons && !TextUtils.isEmpty(enableCoupons.get(BasicActivity.selectedPosition).couponNo)) {
            // The ticket is the couponNo of the coupon at BasicActivity.selectedPosition in
            // enableCoupons, sent only when that coupon number is not empty.
            codeRequest.ticket = enableCoupons.get(BasicActivity.selectedPosition).couponNo;
        }

        // showLoading is true for user actions and false for the background 240-second refresh.
        NetManager.send(this, codeRequest, NetManager.TIMEOUT.SLOW, GetStrCodeAndTokenAction.Response.class, showLoading,
                new NetCallback() {
                    @Override
                    public void onError(Context self, String errCode, String errMsg, BaseResponse response) {
                        DialogUtil.showToast(self, errMsg);
                    }

                    @Override
                    public void onSuccess(Context self, BaseResponse response) {
                        final GetStrCodeAndTokenAction.Response codeResponse = (GetStrCodeAndTokenAction.Response) response;

                        // 如果错误码是0000，则表示一切正常
                        if (codeResponse.errCode.equals("0000")) {
                            // The new token is what the 60-second countdown later uses to fetch
                            // codes.
                            token = codeResponse.token;
                            //获取默认支付方式实体
                            ArrayList<SeedItemInfo> items = codeResponse.paymentMediaDetail;
                            // Stored seed data is updated only when temporary info is not in use.
                            if (!useTempInfo && null != items) {
                                //更新本地记录
                                Common.saveUpdateBindSeedCardInfo(DisplayViewPayActivity.this, items, codeResponse.defaultPayCard);
                            }
                            //更新当前支付的银行卡
                            if (null != payInfo) {
                                // The chosen item becomes the plugin-wide default so later
                                // refreshes use it.
                                BasicActivity.defaultPayInfo = payInfo;
                                paymentMedium = payInfo.paymentMedium;
                            }

                            //设置所要支付银行卡的信息
                            bankLogoImage.setImageResource(Common.getBankImg(payInfo.bankName));

                            String bankTail = "(" + Common.getCardTail4Nums(payInfo.cardNum) + ")";

                            String bankCardsDisplay = payInfo.cardType;
                            // Unlike refreshDefaultCardView, the text defaults to the credit label
                            // when no card type matches.
                            String bankDisplay = getResources().getString(R.string.ppplugin_add_card_supportcard_credit);

                            if (bankCardsDisplay.equals("1") || bankCardsDisplay.equalsIgnoreCase("c")) {
                                bankDisplay = getResources().getString(R.string.ppplugin_add_card_supportcard_credit);
                            } else if (bankCardsDisplay.equals("0") || bankCardsDisplay.equalsIgnoreCase("d")) {
                                bankDisplay = getResources().getString(R.string.ppplugin_add_card_supportcard_debit);
                            } else if (bankCardsDisplay.equals("8")) {
                                bankDisplay = "全民花";
                            }

                            // Medium "9" shows the account prompt with the balance appended only
                            // when balanceText is not blank.
                            if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("9")) {
                                //设置显示的银行卡账户名称
                                String qmfTxt = getResources().getString(R.string.ppplugin_accountpay_prompt);
                                //显示账户余额
                                bankNameText.setText(qmfTxt);
                                if (!Common.isNullOrEmpty(balanceText.trim())) {
                                    bankNameText.append("(¥" + Common.moneyTran(balanceText, 1) + ")");
                                }

                                bankLogoImage.setImageResource(R.drawable.qmf_icon);
                            } else {
                                //然后设置显示的银行卡(卡性质+尾数)
                                bankNameText.setText(payInfo.bankName + bankDisplay + bankTail);
                            }

                            // A successful switch closes the card list.
                            if (null != cardListPopup && cardListPopup.isShowing()) {
                                cardListPopup.dismiss();
                            }

                            //更新银行卡信息
                            cardNumber = payInfo.cardNum;
                            //启动倒计时
                            startCountdown(codeResponse.sn, codeResponse.invalidTime);
                            //显示条码和数字码
                            showPayCode(codeResponse.sn);
                        }
                    }
                });
    }

    /**
     * Balance shown for the medium "9" account; filled from the seed items in onCreate.
     */
    String balanceText = "";
    /**
     * Card number marked as current in the card list adapter; updated after each successful
     * switch.
     */
    String cardNumber = "";

    /**
     * 接收免密金额更新和密码信息的broadcast
     */
    private BroadcastReceiver passwordBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "free.pwd.value.update" sets the threshold from "userFreePwdValue", using "0" when
            // the extra is absent, and redraws the tip.
            if (intent.getAction().equals("free.pwd.value.update")) {
                passwordLessAmt = intent.hasExtra("userFreePwdValue") ? intent.getStringExtra("userFreePwdValue") : "0";
                refreshPasswordLessView();
            } else if (intent.getAction().equals("get.password")) {
                String pwdStr = intent.getStringExtra("pwdStr");
                String keyIdInfo = intent.getStringExtra("keyId");

                // Both the password string and its key id are needed; a message missing either is
                // logged and dropped.
                if (TextUtils.isEmpty(pwdStr) || TextUtils.isEmpty(keyIdInfo)) {
                    Log.e("DisplayViewPayActivity", "PASSWORD GET ERROR:");
                    return;
                }

                uploadPassword(pwdStr, keyIdInfo);
            }
        }
    };

    /**
     * Makes the password prompt from polling happen at most once per page.
     */
    private boolean bizTypeHandled = false;
    /**
     * Makes the paid or failed order handling from polling happen at most once per page.
     */
    private boolean orderStateHandled = false;
    /**
     * Seconds left on the visible countdown; startCountdown resets it to 60.
     */
    private int countdownRemain = 60;

    /**
     * Created on the main thread, so messages run there and may touch views directly.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == msgShowToken) {
                // A new code is fetched only when a token is known.
                if (!TextUtils.isEmpty(token)) {
                    fetchPosStringCode(token);
                }
            } else if (msg.what == msgRefresh) {
                refreshCountdownLabel();
            } else if (msg.what == msgPollStatus) {
                // Without an order id the poll stops and is not re-posted, ending the chain.
                if (Common.isNullOrEmpty(orderIdValue)) {
                    return;
                }
                fetchOrderStatus();
                uiHandler.sendEmptyMessageDelayed(msgPollStatus, 5000);
            } else if (msg.what == 5) {
                ((View) msg.obj).setVisibility(View.VISIBLE);
            } else if (msg.what == 6) {
                ((View) msg.obj).setVisibility(View.INVISIBLE);
            } else if (msg.what == msgCountdown) {
                // At 0 the countdown stops and a new code is requested; fetchPosStringCode's
                // success calls startCountdown, which starts it again.
                if (countdownRemain <= 0) {
                    uiHandler.sendEmptyMessage(msgShowToken);
                    return;
                }

                // The value is decremented before display, so a fresh countdown shows 59 first and
                // reaches 0 after 60 ticks, about 60 s.
                countDownText.setText(formatResource(R.string.format_count_down, --countdownRemain));
                uiHandler.sendEmptyMessageDelayed(msgCountdown, 1000);
            } else if (msg.what == msgTimeout) {
                //获取新的条码信息
                fetchStrCodeAndToken(BasicActivity.defaultPayInfo, false);
                // Re-posts itself, so the code and token are refreshed every passwordTimeoutMs
                // (240 s) until the handler is cleared.
                uiHandler.sendEmptyMessageDelayed(msgTimeout, passwordTimeoutMs);
            }
        }
    };

    /**
     * Routes results by request code: 0 unbind password, 1 pay token, 2 pay password, 3 coupon
     * choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && data != null) {
            // The key data is kept in acctCipher, which later code and card-list requests send as
            // well.
            acctCipher = data.getStringExtra("keyData");
            String keyId = data.getStringExtra("keyId");

            // 解绑银行卡
            removeCard(pendingRemoveCardInfo, keyId, acctCipher);
        } else if (requestCode == 1 && data != null) {
            // Only payTokenInput is updated; the current token is not changed here.
            payTokenInput = data.getStringExtra("payToken");
        } else if (requestCode == 2 && data != null) {
            // The password string and key id are passed to uploadPassword unchecked.
            String pwdStr = data.getStringExtra("pwdStr");
            String keyIdInfo = data.getStringExtra("keyId");

            uploadPassword(pwdStr, keyIdInfo);
        } else if (requestCode == 3) {
            // BasicActivity.selectionChanged is cleared first so the same coupon change is not
            // handled twice.
            if (BasicActivity.selectionChanged && null != data) {
                BasicActivity.selectionChanged = false;

                String couponShow = data.getStringExtra("couponValue");
                if (!TextUtils.isEmpty(couponShow)) {
                    // The returned coupon text is shown directly; without it the coupon list is
                    // fetched again.
                    couponText.setText(couponShow);
                } else {
                    fetchCoupons();
                }

                // A new code is requested so that it carries the selected coupon as its ticket.
                fetchStrCodeAndToken(BasicActivity.defaultPayInfo, true);
            } else if (BasicActivity.selectionChanged) {
                BasicActivity.selectionChanged = false;
                fetchCoupons();
            }
        }
    }

    /**
     * save optimize info locally
     */
    private DefaultPayInfo buildPayInfo(UserPayItemInfo payItemInfo) {
        // Copies a list item into a DefaultPayInfo, filling user ids from UserBasicInfo or from
        // stored user info, and saves it by pay mode and caller.
        DefaultPayInfo payInfo = new DefaultPayInfo();
        String mobile;

        // Temporary info outside DialogPayActivity uses the in-memory user; otherwise the stored
        // user info is used.
        if (useTempInfo && !pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            payInfo.accountNo = UserBasicInfo.ACCOUNTNO;
            payInfo.usrsysid = UserBasicInfo.USRSYSID;
            mobile = UserBasicInfo.MOBILE;
        } else {
            payInfo.accountNo = Common.getUniqueUserInfo(getApplicationContext(), "accountNo");
            payInfo.usrsysid = Common.getUniqueUserInfo(getApplicationContext(), "usrsysid");
            mobile = Common.getUniqueUserInfo(getApplicationContext(), "mobile");
        }

        payInfo.mobile = mobile;
        payInfo.bankName = payItemInfo.bankName;
        payInfo.cardNum = payItemInfo.cardNum;
        payInfo.bankCode = payItemInfo.bankCode;
        payInfo.cardType = payItemInfo.cardType;
        payInfo.seed = payItemInfo.seed;
        payInfo.expDate = payItemInfo.expDate;
        payInfo.savedTime = String.valueOf(System.currentTimeMillis());
        payInfo.obfuscatedId = payItemInfo.obfuscatedId;
        payInfo.paymentMedium = payItemInfo.paymentMedium;

        // Pay modes "2" and "5" also copy channel and required factor, keep the result in
        // payInfoCache and return without saving.
        if (payMode.equals("2") || BasicActivity.payMode.equals("5")) {
            payInfo.payChannel = payItemInfo.payChannel;
            payInfo.requiredFactor = payItemInfo.requiredFactor;
            payInfoCache = payInfo;
            return payInfo;
        }

        // 将选择的银行卡信息保存到本地文件中
        if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            try {
                // The seed is encoded with Common.encodeLocalInfoWithDESede before it is checked
                // and stored.
                String encodedSeed = Common.encodeLocalInfoWithDESede(payInfo.seed);

                // The four flags require mostly the same fields; the medium "9" check needs no
                // card type or bank name, the "8" and "6" checks need the bank name, and the
                // fourth flag also needs card type.
                Boolean isThirdPartMedium = !TextUtils.isEmpty(payInfo.accountNo) && !TextUtils.isEmpty(payInfo.usrsysid) &&
                        !TextUtils.isEmpty(payInfo.cardNum) && !TextUtils.isEmpty(payInfo.expDate) &&
                        !TextUtils.isEmpty(encodedSeed) && !TextUtils.isEmpty(payInfo.obfuscatedId)
                        && !TextUtils.isEmpty(payInfo.paymentMedium);

                Boolean isChinaPaySDKMedium = !TextUtils.isEmpty(payInfo.accountNo) && !TextUtils.isEmpty(payInfo.usrsysid) &&
                        !TextUtils.isEmpty(payInfo.cardNum) && !TextUtils.isEmpty(payInfo.expDate) && !TextUtils.isEmpty(payInfo.cardType)
                        && !TextUtils.isEmpty(payInfo.bankName) && !TextUtils.isEmpty(encodedSeed) && !TextUtils.isEmpty(payInfo.obfuscatedId)
                        && !TextUtils.isEmpty(payInfo.paymentMedium);

                Boolean isChinaUnionPayMedium = !TextUtils.isEmpty(payInfo.accountNo) && !TextUtils.isEmpty(payInfo.usrsysid) &&
                        !TextUtils.isEmpty(payInfo.cardNum) && !TextUtils.isEmpty(payInfo.expDate) && !TextUtils.isEmpty(payInfo.bankName)
                        && !TextUtils.isEmpty(encodedSeed) && !TextUtils.isEmpty(payInfo.obfuscatedId) && !TextUtils.isEmpty(payInfo.paymentMedium);

                Boolean isYueBaoMedium = !TextUtils.isEmpty(payInfo.accountNo) && !TextUtils.isEmpty(payInfo.usrsysid) &&
                        !TextUtils.isEmpty(payInfo.cardNum) && !TextUtils.isEmpty(payInfo.expDate) && !TextUtils.isEmpty(payInfo.bankName)
                        && !TextUtils.isEmpty(encodedSeed) && !TextUtils.isEmpty(payInfo.obfuscatedId) && !TextUtils.isEmpty(payInfo.paymentMedium);


                // 信息完整时才保存
                if ((isThirdPartMedium && payInfo.paymentMedium.equals("9")) || (isYueBaoMedium && payInfo.paymentMedium.equals("8")) ||
                        (isChinaUnionPayMedium && payInfo.paymentMedium.equals("6")) || isChinaPaySDKMedium) {
                    // Only the last four card digits are stored, and the mobile number passes
                    // through Common.changePhoneNumber first.
                    JSONObject object = new JSONObject();
                    object.put("accountNo", payInfo.accountNo);
                    object.put("usrsysid", payInfo.usrsysid);
                    object.put("mobile", !TextUtils.isEmpty(payInfo.mobile) ? Common.changePhoneNumber(payInfo.mobile) : "");
                    object.put("cardType", payInfo.cardType);
                    object.put("cardNum", Common.getCardTail4Nums(payInfo.cardNum));
                    object.put("bankCode", payInfo.bankCode);
                    object.put("bankName", payInfo.bankName);
                    object.put("seed", encodedSeed);
                    object.put("expDate", payInfo.expDate);
                    object.put("savedTime", payInfo.savedTime);
                    object.put("obfuscatedId", payInfo.obfuscatedId);
                    object.put("paymentMedium", payInfo.paymentMedium);

                    // Medium "7" items go to a separate store entry.
                    if (payInfo.paymentMedium.equals("7")) {
                        CardInfoStore.saveCardInfoMedium7(getApplicationContext(), object.toString());
                    } else {
                        CardInfoStore.saveCardInfo(getApplicationContext(), object.toString());
                    }
                }
            } catch (JSONException ex) {
            }
        } else {
            // 进缓存
            if (useTempInfo) {
                // Outside DialogPayActivity the item is kept in memory only, and only when
                // temporary info is in use.
                BasicActivity.defaultPayInfo = payInfo;
            }
        }

        return payInfo;
    }


    // remove a bank card
    private void removeCard(UserPayItemInfo bankCard, String keyId, String acctCipher) {
        // Sends an unbind request for bankCard with the password's key id and key data, then
        // reloads the card list on success.
        RemoveBindCardAndUpdateAction.Request request = new RemoveBindCardAndUpdateAction.Request();
        request.msgType = "71000680";
        request.keyId = keyId;

        // User ids come from stored info for DialogPayActivity and from UserBasicInfo otherwise,
        // as in fetchBindCardList.
        if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            request.accountNo = Common.getUniqueUserInfo(getApplicationContext(), "accountNo");
            request.customerId = Common.getUniqueUserInfo(getApplicationContext(), "usrsysid");
        } else {
            request.customerId = UserBasicInfo.USRSYSID;
            request.accountNo = UserBasicInfo.ACCOUNTNO;
        }

        request.bankCode = bankCard.bankCode;
        request.bankCardNo = bankCard.cardNum;
        request.acctCipher = acctCipher;
        request.mode = BasicActivity.payMode;

        // A set agent merchant id fills both agentMID and merchantId; otherwise the plain merchant
        // id is sent when present.
        if (!Common.isNullOrEmpty(WelcomeActivity.agentMerchantId)) {
            request.agentMID = WelcomeActivity.agentMerchantId;
            request.merchantId = WelcomeActivity.agentMerchantId;
        } else if (!Common.isNullOrEmpty(WelcomeActivity.merchantId)) {
            request.merchantId = WelcomeActivity.merchantId;
        }

        if (!Common.isNullOrEmpty(WelcomeActivity.merchantUserId)) {
            request.merchantUserId = WelcomeActivity.merchantUserId;
        }

        NetManager.sendWithDialog(DisplayViewPayActivity.this, request, NetManager.TIMEOUT.SLOW, RemoveBindCardAndUpdateAction.Response.class, new NetCallback() {
            @Override
            public void onError(Context self, String errCode, String errMsg, BaseResponse response) {
                DialogUtil.showToast(DisplayViewPayActivity.this, errMsg);
            }

            @Override
            public void onSuccess(Context self, BaseResponse response) {
                // The popup is closed because its adapter holds the list from before the removal.
                if (null != cardListPopup && cardListPopup.isShowing()) {
                    cardListPopup.dismiss();
                }
                // 重新获取银行卡列表
                fetchBindCardList(null, false);
            }
        });
    }


    // 处理Dialog的cancel的方法
    @Override
    public void onCancel(DialogInterface dialog) {
        // A dismiss that throws still leaves toastDialog null, because it is set to null right
        // after.
        if (null != toastDialog && toastDialog.isShowing()) {
            try {
                toastDialog.dismiss();
            } catch (Exception e) {
                toastDialog = null;
            }
        }
        toastDialog = null;
        currentPaySn = "";
        payRunning = false;
        paused = true;
        payCodeUsed = false;

        String payResult = "";

        // State 1 ends with "1019" and state 2 with "0000"; state 0 only resets the shared fields.
        if (1 == dialogState) {
            payResult = getResources().getString(R.string.pos_pay_status_1019);
            exitWithStatus("1019", payResult);
        } else if (2 == dialogState) {
            payResult = getResources().getString(R.string.pos_pay_status_0000);
            exitWithStatus("0000", payResult);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down in both cases, so the platform never finishes the page
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // In full-screen mode back only restores the normal layout.
                if (fullScreenShow) {
                    fullScreenShow = false;
                    topBarLayout.setVisibility(View.VISIBLE);
                    codeFullscreenLayout.setVisibility(View.GONE);
                    scancodeFullscreenLayout.setVisibility(View.GONE);
                    normalDisplayContainer.setVisibility(View.VISIBLE);
                    rootLayout.setBackgroundResource(R.drawable.bg_shape_display_view_root);
                    return true;
                }
                showGiveUpDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // The wake lock is released on pause so the screen can turn off once the page is hidden.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new screen-bright lock is taken on each resume and released in onPause, so at most one
        // is held at a time.
        wakeLock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NFPay");
        wakeLock.acquire();
    }
}
