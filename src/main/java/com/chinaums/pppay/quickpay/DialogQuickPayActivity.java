/*
 * Runs the confirm step of a quick payment as a full-screen, non-cancelable dialog on top of this
 * activity. onCreate checks the launch bundle for merOrderId and amount, then takes one of three
 * paths: it fetches instalment plans and places the order, places the order at once, or verifies a
 * coupon. Each network callback then redraws the dialog's amount, discount and instalment rows.
 * The confirm button either hands the card to AddCardActivity or opens the password page, and that
 * page's result in onActivityResult sends the quick-pay request. Exits go through
 * finishWithResult, which passes a result Bundle to QuickPayService; barcode flows, flagged by
 * ScanCodePayActivity.tokenRequested, also report through PayResultHolder.
 */
package com.chinaums.pppay.quickpay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.pppay.AddCardActivity;
import com.chinaums.pppay.BasicActivity;
import com.chinaums.pppay.HelpActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.SelectBankCardActivity;
import com.chinaums.pppay.SetPasswordActivity;
import com.chinaums.pppay.VerifySmsCodeActivity;
import com.chinaums.pppay.WelcomeActivity;
import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.InstalmentInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetInstallInfoAction;
import com.chinaums.pppay.net.action.GetSalesInfoAndPlaceOrderAction;
import com.chinaums.pppay.net.action.QuickPayAction;
import com.chinaums.pppay.net.action.VerifyCouponAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The lint suppression covers the screen wake lock that onResume acquires and onPause releases.
 * These two callbacks are the only places the lock is touched, so they must stay paired, or the
 * screen would be held on after the activity leaves the front.
 */
