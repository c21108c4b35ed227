/*
 * Collects a six-digit payment password through a secure keyboard field and submits the payment
 * for the card held by the host pay-center activity. Typing drives a text watcher that posts
 * messages to a handler, which shows or hides one of six dot views. When the keyboard broadcasts
 * its close event with six characters entered, the fragment fetches a server timestamp and uses it
 * to produce the password value stored on the activity. It then routes to the SMS-code screen, a
 * prepare-then-dynamic-pay sequence, a dynamic pay or a quick pay, and a successful pay ends on
 * the result page.
 */
package com.chinaums.jnsmartcity.fragment.newpaycenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.payCenter.NewPayCenterActivity;
import com.chinaums.jnsmartcity.activity.payCenter.PaySuccessActivity;
import com.chinaums.jnsmartcity.activity.setting.ResetPayPasswordCheckCardActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.fragment.base.BasicFragment;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.GetTimeStampAction;
import com.chinaums.jnsmartcity.net.action.PayCenterDynamicPayAction;
import com.chinaums.jnsmartcity.net.action.PayCenterQuickPayAction;
import com.chinaums.jnsmartcity.net.action.SecondPayAction;
import com.chinaums.jnsmartcity.net.action.ThirdBizPayPrepareAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.PinKeyboardUtil;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.csii.powerenter.PEEditText;

import java.util.ArrayList;

public class InputPwdFragment extends BasicFragment {

