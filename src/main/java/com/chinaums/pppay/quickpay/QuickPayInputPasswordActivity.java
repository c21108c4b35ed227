/*
 * Shows the pay-password page, enables confirm only once the security keypad holds six digits,
 * then fetches a server random key and encrypts the password with it. With a calling activity the
 * cipher and keyId go back as the result; otherwise pay() sends a quick-pay request for the order
 * in extra_args and pushes a success bundle through PayResultHolder. Leaving by back or by the
 * forgotten-password link finishes the page and calls the static OnFinishListener once, while a
 * finish after success clears it without calling it.
 */
package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinaums.pppay.BasicActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.QuickPayAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.securitykeypad.IKeypadListener;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecurityKeypad;

/**
 * The quick-pay password page. The 6-digit pay password is typed on the security keypad and encrypted under a
 * random key of the server (GetRandomKeyAction). Opened for a result, it returns the cipher as "keyData" (and
 * "keyId") and the caller pays; opened without one (after a card was bound) it pays the order of its
 * "extra_args" (umsOrderId, merchantId, merchantUserId, notifyUrl) itself with the quick-pay card.
 * Back returns result code 30: the pay flow ends.
 */
public class QuickPayInputPasswordActivity extends BasicActivity implements View.OnClickListener {
    /** told when the user leaves the pay flow from this page */
    public interface OnFinishListener {
        void onFinish();
    }

    public static final int RESULT_EXIT_PAY_FLOW = 30;
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Static, so it outlives any one page; it is cleared before use or on a successful finish, so
     * it fires at most once per setting.
     */
    private static OnFinishListener onFinishListener;

    private SKEditText passwordEdit;
    private Button confirmButton;
    private SecurityKeypad securityKeypad;
    private Bundle extraArgs;

    public static void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pppay_activity_quickpay_password);
        // A missing extra_args becomes an empty bundle, so pay() reads nulls instead of failing on
        // a null bundle.
        extraArgs = getIntent().getBundleExtra("extra_args");
        if (extraArgs == null) {
            extraArgs = new Bundle();
        }
        TextView title = (TextView) findViewById(R.id.uptl_title);
        title.setText(R.string.ppplugin_inputpwddialog_title_prompt);
        View back = findViewById(R.id.uptl_return);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.pppay_qp_forget).setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.pppay_qp_confirm);
        confirmButton.setOnClickListener(this);
        // Stays disabled until onTextChanged reports six characters; both this button and the
        // keypad's OK check that state.
        confirmButton.setEnabled(false);
        passwordEdit = (SKEditText) findViewById(R.id.pppay_qp_password);

        securityKeypad = new SecurityKeypad();
        securityKeypad.setKeypadListner(new IKeypadListener() {
            @Override
            public void onOkClicked(boolean isForgetPsw) {
                // The keypad's OK acts only when the button is enabled, so a password shorter than
                // six digits never reaches fetchRandomKey.
                if (confirmButton.isEnabled()) {
                    fetchRandomKey();
                }
            }

            @Override
            public void onCloseClicked() {
            }

            @Override
            public void onTextChanged(int length) {
                confirmButton.setEnabled(length == PASSWORD_LENGTH);
            }
        });
        securityKeypad.addEditText(passwordEdit);
        securityKeypad.openKeyPad(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pppay_qp_confirm) {
            fetchRandomKey();
        } else if (id == R.id.pppay_qp_forget) {
            startActivity(new Intent(this, ResetPasswordInputInfoActivity.class));
            // No result code is set on this path, unlike back, so a caller waiting for a result
            // gets the default canceled code rather than 30.
            leavePayFlow();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Code 30 tells a caller that opened this page for a result that the whole pay flow ends,
        // not just this page.
        setResult(RESULT_EXIT_PAY_FLOW);
        leavePayFlow();
    }

    private void leavePayFlow() {
        // The listener is taken and cleared before finish, so a second call, for example back
        // pressed twice, cannot fire it again.
        OnFinishListener listener = onFinishListener;
        onFinishListener = null;
        finish();
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void fetchRandomKey() {
        GetRandomKeyAction.Request request = new GetRandomKeyAction.Request();
        request.msgType = "71000085";
        request.keyboardVer = securityKeypad.getVersion();
        NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW, GetRandomKeyAction.Response.class,
                new NetCallback() {
                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        GetRandomKeyAction.Response key = (GetRandomKeyAction.Response) response;
                        // The password is encrypted with the server's keyData and keyId; a null
                        // cipher means encryption failed, so the user is told and the page stays
                        // open to try again.
                        String cipher = passwordEdit.getEncryptPassword(key.keyData, key.keyId);
                        if (cipher == null) {
                            DialogUtil.showToast(context, R.string.ppplugin_password_fail_prompt);
                            return;
                        }
                        // getCallingActivity is non-null only when the page was started for a
                        // result, and that alone picks between returning the cipher and paying
                        // here.
                        if (getCallingActivity() != null) {
                            Intent data = new Intent();
                            data.putExtra("keyData", cipher);
                            data.putExtra("keyId", key.keyId);
                            setResult(RESULT_OK, data);
                            // Cleared without being called: handing the cipher back is not leaving
                            // the pay flow.
                            onFinishListener = null;
                            finish();
                        } else {
                            pay(cipher, key.keyId);
                        }
                    }
                });
    }

    /** pays the order of extra_args with the quick-pay card */
    private void pay(String cipher, String keyId) {
        // When no quick-pay card is held, a new DefaultPayInfo stands in, and its fields are what
        // the request receives below.
        DefaultPayInfo payInfo = quickPayDefaultPayInfo != null ? quickPayDefaultPayInfo : new DefaultPayInfo();
        QuickPayAction.Request request = new QuickPayAction.Request();
        request.msgType = "29903189";
        request.orderId = extraArgs.getString("umsOrderId");
        request.billsMID = extraArgs.getString("merchantId");
        request.merchantUserId = extraArgs.getString("merchantUserId");
        request.notifyUrl = extraArgs.getString("notifyUrl");
        request.customerId = UserBasicInfo.USRSYSID;
        request.accountNo = UserBasicInfo.ACCOUNTNO;
        // The pay medium picks the sale type: "9" pays from the account itself, with pAccount set
        // to the account number and sale type 37; otherwise the card's bank and number are sent
        // with sale type 42 for medium "8" and 36 for any other, so medium "1" gives 36.
        if ("9".equals(payInfo.paymentMedium)) {
            request.pAccount = UserBasicInfo.ACCOUNTNO;
            request.saleType = "37";
        } else {
            request.issuerNo = payInfo.bankCode;
            request.pAccount = payInfo.cardNum;
            request.saleType = "8".equals(payInfo.paymentMedium) ? "42" : "36";
        }
        request.personIdData1 = cipher;
        request.keyId = keyId;
        request.payChannel = payInfo.payChannel;
        request.requiredFactor = payInfo.requiredFactor;
        NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW, QuickPayAction.Response.class,
                new NetCallback() {
                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        // Success is reported with a fixed "0000" bundle built here, not from the
                        // response fields; sendResult hands it to the caller's callback once and
                        // then clears that callback.
                        Bundle result = new Bundle();
                        result.putString("errCode", "0000");
                        result.putString("errInfo", getResources().getString(R.string.param_success));
                        try {
                            PayResultHolder.sendResult(result);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        onFinishListener = null;
                        finish();
                    }
                });
    }
}
