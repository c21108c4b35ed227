/*
 * Collects an SMS verification code during payment. When the view is built it shows a hint with
 * the phone number masked, clears any earlier code on the host activity and requests an SMS at
 * once. A successful request starts a 60-second countdown that disables the resend button. Confirm
 * is enabled only while Common.isSmsCode accepts the input; pressing it with six characters stores
 * the code on the activity, stops the countdown and switches to input_pwd, where the password
 * screen uses the code.
 */
package com.chinaums.jnsmartcity.fragment.newpaycenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.payCenter.NewPayCenterActivity;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.fragment.base.BasicFragment;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.PayCenterSmsCodeAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class InputSmsCodeFragment extends BasicFragment {

    @BindView(R.id.icon_back)
    ImageView ivBack;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ev_input_verifycode)
    ClearEditText evInputSmscode;
    @BindView(R.id.tv_getVerifyCode)
    TextView tvGetSms;
    @BindView(R.id.tv_input_sms_hint)
    TextView tvInputSmsHint;
    /**
     * Created on the first successful SMS request and reused after that; start() on the same
     * instance restarts the full count.
     */
    private MobileVerifyCountDownTimer mobileVerifyCountDownTimer;
    private NewPayCenterActivity mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_sms_code;
    }

    @Override
    protected void initView(View contentView) {
        // mContext is set here rather than in onAttach, so it is null until the view is created.
        mContext = (NewPayCenterActivity) mActivity;
        initComponent();
        // The first SMS is requested as soon as the screen is built, with no tap needed.
        sendSmsRequest();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void sendSmsRequest() {
        PayCenterSmsCodeAction.QuickPaySmsCodeRequest request = new PayCenterSmsCodeAction.QuickPaySmsCodeRequest();
        request.amount = mContext.payAmount;
        // Card phone for itemType 0 and the account phone otherwise, the same choice the hint
        // makes in initComponent.
        request.mobileNo = mContext.selectedCard.itemType == 0 ? mContext.selectedCard.cardInfo
                .cardPhone : UserInfoManager.getInstance().getPhone();
        ServerAPI.umsRequest(getContext(), request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                PayCenterSmsCodeAction.QuickPaySmsCodeResponse response2 = response.fromJsonString(PayCenterSmsCodeAction.QuickPaySmsCodeResponse.class);
                if (!response2.hasError()) {
                    showToast(R.string.ppplugin_getsmscode_ok_prompt);
                    startCountDown();
                } else {
                    if (!TextUtils.isEmpty(response2.errInfo)) {
                        showToast(response2.errInfo);
                    }
                }
            }
        });
    }

    private void initComponent() {
        tvInputSmsHint.setText(formatSmsHint(mContext.selectedCard.itemType == 0 ? mContext.selectedCard.cardInfo
                .cardPhone : UserInfoManager.getInstance().getPhone()));
        tvConfirm.setEnabled(false);
        // Resetting the code means that if the user backs out, the password screen finds no SMS
        // code and routes here again.
        mContext.smsCode = "";
        // Each text change is mapped to the confirm button's enabled state.
        RxTextView.textChanges(evInputSmscode)
                .map(s -> Common.isSmsCode(s.toString()))
                .subscribe(b -> tvConfirm.setEnabled(b));

        // Back stops the countdown and restores the resend button before leaving the screen.
        RxViewUtils.click(ivBack, o -> {
            if (mobileVerifyCountDownTimer != null) {
                mobileVerifyCountDownTimer.cancel();
            }
            updateTimeView();
            mContext.onBackPressed();
        });

        RxViewUtils.click(tvConfirm, o -> {
            // The length check counts the raw text, spaces included, while the stored code has its
            // spaces removed.
            if (!(evInputSmscode.getText().length() == 6)) {
                showToast(getString(R.string.mycard_input_verifycode_formError_prompt));
            } else {
                mContext.smsCode = evInputSmscode.getText().toString().replace(" ", "");
                mContext.hiddenInput();
                if (mobileVerifyCountDownTimer != null) {
                    mobileVerifyCountDownTimer.cancel();
                }
                updateTimeView();
                evInputSmscode.setText("");
                mContext.changeFrament("input_pwd");
            }

        });

        // Resend is allowed at any time the button is enabled; onTick disables it during the
        // countdown.
        RxViewUtils.click(tvGetSms, o -> sendSmsRequest());

    }

    // Masks the middle digits of the phone number in the hint
    private CharSequence formatSmsHint(String phone) {
        // An empty phone gives a toast, hides the hint and returns "".
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.paycenter_empty_phone_number_tip));
            tvInputSmsHint.setVisibility(View.GONE);
            return "";
        }
        tvInputSmsHint.setVisibility(View.VISIBLE);
        // Keeps the first three and last four digits: "12345678901" becomes "123****8901" between
        // the two prompt strings.
        return new StringBuffer().append(getString(R.string.input_smscode_prompt_front))
                .append(phone.substring(0, 3))
                .append("****")
                .append(phone.substring(phone.length() - 4))
                .append(getString(R.string.paycenter_receive_sms_tip))
                .toString();
    }

    private void startCountDown() {
        if (mobileVerifyCountDownTimer == null) {
            // 60,000 ms in total with a tick every 1,000 ms.
            mobileVerifyCountDownTimer = new MobileVerifyCountDownTimer(60 * 1000, 1000);
        }
        mobileVerifyCountDownTimer.start();
    }

    private void updateTimeView() {
        tvGetSms.setText(getString(R.string.paycenter_reset_sms));
        tvGetSms.setTextColor(mContext.getResources().getColor(R.color.light_blue_app));
        tvGetSms.setEnabled(true);
    }

    class MobileVerifyCountDownTimer extends CountDownTimer {

        public MobileVerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            updateTimeView();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds remaining: 42,500 ms left shows 42 in front of the tip text.
            tvGetSms.setText(millisUntilFinished / 1000 + MyApplication.getAppContext().getString(R.string
                    .paycenter_reset_sms_tip));
            // Disabled look while counting; updateTimeView restores the color and the enabled
            // state.
            tvGetSms.setTextColor(mContext.getResources().getColor(R.color.blue_pressed_disable));
            tvGetSms.setEnabled(false);
        }
    }
}
