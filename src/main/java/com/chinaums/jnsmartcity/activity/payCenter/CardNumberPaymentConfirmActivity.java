/*
 * Collects the extra card details a no-card payment needs, checks them, and submits the payment to
 * the server. The CardPayRelatedParam passed in the intent decides which input rows are shown.
 * With isDynamicCardPay the requiredFactor codes pick the rows; otherwise cardType picks them.
 * checkInput, initPeEdit and dynamicOperation all read those visibilities back, so updateUI must
 * run before any of them. The same param object also gathers the typed values and their encrypted
 * forms, and every request builder reads from it. Pressing next runs checkInput, then fetches a
 * server timestamp used to encrypt the PIN-pad fields, then sends either the normal pay request or
 * a prepare request followed by the dynamic pay request.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.secondpay.util.CustomDatePicker;
import com.chinaums.jnsmartcity.callback.BaseDialogCallBack;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.manager.PayCenterManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.CardPayRelatedParam;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.DynamicNoCardPayPrepareAction;
import com.chinaums.jnsmartcity.net.action.DynamicNoCardPaySmsAction;
import com.chinaums.jnsmartcity.net.action.GetTimeStampAction;
import com.chinaums.jnsmartcity.net.action.NoCardPayAction;
import com.chinaums.jnsmartcity.net.action.NormalNoCardPaySmsAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.jnsmartcity.utils.PinKeyboardUtil;
import com.chinaums.jnsmartcity.utils.listener.InsertSpaceTextWatcher;
import com.chinaums.smartcity.commonlib.utils.encrypt.DisplayUtil;
import com.chinaums.smartcity.commonlib.utils.encrypt.EncryptUtil;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.csii.powerenter.PEEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 卡号支付 确认支付页面
 */
public class CardNumberPaymentConfirmActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher,
        View.OnClickListener {

    private TextView tvTopHint;
    private TextView tvCardNo;
    private TextView tvGetSms;
    private TextView nextBtn;
    private TextView tvValidityDate;
    private EditText ev_name;
    private EditText ev_id_number;
    private EditText ev_Sms;
    /**
     * Password and CVN2 are PEEditText PIN-pad fields; their plain text is only length-checked,
     * and the values sent are produced by getValue with a server timestamp.
     */
    private PEEditText pePwd;
    private PEEditText peCvn2;
    private ImageView ivValidityTip;
    private ImageView ivCvn2Tip;
    /**
     * The row containers below are the single source of truth for which inputs apply; their
     * visibility, not param, is tested everywhere after updateUI.
     */
    private View username_container;
    private View id_number_container;
    private View validityContainer;
    private View cvn2Container;
    private View pwd_container;
    private View sms_container;
    private View validityDateParent;

    /**
     * Expiry as two-digit year plus two-digit month, written only by the date picker; it stays
     * null until a date is confirmed, which keeps checkInput false while the validity row is
     * visible.
     */
    private String validityDate;
    /**
     * Shared mutable state: it arrives with card and order data from the intent, and checkInput
     * and sendTimeStampRequest write the user's inputs and encrypted values back into it for the
     * request builders.
     */
    private CardPayRelatedParam param;

    private MobileVerifyCountDownTimer mobileVerifyCountDownTimer;

    @Override
    public void initTitleBar(TitleBarBean topBarBean) {
        topBarBean.getTv_titleText().setText(R.string.title_cardnumber_pay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_cardnumber_payment_confirm, this);

        // getData must run first because updateUI dereferences param immediately, so a missing
        // "data" extra makes updateUI fail.
        getData();
        initComponent();

        updateUI();

        // Listeners are attached last; each watcher recomputes checkInput against the visibilities
        // that updateUI has just set.
        initListener();
    }

    private void getData() {
        // Takes the whole payment context from the "data" extra; the cast assumes the extra holds
        // a CardPayRelatedParam.
        param = (CardPayRelatedParam) getIntent().getSerializableExtra("data");
    }

    private void initComponent() {
        tvTopHint = findViewById(R.id.input_verifycode_prompt);
        tvCardNo = findViewById(R.id.tvcardNum);
        tvGetSms = findViewById(R.id.tv_getVerifyCode);
        tvValidityDate = findViewById(R.id.tv_validity);
        // The next button's id comes from the com.chinaums.dalianbuy R class, and onClick matches
        // it against that same constant.
        nextBtn = findViewById(com.chinaums.dalianbuy.R.id.tv_next);
        ev_name = findViewById(R.id.et_user_name);
        ev_id_number = findViewById(R.id.et_id_number);
        ev_Sms = findViewById(R.id.ev_sms);
        pePwd = findViewById(R.id.ev_pwd);
        peCvn2 = findViewById(R.id.ev_cvn2);
        ivValidityTip = findViewById(R.id.iv_validity_tip);
        ivCvn2Tip = findViewById(R.id.iv_cvn2_tip);
        username_container = findViewById(R.id.username_container);
        id_number_container = findViewById(R.id.id_number_container);
        validityContainer = findViewById(R.id.validity_container);
        cvn2Container = findViewById(R.id.cvn2_container);
        pwd_container = findViewById(R.id.pwd_container);
        sms_container = findViewById(R.id.sms_container);
        validityDateParent = findViewById(R.id.rl_validity_prompt);
        // Sixty seconds ticking once per second; it is built once here and restarted on every SMS
        // request, which disables the SMS button until onFinish.
        mobileVerifyCountDownTimer = new MobileVerifyCountDownTimer(60000L, 1000L);
    }

    private void updateUI() {
        // formatCardNum yields a hint text chosen by cardType, not the card number itself.
        tvCardNo.setText(formatCardNum());

        // On the dynamic path each row is shown only if requiredFactor contains its code as a
        // substring: "NM" name, "ID" id number, "CE" validity, "CV" CVN2, "PW" password, "DC" SMS.
        // For example, a requiredFactor holding only "CV" and "DC" shows just the CVN2 and SMS
        // rows.
        if (param.isDynamicCardPay) {
            username_container.setVisibility(param.requiredFactor.contains("NM") ? View.VISIBLE : View.GONE);
            id_number_container.setVisibility(param.requiredFactor.contains("ID") ? View.VISIBLE : View.GONE);
            validityContainer.setVisibility(param.requiredFactor.contains("CE") ? View.VISIBLE : View.GONE);
            cvn2Container.setVisibility(param.requiredFactor.contains("CV") ? View.VISIBLE : View.GONE);
            pwd_container.setVisibility(param.requiredFactor.contains("PW") ? View.VISIBLE : View.GONE);
            sms_container.setVisibility(param.requiredFactor.contains("DC") ? View.VISIBLE : View.GONE);
        } else {
            // On the normal path name and id are always hidden and SMS is always shown; cardType
            // "1" shows validity and CVN2, "0" shows password, and any other value hides all
            // three.
            username_container.setVisibility(View.GONE);
            id_number_container.setVisibility(View.GONE);
            validityContainer.setVisibility(param.cardType.equals("1") ? View.VISIBLE : View.GONE);
            cvn2Container.setVisibility(param.cardType.equals("1") ? View.VISIBLE : View.GONE);
            pwd_container.setVisibility(param.cardType.equals("0") ? View.VISIBLE : View.GONE);
            sms_container.setVisibility(View.VISIBLE);
        }

        //适配不同手机屏幕
        Common.matchRootViewToParent(this);

        // Must follow the visibility settings above, since initPeEdit only sets up PIN-pad fields
        // whose rows are visible.
        initPeEdit();
    }

    private void initListener() {
        tvGetSms.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        validityDateParent.setOnClickListener(this);
        ivCvn2Tip.setOnClickListener(this);
        ivValidityTip.setOnClickListener(this);

        // Every input gets a watcher that re-runs checkInput, so the next button's enabled state
        // follows the whole form after any edit.
        ev_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextBtn.setEnabled(checkInput());
            }
        });

        // The id field uses InsertSpaceTextWatcher; checkInput removes spaces before storing
        // voucherId, so the formatting never reaches the request.
        ev_id_number.addTextChangedListener(new InsertSpaceTextWatcher(ev_id_number, false, 4) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                nextBtn.setEnabled(checkInput());
            }
        });

        ev_Sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextBtn.setEnabled(checkInput());
            }
        });

        pePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextBtn.setEnabled(checkInput());
            }
        });

        peCvn2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextBtn.setEnabled(checkInput());
            }
        });
    }

    /**
     * 初始化输入密码栏
     */
    private void initPeEdit() {
        // Only visible PIN-pad fields are initialised. Both use the same PARA_OLD_N_CER value, and
        // the keys join the class's simple name with "password" or "cvn2" so the two fields stay
        // distinct.
        if (pwd_container.getVisibility() == View.VISIBLE) {
            PinKeyboardUtil.initPeEditText(true, getClass().getSimpleName() + "password", pePwd,
                    EncryptConstantDefine.PARA_OLD_N_CER.value(), 8, true);
        }
        if (cvn2Container.getVisibility() == View.VISIBLE) {
            PinKeyboardUtil.initPeEditText(false, getClass().getSimpleName() + "cvn2", peCvn2,
                    EncryptConstantDefine.PARA_OLD_N_CER.value(), 7, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_validity_tip:
            case R.id.iv_cvn2_tip:
                // Both tip icons share one handler; the boolean tells showPopWindow whether to
                // show the validity picture or the CVN2 picture.
                showPopWindow(v.getId() == R.id.iv_validity_tip);
                break;
            case R.id.rl_validity_prompt:
                showDatePickDialog();
                break;
            case R.id.tv_getVerifyCode:
                if (param.isDynamicCardPay) {
                    sendDynamicSmsRequest();
                } else {
                    sendNormalSmsRequest();
                }
                // The countdown starts as soon as the request is sent, whatever its outcome, so a
                // failed send still locks the button for the full minute.
                mobileVerifyCountDownTimer.start();
                break;
            case com.chinaums.dalianbuy.R.id.tv_next:
                // checkInput also copies the SMS code, name and id number into param, which the
                // later request builders rely on; returning here sends nothing.
                if (!checkInput()) {
                    return;
                }
                sendTimeStampRequest();
                break;
            default:
                break;
        }
    }

    private void showPopWindow(boolean isValidity) {
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_cardpayment_tip, null);
        ImageView ivImg = popView.findViewById(R.id.iv_img);
        TextView tvTip = popView.findViewById(R.id.tv_tip);

        StringBuilder sb = new StringBuilder();
        // In both branches the tip text is set but then hidden, so the popup shows only the image.
        if (isValidity) {
            ivImg.setImageResource(R.drawable.img_card_avalible_date);
            sb.append(getString(R.string.validity_input_tip_front)).append(getString(R.string
                    .validity_input_tip_after));
            tvTip.setText(sb.toString());
            tvTip.setVisibility(View.GONE);
        } else {
            ivImg.setImageResource(R.drawable.image_cvn2_tip);
            sb.append(getString(R.string.cvn2_input_tip_front)).append(getString(R.string.cvn2_input_tip_after));
            tvTip.setText(sb.toString());
            tvTip.setVisibility(View.GONE);
        }

        // Popup is 230 by 210 dp and focusable; with outside touches enabled and a background
        // drawable set, tapping outside dismisses it.
        PopupWindow popupWindow = new PopupWindow(popView, DisplayUtil.dip2px(this, 230), DisplayUtil.dip2px(this,
                210), true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Returning false lets every touch go through the popup's normal handling rather than
        // being consumed here.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_small_corners));
        // The x offset is the icon width minus the popup width, so the popup's right edge lines up
        // with the icon's right edge; for example, a 24 dp icon gives an offset of 24 - 230 = -206
        // dp. The y offset places it 7 dp below the icon.
        int offset = ivValidityTip.getMeasuredWidth();
        popupWindow.showAsDropDown(isValidity ? ivValidityTip : ivCvn2Tip, offset - DisplayUtil.dip2px(this, 230),
                DisplayUtil.dip2px(this, 7));
    }

    private void showDatePickDialog() {
        final CustomDatePicker datePicker = new CustomDatePicker(this);
        datePicker.setDayOption(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择有效期")
                .setView(datePicker)
                .setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getMonth is zero-based, hence the +1; a picked month index of 2 becomes
                        // "3" and is padded to "03". validityDate is then the year's last two
                        // digits followed by that month, four characters in all.
                        String year = datePicker.getYear() + "";
                        String month = (datePicker.getMonth() + 1) + "";
                        if (month.length() < 2) month = "0" + month;
                        validityDate = year.substring(year.length() - 2, year.length()) + month;
                        // The label shows the month and the full year, while validityDate keeps
                        // the shorter form that is sent.
                        tvValidityDate.setText(month + " / " + datePicker.getYear());
                        // Picking a date fires no text watcher, so the button state is recomputed
                        // here by hand.
                        nextBtn.setEnabled(checkInput());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The normal SMS request carries only the card's phone number and the pay amount.
     */
    private void sendNormalSmsRequest() {
        NormalNoCardPaySmsAction.NormalNoCardPaySmsRequest request = new NormalNoCardPaySmsAction
                .NormalNoCardPaySmsRequest();
        request.mobileNo = param.cardPhone;
        request.amount = param.payAmount;

        ServerAPI.umsRequest(this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                // On success the hint wraps the phone number, passed through
                // Common.changePhoneNumber, in two string resources; on an error with empty
                // errInfo nothing on screen changes.
                DynamicNoCardPaySmsAction.DynamicNoCardPaySmsResponse response = result.fromJsonString
                        (DynamicNoCardPaySmsAction.DynamicNoCardPaySmsResponse.class);
                if (!response.hasError()) {
                    showTopHint(true, getString(R.string.text_received_phone_top) + Common.changePhoneNumber
                            (request.mobileNo) + getString(R.string.text_received_phone_tail));
                } else if (!TextUtils.isEmpty(response.errInfo)) {
                    showTopHint(true, response.errInfo);
                }
            }
        });
    }

    /**
     * The hint label is reused for both success prompts and server error messages from the SMS
     * requests.
     */
    private void showTopHint(boolean show, String content) {
        tvTopHint.setText(content);
        tvTopHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The dynamic SMS request also sends the card number, both factor lists and callFlow taken
     * from param.
     */
    private void sendDynamicSmsRequest() {
        DynamicNoCardPaySmsAction.DynamicNoCardPaySmsRequest request = new DynamicNoCardPaySmsAction
                .DynamicNoCardPaySmsRequest();
        request.payCardNo = param.cardNo;
        request.mobileNo = param.cardPhone;
        request.requiredFactor = param.requiredFactor;
        request.optionalFactor = param.optionalFactor;
        request.callFlow = param.callFlow;

        ServerAPI.umsRequest(this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                DynamicNoCardPaySmsAction.DynamicNoCardPaySmsResponse response = result.fromJsonString
                        (DynamicNoCardPaySmsAction.DynamicNoCardPaySmsResponse.class);
                if (!response.hasError()) {
                    showTopHint(true, getString(R.string.text_received_phone_top) + Common.changePhoneNumber
                            (request.mobileNo) + getString(R.string.text_received_phone_tail));
                } else if (!TextUtils.isEmpty(response.errInfo)) {
                    showTopHint(true, response.errInfo);
                }
            }
        });
    }

    /**
     * 验证检查输入信息合法性
     *
     * @return true verified
     */
    private boolean checkInput() {
        // The password must be exactly 6 characters once spaces are removed; the rule applies only
        // while its row is visible.
        if (pwd_container.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(pePwd.getText().toString().replace("" +
                " ", "")) || pePwd.getText().toString().replace(" ", "").length() != 6)) {
            return false;
        }

        if (sms_container.getVisibility() == View.VISIBLE) {
            // The SMS code is stored into param before it is validated, so param holds the latest
            // typed value even when the check fails; a valid code is exactly 6 characters.
            param.smsCode = ev_Sms.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(param.smsCode) || param.smsCode.length() != 6) {
                return false;
            }
        }

        if (username_container.getVisibility() == View.VISIBLE) {
            // The name is trimmed and only required to be non-empty.
            param.userName = ev_name.getText().toString().trim();
            if (TextUtils.isEmpty(param.userName)) {
                return false;
            }
        }

        if (id_number_container.getVisibility() == View.VISIBLE) {
            // The id number is stored with spaces removed and only required to be non-empty; no
            // length or format is checked.
            param.voucherId = ev_id_number.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(param.voucherId)) {
                return false;
            }
        }

        // Validity can only be supplied through the date picker, so a visible validity row blocks
        // the button until a date is confirmed.
        if (validityContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(validityDate)) {
            return false;
        }

        // CVN2 must be exactly 3 characters after spaces are removed.
        if (cvn2Container.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(peCvn2.getText().toString().replace
                (" ", "")) || peCvn2.getText().toString().replace(" ", "").length() != 3)) {
            return false;
        }

        return true;
    }

    private void sendTimeStampRequest() {
        GetTimeStampAction.GetTimeStampRequest request = new GetTimeStampAction.GetTimeStampRequest();
        request.accountNo = UserInfoManager.getInstance().getAccountNo();
        // The timestamp request identifies the user by account number and a fixed protocol version
        // "1.0".
        request.pVer = "1.0";
        ServerAPI.umsRequest(this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                GetTimeStampAction.GetTimeStampResponse response = result.fromJsonString
                        (GetTimeStampAction.GetTimeStampResponse.class);
                if (!response.hasError()) {
                    // The server's millisecond timestamp, as a string, is the input each PIN-pad
                    // field's getValue uses to produce the value that is sent.
                    String stamp = String.valueOf(response.unixTimestampInMilliseconds);
                    if (cvn2Container.getVisibility() == View.VISIBLE) {
                        // getValue must run before clearEdit, since clearing empties the field;
                        // each encrypted value is written only if its row is visible.
                        param.encryptedCvn2 = peCvn2.getValue(stamp);
                        PinKeyboardUtil.clearEdit(peCvn2);
                    }

                    if (pwd_container.getVisibility() == View.VISIBLE) {
                        param.encryptedPwd = pePwd.getValue(stamp);
                        PinKeyboardUtil.clearEdit(pePwd);
                    }

                    // The dynamic path needs a successful prepare call before the pay request; the
                    // normal path pays directly.
                    if (param.isDynamicCardPay) {
                        sendNoCardDynamicPrepareRequest();
                    } else {
                        sendNormalNoCardPayRequest();
                    }
                } else if (!TextUtils.isEmpty(response.errInfo)) {
                    // If the timestamp call fails with an empty errInfo, nothing is shown and the
                    // flow stops.
                    showToast(response.errInfo);
                }
            }
        });
    }

    private void sendNormalNoCardPayRequest() {
        final NoCardPayAction.NormalNoCardPayRequest request = new NoCardPayAction.NormalNoCardPayRequest();
        request.pAccount = param.cardNo;
        // userName in the normal request carries the logged-in account number, not the cardholder
        // name typed on this screen.
        request.userName = UserInfoManager.getInstance().getAccountNo();
        request.carderMobileId = param.cardPhone;
        request.smsCode = param.smsCode;
        request.msgType = param.msgType;
        request.orderId = param.orderId;
        // The amount passes through Common.moneyTran with 0 before sending.
        request.amount = Common.moneyTran(param.payAmount, 0);
        // cardType "1" sends the expiry and CVN2; every other type sends the encrypted password
        // instead.
        if (param.cardType.equals("1")) { //信用卡
            request.saleType = PayCenterManager.SaleType.NOCARD_CREDITCARD;
            try {
                if (!TextUtils.isEmpty(validityDate)) {
                    // The expiry is RSA-encrypted with the PARA_OLD_N_CER and PARA_OLD_E_CER
                    // values and Base64-encoded. If the UTF-8 conversion throws, the stack trace
                    // is printed and expiDate stays unset.
                    request.expiDate = EncryptUtil.encodeFromBase64(EncryptUtil.encryptFromRSA_BC(validityDate
                                    .getBytes("UTF-8"), EncryptConstantDefine.PARA_OLD_N_CER.value(),
                            EncryptConstantDefine.PARA_OLD_E_CER.value()));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            request.cvn2 = param.encryptedCvn2;
        } else { //借记卡
            request.saleType = PayCenterManager.SaleType.NOCARD;
            request.personIdData = param.encryptedPwd;
        }

        // Attaches the dynamicOperation map, which lists the JSON paths of the PIN-pad values in
        // this request.
        request.setEnvMap(dynamicOperation());

        ServerAPI.umsRequest(this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                LogUtils.e(result.toString());

                final NoCardPayAction.NormalNoCardPayResponse response = result.fromJsonString
                        (NoCardPayAction.NormalNoCardPayResponse.class);

                if (!response.hasError()) {
                    DialogUtil.showSingleButtonNoTitleDialog(CardNumberPaymentConfirmActivity.this,
                            getString(R.string.pay_success), "知道了", false, new BaseDialogCallBack() {
                                @Override
                                public void onConfirm() {
                                    if (param.is3rdPay) {
                                        // Third-party payments report through callbackThirdBizPay
                                        // with 0, and the others through callbackCenterPay with
                                        // RESULT_OK; both pass the server's errCode and errInfo.
                                        callbackThirdBizPay(0, response.errCode, response.errInfo);
                                    } else {
                                        callbackCenterPay(RESULT_OK, response.errCode, response.errInfo);
                                    }
                                    // Only confirming the success dialog closes the screen, and it
                                    // closes with RESULT_OK.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                } else {
                    showPayFailDialog(response.errInfo);
                }
            }

            @Override
            public void onError(BaseResponse result, String errType, String errCode) {
                LogUtils.e(result.toString());

                // Transport errors show the errCode string in the failure dialog, whereas
                // server-side failures show errInfo.
                showPayFailDialog(errCode);
            }

            @Override
            public void onTimeOut(BaseResponse result, String errType, String errCode) {
                // The base timeout handling runs first, then the same failure dialog as for
                // errors.
                super.onTimeOut(result, errType, errCode);

                LogUtils.e(result.toString());

                showPayFailDialog(errCode);
            }
        });
    }

    /**
     * The failure dialog has no callback, so the user stays on this screen and can correct the
     * inputs and retry.
     */
    private void showPayFailDialog(String errInfo) {
        DialogUtil.showSingleButtonNoTitleDialog(CardNumberPaymentConfirmActivity.this, errInfo, "知道了",
                false, null);
    }

    /**
     * Reached only after a successful prepare request, and uses the values that checkInput and
     * sendTimeStampRequest stored in param.
     */
    private void sendDynamicNoCardPayRequest() {
        final NoCardPayAction.DynamicNoCardPayRequest request = new NoCardPayAction.DynamicNoCardPayRequest();
        request.pAccount = param.cardNo;
        request.requiredFactor = param.requiredFactor;
        request.mobileId = param.cardPhone;
        // When param has no msgType, the fixed code "21000564" is used; saleType is always "35" on
        // this path.
        request.msgType = TextUtils.isEmpty(param.msgType) ? "21000564" : param.msgType;
        request.saleType = "35";
        request.callFlow = param.callFlow;
        request.cardType = param.cardType;
        request.dcKey = param.dcKey;
        request.orderId = param.orderId;
        request.billsMID = param.billsMID;
        request.payChannel = param.payChannel;
        request.accountNo = UserInfoManager.getInstance().getAccountNo();
        request.optionalFactor = param.optionalFactor;

        // Optional fields are added only when requiredFactor contains their code. For example,
        // "ID" and "PW" present adds voucherId and the encrypted password, and leaves name,
        // expiry, CVN2 and SMS code unset.
        if (request.requiredFactor.contains("ID")) {
            request.voucherId = param.voucherId;
        }

        if (request.requiredFactor.contains("NM")) {
            request.userName = param.userName;
        }

        // Same RSA and Base64 step as in the normal request, gated on "CE" instead of cardType.
        if (request.requiredFactor.contains("CE")) {
            try {
                if (!TextUtils.isEmpty(validityDate)) {
                    request.expiDate = EncryptUtil.encodeFromBase64(EncryptUtil.encryptFromRSA_BC(validityDate
                                    .getBytes("UTF-8"), EncryptConstantDefine.PARA_OLD_N_CER.value(),
                            EncryptConstantDefine.PARA_OLD_E_CER.value()));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (request.requiredFactor.contains("CV")) {
            request.cvn2 = param.encryptedCvn2;
        }

        if (request.requiredFactor.contains("DC")) {
            request.smsCode = param.smsCode;
        }

        if (request.requiredFactor.contains("PW")) {
            request.personIdData = param.encryptedPwd;
        }

        // The env map is built from row visibilities, which on this path match the requiredFactor
        // codes set in updateUI.
        request.setEnvMap(dynamicOperation());

        ServerAPI.umsRequest(this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                final NoCardPayAction.DynamicNoCardPayResponse response = result.fromJsonString
                        (NoCardPayAction.DynamicNoCardPayResponse.class);

                if (!response.hasError()) {
                    DialogUtil.showSingleButtonNoTitleDialog(CardNumberPaymentConfirmActivity.this,
                            getString(R.string.pay_success), "知道了", false, new BaseDialogCallBack() {
                                @Override
                                public void onConfirm() {
                                    if (param.is3rdPay) {
                                        callbackThirdBizPay(0, response.errCode, response.errInfo);
                                    } else {
                                        callbackCenterPay(RESULT_OK, response.errCode, response.errInfo);
                                    }
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                } else {
                    showPayFailDialog(response.errInfo);
                }
            }

            @Override
            public void onError(BaseResponse result, String errType, String errCode) {
                // Unlike the normal pay request, errors and timeouts here are not logged and the
                // base timeout handling is not called.
                showPayFailDialog(errCode);
            }

            @Override
            public void onTimeOut(BaseResponse result, String errType, String errCode) {
                showPayFailDialog(errCode);
            }
        });
    }

    /**
     * The first of the two dynamic-path calls: it sends all collected card data, and only success
     * leads on to sendDynamicNoCardPayRequest.
     */
    private void sendNoCardDynamicPrepareRequest() {
        DynamicNoCardPayPrepareAction.DynamicNoCardPayPrepareRequest request = new DynamicNoCardPayPrepareAction
                .DynamicNoCardPayPrepareRequest();

        request.cardType = param.cardType;
        request.pAccount = param.cardNo;
        request.issuerNo = param.bankCode;
        request.mobileId = param.cardPhone;
        // Sends an empty SMS code when the SMS row is hidden, rather than any value left in param.
        request.smsCode = sms_container.getVisibility() == View.VISIBLE ? param.smsCode : "";
        request.payChannel = param.payChannel;

        try {
            // Encrypts param.expiDate, taken from the intent data, only when it is non-empty, with
            // the same RSA and Base64 step as the pay requests.
            if (!TextUtils.isEmpty(param.expiDate)) {
                request.expiDate = EncryptUtil.encodeFromBase64(EncryptUtil.encryptFromRSA_BC(param.expiDate
                                .getBytes("UTF-8"), EncryptConstantDefine.PARA_OLD_N_CER.value(),
                        EncryptConstantDefine.PARA_OLD_E_CER.value()));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The encrypted CVN2 and password are those written in sendTimeStampRequest, which writes
        // each only when its row was visible.
        request.cvn21 = param.encryptedCvn2;
        request.personIdData = param.encryptedPwd;
        request.optionalFactor = param.optionalFactor;
        request.requiredFactor = param.requiredFactor;
        request.callFlow = param.callFlow;
        request.billsMID = param.billsMID;
        request.orderId = param.orderId;
        request.merOrderId = param.merOrderId;
        request.voucherId = param.voucherId;
        request.userName = param.userName;
        request.setEnvMap(dynamicOperation());

        ServerAPI.umsRequest(this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse result) {
                DynamicNoCardPayPrepareAction.DynamicNoCardPayPrepareResponse response = result.fromJsonString
                        (DynamicNoCardPayPrepareAction.DynamicNoCardPayPrepareResponse.class);

                if (!response.hasError()) {
                    // Chains straight into the pay request; on an error with empty errInfo the
                    // flow stops silently.
                    sendDynamicNoCardPayRequest();
                } else if (!TextUtils.isEmpty(response.errInfo)) {
                    showToast(response.errInfo);
                }
            }
        });
    }

    /**
     * Builds {"dynamicOperation": [{"operation": "UNPACK-CSII-PIN", "fields": [...]}]}. Each field
     * entry names a Base64 value by its JSON path in the request body.
     */
    private HashMap<String, Object> dynamicOperation() {
        HashMap<String, Object> encryptedMap = new HashMap<>();
        ArrayList<HashMap<String, Object>> fields = new ArrayList<>();
        encryptedMap.put("operation", "UNPACK-CSII-PIN");

        // A path entry is added for each visible PIN-pad row: password as $.personIdData and CVN2
        // as $.cvn2. With both rows hidden, "fields" is an empty list.
        if (pwd_container.getVisibility() == View.VISIBLE) {
            HashMap<String, Object> pwdMap = new HashMap<>();
            pwdMap.put("encoding", "BASE64");
            pwdMap.put("path", "$.personIdData");
            fields.add(pwdMap);
        }

        if (cvn2Container.getVisibility() == View.VISIBLE) {
            HashMap<String, Object> pwdMap = new HashMap<>();
            pwdMap.put("encoding", "BASE64");
            pwdMap.put("path", "$.cvn2");
            fields.add(pwdMap);
        }

        encryptedMap.put("fields", fields);

        ArrayList<HashMap<String, Object>> dynamicOperation = new ArrayList<>();
        dynamicOperation.add(encryptedMap);

        HashMap<String, Object> dynamicOperationMap = new HashMap<>();
        dynamicOperationMap.put("dynamicOperation", dynamicOperation);

        return dynamicOperationMap;
    }

    private String formatCardNum() {
        // cardType "1" shows a fixed safety tip, and "0" shows a prompt around the masked card
        // phone number.
        if (param.cardType.equals("1")) {
            return getString(R.string.info_safe_tip);
        } else if (param.cardType.equals("0")) {
            // The regex keeps the first three and last four digits of an eleven-digit number, so
            // "12345678901" becomes "123****8901"; numbers that do not match are left unchanged.
            return getString(R.string.input_phone_prompt) +
                    param.cardPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") +
                    getString(R.string.input_smscode_prompt_after);
        }

        // Any other cardType leaves the label blank.
        return "";
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls from touching views of a destroyed activity; both
        // PIN-pad fields are then released.
        mobileVerifyCountDownTimer.cancel();
        PinKeyboardUtil.destoryPeEditText(pePwd);
        PinKeyboardUtil.destoryPeEditText(peCvn2);
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can update the activity's SMS button directly.
     */
    class MobileVerifyCountDownTimer extends CountDownTimer {

        public MobileVerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button reads the plain resend text and is clickable
            // again.
            tvGetSms.setText(R.string.again_send);
            tvGetSms.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left in brackets after the resend text; for example, 45300
            // ms remaining gives 45300 / 1000 = 45, so the suffix reads "(45s)".
            tvGetSms.setText((getResources().getString(R.string.again_send) + "(" +
                    millisUntilFinished / 1000) + "s)");
            tvGetSms.setEnabled(false);
        }
    }
}