    @BindView(R.id.icon_back)
    ImageView iconBack;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.pay_password)
    PEEditText passwordEd;
    /**
     * Host activity, cast in onAttach; it is the shared store for the selected card, order data,
     * SMS code and the password value produced here, and every request builder reads from it.
     */
    private NewPayCenterActivity mContext;
    /**
     * Dot views for password positions 1 to 6, filled in that order by initComponent; the dot at
     * index i stands for the (i+1)-th entered character.
     */
    private ArrayList<TextView> tvArr = new ArrayList<>();
    /**
     * Kept so onDestroy can unregister the receiver that onAttach registered.
     */
    private BroadcastReceiver peCloseReceiver;
    // what == 1 shows the dot view in obj, what == 2 hides it
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View v = (View) msg.obj;
            if (msg.what == 1) {
                v.setVisibility(View.VISIBLE);
                // When the sixth dot is shown, the field's length is read again, and a format tip
                // is toasted if it is not exactly six.
                if(v.getId() == R.id.pwd6) {
                    if(passwordEd.getText().toString().length() != 6) {
                        showToast(getString(R.string.paycenter_wrong_pwd_type_tip));
                        return;
                    }
                }
            } else if (msg.what == 2) {
                v.setVisibility(View.INVISIBLE);
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_pwd;
    }

    /**
     * Starts submission, called from the keyboard-close receiver only with six characters entered;
     * the server timestamp is needed because passwordEd.getValue takes it to produce the value
     * later sent as personIdData.
     */
    protected void sendTimeStampRequest() {
        GetTimeStampAction.GetTimeStampRequest request = new GetTimeStampAction.GetTimeStampRequest();
        request.accountNo = UserInfoManager.getInstance().getAccountNo();
        request.pVer = "1.0";
        ServerAPI.umsRequest(getContext(), request, true, new RequestCallback() {

            @Override
            public void onSuccess(BaseResponse response) {
                GetTimeStampAction.GetTimeStampResponse response2 = response.fromJsonString(GetTimeStampAction.GetTimeStampResponse.class);
                if (!response2.hasError()) {
                    String timestamp = String.valueOf(response2.unixTimestampInMilliseconds);
                    mContext.passWord = passwordEd.getValue(timestamp);
                    // The secure field is cleared right after its value is read, so the entered
                    // digits are not kept in the widget.
                    PinKeyboardUtil.clearEdit(passwordEd);

                    // Routing: an itemType 0 card in the dynamic flow whose requiredFactor
                    // contains "DC" and with no SMS code yet goes to the SMS screen, which stores
                    // the code and switches back to input_pwd, so a later submission passes this
                    // check. Otherwise itemType 0 runs prepare then dynamic pay when dynamic, or
                    // quick pay when not; itemType 1 runs dynamic pay or quick pay. Any other
                    // itemType sends nothing.
                    if (mContext.selectedCard.itemType == 0) {
                        if (mContext.isDynamic && mContext.requiredFactor.contains("DC") && TextUtils.isEmpty(mContext
                                .smsCode)) {
                            mContext.changeFrament("input_sms_code");
                        } else {
                            if (mContext.isDynamic) {
                                sendPayPrepareRequest();
                            } else {
                                sendQuickPayRequest();
                            }
                        }
                    } else if (mContext.selectedCard.itemType == 1) {
                        if (mContext.isDynamic) {
                            sendDynamicPayRequest();
                        } else {
                            sendQuickPayRequest();
                        }
                    }
                } else {
                    // A server-side error is shown only when errInfo is non-empty; otherwise
                    // nothing is displayed.
                    if (!TextUtils.isEmpty(response2.errInfo))
                        showToast(response2.errInfo);
                }

            }

            // Transport errors go to RequestCallback's default handling.
            @Override
            public void error(BaseResponse response, String error_code, String error_msg) {
                super.error(response, error_code, error_msg);
            }

        });

    }

    /**
     * Quick pay sends the card, user identity, password value and SMS code from the activity.
     * Success reports status 0 through callbackAllPayCenter and opens the result page; a response
     * error or a transport error shows a one-button dialog.
     */
    protected void sendQuickPayRequest() {
        PayCenterQuickPayAction.PayCenterQuickPayRequest request = new PayCenterQuickPayAction.PayCenterQuickPayRequest();
        request.accountNo = UserInfoManager.getInstance().getAccountNo();
        request.carderMobileId = mContext.selectedCard.cardInfo.cardPhone;
        request.cardType = mContext.cardType;
        request.saleType = mContext.saleType;
        request.pAccount = mContext.selectedCard.cardInfo.bankCardNo;
        request.issuerNo = mContext.selectedCard.cardInfo.bankCode;
        request.mobileId = UserInfoManager.getInstance().getPhone();
        request.userName = UserInfoManager.getInstance().getRealName();
        request.personIdData = mContext.passWord;

        request.msgType = mContext.msgType;
        request.amount = Common.moneyTran(mContext.payAmount, 0);
        request.orderId = mContext.orderId;
        // smsCode may be empty when no SMS step was taken; it is sent as it is.
        request.smsCode = mContext.smsCode;
        ServerAPI.umsRequest(getContext(), request, true, new RequestCallback() {

            @Override
            public void onSuccess(BaseResponse response) {
                PayCenterQuickPayAction.PayCenterQuickPayResponse payResponse = response.fromJsonString(PayCenterQuickPayAction.PayCenterQuickPayResponse.class);
                if (!payResponse.hasError()) {
                    // The outcome is reported before goToPayResultPage finishes the activity, so
                    // the activity is still alive for the callback.
                    mContext.callbackAllPayCenter(0, payResponse.errCode, payResponse.errInfo,
                            mContext.isThirdPay, mContext.isThirdAppPay);
                    goToPayResultPage();
                } else {
                    showPayFailDialog(payResponse.errInfo);
                }
            }

            @Override
            public void error(BaseResponse baseResponse, String code, String msg) {
                showPayFailDialog(msg);
            }
        });

    }

    /**
     * Title-less dialog whose only button uses the cancel string; no click listener is passed.
     */
    private void showPayFailDialog(String msg){
        DialogUtil.showSingleButtonNoTitleDialog(mContext, msg, getString(R.string.coupon_dialog_btn_cancle), false,
                null);
    }

    @Override
    protected void initView(View contentView) {
        initComponent(contentView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the fragment can only be hosted by NewPayCenterActivity; any other host
        // throws ClassCastException here.
        mContext = (NewPayCenterActivity) mActivity;
        // Registered on attach and paired with the unregister in onDestroy.
        registPeCloseReceiver();
    }

    // Submits once the secure keyboard closes with a full 6-digit password
    private void registPeCloseReceiver() {
        peCloseReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the "PEKbdInfo" extra equal to "CloseInfo" counts as a keyboard close;
                // other broadcasts on this action are ignored.
                String keydata = intent.getStringExtra("PEKbdInfo");
                if (keydata != null && "CloseInfo".equals(keydata)) {
                    // With fewer than six characters nothing is sent, and the user stays on this
                    // screen.
                    if (passwordEd.getLength() == 6) {
                        sendTimeStampRequest();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.csii.powerenter.action.Send_msg");
        mActivity.registerReceiver(peCloseReceiver, intentFilter);
    }

    /**
     * Prepare step of the dynamic flow for itemType 0 cards. It sends the card, order, factors and
     * password value, and only errCode "0000" goes on to sendDynamicPayRequest; any other code
     * shows errInfo in a dialog. No error override is given, so transport errors use the default
     * handling.
     */
    protected void sendPayPrepareRequest() {
        ThirdBizPayPrepareAction.ThirdBizPayPrepareRequest request = new ThirdBizPayPrepareAction.ThirdBizPayPrepareRequest();
        request.pAccount = mContext.selectedCard.cardInfo.bankCardNo;
        // The same bank card number is sent as both pAccount and payCardNo.
        request.payCardNo = mContext.selectedCard.cardInfo.bankCardNo;
        request.accountNo = UserInfoManager.getInstance().getAccountNo();
        request.payChannel = mContext.payChannel;
        request.issuerNo = mContext.selectedCard.cardInfo.bankCode;
        request.orderId = mContext.orderId;
        request.personIdData = mContext.passWord;
        request.requiredFactor = mContext.requiredFactor;
        request.optionalFactor = mContext.optionalFactor;
        request.callFlow = mContext.callFlow;
        request.billsMID = mContext.billsMID;
        request.voucherId = UserInfoManager.getInstance().getCertifID();
        // saleType is fixed here, while the quick and dynamic pay requests take mContext.saleType.
        request.saleType = "34";
        request.mobileId = mContext.selectedCard.cardInfo.cardPhone;
        request.merOrderId = mContext.merOrderId;
        ServerAPI.umsRequest(getContext(), request, true, new RequestCallback() {

            @Override
            public void onSuccess(BaseResponse response) {
                // The reply is parsed as a SecondPayResponse and judged by its errCode string
                // rather than by hasError.
                SecondPayAction.SecondPayResponse secondResponse = response.fromJsonString(SecondPayAction.SecondPayResponse.class);
                if (!TextUtils.isEmpty(secondResponse.errCode)
                        && secondResponse.errCode.equals("0000")) {
                    sendDynamicPayRequest();
                } else {
                    String content = secondResponse.errInfo;
                    DialogUtil.showSingleButtonNoTitleDialog(mContext, content, null, false, null);
                }
            }
        });

    }

    /**
     * Final payment of the dynamic flow, reached straight from sendTimeStampRequest for itemType 1
     * cards and through sendPayPrepareRequest for itemType 0 cards; success and failure handling
     * match the quick pay.
     */
    protected void sendDynamicPayRequest() {
        PayCenterDynamicPayAction.PayCenterDynamicPayRequest request = new PayCenterDynamicPayAction.PayCenterDynamicPayRequest();
        // With an empty msgType on the activity the request keeps its own default.
        if (!TextUtils.isEmpty(mContext.msgType)) {
            request.msgType = mContext.msgType;
        }

        String pAccount = "";
        // For itemType 0 the bank card number is the account and debitCreditFlag "0" maps to
        // cardType "0", any other flag to "1". Otherwise the user's account number is sent with an
        // empty cardType, while issuerNo and carderMobileId are still read from
        // selectedCard.cardInfo.
        if (mContext.selectedCard.itemType == 0) {
            pAccount = mContext.selectedCard.cardInfo.bankCardNo;
            request.cardType = mContext.selectedCard.cardInfo.debitCreditFlag.equals("0") ? "0" : "1";
        } else {
            pAccount = UserInfoManager.getInstance().getAccountNo();
            request.cardType = "";
        }
        request.pAccount = pAccount;
        request.saleType = mContext.saleType;
        request.issuerNo = mContext.selectedCard.cardInfo.bankCode;
        request.mobileId = UserInfoManager.getInstance().getPhone();
        request.carderMobileId = mContext.selectedCard.cardInfo.cardPhone;
        // A null or empty SMS code is sent as "".
        request.acctAuthCode = TextUtils.isEmpty(mContext.smsCode) ? "" : mContext.smsCode;
        request.accountNo = UserInfoManager.getInstance().getAccountNo();
        request.payChannel = mContext.payChannel;
        request.personIdData = mContext.passWord;
        request.optionalFactor = mContext.optionalFactor;
        request.requiredFactor = mContext.requiredFactor;
        request.callFlow = mContext.callFlow;
        // These three voucher and key fields are sent empty in this flow.
        request.dcKey = "";
        request.voucherType = "";
        request.voucherId = "";
        request.billsMID = mContext.billsMID;
        request.orderId = mContext.orderId;
        request.merOrderId = mContext.merOrderId;
        ServerAPI.umsRequest(getContext(), request, true, new RequestCallback() {

            @Override
            public void onSuccess(BaseResponse response) {
                PayCenterDynamicPayAction.PayCenterDynamicPayResponse payResponse = response.fromJsonString(PayCenterDynamicPayAction.PayCenterDynamicPayResponse.class);
                if (!payResponse.hasError()) {
                    mContext.callbackAllPayCenter(0, payResponse.errCode, payResponse.errInfo,
                            mContext.isThirdPay, mContext.isThirdAppPay);
                    goToPayResultPage();
                } else {
                    showPayFailDialog(payResponse.errInfo);
                }
            }

            @Override
            public void error(BaseResponse response, String retCode, String error_msg) {
                showPayFailDialog(error_msg);
            }
        });

    }

    /**
     * Wires the back and forget-password clicks, opens the secure keyboard, collects the six dot
     * views and attaches the watcher that drives them.
     */
    private void initComponent(View contentView) {
        RxViewUtils.click(iconBack, o -> mContext.onBackPressed());
        RxViewUtils.click(tvForgetPwd, o -> startActivity(new Intent(mContext,
                ResetPayPasswordCheckCardActivity.class)));
        initPeEdit();
        // The order of these adds matters, because the watcher indexes tvArr by text length.
        tvArr.add((TextView) contentView.findViewById(R.id.pwd1));
        tvArr.add((TextView) contentView.findViewById(R.id.pwd2));
        tvArr.add((TextView) contentView.findViewById(R.id.pwd3));
        tvArr.add((TextView) contentView.findViewById(R.id.pwd4));
        tvArr.add((TextView) contentView.findViewById(R.id.pwd5));
        tvArr.add((TextView) contentView.findViewById(R.id.pwd6));

        passwordEd.addTextChangedListener(new TextWatcher() {

            // beforeLength is captured in beforeTextChanged and compared with the new length.
            // Going from 2 to 3 characters posts what 1 with tvArr.get(2), the third dot; deleting
            // from 3 to 2 posts what 2 with the same dot. Equal lengths post nothing.
            int length = 0, beforeLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                length = s.length();
                if (length != 0) {
                    Message msg = new Message();
                    if (beforeLength < length) {
                        msg.what = 1;
                        msg.obj = tvArr.get(length - 1);
                        myHandler.sendMessage(msg);
                    } else if (beforeLength > length) {
                        msg.what = 2;
                        msg.obj = tvArr.get(length);
                        myHandler.sendMessage(msg);
                    }
                } else {
                    // An emptied field hides all six dots at once, directly rather than through
                    // the handler.
                    for (int i = 0; i < 6; i++) {
                        tvArr.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Configures the secure field under a tag built from the host activity's simple name plus
     * "password", then opens its keyboard at once.
     */
    public void initPeEdit() {
        // passwordEd is null until the views are bound, and then nothing is set up.
        if (passwordEd != null) {
            PinKeyboardUtil.initPeEditText(true, mContext.getClass().getSimpleName() + "password", passwordEd,
                    EncryptConstantDefine.PARA_OLD_N_CER.value(), 8, false);
            passwordEd.openPEKbd();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending dot messages so the handler does not touch views after the view is
        // destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onAttach.
        if (peCloseReceiver != null) {
            mActivity.unregisterReceiver(peCloseReceiver);
        }
        // Releases the secure field set up in initPeEdit.
        PinKeyboardUtil.destoryPeEditText(passwordEd);
        super.onDestroy();
    }

    /**
     * The success page opens only when isNeedShowPayCompleteView is set; the pay center activity
     * is finished in both cases, which also ends this fragment.
     */
    private void goToPayResultPage() {
        if (mContext.isNeedShowPayCompleteView) {
            Intent intent = new Intent(mContext, PaySuccessActivity.class);
            intent.putExtra("amount", mContext.payAmount);
            intent.putExtra("orderId", mContext.orderId);
            startActivity(intent);
        }
        mContext.finish();
    }

}