@SuppressLint("Wakelock")
public class DialogQuickPayActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Order amount as the raw string from the launch bundle. It is "0" only when the key is mapped
     * to null, since onCreate has already required the key. It is sent unchanged in the order and
     * instalment requests and parsed with Float.valueOf for the discount difference, so it must
     * hold a plain number.
     */
    String amount = "";

    /**
     * Merchant id from the launch bundle. When it is empty, placeOrder and onActivityResult fill
     * it from WelcomeActivity.merchantId, and the instalment query fills it from
     * ScanCodePayActivity.merchantId. The filled value is stored here, so later requests reuse it.
     */
    private String merchantId = "";

    /**
     * Merchant order id from the launch bundle; onCreate refuses to continue without it, and
     * placeOrder sends it unchanged.
     */
    private String merOrderId = "";

    /**
     * Merchant-side user id, copied from the bundle and forwarded to the order, quick-pay,
     * password and add-card steps.
     */
    private String merchantUserId = "";

    /**
     * Mobile number from the bundle; placeOrder sends it in preference to WelcomeActivity.mobileId
     * whenever it is non-empty.
     */
    private String mobile = "";

    /**
     * Notify URL from the bundle, "" when absent; sent with the order and quick-pay requests and
     * passed to the password page.
     */
    private String notifyUrl = "";

    /**
     * Simple class name of the screen that launched this one, or "" when the intent has no
     * "pageFrom" extra. After a successful barcode payment it decides whether AddCardActivity is
     * brought back with CLEAR_TOP.
     */
    String pageFrom = "";

    /**
     * Card or account used for payment. onCreate and onResume replace it with currentPayInfo from
     * the base class, so the initial empty object is only seen before onCreate. paymentMedium "9"
     * is handled as account payment and "8" turns on the instalment path. Any other value is
     * handled as a bank card.
     */
    DefaultPayInfo payInfo = new DefaultPayInfo();

    /**
     * Keys of the result Bundle for non-barcode flows, which report "cancel", "fail" or "success"
     * under resultStatusKey. Barcode flows use "errCode" and "errInfo" instead.
     */
    String resultStatusKey = "resultStatus";
    String resultInfoKey = "resultInfo";

    /**
     * Static and shared by every instance. It is built with the activity that first calls
     * showSuccessDialog and cleared in its cancel listener and in onDestroy.
     */
    private static Dialog toastDialog; // 对话框

    /**
     * discountMode, payAmt and msgSysSn come from the order or coupon response. They are
     * overwritten only when the response carries all three non-empty. The dialog shows a discount
     * row only when payAmt and msgSysSn are both set.
     */
    public String discountMode = "";

    public String payAmt = "";

    public String msgSysSn = "";

    /**
     * Order id on the payment side. It starts from the launch bundle's "orderId", or "" without
     * one. Each successful placeOrder response replaces it. The quick-pay request, the coupon
     * check and the screens opened from onClick all read it.
     */
    private String orderId = "";

    /**
     * A value of "1" marks the card as signed. It comes from the intent's "signFlag" extra, else
     * "". onClick caches the value it finds in seedItemList, so later clicks skip the search.
     */
    private String signFlag;

    /**
     * Signature from the launch bundle, sent unchanged with the order request; signType comes
     * separately from WelcomeActivity.
     */
    private String sign;

    /**
     * Free-form memo from the bundle, forwarded to the order request, the password page and
     * AddCardActivity.
     */
    private String appendMemo = "";

    /**
     * Gates the toasts for order errors, instalment-query errors and most timeouts. It starts
     * false, and while it is false those callbacks only redraw the dialog. Coupon errors and
     * quick-pay timeouts toast regardless.
     */
    boolean showErrors = false;

    /**
     * Held only between onResume and onPause; null at all other times.
     */
    PowerManager.WakeLock mWakeLock;
    /**
     * The payment dialog built at the end of onCreate. dismissPayDialog nulls it, and every
     * network callback checks for null first. A response that arrives after a successful payment
     * or after onDestroy therefore changes no views.
     */
    Dialog payDialog;

    /**
     * Views inside payDialog, looked up once in onCreate and rewritten by the network callbacks.
     * amountText shows the order amount, and payResultAmountText shows what will actually be
     * charged.
     */
    TextView amountText;
    /**
     * These two serve both as the discount row (" -difference 元") and, for multi-period
     * instalments, as the fee caption and the real fee shown in red. Whichever callback runs last
     * decides their text.
     */
    TextView origAmtDescText;
    TextView origAmtText;
    TextView payResultAmountText;

    /**
     * Tapping this row opens the card picker unless payConfig.changeMedium is "0".
     */
    private RelativeLayout cardInfoContainer;

    /**
     * Card label, written by showPayMethod and overwritten with the period text when an instalment
     * plan is held.
     */
    TextView cardInfoText;

    /**
     * Opens HelpActivity with helpCode 102 when a network connection is reported.
     */
    private ImageView helpIcon;

    /**
     * Shows maskPhone's rendering of UserBasicInfo.MOBILE.
     */
    private TextView userPhoneNum;

    /**
     * Hidden in onCreate when the payment method may not be changed, so the row shows no hint that
     * it can be tapped.
     */
    private ImageView rightArrowIcon;

    /**
     * Opens showGiveUpDialog, the same dialog the back key shows.
     */
    private View cancelButton;

    /**
     * Static, so it outlives this activity. A launch whose bundle has no "timeOut" key keeps the
     * value from an earlier launch. It is forwarded to the order and coupon requests and to the
     * password and add-card screens.
     */
    static String timeOut;


    /**
     * The order of steps matters here. First the result reaches QuickPayService in the
     * "pay_result" extra, then the activity finishes, then AppManager ends the rest of the pay
     * flow. onCreate can call this before payDialog exists, so it must not touch the dialog.
     */
    private void finishWithResult(Bundle bundle) {
        Intent intent = new Intent(this, QuickPayService.class);
        intent.putExtra("pay_result", bundle);
        startService(intent);
        finish();

        AppManager.getInstance().finishPayFlow();
    }

    /**
     * Example: cardType "0" with a card number ending in 5678 gives the value of
     * Common.getPreBankName(bankName, 4), then 借记卡, then "(5678)". cardType "8" leaves out the
     * bank name and gives 全民花(5678). A cardType that matches none of the cases leaves the type
     * part empty.
     */
    private void showPayMethod(DefaultPayInfo defaultPayInfo) {
        String payMethod = "";
        if (defaultPayInfo != null) {
            String type = defaultPayInfo.paymentMedium;
            // Medium "9" shows the account-pay text and never reads the card fields.
            if (!TextUtils.isEmpty(type) && type.equals("9")) {
                // 显示账户支付
                payMethod = getString(R.string.ppplugin_accountpay_prompt);
            } else {
                String bankNameSub = Common.getPreBankName(defaultPayInfo.bankName, 4);
                String cardNum = defaultPayInfo.cardNum;
                String mLastFourNum = Common.getCardTail4Nums(cardNum);
                String payType = "";
                // Both the numeric and the letter codes are accepted: "1" or "c"/"C" for credit,
                // "0" or "d"/"D" for debit.
                if (defaultPayInfo.cardType.equals("1") || defaultPayInfo.cardType.equalsIgnoreCase("c")) {
                    payType = "信用卡";
                } else if (defaultPayInfo.cardType.equals("0") || defaultPayInfo.cardType.equalsIgnoreCase("d")) {
                    payType = "借记卡";
                } else if (defaultPayInfo.cardType.equals("8")) {
                    payType = "全民花";
                }
                // If the bank prefix or the card number is empty, payMethod stays "". The label is
                // then cleared rather than left showing an earlier card.
                if (!bankNameSub.equals("") && !cardNum.equals("")) {
                    payMethod = "";
                    if (defaultPayInfo.cardType.equals("8")) {
                        payMethod += payType + "(" + mLastFourNum + ")";
                    } else {
                        payMethod += bankNameSub + payType + "(" + mLastFourNum + ")";
                    }
                }
            }
        }
        // Also called from onResume, so the label follows whatever currentPayInfo holds when the
        // activity comes back to the front. The instalment branches of the callbacks may later
        // overwrite it with the period text.
        cardInfoText.setText(payMethod);
    }

    /**
     * 显示用户放弃支付的对话框
     */

    private void showGiveUpDialog() {
        // Two-button confirmation. The left button (pay again) has an empty handler, so the user
        // stays on the payment dialog. The right button (give up) ends the flow. The cancel
        // button, onBackPressed and the back key all open this same dialog.
        int textColor = getResources().getColor(R.color.color_blue_light_3295E8);
        Common.showTwoButtonsDialog(
                DialogQuickPayActivity.this,
                getResources()
                        .getString(R.string.ppplugin_if_giveup_pay_prompt),
                getResources().getString(R.string.pay_again),
                getResources().getString(R.string.give_up_pay),
                textColor,
                textColor,
                Gravity.CENTER, 60, false,
                new HandleDialogData() {
                    @Override
                    public void handle() {
                    }
                },
                new HandleDialogData() {
                    @Override
                    public void handle() {
                        Bundle bundle = new Bundle();
                        // A barcode flow reports code "1000" both to QuickPayService and through
                        // PayResultHolder. finishWithResult runs first, so if sendResult throws
                        // RemoteException, the exception is printed after the activity has already
                        // been told to finish.
                        if (ScanCodePayActivity.tokenRequested) {// 条码支付
                            bundle.putString("errCode",
                                    "1000");
                            bundle.putString(
                                    "errInfo",
                                    getResources()
                                            .getString(
                                                    R.string.pos_pay_status_1000));
                            finishWithResult(bundle);
                            try {
                                PayResultHolder.sendResult(bundle);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Flows that are not barcode flows report only status "cancel" with
                            // the param_cancel text.
                            bundle.putString(resultStatusKey,
                                    "cancel");
                            bundle.putString(resultInfoKey,
                                    getResources().getString(
                                            R.string.param_cancel));
                            finishWithResult(bundle);

                        }
                    }
                });

    }

    /**
     * Can be called more than once: the dismiss runs only while the dialog is showing, and the
     * field is always nulled. The nulled field is what makes later network callbacks skip their
     * view updates.
     */
    final void dismissPayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog = null;
    }

    /**
     * 调用下单接口
     */
    final void placeOrder() {
        // Builds the order request from the launch fields and from values held in UserBasicInfo
        // and WelcomeActivity. The response sets orderId and the discount fields that the dialog
        // and later requests use. onCreate calls it directly, or after the instalment plan is
        // known.
        GetSalesInfoAndPlaceOrderAction.Request request = new GetSalesInfoAndPlaceOrderAction.Request();

        request.msgType = "61000189";
        // Falls back to WelcomeActivity.merchantId and stores it in the field, so the later
        // quick-pay request reuses the same id.
        if (Common.isNullOrEmpty(merchantId))
            merchantId = WelcomeActivity.merchantId;
        // The order id is sent only when one is held, that is when the launch bundle carried one
        // or an earlier response set it.
        if (!Common.isNullOrEmpty(orderId))
            request.orderId = orderId;
        request.billsMID = merchantId;
        request.merOrderId = merOrderId;
        request.merchantUserId = merchantUserId;
        request.customerId = UserBasicInfo.USRSYSID;
        request.notifyUrl = notifyUrl;
        request.amount = amount;
        // The instalment code and fee are sent only for medium "8". They are null unless the
        // instalment query or the "selectInstallMentInfo" extra set them before this call.
        if (payInfo.paymentMedium.equals("8")) {
            request.installFee = instalmentFee;
            request.installCode = installCode;
        }
        // The bundle's mobile number takes priority; WelcomeActivity.mobileId is used when it is
        // null or empty.
        request.mobileId = Common.isNullOrEmpty(mobile) ? WelcomeActivity.mobileId
                : mobile;
        request.mode = payMode;
        request.sign = sign;
        // signType and agentMID are set only when WelcomeActivity holds a non-empty value.
        // Otherwise the request keeps whatever its Request class starts with.
        if (!Common.isNullOrEmpty(WelcomeActivity.signType))
            request.signType = WelcomeActivity.signType;
        if (!Common.isNullOrEmpty(WelcomeActivity.agentMID))
            request.agentMID = WelcomeActivity.agentMID;
        // Account payment ("9") sends the account number as pAccount, and every other medium sends
        // the card number. accountNo always carries the account number.
        request.pAccount = payInfo.paymentMedium.equals("9")?UserBasicInfo.ACCOUNTNO:payInfo.cardNum;
        request.accountNo = UserBasicInfo.ACCOUNTNO;
        request.payChannel = payInfo.payChannel;
        request.requiredFactor = payInfo.requiredFactor;
        request.appendMemo = appendMemo;
        request.timeOut = timeOut;


        // Each of the three outcomes below ends by showing payDialog when it exists. Success first
        // updates the amounts from the response. Error and timeout redraw with the values already
        // held.
        NetManager.send(DialogQuickPayActivity.this, request, NetManager.TIMEOUT.SLOW, GetSalesInfoAndPlaceOrderAction.Response.class, true, new NetCallback() {
            @Override
            public void onSuccess(Context context, BaseResponse baseResponse) {
                GetSalesInfoAndPlaceOrderAction.Response result = (GetSalesInfoAndPlaceOrderAction.Response) baseResponse;
                // Only errCode "0000" counts as success. Any other code that reaches onSuccess
                // changes nothing, not even the dialog.
                if (!TextUtils.isEmpty(result.errCode) && result.errCode.equals("0000")) {
                    // The response's discount fields are taken only when all three are non-empty.
                    // Otherwise the values from an earlier response, or the "" set in onCreate,
                    // stay.
                    if (!Common.isNullOrEmpty(result.discountMode)
                            && !Common.isNullOrEmpty(result.payAmt)
                            && !Common.isNullOrEmpty(result.msgSysSn)) {
                        discountMode = result.discountMode;
                        payAmt = result.payAmt;
                        msgSysSn = result.msgSysSn;
                    }
                    // orderId is replaced whether or not the response carries one, so a success
                    // without an order id clears it.
                    orderId = result.orderId;


                    if (payDialog != null) {
                        // Discount example: amount "100" and payAmt "90" give f = 10.0.
                        // origAmtText then reads " -" + Common.moneyTran("10.0", 1) + 元, and the
                        // payable total shows payAmt. When the two are equal, f is 0 and the
                        // difference row keeps the visibility it had before.
                        if (!Common.isNullOrEmpty(payAmt) && !Common.isNullOrEmpty(msgSysSn)) {
                            payDialog.findViewById(R.id.layout_amount)
                                    .setVisibility(View.VISIBLE);
                            amountText.setText(Common.moneyTran(amount, 1) + "元");
                            float f = Float.valueOf(amount)
                                    - Float.valueOf(payAmt);
                            // The comparison is made on floats, so a difference that rounds to
                            // exactly zero also hides nothing new.
                            if (f != (float) 0) {
                                origAmtText.setText(" -"
                                        + Common.moneyTran(String.valueOf(f), 1)
                                        + "元");
                                origAmtText.setVisibility(View.VISIBLE);
                                origAmtDescText.setVisibility(View.VISIBLE);
                            }
                            payResultAmountText.setText(Common.moneyTran(payAmt, 1));

                        } else {
                            // Without discount data the amount row is hidden and the full amount
                            // is shown as payable.
                            payDialog.findViewById(R.id.layout_amount)
                                    .setVisibility(View.GONE);
                            if (!Common.isNullOrEmpty(amount)) {
                                amountText.setText(Common.moneyTran(amount, 1) + "元");
                                payResultAmountText.setText(Common.moneyTran(amount, 1));
                            }
                        }
                        // The instalment display runs after the discount rows, so for medium "8"
                        // with a held plan it overrides what was just drawn.
                        if (!Common.isNullOrEmpty(payInfo.paymentMedium) && payInfo.paymentMedium.equals("8")) {
                            //如果支付方式没有选择分期，则不显示分期信息
                            if(instalmentInfo!=null){
                                //获取银行卡名称
                                String bankName = Common.getPreBankName(payInfo.bankName, 4);
                                // A period of "1" or less is labelled 不分期 and leaves the amount
                                // rows as drawn above. Longer periods switch the caption row to
                                // the fee display. installPeriod must parse as an integer.
                                if (Integer.valueOf(instalmentInfo.installPeriod) <= 1) {
                                    cardInfoText.setText(bankName + "(不分期" + ")");
                                } else {
                                    cardInfoText.setText(bankName + "(" + instalmentInfo.installPeriod + "期" + ")");
                                    payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                                    if(!Common.isNullOrEmpty(amount)){
                                        amountText.setText(Common.moneyTran(amount, 1) + "元");
                                    }
                                    // The discount caption is repurposed here as the
                                    // instalment-fee caption, in gray.
                                    origAmtDescText.setTextColor(getResources().getColor(R.color.gray));
                                    origAmtDescText.setText("分期手续费");
                                    origAmtDescText.setVisibility(View.VISIBLE);

                                    // Fee total example: instalmentFee "1.50" and period "12" give
                                    // 1.5 × 12 = 18.0, which the "0.00" pattern formats as
                                    // "18.00". The total is shown in tv_instal_amt_sum and then
                                    // compared with realInstalmentFee.
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    int installPeriod = Integer.parseInt(instalmentInfo.installPeriod);
                                    String instalmentFee = instalmentInfo.instalmentFee;
                                    float installFee = Float.parseFloat(instalmentFee) * installPeriod;
                                    String instalmentFeeSum = df.format(installFee);
                                    //显示分期手续费总合
                                    View instAmtSumEl = payDialog.findViewById(R.id.layout_instal_amt_sum);
                                    instAmtSumEl.setVisibility(View.VISIBLE);
                                    TextView tv = (TextView) instAmtSumEl.findViewById(R.id.tv_instal_amt_sum);
                                    tv.setText("￥" + Common.moneyTran(instalmentFeeSum, 1) + "元");
                                    View redLineEl = instAmtSumEl.findViewById(R.id.red_line);
                                    // Both sides go through Common.moneyTran and trim before the
                                    // string comparison. When they match, the red line and
                                    // origAmtText are hidden; otherwise realInstalmentFee is shown
                                    // in red beside the struck total.
                                    if (Common.moneyTran(instalmentFeeSum,1).trim().equals(Common.moneyTran(instalmentInfo.realInstalmentFee,1).trim())) {
                                        redLineEl.setVisibility(View.INVISIBLE);
                                        origAmtText.setVisibility(View.INVISIBLE);
                                    } else {
                                        redLineEl.setVisibility(View.VISIBLE);
                                        origAmtText.setTextColor(getResources().getColor(R.color.bg_red));
                                        origAmtText.setText(Common.moneyTran(instalmentInfo.realInstalmentFee, 1) + "元");
                                        origAmtText.setVisibility(View.VISIBLE);
                                    }
                                    ((TextView) payDialog.findViewById(R.id.tv_pay_result_amount_dsc)).setText("分期付款");
                                    // The payable figure is amount plus realInstalmentFee, not the
                                    // computed period total. Both values pass through
                                    // Common.moneyTran and are parsed as floats, so moneyTran's
                                    // output must be a plain number. The sum is formatted with two
                                    // decimals.
                                    float amountFloat = Float.parseFloat(Common.moneyTran(amount, 1));
                                    float instalFeeFloat = Float.parseFloat(Common.moneyTran(instalmentInfo.realInstalmentFee, 1));
                                    payResultAmountText.setText(df.format(amountFloat + instalFeeFloat));
                                }
                            }
                        }
                        // onCreate shows the dialog as soon as it is built, so this guard avoids a
                        // second show when the response arrives afterwards.
                        if (!payDialog.isShowing())
                            payDialog.show();
                    }

                }
            }

            @Override
            public void onError(Context context, String errCode, String errMsg, BaseResponse baseResponse) {
                // All of this runs only while showErrors is true. Code "1001" is never shown.
                // "8000" gets a blocking dialog whose only button ends the flow, and other codes
                // are toasted.
                if (showErrors && !TextUtils.isEmpty(errCode)
                        && !errCode.equals("1001")) {
                    if (errCode.equals("8000")) {
                        Common.showSingleButtonsDialog(DialogQuickPayActivity.this, errMsg,
                                getResources().getString(R.string.confirm),
                                Gravity.CENTER, 30, false,
                                new HandleDialogData() {
                                    @Override
                                    public void handle() {
                                        // Ends the flow the same way as the give-up button in
                                        // showGiveUpDialog: code "1000" for barcode flows, status
                                        // "cancel" for all others.
                                        Bundle bundle = new Bundle();
                                        if (ScanCodePayActivity.tokenRequested) {// 条码支付
                                            bundle.putString("errCode",
                                                    "1000");
                                            bundle.putString(
                                                    "errInfo",
                                                    getResources().getString(
                                                            R.string.pos_pay_status_1000));
                                            finishWithResult(bundle);
                                            try {
                                                PayResultHolder.sendResult(bundle);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            bundle.putString(
                                                    resultStatusKey,
                                                    "cancel");
                                            bundle.putString(resultInfoKey,
                                                    getResources().getString(R.string.param_cancel));
                                            finishWithResult(bundle);
                                        }
                                    }
                                });
                    } else {
                        // The toast uses the callback's context and the server message as given.
                        DialogUtil.showToast(context, errMsg);
                    }
                }
                // Runs whether or not an error was shown, so a failed order still leaves the
                // dialog with the amount and any discount or instalment data already held.
                if (payDialog != null) {
                    if (!Common.isNullOrEmpty(payAmt) && !Common.isNullOrEmpty(msgSysSn)) {
                        payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                        amountText.setText(Common.moneyTran(amount, 1) + "元");
                        float f = Float.valueOf(amount) - Float.valueOf(payAmt);
                        if (f != (float) 0) {
                            origAmtText.setText(" -" + Common.moneyTran(String.valueOf(f), 1) + "元");
                            origAmtText.setVisibility(View.VISIBLE);
                            origAmtDescText.setVisibility(View.VISIBLE);
                        }
                        payResultAmountText.setText(Common.moneyTran(payAmt, 1));
                    } else {
                        payDialog.findViewById(R.id.layout_amount).setVisibility(View.GONE);
                        if (!Common.isNullOrEmpty(amount)) {
                            amountText.setText(Common.moneyTran(amount, 1) + "元");
                            payResultAmountText.setText(Common.moneyTran(amount, 1));
                        }
                    }
                    // instalmentInfo is set before placeOrder is called, so the instalment rows
                    // can be drawn even when the order itself fails.
                    if (!Common.isNullOrEmpty(payInfo.paymentMedium) && payInfo.paymentMedium.equals("8")) {
                        //如果支付方式没有选择分期，则不显示分期信息
                        if (instalmentInfo != null) {
                            //获取银行卡名称
                            String bankName = Common.getPreBankName(payInfo.bankName, 4);
                            if (Integer.valueOf(instalmentInfo.installPeriod) <= 1) {
                                cardInfoText.setText(bankName + "(不分期" + ")");
                            } else {
                                cardInfoText.setText(bankName + "(" + instalmentInfo.installPeriod + "期" + ")");
                                payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                                if(!Common.isNullOrEmpty(amount)){
                                    amountText.setText(Common.moneyTran(amount, 1) + "元");
                                }
                                origAmtDescText.setTextColor(getResources().getColor(R.color.gray));
                                origAmtDescText.setText("分期手续费");
                                origAmtDescText.setVisibility(View.VISIBLE);

                                DecimalFormat df = new DecimalFormat("0.00");
                                int installPeriod = Integer.parseInt(instalmentInfo.installPeriod);
                                String instalmentFee = instalmentInfo.instalmentFee;
                                float installFee = Float.parseFloat(instalmentFee) * installPeriod;
                                String instalmentFeeSum = df.format(installFee);
                                //显示分期手续费总合
                                View instAmtSumEl = payDialog.findViewById(R.id.layout_instal_amt_sum);
                                instAmtSumEl.setVisibility(View.VISIBLE);
                                TextView tv = (TextView) instAmtSumEl.findViewById(R.id.tv_instal_amt_sum);
                                tv.setText("￥" + Common.moneyTran(instalmentFeeSum, 1) + "元");
                                View redLineEl = instAmtSumEl.findViewById(R.id.red_line);
                                if (Common.moneyTran(instalmentFeeSum,1).trim().equals(Common.moneyTran(instalmentInfo.realInstalmentFee,1).trim())) {
                                    redLineEl.setVisibility(View.INVISIBLE);
                                    origAmtText.setVisibility(View.INVISIBLE);
                                } else {
                                    redLineEl.setVisibility(View.VISIBLE);
                                    origAmtText.setTextColor(getResources().getColor(R.color.bg_red));
                                    origAmtText.setText(Common.moneyTran(instalmentInfo.realInstalmentFee, 1) + "元");
                                    origAmtText.setVisibility(View.VISIBLE);
                                }
                                ((TextView) payDialog.findViewById(R.id.tv_pay_result_amount_dsc)).setText("分期付款");
                                float amountFloat = Float.parseFloat(Common.moneyTran(amount, 1));
                                float instalFeeFloat = Float.parseFloat(Common.moneyTran(instalmentInfo.realInstalmentFee, 1));
                                // As in the success branch, the charge shown is amount plus
                                // realInstalmentFee with two decimals.
                                payResultAmountText.setText(df.format(amountFloat + instalFeeFloat));
                            }
                        }
                    }
                    if (!payDialog.isShowing()) {
                        payDialog.show();
                    }
                }
            }

            @Override
            public void onTimeout(Context context) {
                // The timeout toast appears only while showErrors is true; the dialog redraw below
                // runs in every case.
                if (showErrors)
                    DialogUtil.showToast(context,
                            context.getResources()
                                    .getString(R.string.connect_timeout));

                // Same redraw as the error branch, using only values held from before this
                // request.
                if (payDialog != null) {
                    if (!Common.isNullOrEmpty(payAmt)
                            && !Common.isNullOrEmpty(msgSysSn)) {
                        payDialog.findViewById(R.id.layout_amount)
                                .setVisibility(View.VISIBLE);
                        amountText.setText(Common.moneyTran(amount, 1) + "元");
                        float f = Float.valueOf(amount)
                                - Float.valueOf(payAmt);
                        if (f != (float) 0) {
                            origAmtText.setText(" -"
                                    + Common.moneyTran(String.valueOf(f), 1)
                                    + "元");
                            origAmtText.setVisibility(View.VISIBLE);
                            origAmtDescText.setVisibility(View.VISIBLE);

                        }
                        payResultAmountText.setText(Common.moneyTran(payAmt, 1));
                    } else {
                        payDialog.findViewById(R.id.layout_amount).setVisibility(View.GONE);
                        if (!Common.isNullOrEmpty(amount)) {
                            amountText.setText(Common.moneyTran(amount, 1) + "元");
                            payResultAmountText.setText(Common.moneyTran(amount,1));
                        }
                    }
                    if (!Common.isNullOrEmpty(payInfo.paymentMedium) && payInfo.paymentMedium.equals("8")) {
                        //如果支付方式没有选择分期，则不显示分期信息
                        if (instalmentInfo != null) {
                            //获取银行卡名称
                            String bankName = Common.getPreBankName(payInfo.bankName, 4);
                            if (Integer.valueOf(instalmentInfo.installPeriod) <= 1) {
                                cardInfoText.setText(bankName + "(不分期" + ")");
                            } else {
                                // The period label replaces showPayMethod's card text, here built
                                // from the bank-name prefix alone.
                                cardInfoText.setText(bankName + "(" + instalmentInfo.installPeriod + "期" + ")");
                                payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                                if(!Common.isNullOrEmpty(amount)){
                                    amountText.setText(Common.moneyTran(amount, 1) + "元");
                                }
                                origAmtDescText.setTextColor(getResources().getColor(R.color.gray));
                                origAmtDescText.setText("分期手续费");
                                origAmtDescText.setVisibility(View.VISIBLE);

                                DecimalFormat df = new DecimalFormat("0.00");
                                int installPeriod = Integer.parseInt(instalmentInfo.installPeriod);
                                String instalmentFee = instalmentInfo.instalmentFee;
                                float installFee = Float.parseFloat(instalmentFee) * installPeriod;
                                String instalmentFeeSum = df.format(installFee);
                                //显示分期手续费总合
                                View instAmtSumEl = payDialog.findViewById(R.id.layout_instal_amt_sum);
                                instAmtSumEl.setVisibility(View.VISIBLE);
                                TextView tv = (TextView) instAmtSumEl.findViewById(R.id.tv_instal_amt_sum);
                                tv.setText("￥" + Common.moneyTran(instalmentFeeSum, 1) + "元");
                                View redLineEl = instAmtSumEl.findViewById(R.id.red_line);
                                if (Common.moneyTran(instalmentFeeSum,1).trim().equals(Common.moneyTran(instalmentInfo.realInstalmentFee,1).trim())) {
                                    redLineEl.setVisibility(View.INVISIBLE);
                                    origAmtText.setVisibility(View.INVISIBLE);
                                } else {
                                    redLineEl.setVisibility(View.VISIBLE);
                                    origAmtText.setTextColor(getResources().getColor(R.color.bg_red));
                                    origAmtText.setText(Common.moneyTran(instalmentInfo.realInstalmentFee, 1) + "元");
                                    origAmtText.setVisibility(View.VISIBLE);
                                }
                                ((TextView) payDialog.findViewById(R.id.tv_pay_result_amount_dsc)).setText("分期付款");


                                // The total on a timeout still reflects the plan chosen before the
                                // order was sent.
                                float amountFloat = Float.parseFloat(Common.moneyTran(amount, 1));
                                float instalFeeFloat = Float.parseFloat(Common.moneyTran(instalmentInfo.realInstalmentFee, 1));
                                payResultAmountText.setText(df.format(amountFloat + instalFeeFloat));
                            }
                        }
                    }
                    if (!payDialog.isShowing()) {
                        payDialog.show();
                    }
                }


            }
        });

    }


    /**
     * Handles the password page's return. The key data it hands back becomes personIdData1, so the
     * payment request is sent only from here. requestCode 10 with resultCode 30 exits the pay
     * flow. requestCode 100 with resultCode 30 matches neither branch and does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10 and 100 are the password page, opened from the confirm button or for
        // re-entry. Its result must carry "keyData" for the quick-pay request to be sent.
        if ((requestCode == 10 || requestCode == 100) && resultCode != 30) { // 快捷支付
            // Without a "keyData" extra nothing is sent and the dialog stays as it was.
            if (data != null && data.hasExtra("keyData")) {
                keyData = data.getStringExtra("keyData");

                // The quick-pay request for the order placed earlier; it relies on orderId from
                // placeOrder's success response.
                QuickPayAction.Request request = new QuickPayAction.Request();
                request.msgType = "29903189";
                request.orderId = orderId;
                if (Common.isNullOrEmpty(merchantId))
                    merchantId = WelcomeActivity.merchantId;

                request.billsMID = merchantId;
                request.merchantUserId = merchantUserId;
                request.customerId = UserBasicInfo.USRSYSID;
                request.notifyUrl = notifyUrl;
                // saleType follows the medium. "9" sends "37" with the account number and no
                // issuer. "8" sends "42" with the card's bank code and number. Any other medium
                // sends "36" with the same card fields.
                String saleType = "";
                if (payInfo.paymentMedium
                        .equals("9")) {
                    request.pAccount = UserBasicInfo.ACCOUNTNO;
                    saleType = "37";
                } else if (payInfo.paymentMedium
                        .equals("8")) {
                    request.issuerNo = payInfo.bankCode;
                    request.pAccount = payInfo.cardNum;
                    saleType = "42";
                } else {
                    request.issuerNo = payInfo.bankCode;
                    request.pAccount = payInfo.cardNum;
                    saleType = "36";
                }
		/* 进行快捷支付并输入了密码 */
                request.saleType = saleType;
                request.accountNo = UserBasicInfo.ACCOUNTNO;
                // The password page's key data is passed through unchanged.
                request.personIdData1 = keyData;
                request.payChannel = payInfo.payChannel;
                request.requiredFactor = payInfo.requiredFactor;

                NetManager.send(this, request, NetManager.TIMEOUT.SLOW, QuickPayAction.Response.class, true, new NetCallback() {
                    @Override
                    public void onSuccess(Context context, BaseResponse baseResponse) {
                        QuickPayAction.Response result = (QuickPayAction.Response) baseResponse;
                        // errCode "0000" completes the payment. The dialog is dismissed first,
                        // then the result goes to PayResultHolder for barcode flows or to the
                        // success dialog otherwise. Other codes are toasted as the bare code.
                        if (result.errCode.equals("0000")) {
                            dismissPayDialog();

                            if (ScanCodePayActivity.tokenRequested) {// 条码支付
                                Bundle bundle = new Bundle();
                                bundle.putString("errCode",
                                        "0000");
                                bundle.putString("errInfo",
                                        getResources().getString(R.string.param_success));
                                try {
                                    PayResultHolder.sendResult(bundle);

                                    // After a barcode payment started from SetPasswordActivity or
                                    // VerifySmsCodeActivity, AddCardActivity is brought back with
                                    // CLEAR_TOP and given "isFinishCurPage" set to true before
                                    // this activity finishes.
                                    if (!Common.isNullOrEmpty(pageFrom) &&
                                            (SetPasswordActivity.class.getSimpleName().equals(pageFrom) ||
                                                    VerifySmsCodeActivity.class.getSimpleName().equals(pageFrom))) {
                                        Intent intent = new Intent(DialogQuickPayActivity.this, AddCardActivity.class);
                                        intent.putExtra("isFinishCurPage", true);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                    finish();

                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The success dialog sends status "success" only when it is
                                // cancelled; until then the activity stays open.
                                showSuccessDialog();
                            }
                        } else {

                            /* 显示具体的错误信息 */
                            DialogUtil
                                    .showToast(context, result.errCode);
                        }
                    }

                    @Override
                    public void onError(Context context, String errCode, String errMsg, BaseResponse baseResponse) {
                        // Only a loginErrCode of "99101" (after trimming) opens the retry dialog,
                        // and any other non-empty loginErrCode shows nothing. A null response or
                        // an empty loginErrCode falls through to a toast of errCode;errMsg.
                        QuickPayAction.Response result = (QuickPayAction.Response) baseResponse;
                        if (result != null && !Common.isNullOrEmpty(result.loginErrCode)) {
                            if (("99101").equals(result.loginErrCode.trim())) {
                                Common.showTwoButtonsDialog(DialogQuickPayActivity.this,
                                        errMsg,
                                        getResources().getString(R.string.re_input),
                                        getResources().getString(R.string.forget_pwd),
                                        getResources().getColor(R.color.bg_red),
                                        getResources()
                                                .getColor(
                                                        R.color.color_blue_light_3295E8),
                                        Gravity.CENTER, 30, false,
                                        new HandleDialogData() {
                                            @Override
                                            public void handle() {
                                	    /*重新输入密码*/
                                                Intent intent = new Intent(
                                                        DialogQuickPayActivity.this,
                                                        QuickPayInputPasswordActivity.class);
                                                // Retrying uses request code 100, so the new key
                                                // data comes back through this same method. Only
                                                // pageFrom and timeOut are passed; the request built
                                                // on return still reads orderId and the card from
                                                // this activity's fields.
                                                intent.putExtra("pageFrom",
                                                        DialogQuickPayActivity.class.getSimpleName());

                                                Bundle bundle = new Bundle();
                                                bundle.putString("timeOut",
                                                        timeOut);

                                                intent.putExtra("extra_args", bundle);
                                                startActivityForResult(intent, 100);
                                            }
                                        }, new HandleDialogData() {
                                            @Override
                                            public void handle() {
                                                /*跳转至忘记密码界面*/
                                                Intent intent = new Intent(
                                                        DialogQuickPayActivity.this,
                                                        ResetPasswordInputInfoActivity.class);
                                                // Forgot-password leaves the payment: this activity
                                                // finishes without calling finishWithResult, so no
                                                // result is sent to QuickPayService from this path.
                                                startActivity(intent);

                                                finish();
                                            }
                                        });
                            }
                        } else {
                            /* 显示具体的错误信息 */
                            DialogUtil
                                    .showToast(context, errCode
                                            + ";" + errMsg);
                        }
                    }

                    @Override
                    public void onTimeout(Context context) {
                        // A quick-pay timeout always toasts, whatever showErrors holds, and leaves
                        // the dialog open for another attempt.
                        DialogUtil.showToast(context, context.getResources()
                                .getString(R.string.connect_timeout));
                    }
                });
            }
        } else if (requestCode == 10 && resultCode == 30) {
            // Result code 30 from the first password page ends the whole pay flow through
            // AppManager, without a result from this activity.
            AppManager.getInstance().exitPayFlow();
        }

    }


    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    private String keyData; // 从密码控件得到此数据后调用快捷支付接口
    String instalmentFee = null; //获取到的分期手续费

    /**
     * Sent with instalmentFee by placeOrder only for medium "8"; both are copied from the chosen
     * InstalmentInfo before the order is placed.
     */
    String installCode = null;
    protected InstalmentInfo instalmentInfo = null;//选择的分期信息

    /**
     * The first chain compares the clicked view with the cancel, card and help views. The confirm
     * button is then checked separately by id, so it never matches the first chain.
     */
    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            showGiveUpDialog();
        } else if (v == cardInfoContainer) {
            // A changeMedium of "0" in payConfig locks the payment method: the tap is ignored,
            // which matches the arrow hidden in onCreate.
            if (payConfig != null && !Common.isNullOrEmpty(payConfig.changeMedium) && "0".equals(payConfig.changeMedium)) {
                return;
            } else {
                // The picker gets the current medium, card number, merchant id and order id. When
                // this activity returns, onResume re-reads currentPayInfo and redraws the label.
                Intent intent = new Intent(this, SelectBankCardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pageFrom", DialogQuickPayActivity.class.getSimpleName());
                intent.putExtra("paymentMedium", payInfo.paymentMedium);
                intent.putExtra("cardNum", payInfo.cardNum);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        } else if (v == helpIcon) {
            // Help opens only when Common.isNetworkConnected reports a connection.
            if (Common.isNetworkConnected(this, true)) {
                Intent intent = new Intent(DialogQuickPayActivity.this, HelpActivity.class);
                intent.putExtra("helpCode", 102);
                startActivity(intent);
            }
        }

        // This block runs only for the confirm button and decides between the add-card path and
        // the password path.
        if (v.getId() == R.id.bt_confirm_to_pay) {
            /* 快捷支付时，如果没有签约（卡列表中是否有此卡：有：已签约，无：未签约） */
            boolean signed = true;
            // Example: with signFlag "" and a seedItemList entry that has the same card number and
            // signFlag "1", signed becomes true and "1" is cached. With no such entry, signed
            // stays false and signFlag stays "", so the search repeats on the next click.
            if (TextUtils.isEmpty(signFlag)) {
                signed = false;
                for (SeedItemInfo info : seedItemList) {
                    if (info.bankCardNo.equals(payInfo.cardNum)
                            && !TextUtils.isEmpty(info.signFlag)
                            && info.signFlag.equals("1")) {
                        signFlag = info.signFlag;
                        signed = true;
                        break;
                    }
                }
            } else {
                // A signFlag already held counts as signed only when it equals "1".
                signed = signFlag.equals("1");
            }

            // Signed cards go to AddCardActivity with the order, merchant and memo fields, and
            // this activity finishes. The quick-pay request is not sent from here on this path.
            if (signed) {// 已签约，跳转到添加银行卡页面
                Intent intent = new Intent(DialogQuickPayActivity.this,
                        AddCardActivity.class);
                intent.putExtra("signFlag", signFlag);
                intent.putExtra("payChannel", payInfo.payChannel);
                intent.putExtra("cardNum", payInfo.cardNum);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("merchantUserId", merchantUserId);
                intent.putExtra("umsOrderId", orderId);
                intent.putExtra("appendMemo", appendMemo);
                intent.putExtra("timeOut", timeOut);
                startActivity(intent);
                finish();
            } else {
                // Cards that are not signed open the password page with request code 10. Its
                // result returns to onActivityResult, which sends the quick-pay request.
                Intent intent = new Intent(DialogQuickPayActivity.this,
                        QuickPayInputPasswordActivity.class);
                Bundle bundle = new Bundle();
                //传递参数给密码输入页面
                bundle.putString("umsOrderId", orderId);
                bundle.putString("merchantId", merchantId);
                bundle.putString("merchantUserId", merchantUserId);
                bundle.putString("notifyUrl", notifyUrl);
                bundle.putString("appendMemo", appendMemo);
                bundle.putString("timeOut", timeOut);
                intent.putExtra("extra_args", bundle);

                startActivityForResult(intent, 10);
                // The listener is static on QuickPayInputPasswordActivity and is registered after
                // the launch. When the password page calls onFinish, this activity finishes
                // without sending a result of its own.
                QuickPayInputPasswordActivity.setOnFinishListener(new QuickPayInputPasswordActivity.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        DialogQuickPayActivity.this.finish();
                    }
                });
            }
        }
    }

    /**
     * Replaces the characters at indexes 3 to 6 with "*", but never the last character. Example:
     * "13812345678" becomes "138****5678". "12345" becomes "123*5" because index 4 is the last
     * one. Strings of three characters or fewer come back unchanged. Callers pass only non-empty
     * values.
     */
    private static String maskPhone(String phone) {
        String maskPhone = "";
        for (int i = 0; i < phone.length(); i++) {
            if (i > 2 && i < 7 && i != phone.length() - 1) {
                maskPhone += "*";
            } else {
                maskPhone += phone.toCharArray()[i];
            }
        }

        return maskPhone;
    }

    /**
     * Interest-free amount, taken from the instalment query response or, when a plan was
     * preselected, from the extra_args bundle.
     */
    String interestFreeAmt = "";

    /**
     * Works in this order: validate the bundle, copy its fields, start the network request for
     * this mode, then build and show payDialog. The requests start before the dialog exists, so
     * every callback checks payDialog for null before touching views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        discountMode = "";
        payAmt = "";
        msgSysSn = "";
        orderId = "";

        Bundle bundle = getIntent().getBundleExtra("extra_args");
        Bundle errBundle = new Bundle();
        String bundleString = Common.printBundle(bundle);
        boolean flag = false; // 判断参数是否正常
        // merOrderId and amount are both required keys. Without either, the activity reports
        // status "fail" with the param_fault text plus Common.printBundle's rendering of the
        // bundle, finishes, and returns before any view is built.
        if (bundle.containsKey("merOrderId") && bundle.containsKey("amount")) {
            flag = true;
        } else {
            errBundle.putString(resultStatusKey,
                    "fail");
            errBundle.putString(resultInfoKey,
                    getResources().getString(R.string.param_fault)
                            + bundleString);
            finishWithResult(errBundle);
        }
        if (!flag) {
            return;
        }
        amount = bundle.getString("amount", "0");
        merchantId = bundle.getString("merchantId");
        merOrderId = bundle.getString("merOrderId");
        merchantUserId = bundle.getString("merchantUserId");
        mobile = bundle.getString("mobile");
        notifyUrl = bundle.getString("notifyUrl", "");
        sign = bundle.getString("sign");
        appendMemo = bundle.getString("appendMemo");
        // timeOut is assigned only when the key is present, so the static value from an earlier
        // launch survives otherwise.
        if(bundle.containsKey("timeOut")){
            timeOut = bundle.getString("timeOut");
        }
        if (getIntent().hasExtra("signFlag")) {
            signFlag = getIntent().getStringExtra("signFlag");
        } else {
            signFlag = "";
        }
        // "pageFrom" is read from the intent itself, not from extra_args.
        pageFrom = getIntent().hasExtra("pageFrom")?getIntent().getStringExtra("pageFrom"):"";
        // payInfo now refers to the base class's currentPayInfo; the medium checks below read from
        // it.
        payInfo = currentPayInfo;

        orderId = bundle.containsKey("orderId") ? bundle
                .getString("orderId") : "";
        // A non-empty reOrderFlag sends the activity down the order path even when payMode is "5".
        String reOrderFlag = bundle.containsKey("reOrderFlag") ? bundle
                .getString("reOrderFlag") : "";

        // payMode comes from the base class. When it is "5" and no reOrderFlag is given, the
        // coupon check below runs instead of placing an order. Otherwise medium "8" needs an
        // instalment plan first, and other media place the order at once.
        if (!payMode.equals("5") || !Common.isNullOrEmpty(reOrderFlag)) {
            /*获取分期手续费和分期清单*/

            if (!Common.isNullOrEmpty(payInfo.paymentMedium) && payInfo.paymentMedium.equals("8")) { //判断用户选择的支付方式(银行卡,账户和全民花)
                Intent intent = getIntent();
                // Without a preselected plan the plans are fetched from the server. With one,
                // passed as "selectInstallMentInfo" plus interestFreeAmt in extra_args, the order
                // is placed straight away.
                if (!intent.hasExtra("selectInstallMentInfo")) { // 判断是(支付方式)否选择了分期信息
                    GetInstallInfoAction.Request request = new GetInstallInfoAction.Request();
                    request.msgType = "71000650";
                    // This step falls back to ScanCodePayActivity.merchantId rather than
                    // WelcomeActivity's, and stores it, so placeOrder then finds merchantId
                    // already set.
                    if (Common.isNullOrEmpty(merchantId))
                        merchantId = ScanCodePayActivity.merchantId;  //商户号
                    request.billsMID = merchantId;
                    // tranTime is the 14-digit local time at send time, from the "yyyyMMddHHmmss"
                    // pattern; the other codes in the request are fixed strings.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String tranTime = timeFormat.format(new Date(System.currentTimeMillis()));
                    request.tranTime = tranTime;//发起时间
                    request.tranCode = "2009";
                    request.platCode = "1001";
                    request.deviceNo = request.getDeviceId(getApplicationContext()); //设备号,deviceid
                    request.deviceType = "1";  //终端类型
                    request.deviceSys = "1";
                    request.clientIp = Common.getIp(DialogQuickPayActivity.this); //客户端ip
                    request.customerId = UserBasicInfo.USRSYSID; //客户号
                    request.tranAmt = amount;   //交易金额
                    request.merNo = merchantId;  //商户号,商户编号
                    NetManager.send(DialogQuickPayActivity.this, request, NetManager.TIMEOUT.SLOW,
                            GetInstallInfoAction.Response.class, true, new NetCallback() {
                                @Override
                                public void onSuccess(Context context, BaseResponse baseResponse) {
                                    GetInstallInfoAction.Response result = (GetInstallInfoAction.Response) baseResponse;
                                    if (!TextUtils.isEmpty(result.errCode)
                                            && result.errCode.equals("0000")) { //判断网络请求是否成功
                                        ArrayList<InstalmentInfo> info = result.instalmentInfo;
                                        String defaultCode = result.defaultInstallCode;//默认分期计划
                                        interestFreeAmt = result.interestFreeAmt; //免息金额
                                        // Choosing the plan: when defaultInstallCode is set, the
                                        // first plan whose trimmed installCode equals it is taken;
                                        // when it is blank, the first plan is taken. An empty list
                                        // or a code other than "0000" places no order from this
                                        // callback.
                                        if (info != null && info.size() > 0) {
                                            if (!TextUtils.isEmpty(defaultCode) && !defaultCode.trim().equals("")) {
                                                for (InstalmentInfo installmentInfo : info) {
                                                    if (installmentInfo.getInstallCode().trim().equals(defaultCode.trim())) {
                                                        instalmentInfo = installmentInfo;
                                                        break;
                                                    }
                                                }
                                            } else {
                                                instalmentInfo = info.get(0);
                                            }
                                            // The chosen plan's code and fee are copied into
                                            // fields before placeOrder runs, because placeOrder
                                            // sends them for medium "8".
                                            installCode = instalmentInfo.installCode;
                                            instalmentFee = instalmentInfo.instalmentFee;
                                            //去下单
                                            placeOrder();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Context context, String errCode, String errMsg, BaseResponse baseResponse) {
                                    // The toast appears only while showErrors is true; the redraw
                                    // below always runs.
                                    if (showErrors)
                                        DialogUtil.showToast(context, errMsg);

                                    // An instalment-query error still redraws and shows the
                                    // dialog, but no order is placed, so orderId keeps its launch
                                    // value and the amount stays undiscounted.
                                    if (payDialog != null) {
                                        if (!Common.isNullOrEmpty(payAmt)
                                                && !Common.isNullOrEmpty(msgSysSn)) {
                                            payDialog.findViewById(R.id.layout_amount)
                                                    .setVisibility(View.VISIBLE);
                                            amountText.setText(Common.moneyTran(amount, 1) + "元");
                                            float f = Float.valueOf(amount)
                                                    - Float.valueOf(payAmt);
                                            if (f != (float) 0) {
                                                origAmtText.setText(" -"
                                                        + Common.moneyTran(String.valueOf(f), 1)
                                                        + "元");
                                                origAmtText.setVisibility(View.VISIBLE);
                                                origAmtDescText.setVisibility(View.VISIBLE);

                                            }
                                            payResultAmountText.setText(Common.moneyTran(payAmt, 1));
                                        } else {
                                            payDialog.findViewById(R.id.layout_amount).setVisibility(View.GONE);
                                            if (!Common.isNullOrEmpty(amount)) {
                                                amountText.setText(Common.moneyTran(amount, 1) + "元");
                                                payResultAmountText.setText(Common.moneyTran(amount, 1));
                                            }
                                        }
                                        if (!Common.isNullOrEmpty(payInfo.paymentMedium) && payInfo.paymentMedium.equals("8")) {
                                            //如果支付方式没有选择分期，则不显示分期信息
                                            if (instalmentInfo != null) {
                                                //获取银行卡名称
                                                String bankName = Common.getPreBankName(payInfo.bankName, 4);
                                                // instalmentInfo is normally still null here, since
                                                // only a successful query sets it, so this branch
                                                // mostly shows nothing extra.
                                                if (Integer.valueOf(instalmentInfo.installPeriod) <= 1) {
                                                    cardInfoText.setText(bankName + "(不分期" + ")");
                                                } else {
                                                    cardInfoText.setText(bankName + "(" + instalmentInfo.installPeriod + "期" + ")");
                                                    payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                                                    if(!Common.isNullOrEmpty(amount)){
                                                        amountText.setText(Common.moneyTran(amount, 1) + "元");
                                                    }
                                                    origAmtDescText.setTextColor(getResources().getColor(R.color.gray));
                                                    origAmtDescText.setText("分期手续费");
                                                    origAmtDescText.setVisibility(View.VISIBLE);

                                                    DecimalFormat df = new DecimalFormat("0.00");
                                                    int installPeriod = Integer.parseInt(instalmentInfo.installPeriod);
                                                    String instalmentFee = instalmentInfo.instalmentFee;
                                                    float installFee = Float.parseFloat(instalmentFee) * installPeriod;
                                                    String instalmentFeeSum = df.format(installFee);
                                                    //显示分期手续费总合
                                                    View instAmtSumEl = payDialog.findViewById(R.id.layout_instal_amt_sum);
                                                    instAmtSumEl.setVisibility(View.VISIBLE);
                                                    TextView tv = (TextView) instAmtSumEl.findViewById(R.id.tv_instal_amt_sum);
                                                    tv.setText("￥" + Common.moneyTran(instalmentFeeSum, 1) + "元");
                                                    View redLineEl = instAmtSumEl.findViewById(R.id.red_line);
                                                    if (Common.moneyTran(instalmentFeeSum,1).trim().equals(Common.moneyTran(instalmentInfo.realInstalmentFee,1).trim())) {
                                                        redLineEl.setVisibility(View.INVISIBLE);
                                                        origAmtText.setVisibility(View.INVISIBLE);
                                                    } else {
                                                        redLineEl.setVisibility(View.VISIBLE);
                                                        origAmtText.setTextColor(getResources().getColor(R.color.bg_red));
                                                        origAmtText.setText(Common.moneyTran(instalmentInfo.realInstalmentFee, 1) + "元");
                                                        origAmtText.setVisibility(View.VISIBLE);
                                                    }
                                                    ((TextView) payDialog.findViewById(R.id.tv_pay_result_amount_dsc)).setText("分期付款");


                                                    // Same charge calculation as in placeOrder's
                                                    // callbacks: amount plus realInstalmentFee, two
                                                    // decimals.
                                                    float amountFloat = Float.parseFloat(Common.moneyTran(amount, 1));
                                                    float instalFeeFloat = Float.parseFloat(Common.moneyTran(instalmentInfo.realInstalmentFee, 1));
                                                    payResultAmountText.setText(df.format(amountFloat + instalFeeFloat));
                                                }
                                            }
                                        }
                                        if (!payDialog.isShowing()) {
                                            payDialog.show();
                                        }
                                    }
                                }

                                @Override
                                public void onTimeout(Context context) {
                                    if (showErrors)
                                        DialogUtil.showToast(context,
                                                context.getResources()
                                                        .getString(R.string.connect_timeout));

                                    // A timeout of the instalment query behaves like its error
                                    // branch: an optional toast, a redraw, and no order.
                                    if (payDialog != null) {
                                        if (!Common.isNullOrEmpty(payAmt)
                                                && !Common.isNullOrEmpty(msgSysSn)) {
                                            payDialog.findViewById(R.id.layout_amount)
                                                    .setVisibility(View.VISIBLE);
                                            amountText.setText(Common.moneyTran(amount, 1) + "元");
                                            float f = Float.valueOf(amount)
                                                    - Float.valueOf(payAmt);
                                            if (f != (float) 0) {
                                                origAmtText.setText(" -"
                                                        + Common.moneyTran(String.valueOf(f), 1)
                                                        + "元");
                                                origAmtText.setVisibility(View.VISIBLE);
                                                origAmtDescText.setVisibility(View.VISIBLE);

                                            }
                                            payResultAmountText.setText(Common.moneyTran(payAmt, 1));
                                        } else {
                                            payDialog.findViewById(R.id.layout_amount).setVisibility(View.GONE);
                                            if (!Common.isNullOrEmpty(amount)) {
                                                amountText.setText(Common.moneyTran(amount, 1) + "元");
                                                payResultAmountText.setText(Common.moneyTran(amount,1));
                                            }
                                        }
                                        if (!Common.isNullOrEmpty(payInfo.paymentMedium) && payInfo.paymentMedium.equals("8")) {
                                            //如果支付方式没有选择分期，则不显示分期信息
                                            if (instalmentInfo != null) {
                                                //获取银行卡名称
                                                String bankName = Common.getPreBankName(payInfo.bankName, 4);
                                                if (Integer.valueOf(instalmentInfo.installPeriod) <= 1) {
                                                    cardInfoText.setText(bankName + "(不分期" + ")");
                                                } else {
                                                    cardInfoText.setText(bankName + "(" + instalmentInfo.installPeriod + "期" + ")");
                                                    payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                                                    if(!Common.isNullOrEmpty(amount)){
                                                        amountText.setText(Common.moneyTran(amount, 1) + "元");
                                                    }
                                                    origAmtDescText.setTextColor(getResources().getColor(R.color.gray));
                                                    origAmtDescText.setText("分期手续费");
                                                    origAmtDescText.setVisibility(View.VISIBLE);

                                                    DecimalFormat df = new DecimalFormat("0.00");
                                                    int installPeriod = Integer.parseInt(instalmentInfo.installPeriod);
                                                    String instalmentFee = instalmentInfo.instalmentFee;
                                                    float installFee = Float.parseFloat(instalmentFee) * installPeriod;
                                                    String instalmentFeeSum = df.format(installFee);
                                                    //显示分期手续费总合
                                                    View instAmtSumEl = payDialog.findViewById(R.id.layout_instal_amt_sum);
                                                    instAmtSumEl.setVisibility(View.VISIBLE);
                                                    TextView tv = (TextView) instAmtSumEl.findViewById(R.id.tv_instal_amt_sum);
                                                    tv.setText("￥" + Common.moneyTran(instalmentFeeSum, 1) + "元");
                                                    View redLineEl = instAmtSumEl.findViewById(R.id.red_line);
                                                    if (Common.moneyTran(instalmentFeeSum,1).trim().equals(Common.moneyTran(instalmentInfo.realInstalmentFee,1).trim())) {
                                                        redLineEl.setVisibility(View.INVISIBLE);
                                                        origAmtText.setVisibility(View.INVISIBLE);
                                                    } else {
                                                        redLineEl.setVisibility(View.VISIBLE);
                                                        origAmtText.setTextColor(getResources().getColor(R.color.bg_red));
                                                        origAmtText.setText(Common.moneyTran(instalmentInfo.realInstalmentFee, 1) + "元");
                                                        origAmtText.setVisibility(View.VISIBLE);
                                                    }
                                                    ((TextView) payDialog.findViewById(R.id.tv_pay_result_amount_dsc)).setText("分期付款");


                                                    float amountFloat = Float.parseFloat(Common.moneyTran(amount, 1));
                                                    float instalFeeFloat = Float.parseFloat(Common.moneyTran(instalmentInfo.realInstalmentFee, 1));
                                                    payResultAmountText.setText(df.format(amountFloat + instalFeeFloat));
                                                }
                                            }
                                        }
                                        if (!payDialog.isShowing()) {
                                            payDialog.show();
                                        }
                                    }
                                }
                            });
                } else {
                    // Preselected plan: interestFreeAmt comes from extra_args and the plan from
                    // the serializable extra. Neither is checked before use, so both must be
                    // present.
                    interestFreeAmt = intent.getBundleExtra("extra_args").getString("interestFreeAmt");
                    instalmentInfo = (InstalmentInfo) intent.getSerializableExtra("selectInstallMentInfo");
                    installCode = instalmentInfo.installCode;
                    instalmentFee = instalmentInfo.instalmentFee;
                    //下单
                    placeOrder();
                }
            } else {
                //下单
                placeOrder();
            }
        } else {
            /* 请求验证抵用券接口 */
            VerifyCouponAction.Request request = new VerifyCouponAction.Request();
            // The coupon check reuses the bundle's orderId, the card number and
            // WelcomeActivity.payMode. Unlike placeOrder, it does not fill an empty merchantId.
            request.billsMID = merchantId;
            request.orderId = orderId;

            request.timeOut = timeOut;
            request.bankCardNo = payInfo.cardNum;
            request.accountNo = UserBasicInfo.ACCOUNTNO;
            request.mode = WelcomeActivity.payMode;
            request.msgType = "11000652";

            NetManager.send(DialogQuickPayActivity.this, request, NetManager.TIMEOUT.SLOW, VerifyCouponAction.Response.class, true, new NetCallback() {
                @Override
                public void onSuccess(Context context, BaseResponse baseResponse) {
                    VerifyCouponAction.Response result = (VerifyCouponAction.Response) baseResponse;
                    if (!TextUtils.isEmpty(result.errCode)
                            && result.errCode.equals("0000")) {
                        // On "0000" the discount fields are taken only when all three are
                        // non-empty, then the dialog is redrawn as placeOrder does. orderId is not
                        // changed by this response.
                        if (!Common.isNullOrEmpty(result.discountMode)
                                && !Common.isNullOrEmpty(result.payAmt)
                                && !Common.isNullOrEmpty(result.msgSysSn)) {
                            discountMode = result.discountMode;
                            payAmt = result.payAmt;
                            msgSysSn = result.msgSysSn;
                        }

                        if (payDialog != null) {
                            if (!Common.isNullOrEmpty(payAmt) && !Common.isNullOrEmpty(msgSysSn)) {
                                payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                                amountText.setText(Common.moneyTran(amount, 1) + "元");
                                // Same discount example as placeOrder: amount "100" with payAmt
                                // "90" shows " -" + Common.moneyTran("10.0", 1) + 元.
                                float f = Float.valueOf(amount) - Float.valueOf(payAmt);
                                if (f != (float) 0) {
                                    origAmtText.setText(" -" + Common.moneyTran(String.valueOf(f), 1) + "元");
                                    origAmtText.setVisibility(View.VISIBLE);
                                    origAmtDescText.setVisibility(View.VISIBLE);
                                }
                                payResultAmountText.setText(Common.moneyTran(payAmt, 1));
                            } else {
                                payDialog.findViewById(R.id.layout_amount).setVisibility(View.GONE);
                                if (!Common.isNullOrEmpty(amount)) {
                                    amountText.setText(Common.moneyTran(amount, 1) + "元");
                                    payResultAmountText.setText(Common.moneyTran(amount, 1));
                                }
                            }
                            if (!Common.isNullOrEmpty(payInfo.paymentMedium) && payInfo.paymentMedium.equals("8")) {
                                //如果支付方式没有选择分期，则不显示分期信息
                                if (instalmentInfo != null) {
                                    //获取银行卡名称
                                    String bankName = Common.getPreBankName(payInfo.bankName, 4);
                                    if (Integer.valueOf(instalmentInfo.installPeriod) <= 1) {
                                        cardInfoText.setText(bankName + "(不分期" + ")");
                                    } else {
                                        cardInfoText.setText(bankName + "(" + instalmentInfo.installPeriod + "期" + ")");
                                        payDialog.findViewById(R.id.layout_amount).setVisibility(View.VISIBLE);
                                        if (!Common.isNullOrEmpty(amount)) {
                                            amountText.setText(Common.moneyTran(amount, 1) + "元");
                                        }
                                        origAmtDescText.setTextColor(getResources().getColor(R.color.gray));
                                        origAmtDescText.setText("分期手续费");
                                        origAmtDescText.setVisibility(View.VISIBLE);

                                        DecimalFormat df = new DecimalFormat("0.00");
                                        int installPeriod = Integer.parseInt(instalmentInfo.installPeriod);
                                        String instalmentFee = instalmentInfo.instalmentFee;
                                        float installFee = Float.parseFloat(instalmentFee) * installPeriod;
                                        String instalmentFeeSum = df.format(installFee);
                                        //显示分期手续费总合
                                        View instAmtSumEl = payDialog.findViewById(R.id.layout_instal_amt_sum);
                                        instAmtSumEl.setVisibility(View.VISIBLE);
                                        TextView tv = (TextView) instAmtSumEl.findViewById(R.id.tv_instal_amt_sum);
                                        tv.setText("￥" + Common.moneyTran(instalmentFeeSum, 1) + "元");
                                        View redLineEl = instAmtSumEl.findViewById(R.id.red_line);
                                        // The match test compares the Common.moneyTran forms of
                                        // the computed total and the real fee, with surrounding
                                        // spaces trimmed.
                                        if (Common.moneyTran(instalmentFeeSum, 1).trim().equals(Common.moneyTran(instalmentInfo.realInstalmentFee, 1).trim())) {
                                            redLineEl.setVisibility(View.INVISIBLE);
                                            origAmtText.setVisibility(View.INVISIBLE);
                                        } else {
                                            redLineEl.setVisibility(View.VISIBLE);
                                            origAmtText.setTextColor(getResources().getColor(R.color.bg_red));
                                            origAmtText.setText(Common.moneyTran(instalmentInfo.realInstalmentFee, 1) + "元");
                                            origAmtText.setVisibility(View.VISIBLE);
                                        }
                                        ((TextView) payDialog.findViewById(R.id.tv_pay_result_amount_dsc)).setText("分期付款");
                                        float amountFloat = Float.parseFloat(Common.moneyTran(amount, 1));
                                        float instalFeeFloat = Float.parseFloat(Common.moneyTran(instalmentInfo.realInstalmentFee, 1));
                                        payResultAmountText.setText(df.format(amountFloat + instalFeeFloat));
                                    }
                                }
                            }
                            if (!payDialog.isShowing()) {
                                payDialog.show();
                            }
                        }
                    }
                }

                // Coupon errors toast even while showErrors is false, and the dialog is not
                // redrawn.
                @Override
                public void onError(Context context, String errCode, String errMsg, BaseResponse baseResponse) {
                    DialogUtil.showToast(context, errMsg);
                }

                @Override
                public void onTimeout(Context context) {
                    // Coupon timeouts toast only while showErrors is true, and the dialog is not
                    // redrawn.
                    if (showErrors)
                        DialogUtil.showToast(context,
                                context.getResources()
                                        .getString(R.string.connect_timeout));
                }
            });
        }

		/* 快捷支付对话框定制 */
        payDialog = new Dialog(this, R.style.POSPassportDialog);
        // The dialog ignores back presses and outside touches, so the only way out is the cancel
        // button and showGiveUpDialog, or a payment outcome.
        payDialog.setContentView(R.layout.chinaums_quickpay_dialog_new);
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(false);

        // The window is stretched to the full display width and height and moved up by 90 dp from
        // its default position.
        WindowManager.LayoutParams lp = payDialog.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -Common.dip2px(this, 90); // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = getResources().getDisplayMetrics().heightPixels;

        // Applies the edited layout parameters to the dialog's window.
        payDialog.onWindowAttributesChanged(lp);
        TextView tvUserName = (TextView) payDialog.findViewById(R.id.tv_user_name);
        TextView tvUserTel = (TextView) payDialog.findViewById(R.id.tv_user_tel);

        // The first character becomes "*" and the rest is kept, so "ABC" shows "*BC" and a
        // one-character name shows only "*".
        if (!Common.isNullOrEmpty(UserBasicInfo.REALNAME)) {
            tvUserName.setText("*" + UserBasicInfo.REALNAME.substring(1, UserBasicInfo.REALNAME.length()));
        }
        // tv_user_tel gets Common.changePhoneNumber's format, while user_phone_num below gets
        // maskPhone's output.
        if (!Common.isNullOrEmpty(UserBasicInfo.MOBILE)) {
            tvUserTel.setText(Common.changePhoneNumber(UserBasicInfo.MOBILE));
        }

        helpIcon = (ImageView) payDialog
                .findViewById(R.id.pay_help_icon);
        helpIcon.setOnClickListener(this);
        userPhoneNum = (TextView) payDialog
                .findViewById(R.id.user_phone_num);
        if (!Common.isNullOrEmpty(UserBasicInfo.MOBILE)) {
            userPhoneNum.setText(maskPhone(UserBasicInfo.MOBILE));
        }
        amountText = (TextView) payDialog.findViewById(R.id.amount);
        // Until a response arrives, the amount shows with a "¥" prefix; the callbacks rewrite it
        // with a 元 suffix instead.
        if (!Common.isNullOrEmpty(amount)) {
            amountText.setText("¥" + Common.moneyTran(amount, 1));
        }
        origAmtDescText = (TextView) payDialog
                .findViewById(R.id.origAmtDesc);
        origAmtText = (TextView) payDialog
                .findViewById(R.id.origAmt);
        payResultAmountText = (TextView) payDialog.findViewById(R.id.tv_pay_result_amount);
        // The payable total starts as the full amount and changes only when a discount or a
        // multi-period plan is drawn.
        payResultAmountText.setText(Common.moneyTran(amount,1));
        View confirmToPayBtn = payDialog.findViewById(R.id.bt_confirm_to_pay);
        confirmToPayBtn.setOnClickListener(this);
        cardInfoContainer = (RelativeLayout) payDialog
                .findViewById(R.id.card_info_container);
        cardInfoContainer.setOnClickListener(this);
        rightArrowIcon = (ImageView) cardInfoContainer.findViewById(R.id.right_arrow);
        //如果改变支付方式的特征位为0时，支付方式项的箭头不显示
        if (payConfig != null && !Common.isNullOrEmpty(payConfig.changeMedium) && "0".equals(payConfig.changeMedium)) {
            // Matches the early return in onClick, so the locked row shows no arrow.
            rightArrowIcon.setVisibility(View.GONE);
        }
        cardInfoText = (TextView) payDialog.findViewById(R.id.card_info);
        // Draws the card label from currentPayInfo now; the instalment branches of the callbacks
        // may replace it.
        showPayMethod(payInfo);
        cancelButton = payDialog.findViewById(R.id.btnPosDialogCancel);
        cancelButton.setOnClickListener(this);

        // Shown at once with the launch amount; the callbacks redraw the same dialog in place and
        // skip show when it is already visible.
        if (payDialog != null)
            payDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing and nulling payDialog makes late network callbacks skip their view work. The
        // static toastDialog is cleared too, so the next instance builds its own.
        dismissPayDialog();
        if (toastDialog != null) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down events are consumed and open the give-up dialog, returning true. All other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            showGiveUpDialog();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releases the lock and nulls it, so the next onResume acquire is the only one held.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // payInfo is re-read on every resume so the label follows currentPayInfo. The null check
        // skips this when no dialog has been built.
        if (payDialog != null) {
            payInfo = currentPayInfo;
            showPayMethod(payInfo);
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while this activity is in
        // front. "NFPay" is only the lock's tag.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NFPay");
        mWakeLock.acquire();

    }


    /**
     * 显示快捷支付成功对话框
     */
    public final void showSuccessDialog() {
        // The static dialog is created only if none exists. The settings and the cancel listener
        // are set again on every call, so the latest caller's activity receives the result.
        if (toastDialog == null) {
            toastDialog = new Dialog(this, R.style.POSPassportDialog);
            toastDialog.setContentView(R.layout.dialog_seem_toast);
        }
        toastDialog.setCanceledOnTouchOutside(true);
        toastDialog.setCancelable(true);
        // Only a cancel, from back or an outside touch, ends the flow with status "success". The
        // listener first dismisses and clears the static reference, so a later payment builds a
        // fresh dialog.
        toastDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (toastDialog != null && toastDialog.isShowing()) {
                    toastDialog.dismiss();
                }
                toastDialog = null;

                Bundle bundle = new Bundle();

                bundle.putString(resultStatusKey, "success");
                bundle.putString(resultInfoKey,
                        getResources().getString(R.string.param_success));
                finishWithResult(bundle);
            }
        });
        // The text view is looked up on each call because the dialog may have been built by an
        // earlier call.
        TextView tv = (TextView) toastDialog
                .findViewById(R.id.toast_dialog_content_textview);
        tv.setText(getResources().getString(R.string.quick_pay_success));

        toastDialog.show();
    }
}
