/*
 * Runs the SMS-code step of card binding and password recovery. onCreate copies card and user
 * details from the launching Intent and asks for a code at once: the identity-verification request
 * when pageFrom is "forgetPwd", the card-verification request otherwise. A successful
 * card-verification reply stores licenseCode, expirationTime, retInfo and cacheId in fields that
 * onClick later forwards, so only a successful send fills them. onClick checks the typed code,
 * then verifies it with CardVerifyAuthAction and chains a bind or token-registration call, hands
 * off to SetPasswordActivity for certain statusCode values, or submits BindCardRequestAction.
 * Replies store card data by payMode and localMode and choose the next screen through
 * goToNextPage, a dialog, a broadcast or onActivityResult.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.app.SessionManager2;
import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.BindCardAction;
import com.chinaums.pppay.net.action.BindCardRequestAction;
import com.chinaums.pppay.net.action.CardVerifyAndSmsCodeAction;
import com.chinaums.pppay.net.action.CardVerifyAuthAction;
import com.chinaums.pppay.net.action.GetBindBankCardListAction;
import com.chinaums.pppay.net.action.GetIdVerifySmsCodeAction;
import com.chinaums.pppay.net.action.RegisterVerifyTokenAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.PayResultHolder;
import com.chinaums.pppay.quickpay.QuickPayInputPasswordActivity;
import com.chinaums.pppay.quickpay.ScanCodePayActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.CommonRequest;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;
import com.chinaums.pppay.util.StringUtil;
import com.chinaums.pppay.util.TimerButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The screen's state lives in package-visible and public fields so the nested network callbacks
 * can read and update it. Several of them (licenseCode, cacheId, retInfo, expirationTime,
 * signFlag, cardNumber, cardInfoJson) are written by one request's reply and read by a later step,
 * so the order in which requests complete decides what gets sent.
 */
@SuppressWarnings("deprecation")
public class VerifySmsCodeActivity extends BasicActivity implements View.OnClickListener {
    private TextView titleView;
    /**
     * Holds the code as typed; the watcher in onCreate inserts spaces into it, and onClick strips
     * them before the code is sent.
     */
    EditText smsCodeInput;
    private ImageView returnView;
    /**
     * Resend control. Every request path calls resetTime on it with this activity and
     * smsCodeInput, passing 60 after a code is sent and -1 after a failure or timeout on the card
     * paths.
     */
    TimerButton resendButton;
    private TextView promptView;
    /**
     * Starts unclickable in onCreate and is toggled by the text watcher according to whether the
     * input holds non-blank text.
     */
    Button nextButton;
    /**
     * Selects the branch in onCreate and onClick: "forgetPwd" uses the identity SMS and
     * CardVerifyAuthAction, while any other value uses the card-verification SMS and the
     * statusCode check or bind request. It defaults to "bindCard" when the Intent has no such key.
     */
    String pageFrom;
    /**
     * Filled only by a successful reply to requestCardVerifySmsCode and null until then. onClick
     * forwards cacheId to BindCardRequestAction, retInfo when boundChannel is "01", expirationTime
     * when it is "99", and all three to SetPasswordActivity for the listed statusCode values.
     */
    public String cacheId, retInfo, expirationTime;
    /**
     * Mostly copied from Intent extras in onCreate, each defaulting to an empty string when its
     * key is absent. authCode is set in onClick from the input, licenseCode comes from a
     * verification reply, and certNo may be replaced by UserBasicInfo.CERTNO before a request is
     * built, which is the value later forwarded.
     */
    String authCode, mobile, merchantId, merchantUserId, cardPhoneNum, cardType, cardNum, bankName, userName,
            creditCardCvn2, debitCardPassword, certNo, cardExpire, bankCode, licenseCode, statusCode;
    /**
     * signFlag starts as the Intent extra but is overwritten with the first card's signFlag after
     * a successful BindCardRequestAction, and goToNextPage forwards this field. keyId is sent with
     * the SMS, auth and token-registration requests.
     */
    String signFlag, keyId;
    /**
     * Read from the "key_cardBoundChannel" extra. When the bind request is built it is trimmed and
     * compared: "99" adds licenseCode and expirationTime, "01" adds signClass, bindFlag and
     * retInfo.
     */
    private String boundChannel;
    /**
     * Replaced in onCreate from the Intent; umsOrderId and appendMemo are only forwarded by
     * goToNextPage to QuickPayInputPasswordActivity.
     */
    private String umsOrderId = "";
    private String appendMemo = "";

    /**
     * Static, so one value is shared by every instance of this activity and replaced each time
     * onCreate runs; goToNextPage forwards it under "timeOut".
     */
    private static String orderTimeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_smscode);
        // An Intent carrying isFinishCurPage=true closes this screen straight away, before any
        // view lookup or SMS request. The token-registration success path sends this same extra,
        // with FLAG_ACTIVITY_CLEAR_TOP, when it opens AddCardActivity.
        if (getIntent().getBooleanExtra("isFinishCurPage", false)) {
            finish();
            return;
        }

        titleView = (TextView) findViewById(R.id.uptl_title);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        returnView = (ImageView) findViewById(R.id.uptl_return);
        returnView.setVisibility(View.VISIBLE);
        smsCodeInput = (EditText) findViewById(R.id.ppplugin_input_verifycode);
        resendButton = (TimerButton) findViewById(R.id.ppplugin_get_verifycode_again_btn);
        promptView = (TextView) findViewById(R.id.ppplugin_input_verifycode_prompt);
        nextButton = (Button) findViewById(R.id.ppplugin_input_verifycode_btn_next);

        returnView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The next button stays disabled until the text watcher sees non-blank input; onClick
        // still rechecks the stripped code for emptiness before sending.
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.drawable.button_initail);
        resendButton.setOnClickListener(this);
        // enables the next button and re-formats the typed code with separators
        smsCodeInput.addTextChangedListener(new TextWatcher() {

            // Last formatted text this watcher produced; comparing against it lets the watcher
            // ignore the change caused by its own setText call.
            String lastText;
            // Cursor position captured in beforeTextChanged, before each edit is applied.
            int selectionStart;
            // Start offset and inserted-character count of the latest edit, recorded in
            // onTextChanged and used for cursor placement after reformatting.
            int changeStart, changeCount;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
                changeCount = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Read before the edit so the pre-edit cursor is still available once
                // afterTextChanged has replaced the text.
                selectionStart = smsCodeInput.getSelectionStart();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the formatting check, so the button state is updated on every edit,
                // including the pass triggered by setText. Input made only of whitespace counts as
                // empty and disables the button.
                if (s.toString().trim().length() > 0) {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);

                } else {

                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.button_initail);

                }
                String value = s.toString();
                // setText below re-enters afterTextChanged with the already formatted text. This
                // equality check returns early on that pass; without it the watcher would format
                // and set its own output again.
                if (lastText != null && lastText.equals(value)) {
                    return;
                }
                // StringUtil.separateString is called with group sizes 3 and 3 and a space
                // separator. The result is stored in lastText before setText, so the re-entrant
                // call matches it and stops.
                lastText = StringUtil.separateString(value, 3, 3, ' ');
                // The field is rewritten only when formatting changed something. setText moves the
                // cursor, which is why the selection is set again afterwards.
                if (!lastText.equals(value)) {
                    smsCodeInput.setText(lastText);
                    // Cursor placement applies only to edits that start at offset 0; when the
                    // inserted count equals the text length, the cursor goes to the end of the
                    // formatted text.
                    if (changeStart == 0) {
                        if (s.length() == changeCount) {
                            smsCodeInput.setSelection(lastText.length());
                        } else if (s.length() == changeCount) {
                            smsCodeInput.setSelection(selectionStart);
                        }
                    }
                }
            }
        });

        titleView.setText(R.string.ppplugin_input_smscode_title);
        // hasExtra decides the default: a missing key gives the fallback ("bindCard" here, an
        // empty string for the others), while a key present with a null value yields null.
        pageFrom = getIntent().hasExtra("pageFrom") ? getIntent().getStringExtra("pageFrom") : "bindCard";
        statusCode = getIntent().hasExtra("statusCode") ? getIntent().getStringExtra("statusCode") : "";
        mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "";
        merchantId = getIntent().hasExtra("merchantId") ? getIntent().getStringExtra("merchantId") : "";
        merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent().getStringExtra("merchantUserId") : "";
        // Card details arrive under these keys. onClick puts most of them back out under the same
        // names when it opens SetPasswordActivity, so the key strings must match on both screens.
        cardPhoneNum = getIntent().hasExtra("cardPhoneNum") ? getIntent().getStringExtra("cardPhoneNum") : "";
        cardType = getIntent().hasExtra("cardType") ? getIntent().getStringExtra("cardType") : "";
        cardNum = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";
        bankName = getIntent().hasExtra("bankName") ? getIntent().getStringExtra("bankName") : "";
        bankCode = getIntent().hasExtra("bankCode") ? getIntent().getStringExtra("bankCode") : "";
        userName = getIntent().hasExtra("userName") ? getIntent().getStringExtra("userName") : "";
        creditCardCvn2 = getIntent().hasExtra("creditCardCvn2") ? getIntent().getStringExtra("creditCardCvn2") : "";
        debitCardPassword = getIntent().hasExtra("debitCardPassword") ? getIntent().getStringExtra("debitCardPassword") : "";
        certNo = getIntent().hasExtra("certNo") ? getIntent().getStringExtra("certNo") : "";
        cardExpire = getIntent().hasExtra("cardExpire") ? getIntent().getStringExtra("cardExpire") : "";
        // The key differs from the field name; SetPasswordActivity receives the value back under
        // the same "key_cardBoundChannel" key.
        boundChannel = getIntent().hasExtra("key_cardBoundChannel") ? getIntent().getStringExtra("key_cardBoundChannel") : "";
        signFlag = getIntent().hasExtra("signFlag") ? getIntent().getStringExtra("signFlag") : "";
        keyId = getIntent().hasExtra("keyId") ? getIntent().getStringExtra("keyId") : "";
        umsOrderId = (getIntent().hasExtra("umsOrderId")) ? getIntent().getStringExtra("umsOrderId") : "";
        appendMemo = (getIntent().hasExtra("appendMemo")) ? getIntent().getStringExtra("appendMemo") : "";
        // The "timeOut" extra goes into the static orderTimeout, shared with any other instance of
        // this activity.
        orderTimeout = (getIntent().hasExtra("timeOut")) ? getIntent().getStringExtra("timeOut") : "";

        // The phone prompt is shown only when a card phone number was supplied;
        // Common.changePhoneNumber transforms the number before it is placed between the left and
        // right prompt strings.
        if (!TextUtils.isEmpty(cardPhoneNum)) {
            promptView.setVisibility(View.VISIBLE);
            promptView.setText(getResources().getString(R.string.ppplugin_smsphone_prompt_left)
                    + Common.changePhoneNumber(cardPhoneNum)
                    + getResources().getString(R.string.ppplugin_smsphone_prompt_right));

        }

        // The first SMS code is requested as soon as the page opens, but only when
        // Common.isNetworkConnected(this, true) returns true; otherwise nothing is sent until the
        // resend button is pressed. onClick repeats the same pageFrom test.
        if (Common.isNetworkConnected(this, true)) {
            if (pageFrom.equals("forgetPwd"))
                requestIdVerifySmsCode();
            else
                requestCardVerifySmsCode();
        }
    }

    /**
     * Sends GetIdVerifySmsCodeAction for the password-recovery path, addressed to cardPhoneNum
     * with SMS_SERVICE_1. Nothing from the reply is stored; only the resend button and a toast
     * react to it.
     */
    private void requestIdVerifySmsCode() {
        GetIdVerifySmsCodeAction.Request mRequest = new GetIdVerifySmsCodeAction.Request();
        mRequest.mobileNo = cardPhoneNum;
        mRequest.smsServiceId = GetIdVerifySmsCodeAction.Request.SMS_SERVICE_1;

        // sendWithDialog gets the SLOW timeout here, while the card-verification, auth and bind
        // calls use VERY_SLOW.
        NetManager.sendWithDialog(this, mRequest, NetManager.TIMEOUT.SLOW,
                GetIdVerifySmsCodeAction.Response.class, new NetCallback() {

                    // On timeout only a toast is shown; unlike the card-verification path,
                    // resetTime is not called here.
                    @Override
                    public void onTimeout(final Context context) {
                        DialogUtil.showToast(context,
                                context.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        GetIdVerifySmsCodeAction.Response _response = (GetIdVerifySmsCodeAction.Response) response;
                        String prompt = null;
                        // errCode "0000" restarts the resend button with 60 and shows the success
                        // prompt. Any other code shows errInfo as a toast, and a reply whose
                        // errInfo is empty returns without any feedback.
                        if (_response.errCode.equals("0000")) {
                            resendButton.resetTime(VerifySmsCodeActivity.this, 60, smsCodeInput, null);
                            prompt = context.getResources().getString(R.string.ppplugin_getsmscode_ok_prompt);
                        } else if (TextUtils.isEmpty(_response.errInfo)) {
                            return;
                        } else {
                            prompt = _response.errInfo;
                        }
                        DialogUtil.showToast(context, prompt);
                    }

                    // Errors show errInfo as a toast and leave the resend button untouched.
                    @Override
                    public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                        DialogUtil.showToast(context, errInfo);
                    }
                });

    }

    /**
     * Sends CardVerifyAndSmsCodeAction, which checks the card details and triggers the SMS for
     * every pageFrom other than "forgetPwd". The reply's licenseCode, expirationTime, retInfo and
     * cacheId land in fields used by the next-button handler, so a later successful resend
     * replaces the values from an earlier one.
     */
    private void requestCardVerifySmsCode() {
        CardVerifyAndSmsCodeAction.Request mRequest = new CardVerifyAndSmsCodeAction.Request();
        mRequest.msgType = "79903687";
        // customerId falls back to the value Common.getUniqueUserInfo returns for "usrsysid" when
        // UserBasicInfo.USRSYSID is empty.
        mRequest.customerId = UserBasicInfo.USRSYSID;
        if (TextUtils.isEmpty(mRequest.customerId)) {
            mRequest.customerId = Common.getUniqueUserInfo(VerifySmsCodeActivity.this.getApplicationContext(),
                    "usrsysid");
        }
        // card types "1" and "c" are sent as "1", all others as "0"
        mRequest.dcType = cardType.equals("1") || cardType.equals("c") ? "1" : "0";
        mRequest.bankCardNo = cardNum;
        mRequest.certType = "01";
        // An empty certNo is replaced by UserBasicInfo.CERTNO and the result is kept in the field,
        // so SetPasswordActivity later receives the same number that was sent here.
        certNo = TextUtils.isEmpty(certNo) ? UserBasicInfo.CERTNO : certNo;
        mRequest.certNo = certNo;
        mRequest.userName = userName;
        mRequest.cardPhone = cardPhoneNum;
        mRequest.boundChannel = boundChannel;
        // Both callers reach this method only when pageFrom is not "forgetPwd", so authBusiType is
        // sent as "01" here; the auth request in onClick sends "02".
        mRequest.authBusiType = pageFrom.equals("forgetPwd") ? "02" : "01";
        // The CVN2, expiry and debit password go out in the *Cipher fields exactly as received in
        // the Intent.
        mRequest.cardCvn2Cipher = creditCardCvn2;
        mRequest.cardExpireCipher = cardExpire;
        mRequest.bankCardCipher = debitCardPassword;
        mRequest.keyId = keyId;
        mRequest.accountNo = UserBasicInfo.ACCOUNTNO;
        // mobileNo comes from the static WelcomeActivity.mobile, not from the "mobile" extra read
        // in onCreate.
        mRequest.mobileNo = WelcomeActivity.mobile;
        NetManager.sendWithDialog(this, mRequest, NetManager.TIMEOUT.VERY_SLOW, CardVerifyAndSmsCodeAction.Response.class,
                new NetCallback() {

                    @Override
                    public void onTimeout(Context context) {
                        // Every failure branch of this request calls resetTime with -1, while the
                        // "0000" reply uses 60.
                        resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                        DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        CardVerifyAndSmsCodeAction.Response _response = (CardVerifyAndSmsCodeAction.Response) response;
                        // On "0000" the four reply values are copied into fields; onClick reads
                        // them for the SetPasswordActivity hand-off and for BindCardRequestAction.
                        if (_response.errCode.equals("0000")) {
                            resendButton.resetTime(VerifySmsCodeActivity.this, 60, smsCodeInput, null);
                            DialogUtil.showToast(context, context.getResources().getString(R.string.ppplugin_getsmscode_ok_prompt));
                            licenseCode = _response.licenseCode;
                            expirationTime = _response.expirationTime;
                            retInfo = _response.retInfo;
                            cacheId = _response.cacheId;
                        } else if (!TextUtils.isEmpty(_response.errInfo)) {
                            // A refusal with a message gets a modal dialog rather than a toast; a
                            // refusal whose errInfo is empty changes nothing on screen and leaves
                            // the resend button as it was.
                            resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                            Common.showDefaultSingleDialog(context, _response.errInfo);
                        }
                    }

                    @Override
                    public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                        // onError reacts only when errInfo is non-empty: it logs, resets the
                        // button with -1 and shows a toast.
                        if (!TextUtils.isEmpty(errInfo)) {
                            Log.e("debug", "---requestCardVerifyAndSmsCode---onError" + errInfo);
                            resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                            DialogUtil.showToast(context, errInfo);
                        }
                    }
                });

    }

    // check whether expDate differs from the stored card info
    final boolean isExpDateChanged(String expDate) {
        // Returns true only when expDate is non-empty, CardInfoStore holds a saved card JSON, and
        // that JSON's "expDate" string differs; for example, stored "2512" against "2612" gives
        // true. A missing key or unparsable JSON throws inside the try and leaves the result
        // false, as does an empty argument or empty store.
        boolean flag = false;
        String cardInfo = CardInfoStore.getCardInfoJson(getApplicationContext());
        if (!TextUtils.isEmpty(expDate) && !TextUtils.isEmpty(cardInfo)) {
            try {
                JSONObject object = new JSONObject(cardInfo);
                String cardExpDate = object.getString("expDate");
                if (!cardExpDate.equals(expDate)) {
                    flag = true;
                }
            } catch (Exception e) {
                if (DebugConfig.debug)
                    Log.e("", "JSONException:" + e.getMessage());
            }
        }
        return flag;
    }

    /**
     * Static, so the dialog reference outlives the activity instance that made it.
     * showSuccessDialog reuses it while it is non-null, and both the cancel listener and the
     * discount dialog's handler set it back to null.
     */
    static Dialog successDialog;

    /**
     * Shows a cancelable success dialog. The result is reported only when the dialog is cancelled,
     * by the back key or a touch outside; that cancel sends the success bundle to QuickPayService
     * and closes every activity through AppManager.
     */
    public final void showSuccessDialog() {
        if (successDialog == null) {
            successDialog = new Dialog(this, R.style.POSPassportDialog);
            successDialog.setContentView(R.layout.dialog_seem_toast);
        }
        // The cancel listener is attached again on every call, so a reused dialog reports through
        // the activity that called this method most recently.
        successDialog.setCanceledOnTouchOutside(true);
        successDialog.setCancelable(true);
        successDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (successDialog != null && successDialog.isShowing()) {
                    successDialog.dismiss();
                }
                // Cleared so the next showSuccessDialog builds a fresh dialog with the calling
                // activity as its context.
                successDialog = null;

                //返回支付结果
                Bundle _bundle = new Bundle();
                // The result bundle uses statusKey and infoKey and travels in the service Intent
                // under "pay_result"; the discount dialog's handler builds the same bundle.
                _bundle.putString(statusKey, "success");
                _bundle.putString(infoKey, getResources().getString(R.string.param_success));
                Intent serviceIntent = new Intent(VerifySmsCodeActivity.this,
                        QuickPayService.class);
                serviceIntent.putExtra("pay_result", _bundle);
                startService(serviceIntent);
                // finishAll runs after startService, so the result is handed to the service before
                // the activities close.
                AppManager.getInstance().finishAll();

            }
        });

        // The message view is looked up on every call, so the text is set whether the dialog was
        // just created or reused.
        TextView tv = (TextView) successDialog.findViewById(R.id.toast_dialog_content_textview);
        tv.setText(getResources().getString(R.string.quick_pay_success));

        successDialog.show();

    }

    /**
     * Bundle keys for the pay result sent to QuickPayService from both success dialogs.
     */
    String statusKey = "resultStatus", infoKey = "resultInfo";
    /**
     * cardInfoJson is the card JSON built from a bind reply and later parsed into DefaultPayInfo;
     * its cardNum holds Common.getCardTail4Nums of the number, while cardNumber keeps the full
     * bankCardNo. Both survive between requests, so a later bind overwrites them.
     */
    String cardInfoJson, cardNumber;

    /**
     * Chooses the screen after a successful bind. For payMode "2" or "5" it opens a quick-pay
     * screen, finishes every activity in activityStack and then itself; for other modes it opens
     * DisplayViewPayActivity with the full cardNumber and keeps this activity open.
     */
    final void goToNextPage() {
        if (payMode.equals("2") || payMode.equals("5")) {
            final Intent intent;
            // This local signFlag is re-read from the Intent and decides the branch, while the
            // "signFlag" extra put on the new Intent is the field, which a BindCardRequestAction
            // reply may have replaced.
            String signFlag = getIntent().hasExtra("signFlag") ? getIntent().getStringExtra("signFlag") : "";
            // signFlag "1" routes to QuickPayInputPasswordActivity with this screen's order extras
            // (umsOrderId, appendMemo, orderTimeout); any other value routes to
            // DialogQuickPayActivity using the order data held in WelcomeActivity statics.
            if (signFlag.equals("1")) {
                intent = new Intent(this, QuickPayInputPasswordActivity.class);
                Bundle extraArgs = new Bundle();
                extraArgs.putString("umsOrderId", umsOrderId);
                extraArgs.putString("merchantId", merchantId);
                extraArgs.putString("merchantUserId", merchantUserId);
                extraArgs.putString("notifyUrl", WelcomeActivity.notifyUrl);
                extraArgs.putString("appendMemo", appendMemo);
                extraArgs.putString("timeOut", orderTimeout);
                intent.putExtra("signFlag", this.signFlag);
                intent.putExtra("pageFrom", VerifySmsCodeActivity.class.getSimpleName());
                intent.putExtra("extra_args", extraArgs);
            } else {
                intent = new Intent(this, DialogQuickPayActivity.class);
                Bundle extraArgs = new Bundle();
                extraArgs.putString("amount", WelcomeActivity.amount);
                extraArgs.putString("merchantId", WelcomeActivity.merchantId);
                extraArgs.putString("merOrderId", WelcomeActivity.merOrderId);
                extraArgs.putString("merchantUserId", WelcomeActivity.merchantUserId);
                extraArgs.putString("notifyUrl", WelcomeActivity.notifyUrl);
                extraArgs.putString("sign", WelcomeActivity.sign);
                intent.putExtra("signFlag", this.signFlag);
                intent.putExtra("extra_args", extraArgs);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // Earlier activities are finished before the new one starts, and this screen finishes
            // last.
            for (Activity act : activityStack) {
                act.finish();
            }
            startActivity(intent);
            finish();

        } else {
            // cardNumber is whatever the last bind reply set; no flags are added and this activity
            // stays in place below the new screen.
            Intent it = new Intent(this, DisplayViewPayActivity.class);
            it.putExtra("pageFrom", VerifySmsCodeActivity.class.getSimpleName());
            it.putExtra("cardNum", cardNumber);
            startActivity(it);
        }
    }

    /**
     * Card remembered when a bind reply shows a changed expiry date; the callbacks in
     * onActivityResult read its number, bank name and type.
     */
    SeedItemInfo selectedCard;

    /**
     * Handles the return from ActivityInputPayPassword, which the changed-expiry dialogs start
     * with request code 10. It refreshes the bound card list with the returned keyData and keyId
     * and then continues the payment in the same way whether that call succeeds, fails or times
     * out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && data != null) {
            // keyData is kept in the field, while the keyId read here is a local that hides the
            // field of the same name and is used only for this list request.
            keyData = data.getStringExtra("keyData");
            String keyId = data.getStringExtra("keyId");
            // useSeed is fixed to true, so the request carries keyData as acctCipher with
            // isNeedSeed "1", and a successful list goes to Common.saveBindSeedCardInfo rather
            // than into cardList.
            final Boolean useSeed = true;
            GetBindBankCardListAction.Request mRequest = new GetBindBankCardListAction.Request();
            mRequest.msgType = "71000683";
            mRequest.mode = payMode;
            mRequest.keyId = keyId;
            mRequest.accountNo = UserBasicInfo.ACCOUNTNO;

            // Quick-pay modes "2" and "5" add the order amount and merchant from WelcomeActivity.
            if (payMode.equals("2") || payMode.equals("5")) {
                mRequest.amount = WelcomeActivity.amount;
                mRequest.billsMID = WelcomeActivity.merchantId;
            }
            if (useSeed) {
                mRequest.acctCipher = keyData;
                mRequest.isNeedSeed = "1";
            } else if (!Common.isNullOrEmpty(WelcomeActivity.filterCode)) {
                mRequest.filter = WelcomeActivity.filterCode;
            }
            NetManager.sendWithDialog(this, mRequest, NetManager.TIMEOUT.SLOW, GetBindBankCardListAction.Response.class,
                    new NetCallback() {
                        // Even on timeout the flow goes on: payMode "1" fetches a pay code and
                        // token for defaultPayInfo, and other modes open DialogInputPwdActivity
                        // for selectedCard. onSuccess and onError end in the same two branches.
                        @Override
                        public void onTimeout(final Context context) {
                            DialogUtil.showToast(context,
                                    context.getResources().getString(R.string.connect_timeout));
                            if (payMode.equals("1")) {
                                CommonRequest.fetchtPayCodeAndToken(VerifySmsCodeActivity.this, defaultPayInfo, null);
                            } else {
                                Intent inputPwdIntent = new Intent(VerifySmsCodeActivity.this, DialogInputPwdActivity.class);
                                inputPwdIntent.putExtra("pageFrom", VerifySmsCodeActivity.class.getSimpleName());
                                inputPwdIntent.putExtra("cardNum", selectedCard.bankCardNo);
                                inputPwdIntent.putExtra("bankName", selectedCard.bankName);
                                inputPwdIntent.putExtra("cardType", selectedCard.cardType);

                                startActivity(inputPwdIntent);
                            }
                        }

                        @Override
                        public void onSuccess(Context context, BaseResponse response) {
                            GetBindBankCardListAction.Response _response = (GetBindBankCardListAction.Response) response;
                            // Success needs a non-empty errCode equal to "0000"; otherwise errInfo
                            // is shown as a toast and the flow still continues below.
                            if (!TextUtils.isEmpty(_response.errCode) && _response.errCode.equals("0000")) {
                                ArrayList<SeedItemInfo> list = _response.paymentMediaDetail;
                                if (list != null && list.size() > 0) {
                                    UserInfo u = new UserInfo();
                                    u.accountNo = UserBasicInfo.ACCOUNTNO;
                                    u.usrsysid = UserBasicInfo.USRSYSID;
                                    u.realName = UserBasicInfo.REALNAME;
                                    u.mobile = UserBasicInfo.MOBILE;
                                    if (useSeed) {
                                        // Seed card info is saved only outside localMode and only
                                        // when the first card in the list has a seed; the whole
                                        // list and defaultPayCard go to
                                        // Common.saveBindSeedCardInfo with a UserInfo built from
                                        // UserBasicInfo.
                                        if (!localMode && !TextUtils.isEmpty(list.get(0).seed))
                                            Common.saveBindSeedCardInfo(VerifySmsCodeActivity.this, u, list, _response.defaultPayCard);
                                    } else {
                                        cardList = list;
                                    }

                                }

                            } else {
                                DialogUtil.showToast(context, _response.errInfo);
                            }
                            if (payMode.equals("1")) {
                                CommonRequest.fetchtPayCodeAndToken(VerifySmsCodeActivity.this, defaultPayInfo, null);
                            } else {
                                Intent inputPwdIntent = new Intent(VerifySmsCodeActivity.this, DialogInputPwdActivity.class);
                                inputPwdIntent.putExtra("pageFrom", VerifySmsCodeActivity.class.getSimpleName());
                                inputPwdIntent.putExtra("cardNum", selectedCard.bankCardNo);
                                inputPwdIntent.putExtra("bankName", selectedCard.bankName);
                                inputPwdIntent.putExtra("cardType", selectedCard.cardType);

                                startActivity(inputPwdIntent);
                            }
                        }

                        @Override
                        public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                            DialogUtil.showToast(context, errInfo);
                            if (payMode.equals("1")) {
                                CommonRequest.fetchtPayCodeAndToken(VerifySmsCodeActivity.this, defaultPayInfo, null);
                            } else {
                                Intent inputPwdIntent = new Intent(VerifySmsCodeActivity.this, DialogInputPwdActivity.class);
                                inputPwdIntent.putExtra("pageFrom", VerifySmsCodeActivity.class.getSimpleName());
                                inputPwdIntent.putExtra("cardNum", selectedCard.bankCardNo);
                                inputPwdIntent.putExtra("bankName", selectedCard.bankName);
                                inputPwdIntent.putExtra("cardType", selectedCard.cardType);

                                startActivity(inputPwdIntent);
                            }
                        }
                    });

        }
    }

    /**
     * Value returned under "keyData" by the pay-password screen; sent as acctCipher in the
     * card-list refresh.
     */
    private String keyData;

    /**
     * Dispatches the three controls: back closes the screen, resend repeats the SMS request chosen
     * by pageFrom, and next validates the code and starts the verify or bind chain.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.uptl_return) {
            finish();
            return;
        }
        // Resend uses the same network check and pageFrom choice as onCreate; a successful
        // card-verification resend replaces cacheId, licenseCode, retInfo and expirationTime.
        if (viewId == R.id.ppplugin_get_verifycode_again_btn) {
            if (Common.isNetworkConnected(this, true)) {
                if (pageFrom.equals("forgetPwd")) {
                    requestIdVerifySmsCode();
                } else {
                    requestCardVerifySmsCode();
                }
            }
            return;
        }
        if (viewId == R.id.ppplugin_input_verifycode_btn_next) {
            // Spaces inserted by the text watcher are removed, so "123 456" is submitted as
            // "123456".
            authCode = smsCodeInput.getText().toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(authCode)) {
                DialogUtil.showToast(this, getResources().getString(R.string.ppplugin_verifycode_empty_prompt));
                return;
            }
            // Common.checkSmsCodeLength is given the length 6; when it returns false nothing is
            // sent.
            if (Common.checkSmsCodeLength(this, authCode, 6)) {
                // Password recovery verifies the code first with CardVerifyAuthAction and decides
                // the next step from its reply; every other pageFrom goes through the statusCode
                // check and the bind request further down.
                if (pageFrom.equals("forgetPwd")) {
                    CardVerifyAuthAction.Request mRequest2 = new CardVerifyAuthAction.Request();
                    mRequest2.msgType = "71000086";
                    mRequest2.customerId = UserBasicInfo.USRSYSID;
                    if (TextUtils.isEmpty(mRequest2.customerId)) {
                        mRequest2.customerId = Common.getUniqueUserInfo(VerifySmsCodeActivity.this.getApplicationContext(),
                                "usrsysid");
                    }
                    // Inside this branch pageFrom is "forgetPwd", so authBusiType is "02"; mode
                    // carries payMode and authCode the stripped SMS code.
                    mRequest2.authBusiType = pageFrom.equals("forgetPwd") ? "02" : "01";
                    mRequest2.dcType = cardType.equals("1") || cardType.equals("c") ? "1" : "0";
                    mRequest2.bankCardNo = cardNum;
                    mRequest2.certType = "01";
                    mRequest2.userName = userName;
                    mRequest2.bankCardCipher = debitCardPassword;
                    mRequest2.cardCvn2Cipher = creditCardCvn2;
                    mRequest2.cardExpireCipher = cardExpire;
                    mRequest2.cardPhone = cardPhoneNum;
                    mRequest2.authCode = authCode;
                    mRequest2.mode = payMode;
                    mRequest2.keyId = keyId;
                    // Same certNo fallback as in requestCardVerifySmsCode, again written back to
                    // the field.
                    certNo = TextUtils.isEmpty(certNo) ? UserBasicInfo.CERTNO : certNo;
                    mRequest2.certNo = certNo;
                    NetManager.sendWithDialog(this, mRequest2, NetManager.TIMEOUT.VERY_SLOW,
                            CardVerifyAuthAction.Response.class, new NetCallback() {
                                @Override
                                public void onTimeout(Context context) {
                                    resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                                    DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
                                }

                                @Override
                                public void onSuccess(Context context, BaseResponse response) {
                                    CardVerifyAuthAction.Response _response = (CardVerifyAuthAction.Response) response;
                                    // On "0000" licenseCode is stored in the field, while
                                    // expirationTime goes into a local that hides the field; the
                                    // SetPasswordActivity check further down reads this local.
                                    if (_response.errCode.equals("0000")) {
                                        licenseCode = _response.licenseCode;
                                        String expirationTime = _response.expirationTime;
                                        // pageFrom "bindCard" or "bindFirstCard" leads to
                                        // BindCardAction with the new licenseCode; otherwise
                                        // statusCode "0005" leads to token registration and any
                                        // other status to SetPasswordActivity.
                                        if (pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")) {
                                            BindCardAction.Request mRequest2 = new BindCardAction.Request();
                                            mRequest2.licenseCode = licenseCode;
                                            mRequest2.msgType = "71000682";
                                            mRequest2.customerId = UserBasicInfo.USRSYSID;
                                            mRequest2.mode = payMode;
                                            mRequest2.accountNo = UserBasicInfo.ACCOUNTNO;
                                            mRequest2.merchantId = WelcomeActivity.merchantId;
                                            // When WelcomeActivity.filter is non-empty, the
                                            // literal "NAN" means filterCode is sent if it has a
                                            // value, and any other value is sent as the filter
                                            // itself; an empty filter sends nothing.
                                            if (!Common.isNullOrEmpty(WelcomeActivity.filter)) {
                                                if (WelcomeActivity.filter.equals("NAN")) {
                                                    if (!Common.isNullOrEmpty(WelcomeActivity.filterCode)) {
                                                        mRequest2.filter = WelcomeActivity.filterCode;
                                                    }
                                                } else {
                                                    mRequest2.filter = WelcomeActivity.filter;
                                                }
                                            }
                                            NetManager.sendWithDialog(VerifySmsCodeActivity.this, mRequest2, NetManager.TIMEOUT.VERY_SLOW,
                                                    BindCardAction.Response.class, new NetCallback() {
                                                        @Override
                                                        public void onTimeout(Context context) {
                                                            resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                                                            DialogUtil.showToast(context,
                                                                    context.getResources().getString(R.string.connect_timeout));
                                                        }

                                                        @Override
                                                        public void onSuccess(Context context, BaseResponse response) {
                                                            BindCardAction.Response _response = (BindCardAction.Response) response;
                                                            if (_response.errCode.equals("0000")) {
                                                                // 判断是否使用广播方式绑卡
                                                                if (broadcastMode) {
                                                                    // In broadcast mode the result goes out as a
                                                                    // broadcast on WelcomeActivity.payResultAction and
                                                                    // through broadcastResultAndExit, and the callback
                                                                    // returns before any card data is saved or screen
                                                                    // opened.
                                                                    Intent intent = new Intent(WelcomeActivity.payResultAction);
                                                                    intent.putExtra("errCode", "0000");
                                                                    intent.putExtra("errInfo", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                                                    sendBroadcast(intent);
                                                                    WelcomeActivity.broadcastResultAndExit("0000",
                                                                            getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                                                    return;
                                                                }
                                                                // BindCardAction returns a single card; a null card
                                                                // skips saving and navigation and shows the
                                                                // empty-response toast.
                                                                SeedItemInfo _Bankinfo = _response.paymentMediaDetail;
                                                                if (_Bankinfo != null) {
                                                                    // Quick-pay modes keep the card only as JSON in
                                                                    // cardInfoJson, with cardNum set to
                                                                    // Common.getCardTail4Nums of the number and the full
                                                                    // number in cardNumber; nothing is written to the
                                                                    // stored bind list in this branch.
                                                                    if (payMode.equals("2") || payMode.equals("5")) {
                                                                        // A JSONException here is swallowed and leaves
                                                                        // cardInfoJson as it was; the save step below tests
                                                                        // it for "cardNum" before parsing it.
                                                                        try {
                                                                            JSONObject _temp = new JSONObject();
                                                                            JSONObject obj = new JSONObject();
                                                                            obj.put("cardType", _Bankinfo.cardType);
                                                                            cardNumber = _Bankinfo.bankCardNo;
                                                                            obj.put("cardNum",
                                                                                    Common.getCardTail4Nums(_Bankinfo.bankCardNo));
                                                                            obj.put("bankCode", _Bankinfo.bankCode);
                                                                            obj.put("bankName", _Bankinfo.bankName);
                                                                            obj.put("seed", _Bankinfo.seed);
                                                                            obj.put("obfuscatedId", _Bankinfo.obfuscatedId);
                                                                            obj.put("paymentMedium", _Bankinfo.paymentMedium);
                                                                            obj.put("payChannel", _Bankinfo.payChannel);
                                                                            obj.put("requiredFactor", _Bankinfo.requiredFactor);
                                                                            obj.put("display", _Bankinfo.display);
                                                                            obj.put("accountNo", UserBasicInfo.ACCOUNTNO);
                                                                            obj.put("usrsysid", UserBasicInfo.USRSYSID);
                                                                            obj.put("mobile", UserBasicInfo.MOBILE);
                                                                            obj.put("savedTime", String.valueOf(System.currentTimeMillis()));
                                                                            cardInfoJson = obj.toString();
                                                                        } catch (JSONException e) {
                                                                        }
                                                                    } else {
                                                                        // In payMode "1", an expiry date that differs from
                                                                        // the stored card stops the flow: the card goes into
                                                                        // selectedCard and a dialog opens
                                                                        // ActivityInputPayPassword with request code 10,
                                                                        // which onActivityResult then handles.
                                                                        if (payMode.equals("1")
                                                                                && isExpDateChanged(_Bankinfo.expDate)) {
                                                                            selectedCard = _Bankinfo;
                                                                            Common.showSingleButtonsDialog(VerifySmsCodeActivity.this,
                                                                                    getResources().getString(R.string.ppplugin_inputpwddialog_update_seed_prompt),
                                                                                    getResources().getString(R.string.confirm),
                                                                                    Gravity.CENTER, 10, true,
                                                                                    new HandleDialogData() {
                                                                                        @Override
                                                                                        public void handle() {
                                                                                            Intent inputPwdIntent = new Intent(
                                                                                                    VerifySmsCodeActivity.this,
                                                                                                    ActivityInputPayPassword.class);
                                                                                            inputPwdIntent.putExtra("pageFrom",
                                                                                                    VerifySmsCodeActivity.class.getSimpleName());
                                                                                            startActivityForResult(inputPwdIntent, 10);
                                                                                        }
                                                                                    });
                                                                            // Returning here skips both the local save and the
                                                                            // DialogInputPwdActivity hand-off; onActivityResult
                                                                            // continues the flow instead.
                                                                            return;
                                                                        }
                                                                        // The bind list is touched only in localMode or when
                                                                        // a stored list containing "bindCardList" exists; &&
                                                                        // binds tighter than ||, so localMode alone is
                                                                        // enough. In localMode jsonCardInfo and bindCardList
                                                                        // stay null, and their only uses are behind
                                                                        // !localMode.
                                                                        String cardInfoStr = CardInfoStore.getBindCardList(getApplicationContext());
                                                                        // 保存bind card info
                                                                        if (localMode || !TextUtils.isEmpty(cardInfoStr) && cardInfoStr.contains("bindCardList")) {
                                                                            try {
                                                                                JSONObject jsonCardInfo = null;
                                                                                JSONArray bindCardList = null;

                                                                                if (!localMode) {
                                                                                    jsonCardInfo = new JSONObject(cardInfoStr);
                                                                                    bindCardList = jsonCardInfo.getJSONArray("bindCardList");
                                                                                }

                                                                                JSONObject obj = new JSONObject();
                                                                                JSONObject _temp = new JSONObject();

                                                                                obj.put("cardType", _Bankinfo.cardType);
                                                                                cardNumber = _Bankinfo.bankCardNo;
                                                                                obj.put("cardNum", Common.getCardTail4Nums(_Bankinfo.bankCardNo));
                                                                                obj.put("bankCode", _Bankinfo.bankCode);
                                                                                obj.put("bankName", _Bankinfo.bankName);
                                                                                obj.put("expDate", _Bankinfo.expDate);
                                                                                obj.put("seed", _Bankinfo.seed);
                                                                                obj.put("obfuscatedId", _Bankinfo.obfuscatedId);
                                                                                obj.put("paymentMedium", _Bankinfo.paymentMedium);
                                                                                obj.put("display", _Bankinfo.display);
                                                                                if (payMode.equals("2") || payMode.equals("5")) {
                                                                                    obj.put("payChannel", _Bankinfo.payChannel);
                                                                                    obj.put("requiredFactor", _Bankinfo.requiredFactor);
                                                                                }

                                                                                // 种子卡用户的所有字段都合法
                                                                                if (!TextUtils.isEmpty(UserBasicInfo.ACCOUNTNO) && !TextUtils.isEmpty(UserBasicInfo.USRSYSID)
                                                                                        && !TextUtils.isEmpty(_Bankinfo.expDate) && !TextUtils.isEmpty(_Bankinfo.seed)
                                                                                        && !TextUtils.isEmpty(_Bankinfo.cardType) && !TextUtils.isEmpty(_Bankinfo.bankCardNo)
                                                                                        && !TextUtils.isEmpty(_Bankinfo.bankName) && !TextUtils.isEmpty(_Bankinfo.obfuscatedId)
                                                                                        && !TextUtils.isEmpty(_Bankinfo.paymentMedium)) {
                                                                                    // User fields, the saved time and cardInfoJson are
                                                                                    // set only when the completeness check passes; a
                                                                                    // card missing any listed field leaves cardInfoJson
                                                                                    // at its previous value and adds nothing to the
                                                                                    // stored list.
                                                                                    obj.put("accountNo", UserBasicInfo.ACCOUNTNO);
                                                                                    obj.put("usrsysid", UserBasicInfo.USRSYSID);
                                                                                    obj.put("mobile", UserBasicInfo.MOBILE);
                                                                                    // Outside localMode the seed is replaced by
                                                                                    // Common.encodeLocalInfoWithDESede of it before
                                                                                    // storing; in localMode cardInfoJson keeps the seed
                                                                                    // as received.
                                                                                    if (!localMode) {
                                                                                        obj.put("seed", Common.encodeLocalInfoWithDESede(_Bankinfo.seed));
                                                                                    }
                                                                                    obj.put("savedTime", String.valueOf(System.currentTimeMillis()));
                                                                                    cardInfoJson = obj.toString();

                                                                                    // 本地模式不保存卡信息, 已保存过的卡不重复保存
                                                                                    if (!localMode && !cardInfoStr.contains(_Bankinfo.obfuscatedId)) {
                                                                                        bindCardList.put(obj);
                                                                                        jsonCardInfo.put("bindCardList", bindCardList);
                                                                                        CardInfoStore.saveBindCardList(VerifySmsCodeActivity.this,
                                                                                                jsonCardInfo.toString());
                                                                                    }

                                                                                }
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                                if (DebugConfig.debug)
                                                                                    Log.e("", "JSONException:" + e.getMessage());
                                                                            }
                                                                        }
                                                                    }

                                                                    // payMode "1" opens DialogInputPwdActivity with the
                                                                    // bound card's details whether or not cardInfoJson
                                                                    // was built; goToNextPage is not called on this
                                                                    // path.
                                                                    if (payMode.equals("1")) {
                                                                        Intent inputPwdIntent = new Intent(VerifySmsCodeActivity.this, DialogInputPwdActivity.class);
                                                                        inputPwdIntent.putExtra("pageFrom", VerifySmsCodeActivity.class.getSimpleName());
                                                                        inputPwdIntent.putExtra("cardNum", _Bankinfo.bankCardNo);
                                                                        inputPwdIntent.putExtra("bankName", _Bankinfo.bankName);
                                                                        inputPwdIntent.putExtra("cardType", _Bankinfo.cardType);
                                                                        inputPwdIntent.putExtra("paymentMedium", _Bankinfo.paymentMedium);
                                                                        inputPwdIntent.putExtra("bankCode", _Bankinfo.bankCode);
                                                                        startActivity(inputPwdIntent);
                                                                    } else {
                                                                        // save card info 保存卡信息
                                                                        if (cardInfoJson != null && cardInfoJson.contains("cardNum")) {
                                                                            // Outside payMode "1" the JSON becomes a
                                                                            // DefaultPayInfo: payMode "2" puts it, with the full
                                                                            // cardNumber and user ids, into
                                                                            // quickPayDefaultPayInfo; localMode keeps it in
                                                                            // defaultPayInfo; any other case writes cardInfoJson
                                                                            // through CardInfoStore.saveCardInfo.
                                                                            try {
                                                                                JSONObject obj = new JSONObject(cardInfoJson);
                                                                                DefaultPayInfo cardInfoBean = new DefaultPayInfo();
                                                                                cardInfoBean.bankName = obj.optString("bankName");
                                                                                cardInfoBean.cardNum = obj.optString("cardNum");
                                                                                cardInfoBean.bankCode = obj.optString("bankCode");
                                                                                cardInfoBean.cardType = obj.optString("cardType");
                                                                                cardInfoBean.seed = obj.optString("seed");
                                                                                cardInfoBean.savedTime = String.valueOf(System.currentTimeMillis());
                                                                                cardInfoBean.obfuscatedId = obj.optString("obfuscatedId");
                                                                                cardInfoBean.paymentMedium = obj.optString("paymentMedium");
                                                                                cardInfoBean.display = obj.optString("display");

                                                                                if (payMode.equals("2")) {
                                                                                    cardInfoBean.payChannel = obj.optString("payChannel");
                                                                                    cardInfoBean.requiredFactor = obj.optString("requiredFactor");

                                                                                    cardInfoBean.accountNo = UserBasicInfo.ACCOUNTNO;
                                                                                    cardInfoBean.usrsysid = UserBasicInfo.USRSYSID;
                                                                                    cardInfoBean.cardNum = cardNumber;
                                                                                    quickPayDefaultPayInfo = cardInfoBean;
                                                                                } else if (localMode) {// 不存payInfo到本地
                                                                                    cardInfoBean.accountNo = UserBasicInfo.ACCOUNTNO;
                                                                                    cardInfoBean.usrsysid = UserBasicInfo.USRSYSID;
                                                                                    cardInfoBean.mobile = UserBasicInfo.MOBILE;
                                                                                    cardInfoBean.cardNum = cardNumber;
                                                                                    defaultPayInfo = cardInfoBean;
                                                                                } else {
                                                                                    CardInfoStore.saveCardInfo(VerifySmsCodeActivity.this,
                                                                                            cardInfoJson);
                                                                                }

                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            } finally {
                                                                                // goToNextPage runs from finally, so navigation
                                                                                // happens even when parsing cardInfoJson fails.
                                                                                goToNextPage();

                                                                            }
                                                                        } else {
                                                                            // Without a cardInfoJson containing "cardNum"
                                                                            // nothing is saved, but the flow still moves on.
                                                                            goToNextPage();
                                                                        }

                                                                    }

                                                                } else {
                                                                    DialogUtil.showToast(context, getResources().getString(R.string.empty_response));
                                                                }
                                                            } else {
                                                                // Refusals are split by errCode: a non-empty code
                                                                // other than "9999" shows errInfo and closes the
                                                                // screen; an empty code or "9999" keeps the screen
                                                                // open and, when errInfo has text, resets the resend
                                                                // button with -1 and shows errInfo in a dialog.
                                                                if (!TextUtils.isEmpty(_response.errCode) && !"9999".equals(_response.errCode.trim())) {
                                                                    if (!TextUtils.isEmpty(_response.errInfo)) {
                                                                        DialogUtil.showToast(context, _response.errInfo);
                                                                    }
                                                                    finish();
                                                                    return;
                                                                }
                                                                if (!TextUtils.isEmpty(_response.errInfo)) {
                                                                    resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                                                                    Common.showDefaultSingleDialog(context, _response.errInfo);
                                                                }
                                                            }

                                                        }

                                                        @Override
                                                        public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                                                            // Transport errors keep the screen open, reset the
                                                            // resend button with -1 and show errInfo.
                                                            resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                                                            DialogUtil.showToast(context, errInfo);
                                                        }
                                                    });

                                        } else {
                                            // statusCode "0005" sends RegisterVerifyTokenAction
                                            // with the fresh licenseCode; the method returns right
                                            // after sending, so the SetPasswordActivity hand-off
                                            // below is skipped for that status.
                                            if ("0005".equals(statusCode)) {
                                                RegisterVerifyTokenAction.Request mRequest3 = new RegisterVerifyTokenAction.Request();
                                                mRequest3.msgType = "71000684";
                                                mRequest3.customerId = UserBasicInfo.USRSYSID;
                                                mRequest3.mobileNo = mobile;
                                                mRequest3.deviceId = Common.getDeviceId(VerifySmsCodeActivity.this);
                                                mRequest3.merchantId = merchantId;
                                                mRequest3.merchantUserId = merchantUserId;
                                                mRequest3.deviceInfo = Common.getDeviceInfo(VerifySmsCodeActivity.this);
                                                mRequest3.mode = payMode;

                                                // Optional WelcomeActivity values are copied only
                                                // when non-empty, leaving the request fields unset
                                                // otherwise; amount and sign are added only for
                                                // payMode "2" or "5".
                                                if (!Common.isNullOrEmpty(WelcomeActivity.merOrderId)) mRequest3.merOrderId = WelcomeActivity.merOrderId;

                                                if (payMode.equals("2") || payMode.equals("5")) {
                                                    mRequest3.amount = WelcomeActivity.amount;
                                                    mRequest3.sign = WelcomeActivity.sign;
                                                    if (!Common.isNullOrEmpty(WelcomeActivity.signType)) mRequest3.signType = WelcomeActivity.signType;
                                                    if (!Common.isNullOrEmpty(WelcomeActivity.agentMid)) mRequest3.agentMID = WelcomeActivity.agentMid;
                                                }
                                                if (!Common.isNullOrEmpty(WelcomeActivity.notifyUrl)) mRequest3.notifyUrl = WelcomeActivity.notifyUrl;
                                                if (!Common.isNullOrEmpty(WelcomeActivity.filterCode)) mRequest3.filter = WelcomeActivity.filterCode;

                                                mRequest3.channelId = Common.pluginChannel;
                                                mRequest3.licenseCode = licenseCode;
                                                mRequest3.keyId = keyId;
                                                // debitCardPassword is sent twice, as acctCipher and
                                                // as confirmAcctCipher.
                                                mRequest3.acctCipher = debitCardPassword;
                                                mRequest3.confirmAcctCipher = debitCardPassword;
                                                NetManager.sendWithDialog(VerifySmsCodeActivity.this, mRequest3, NetManager.TIMEOUT.VERY_SLOW,
                                                        RegisterVerifyTokenAction.Response.class, new NetCallback() {

                                                            @Override
                                                            public void onTimeout(Context context) {
                                                                DialogUtil.showToast(context,
                                                                        context.getResources().getString(R.string.connect_timeout));
                                                            }

                                                            @Override
                                                            public void onSuccess(Context _context, BaseResponse request) {
                                                                RegisterVerifyTokenAction.Response _response = (RegisterVerifyTokenAction.Response) request;
                                                                if (_response.errCode.equals("0000")) {
                                                                    // 判断是否使用广播方式绑卡
                                                                    if (broadcastMode) {
                                                                        // Same broadcast exit as the bind path: nothing is
                                                                        // saved locally and no screen opens.
                                                                        Intent intent = new Intent(WelcomeActivity.payResultAction);
                                                                        intent.putExtra("errCode", "0000");
                                                                        intent.putExtra("errInfo", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                                                        sendBroadcast(intent);
                                                                        WelcomeActivity.broadcastResultAndExit("0000",
                                                                                getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                                                        return;
                                                                    }

                                                                    // After a successful registration the user-status
                                                                    // broadcast goes out first, then settings, user info
                                                                    // and cards are stored before the next screen is
                                                                    // chosen.
                                                                    Common.seedUserStatusUpdateBroadcast(getApplicationContext());

                                                                    if (_response.settings != null) {
                                                                        settings = _response.settings;
                                                                    }
                                                                    ArrayList<SeedItemInfo> defaultPayCards = _response.paymentMediaDetail;
                                                                    // Both userInfo and the card list are needed; if
                                                                    // either is null only the empty-response toast
                                                                    // appears and nothing is stored.
                                                                    if (_response.userInfo != null && defaultPayCards != null) {

                                                                        // acctBalance is derived from the returned card list
                                                                        // by Common.getAcctBalanceFromCardList before the
                                                                        // user info is saved in SessionManager2 with its
                                                                        // loginName and copied into UserBasicInfo.
                                                                        _response.userInfo.acctBalance = Common.getAcctBalanceFromCardList(defaultPayCards);
                                                                        SessionManager2.saveUserInfo(_response.userInfo, _response.userInfo.loginName);
                                                                        Common.refreshUserBasicInfo(_response.userInfo);

                                                                        // Each amount limit is stored only when the reply
                                                                        // carries a non-empty value; an empty one leaves
                                                                        // both the field and the store untouched here.
                                                                        if (!TextUtils.isEmpty(_response.withoutPinAmt)) {
                                                                            withoutPinAmt = _response.withoutPinAmt;
                                                                            CardInfoStore.saveWithoutPinAmt(
                                                                                    _context, withoutPinAmt);
                                                                        }
                                                                        // 保存免密金额
                                                                        if (!TextUtils.isEmpty(_response.passLessAmt)) {
                                                                            passLessAmt = _response.passLessAmt;
                                                                            CardInfoStore.savePasswordLessAmt(
                                                                                    _context, passLessAmt);
                                                                        }

                                                                        Common.saveBindSeedCardInfo(VerifySmsCodeActivity.this,
                                                                                _response.userInfo, defaultPayCards, _response.defaultPayCard);
                                                                        Common.saveNfcCouponInfo(VerifySmsCodeActivity.this,
                                                                                _response.couponHexNo);

                                                                        // Quick-pay modes keep the returned cards and the
                                                                        // default pay info derived from them in
                                                                        // quickPayCardList and quickPayDefaultPayInfo.
                                                                        if (payMode.equals("2") || payMode.equals("5")) {
                                                                            quickPayCardList = defaultPayCards;
                                                                            quickPayDefaultPayInfo = Common.getQuickPayDefaultPayInfo(VerifySmsCodeActivity.this,
                                                                                    _response.userInfo, defaultPayCards, _response.defaultPayCard);

                                                                            // With resultCode "0000" success is reported instead
                                                                            // of opening DialogQuickPayActivity: through
                                                                            // PayResultHolder when
                                                                            // ScanCodePayActivity.tokenRequested is set,
                                                                            // otherwise through a discount dialog or
                                                                            // showSuccessDialog.
                                                                            if (!Common.isNullOrEmpty(_response.resultCode) && "0000".equals(_response.resultCode)) {
                                                                                if (ScanCodePayActivity.tokenRequested) {
                                                                                    Bundle bundle = new Bundle();
                                                                                    bundle.putString("errCode", "0000");
                                                                                    bundle.putString("errInfo", getResources().getString(R.string.param_success));
                                                                                    try {
                                                                                        // PayResultHolder.setResult can throw
                                                                                        // RemoteException; then the trace is printed,
                                                                                        // AddCardActivity is not started and this screen
                                                                                        // stays open, but the callback still returns.
                                                                                        PayResultHolder.setResult(bundle);

                                                                                        Intent intent = new Intent(VerifySmsCodeActivity.this, AddCardActivity.class);
                                                                                        // The same isFinishCurPage extra that this
                                                                                        // activity's onCreate checks is sent, together with
                                                                                        // FLAG_ACTIVITY_CLEAR_TOP.
                                                                                        intent.putExtra("isFinishCurPage", true);
                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                        startActivity(intent);
                                                                                        finish();
                                                                                    } catch (RemoteException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    return;
                                                                                }
                                                                                // The discount dialog appears only when origAmt,
                                                                                // payAmt and discountAmt are all non-empty; each
                                                                                // amount passes through Common.moneyTran(value, 1)
                                                                                // before being placed into the message.
                                                                                if (!Common.isNullOrEmpty(_response.origAmt) && !Common.isNullOrEmpty(_response.payAmt) && !Common.isNullOrEmpty(_response.discountAmt)) {
                                                                                    String title = getResources().getString(R.string.quick_pay_success);
                                                                                    String content = "您享受了" + Common.moneyTran(_response.discountAmt, 1) + "元立减优惠，\n应付" + Common.moneyTran(_response.origAmt, 1) + "元，实付" + Common.moneyTran(_response.payAmt, 1) + "元";
                                                                                    String confirmStr = getResources().getString(R.string.confirm);
                                                                                    // The dialog's handler sends the same success bundle
                                                                                    // to QuickPayService as showSuccessDialog's cancel
                                                                                    // listener and closes every activity; it also
                                                                                    // dismisses and clears successDialog if one is
                                                                                    // showing.
                                                                                    Common.showSingleButtonsDialog(VerifySmsCodeActivity.this,
                                                                                            title, content, confirmStr, Gravity.CENTER, 30, false, new HandleDialogData() {
                                                                                                @Override
                                                                                                public void handle() {
                                                                                                    //返回支付结果
                                                                                                    if (successDialog != null && successDialog.isShowing()) {
                                                                                                        successDialog.dismiss();
                                                                                                    }
                                                                                                    successDialog = null;
                                                                                                    Bundle _bundle = new Bundle();
                                                                                                    _bundle.putString(statusKey, "success");
                                                                                                    _bundle.putString(infoKey, getResources().getString(R.string.param_success));
                                                                                                    Intent serviceIntent = new Intent(VerifySmsCodeActivity.this,
                                                                                                            QuickPayService.class);
                                                                                                    serviceIntent.putExtra("pay_result", _bundle);
                                                                                                    startService(serviceIntent);
                                                                                                    AppManager.getInstance().finishAll();
                                                                                                }
                                                                                            });
                                                                                    return;
                                                                                }
                                                                                // Without all three discount amounts the plain
                                                                                // success dialog is used.
                                                                                showSuccessDialog();
                                                                                return;
                                                                            }
                                                                            // When resultCode is not "0000", the quick-pay
                                                                            // dialog opens with this screen's merchant ids and
                                                                            // the rest from WelcomeActivity, clearing activities
                                                                            // above it, and this screen finishes.
                                                                            Intent intent = new Intent(VerifySmsCodeActivity.this, DialogQuickPayActivity.class);
                                                                            Bundle extraArgs = new Bundle();
                                                                            extraArgs.putString("amount", WelcomeActivity.amount);
                                                                            extraArgs.putString("merchantId", merchantId);
                                                                            extraArgs.putString("merOrderId", WelcomeActivity.merOrderId);
                                                                            extraArgs.putString("merchantUserId", merchantUserId);
                                                                            extraArgs.putString("notifyUrl", WelcomeActivity.notifyUrl);
                                                                            extraArgs.putString("sign", WelcomeActivity.sign);
                                                                            intent.putExtra("extra_args", extraArgs);
                                                                            intent.putExtra("pageFrom", VerifySmsCodeActivity.class.getSimpleName());
                                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        } else {
                                                                            // Other modes go to DisplayViewPayActivity only when
                                                                            // resultCode is "0000" and
                                                                            // Common.verifyRegisterTokenInfo accepts the reply;
                                                                            // the token, its end date and invalid time, sn and
                                                                            // orderId travel as extras and this screen closes.
                                                                            if (!TextUtils.isEmpty(_response.resultCode)
                                                                                    && _response.resultCode.equals("0000")
                                                                                    && Common.verifyRegisterTokenInfo(_response)) {
                                                                                Intent intent = new Intent(VerifySmsCodeActivity.this,
                                                                                        DisplayViewPayActivity.class);
                                                                                intent.putExtra("pageFrom",
                                                                                        VerifySmsCodeActivity.class.getSimpleName());
                                                                                intent.putExtra("isUseParamCode", true);
                                                                                intent.putExtra("cardNum", _response.userInfo.cardNo);
                                                                                intent.putExtra("paySn", _response.sn);
                                                                                intent.putExtra("payToken", _response.token);
                                                                                intent.putExtra("payTokenEndDate", _response.endDate);
                                                                                intent.putExtra("payTokenInvalidTime", _response.invalidTime);
                                                                                intent.putExtra("payOrderId", _response.orderId);
                                                                                startActivity(intent);
                                                                                finish();
                                                                            } else {
                                                                                // Otherwise DialogInputPwdActivity opens for the
                                                                                // user's card, and this screen stays open beneath
                                                                                // it.
                                                                                Intent intent = new Intent(VerifySmsCodeActivity.this,
                                                                                        DialogInputPwdActivity.class);
                                                                                intent.putExtra("pageFrom",
                                                                                        VerifySmsCodeActivity.class.getSimpleName());
                                                                                intent.putExtra("cardNum", _response.userInfo.cardNo);
                                                                                intent.putExtra("mobile", _response.userInfo.mobile);
                                                                                // Linear search for the card whose bankCardNo equals
                                                                                // userInfo.cardNo; the first match supplies bankName
                                                                                // and cardType, and with no match those extras are
                                                                                // absent.
                                                                                for (int i = 0; i < defaultPayCards.size(); i++) {
                                                                                    if (defaultPayCards.get(i).bankCardNo
                                                                                            .equals(_response.userInfo.cardNo)) {
                                                                                        intent.putExtra("bankName",
                                                                                                defaultPayCards.get(i).bankName);
                                                                                        intent.putExtra("cardType",
                                                                                                defaultPayCards.get(i).cardType);
                                                                                        break;
                                                                                    }
                                                                                }
                                                                                startActivity(intent);
                                                                            }
                                                                        }
                                                                    } else {
                                                                        DialogUtil.showToast(_context, _context.getResources().getString(R.string.empty_response));
                                                                    }
                                                                } else if (!TextUtils.isEmpty(_response.errInfo)) {
                                                                    // A refusal with text shows a dialog; unlike the
                                                                    // bind paths, the resend button is not reset here.
                                                                    Common.showDefaultSingleDialog(_context, _response.errInfo);
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                                                                DialogUtil.showToast(context, errInfo);
                                                            }
                                                        });
                                                return;
                                            }

                                            // For the other statuses the verified data goes to
                                            // SetPasswordActivity only when licenseCode and the
                                            // reply's expirationTime are both non-empty; this
                                            // hand-off carries licenseCode but not cacheId,
                                            // retInfo or statusCode.
                                            if (!Common.isNullOrEmpty(licenseCode) && !Common.isNullOrEmpty(expirationTime)) {
                                                Intent intent3 = new Intent(VerifySmsCodeActivity.this, SetPasswordActivity.class);
                                                intent3.putExtra("mobile", mobile);
                                                intent3.putExtra("merchantId", merchantId);
                                                intent3.putExtra("merchantUserId", merchantUserId);
                                                intent3.putExtra("cardPhoneNum", cardPhoneNum);
                                                intent3.putExtra("cardType", cardType);
                                                intent3.putExtra("cardNum", cardNum);
                                                intent3.putExtra("bankName", bankName);
                                                intent3.putExtra("bankCode", bankCode);
                                                intent3.putExtra("userName", userName);
                                                intent3.putExtra("creditCardCvn2", creditCardCvn2);
                                                intent3.putExtra("debitCardPassword", debitCardPassword);
                                                intent3.putExtra("authCode", authCode);
                                                intent3.putExtra("cardExpire", cardExpire);
                                                intent3.putExtra("certNo", certNo);
                                                intent3.putExtra("pageFrom", pageFrom);
                                                intent3.putExtra("licenseCode", licenseCode);
                                                startActivity(intent3);
                                            } else {
                                                DialogUtil.showToast(context, getResources().getString(R.string.empty_response));
                                            }
                                        }
                                    } else if (!TextUtils.isEmpty(_response.errInfo)) {
                                        // An auth refusal with a message resets the resend button
                                        // with -1 and shows a dialog; one without a message
                                        // changes nothing.
                                        resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                                        Common.showDefaultSingleDialog(context, _response.errInfo);
                                    }
                                }

                                @Override
                                public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                                    // Errors with an empty errInfo are ignored; others reset the
                                    // resend button and show a toast.
                                    if (!TextUtils.isEmpty(errInfo)) {
                                        resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                                        DialogUtil.showToast(context, errInfo);
                                    }
                                }
                            });
                } else {
                    // Outside password recovery these four statusCode values skip the bind
                    // request: the SMS code and the values saved by requestCardVerifySmsCode go to
                    // SetPasswordActivity, under the keys onCreate reads plus authCode,
                    // licenseCode, expirationTime, retInfo and cacheId.
                    if ("0002".equals(statusCode) ||
                            "0004".equals(statusCode) ||
                            "0005".equals(statusCode) ||
                            "0007".equals(statusCode)) {
                        Intent intent3 = new Intent(this, SetPasswordActivity.class);
                        intent3.putExtra("mobile", mobile);
                        intent3.putExtra("merchantId", merchantId);
                        intent3.putExtra("merchantUserId", merchantUserId);
                        intent3.putExtra("cardPhoneNum", cardPhoneNum);
                        intent3.putExtra("cardType", cardType);
                        intent3.putExtra("cardNum", cardNum);
                        intent3.putExtra("bankName", bankName);
                        intent3.putExtra("bankCode", bankCode);
                        intent3.putExtra("userName", userName);
                        intent3.putExtra("creditCardCvn2", creditCardCvn2);
                        intent3.putExtra("debitCardPassword", debitCardPassword);
                        intent3.putExtra("authCode", authCode);
                        intent3.putExtra("cardExpire", cardExpire);
                        intent3.putExtra("certNo", certNo);
                        intent3.putExtra("pageFrom", pageFrom);
                        intent3.putExtra("licenseCode", licenseCode);
                        intent3.putExtra("statusCode", statusCode);
                        intent3.putExtra("key_cardBoundChannel", boundChannel);
                        intent3.putExtra("expirationTime", expirationTime);

                        intent3.putExtra("retInfo", retInfo);
                        intent3.putExtra("cacheId", cacheId);
                        intent3.putExtra("signFlag", signFlag);
                        startActivity(intent3);

                        // Returning keeps this activity open below SetPasswordActivity and sends
                        // no bind request.
                        return;
                    }
                    // Every other status submits BindCardRequestAction, which carries the cacheId
                    // from the SMS reply together with the entered authCode.
                    BindCardRequestAction.Request mRequest3 = new BindCardRequestAction.Request();
                    mRequest3.msgType = "79903688";
                    mRequest3.customerId = UserBasicInfo.USRSYSID;
                    mRequest3.cacheId = cacheId;
                    mRequest3.mode = payMode;
                    mRequest3.agentMID = WelcomeActivity.agentMid;
                    mRequest3.merchantId = merchantId;
                    mRequest3.merchantUserId = merchantUserId;
                    mRequest3.mobileNo = UserBasicInfo.MOBILE;
                    mRequest3.filter = WelcomeActivity.filterCode;
                    mRequest3.deviceId = Common.getDeviceId(this);
                    mRequest3.deviceInfo = Common.getDeviceInfo(this);
                    mRequest3.merOrderId = WelcomeActivity.merOrderId;
                    mRequest3.notifyUrl = WelcomeActivity.notifyUrl;
                    mRequest3.signType = WelcomeActivity.signType;
                    mRequest3.identityValidStat = TextUtils.isEmpty(UserBasicInfo.IDENTITYVALIDSTAT) ?
                            "01" : UserBasicInfo.IDENTITYVALIDSTAT;
                    // Only payMode "2" adds the order amount to this request.
                    if (payMode.equals("2")) {
                        mRequest3.amount = WelcomeActivity.amount;
                    }
                    mRequest3.authCode = authCode;
                    // boundChannel decides the extra fields: "99" sends licenseCode and
                    // expirationTime from the SMS reply, "01" sends signClass, bindFlag "0" and
                    // retInfo, and any other value sends neither set.
                    if (boundChannel.trim().equals("99")) {
                        mRequest3.licenseCode = licenseCode;
                        mRequest3.expirationTime = expirationTime;
                    } else if (boundChannel.trim().equals("01")) {
                        // The four listed statusCode values have already returned toward
                        // SetPasswordActivity, so signClass here comes from signFlag: "1" gives
                        // "02", anything else "01".
                        mRequest3.signClass = ("0002".equals(statusCode) ||
                                "0004".equals(statusCode) ||
                                "0005".equals(statusCode) ||
                                "0007".equals(statusCode)) ? "00" :
                                signFlag.equals("1") ? "02" : "01";
                        mRequest3.bindFlag = "0";
                        mRequest3.retInfo = retInfo;
                    }
                    NetManager.sendWithDialog(this, mRequest3, NetManager.TIMEOUT.VERY_SLOW,
                            BindCardRequestAction.Response.class, new NetCallback() {
                                @Override
                                public void onTimeout(Context context) {
                                    resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                                    DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
                                }

                                @Override
                                public void onSuccess(Context _context, BaseResponse response) {
                                    BindCardRequestAction.Response _response = (BindCardRequestAction.Response) response;
                                    if (_response.errCode.equals("0000")) {
                                        // 判断是否使用广播方式绑卡
                                        if (broadcastMode) {
                                            Intent intent = new Intent(WelcomeActivity.payResultAction);
                                            intent.putExtra("errCode", "0000");
                                            intent.putExtra("errInfo", getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                            sendBroadcast(intent);
                                            WelcomeActivity.broadcastResultAndExit("0000",
                                                    getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                                            return;
                                        }
                                        // Only the first entry of paymentMediaDetail is used; its
                                        // signFlag replaces the field, which goToNextPage later
                                        // forwards to the quick-pay screens.
                                        SeedItemInfo _Bankinfo = _response.paymentMediaDetail != null && !_response.paymentMediaDetail.isEmpty()
                                                ? _response.paymentMediaDetail.get(0) : null;
                                        signFlag = _Bankinfo != null ? _Bankinfo.signFlag : signFlag;
                                        if (_Bankinfo != null) {
                                            // Here only payMode "2" builds cardInfoJson directly;
                                            // payMode "5" falls through to the changed-expiry
                                            // check and stored-list branch below.
                                            if (payMode.equals("2")) {
                                                try {
                                                    JSONObject _temp = new JSONObject();
                                                    JSONObject obj = new JSONObject();

                                                    obj.put("cardType", _Bankinfo.cardType);
                                                    cardNumber = _Bankinfo.bankCardNo;
                                                    obj.put("cardNum", Common.getCardTail4Nums(_Bankinfo.bankCardNo));
                                                    obj.put("bankCode", _Bankinfo.bankCode);
                                                    obj.put("bankName", _Bankinfo.bankName);
                                                    obj.put("seed", _Bankinfo.seed);
                                                    obj.put("obfuscatedId", _Bankinfo.obfuscatedId);
                                                    obj.put("paymentMedium", _Bankinfo.paymentMedium);
                                                    obj.put("payChannel", _Bankinfo.payChannel);
                                                    obj.put("requiredFactor", _Bankinfo.requiredFactor);
                                                    obj.put("display", _Bankinfo.display);
                                                    obj.put("accountNo", UserBasicInfo.ACCOUNTNO);
                                                    obj.put("usrsysid", UserBasicInfo.USRSYSID);
                                                    obj.put("mobile", UserBasicInfo.MOBILE);
                                                    obj.put("savedTime", String.valueOf(System.currentTimeMillis()));
                                                    cardInfoJson = obj.toString();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Same changed-expiry detour as in the
                                                // BindCardAction reply: payMode "1" with a differing
                                                // expiry date asks for the pay password and
                                                // continues in onActivityResult.
                                                if (payMode.equals("1")
                                                        && isExpDateChanged(_Bankinfo.expDate)) {
                                                    selectedCard = _Bankinfo;
                                                    Common.showSingleButtonsDialog(VerifySmsCodeActivity.this,
                                                            getResources().getString(R.string.ppplugin_inputpwddialog_update_seed_prompt),
                                                            getResources().getString(R.string.confirm), Gravity.CENTER, 10, true,
                                                            new HandleDialogData() {
                                                                @Override
                                                                public void handle() {
                                                                    Intent inputPwdIntent = new Intent(VerifySmsCodeActivity.this,
                                                                            ActivityInputPayPassword.class);
                                                                    inputPwdIntent.putExtra("pageFrom",
                                                                            VerifySmsCodeActivity.class.getSimpleName());
                                                                    startActivityForResult(inputPwdIntent, 10);
                                                                }
                                                            });
                                                    return;
                                                }

                                                String cardInfoStr = CardInfoStore.getBindCardList(getApplicationContext());
                                                // 保存bind card info
                                                if (localMode || !TextUtils.isEmpty(cardInfoStr) && cardInfoStr.contains("bindCardList")) {
                                                    try {
                                                        JSONObject jsonCardInfo = null;
                                                        JSONArray bindCardList = null;
                                                        if (!localMode) {
                                                            jsonCardInfo = new JSONObject(cardInfoStr);
                                                            bindCardList = jsonCardInfo.getJSONArray("bindCardList");
                                                        }

                                                        JSONObject obj = new JSONObject();
                                                        JSONObject _temp = new JSONObject();

                                                        obj.put("cardType", _Bankinfo.cardType);
                                                        cardNumber = _Bankinfo.bankCardNo;
                                                        obj.put("cardNum", Common.getCardTail4Nums(_Bankinfo.bankCardNo));
                                                        obj.put("bankCode", _Bankinfo.bankCode);
                                                        obj.put("bankName", _Bankinfo.bankName);
                                                        obj.put("expDate", _Bankinfo.expDate);
                                                        obj.put("seed", _Bankinfo.seed);
                                                        obj.put("obfuscatedId", _Bankinfo.obfuscatedId);
                                                        obj.put("paymentMedium", _Bankinfo.paymentMedium);
                                                        obj.put("display", _Bankinfo.display);
                                                        if (payMode.equals("2")) {
                                                            obj.put("payChannel", _Bankinfo.payChannel);
                                                            obj.put("requiredFactor", _Bankinfo.requiredFactor);
                                                        }

                                                        if (!TextUtils.isEmpty(UserBasicInfo.ACCOUNTNO) && !TextUtils.isEmpty(UserBasicInfo.USRSYSID)
                                                                && !TextUtils.isEmpty(_Bankinfo.expDate) && !TextUtils.isEmpty(_Bankinfo.seed)
                                                                && !TextUtils.isEmpty(_Bankinfo.cardType) && !TextUtils.isEmpty(_Bankinfo.bankCardNo)
                                                                && !TextUtils.isEmpty(_Bankinfo.bankName) && !TextUtils.isEmpty(_Bankinfo.obfuscatedId)
                                                                && !TextUtils.isEmpty(_Bankinfo.paymentMedium)) {
                                                            obj.put("accountNo", UserBasicInfo.ACCOUNTNO);
                                                            obj.put("usrsysid", UserBasicInfo.USRSYSID);
                                                            obj.put("mobile", UserBasicInfo.MOBILE);
                                                            if (!localMode) {
                                                                obj.put("seed", Common.encodeLocalInfoWithDESede(_Bankinfo.seed));
                                                            }
                                                            obj.put("savedTime", String.valueOf(System.currentTimeMillis()));
                                                            cardInfoJson = obj.toString();

                                                            // 本地模式不保存卡信息, 已保存过的卡不重复保存
                                                            if (!localMode && !cardInfoStr.contains(_Bankinfo.obfuscatedId)) {
                                                                bindCardList.put(obj);
                                                                jsonCardInfo.put("bindCardList", bindCardList);
                                                                CardInfoStore.saveBindCardList(VerifySmsCodeActivity.this, jsonCardInfo.toString());
                                                            }
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        if (DebugConfig.debug)
                                                            Log.e("", "JSONException:" + e.getMessage());
                                                    }
                                                }
                                            }

                                            // payMode "1" builds defaultPayInfo from the bound
                                            // card and the SessionManager2 ids, appends the card
                                            // to cardList, shows a toast and fetches a pay code
                                            // and token; goToNextPage is not called on this path.
                                            if (payMode.equals("1")) {
                                                DefaultPayInfo _info = new DefaultPayInfo();
                                                _info.usrsysid = SessionManager2.getUsrsysid();
                                                _info.accountNo = SessionManager2.getAccountNo();
                                                _info.mobile = UserBasicInfo.MOBILE;
                                                _info.bankName = _Bankinfo.bankName;
                                                _info.cardNum = _Bankinfo.bankCardNo;
                                                _info.cardType = _Bankinfo.cardType;

                                                _info.seed = _Bankinfo.seed;
                                                _info.bankCode = _Bankinfo.bankCode;
                                                _info.obfuscatedId = _Bankinfo.obfuscatedId;
                                                _info.paymentMedium = _Bankinfo.paymentMedium;

                                                cardList.add(_Bankinfo);
                                                defaultPayInfo = _info;
                                                Toast.makeText(VerifySmsCodeActivity.this, "绑卡成功", Toast.LENGTH_LONG).show();
                                                // defaultPayInfo was just assigned _info, so the
                                                // same object is passed either way.
                                                CommonRequest.fetchtPayCodeAndToken(VerifySmsCodeActivity.this,
                                                        defaultPayInfo != null ? defaultPayInfo : _info, null);
                                            } else {
                                                // save card info 保存卡信息
                                                if (cardInfoJson != null && cardInfoJson.contains("cardNum")) {
                                                    // Same conversion of cardInfoJson into
                                                    // DefaultPayInfo as in the BindCardAction reply,
                                                    // followed by goToNextPage in finally.
                                                    try {
                                                        JSONObject obj = new JSONObject(cardInfoJson);
                                                        DefaultPayInfo cardInfoBean = new DefaultPayInfo();
                                                        cardInfoBean.bankName = obj.optString("bankName");
                                                        cardInfoBean.cardNum = obj.optString("cardNum");
                                                        cardInfoBean.bankCode = obj.optString("bankCode");
                                                        cardInfoBean.cardType = obj.optString("cardType");
                                                        cardInfoBean.seed = obj.optString("seed");
                                                        cardInfoBean.savedTime = String.valueOf(System.currentTimeMillis());
                                                        cardInfoBean.obfuscatedId = obj.optString("obfuscatedId");
                                                        cardInfoBean.paymentMedium = obj.optString("paymentMedium");
                                                        cardInfoBean.display = obj.optString("display");

                                                        if (payMode.equals("2")) {
                                                            cardInfoBean.payChannel = obj.optString("payChannel");
                                                            cardInfoBean.requiredFactor = obj.optString("requiredFactor");

                                                            cardInfoBean.accountNo = UserBasicInfo.ACCOUNTNO;
                                                            cardInfoBean.usrsysid = UserBasicInfo.USRSYSID;
                                                            cardInfoBean.cardNum = cardNumber;
                                                            quickPayDefaultPayInfo = cardInfoBean;
                                                        } else if (localMode) {// 不存payInfo到本地
                                                            cardInfoBean.accountNo = UserBasicInfo.ACCOUNTNO;
                                                            cardInfoBean.usrsysid = UserBasicInfo.USRSYSID;
                                                            cardInfoBean.mobile = UserBasicInfo.MOBILE;
                                                            cardInfoBean.cardNum = cardNumber;
                                                            defaultPayInfo = cardInfoBean;
                                                        } else {
                                                            CardInfoStore.saveCardInfo(VerifySmsCodeActivity.this, cardInfoJson);
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        goToNextPage();
                                                    }
                                                } else {
                                                    goToNextPage();
                                                }
                                            }
                                        } else {
                                            // A reply with a null or empty paymentMediaDetail
                                            // leaves signFlag unchanged and only shows the
                                            // empty-response toast.
                                            DialogUtil.showToast(_context, getResources().getString(R.string.empty_response));
                                        }

                                    } else {// 此时绑卡失败
                                        // Same errCode split as the BindCardAction reply: any
                                        // non-empty code other than "9999" shows errInfo and
                                        // closes the screen.
                                        if (!TextUtils.isEmpty(_response.errCode) && !"9999".equals(_response.errCode.trim())) {
                                            if (!TextUtils.isEmpty(_response.errInfo)) {
                                                DialogUtil.showToast(_context, _response.errInfo);
                                            }
                                            finish();
                                            return;
                                        }
                                        if (!TextUtils.isEmpty(_response.errInfo)) {
                                            resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                                            Common.showDefaultSingleDialog(_context, _response.errInfo);
                                        }
                                    }
                                }

                                // Transport errors reset the resend button with -1 and show
                                // errInfo as a toast.
                                @Override
                                public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                                    resendButton.resetTime(VerifySmsCodeActivity.this, -1, smsCodeInput, null);
                                    DialogUtil.showToast(context, errInfo);
                                }
                            });
                }
            }
        }
    }
}
