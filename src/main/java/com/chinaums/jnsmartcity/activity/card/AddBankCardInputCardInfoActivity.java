/*
 * Runs the second step of binding a bank card. It reads the card number, type, bank name, bank
 * code and entry source from the intent, shows the bank and whether the card is credit or debit,
 * and collects the reserved phone number, plus the expiry month and CVN2 for credit cards. Next
 * stays disabled until the needed fields are non-empty. A click then checks the agreement box, the
 * CVN2 length and the phone format, and opens AddBankCardVerifySmsCodeActivity with all the data,
 * passing CVN2 and expiry as encrypted hex strings. A RESULT_OK from that screen is passed back to
 * this screen's caller, and this screen then finishes too.
 */
package com.chinaums.jnsmartcity.activity.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.secondpay.util.CustomDatePicker;
import com.chinaums.jnsmartcity.config.ConfigUtils;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.utils.xmencryptutils.XmEncryptUtils;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.Calendar;

/**
 * 页面：输入银行卡信息
 */
public class AddBankCardInputCardInfoActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.input_credit_info_layout)
    LinearLayout inputCreditCardInfoLayout;
    @BindView(R.id.phonenum_edit)
    PhoneClearEditText edtInputPhoneNo;
    // 银行Logo
    @BindView(R.id.iv_banklogo)
    ImageView ivBankLogo;
    // 银行名称
    @BindView(R.id.tv_bankname)
    TextView tvBankName;
    //  卡类型
    @BindView(R.id.tv_cardtype)
    TextView tvCardType;
    @BindView(com.chinaums.dalianbuy.R.id.tv_next)
    NoDoubleClickButton tvNext;
    //    信用卡的截止有效日
    @BindView(R.id.rl_credit_card_expire)
    RelativeLayout rlCreditCardExpire;
    @BindView(R.id.tv_credit_card_expire)
    TextView tvCreditCardExpire;
    @BindView(R.id.edt_credit_card_cvn2)
    ClearEditText edtCreditCardCvn2;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.cb_accept_agreement)
    CheckBox cbAcceptAgreement;

    /**
     * Raw card type from the intent: "1" marks a credit card, and any other value, including the
     * default "0", is handled as debit.
     */
    private String mCardType;
    private String mPageFrom;
    private String mBankName;
    private String mBankCode;
    private String mCardNum;
    /**
     * Expiry as a two-digit year followed by a two-digit month, set only by the date picker's OK
     * button, so it stays null until a date is chosen.
     */
    private String mSelectExpireDate;
    /**
     * Set by checkInput as a side effect and read by skipToNextActivity, so validation has to run
     * before the screen change.
     */
    private String mCardPhoneNum;
    private static final int INPUT_CARD_RESULT = 100;
    //是否为信用卡
    private boolean isCreditCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_input_card_info, this);
        // initData must run before initView, because initView reads isCreditCard and mBankName.
        // Swapped, every card would show the debit layout and an empty bank name.
        initData();
        initView();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // For debit cards the expiry and CVN2 inputs are hidden and play no part in validation.
        inputCreditCardInfoLayout.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);
        String cardTypeString = isCreditCard
                ? getString(R.string.ppplugin_add_card_supportcard_credit)
                : getString(R.string.ppplugin_add_card_supportcard_debit);
        tvCardType.setText(cardTypeString);
        edtInputPhoneNo.setText(UserInfoManager.getInstance().getPhone());

        tvBankName.setText(mBankName);
        // combineLatest emits only after all three fields have emitted once. Since textChanges
        // emits the current text on subscription, the button state is computed right away and
        // recomputed on each edit of any of the three fields.
        Observable.combineLatest(RxTextView.textChanges(edtInputPhoneNo), RxTextView.textChanges(tvCreditCardExpire),
                RxTextView.textChanges(edtCreditCardCvn2), new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull CharSequence cardNumber,
                                         @io.reactivex.annotations.NonNull CharSequence cardExpire,
                                         @io.reactivex.annotations.NonNull CharSequence creditCardCVN2)
                        throws Exception {
                        // The first argument carries the phone field's text. A credit card needs
                        // all three fields non-empty; a debit card needs only the phone. Only
                        // emptiness is checked here, and formats are checked later in checkInput.
                        if (isCreditCard) {
                            return !TextUtils.isEmpty(cardNumber)
                                    && !TextUtils.isEmpty(cardExpire)
                                    && !TextUtils.isEmpty(creditCardCVN2);
                        } else {
                            return !TextUtils.isEmpty(cardNumber);
                        }
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                tvNext.setEnabled(aBoolean);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Each value falls back when its extra is absent: the card type to "0" (debit), the
        // strings to "", and the entry source to BIND_CARD_FLAG.
        mCardType = intent.hasExtra("cardType") ? intent.getStringExtra("cardType") : "0";
        mCardNum = intent.hasExtra("cardNum") ? intent.getStringExtra("cardNum") : "";
        mBankName = intent.hasExtra("bankName") ? intent.getStringExtra("bankName") : "";
        mBankCode = intent.hasExtra("key_bankCode") ? intent.getStringExtra("key_bankCode") : "";
        isCreditCard = "1".equals(mCardType);
        mPageFrom = intent.hasExtra(AddBankCardActivity.PAGE_FROM_FLAG) ? intent.getStringExtra(AddBankCardActivity.PAGE_FROM_FLAG)
                : AddBankCardActivity.BIND_CARD_FLAG;
    }

    private boolean checkInput() {
        // An unchecked agreement box, like an empty expiry below, returns false without any
        // prompt, so the Next click then has no visible effect.
        if (!cbAcceptAgreement.isChecked()) {
            return false;
        }
        if (isCreditCard) {
            if (TextUtils.isEmpty(tvCreditCardExpire.getText().toString().trim())) {
                return false;
            }
            // CVN2 must be exactly three characters, and the length is taken without trimming. For
            // example, "12" or "1234" shows the length prompt.
            if (edtCreditCardCvn2.getText().toString().length() != 3) {
                showToast(R.string.ppplugin_cvn2_length_error_prompt);
                return false;
            }
        }
        // getInputNumString gives the phone field's number, which must pass Common.isPhoneNum or a
        // prompt is shown.
        mCardPhoneNum = edtInputPhoneNo.getInputNumString();
        if (!Common.isPhoneNum(mCardPhoneNum)) {
            showToast(R.string.ppplugin_cardphonenum_error_prompt);
            return false;
        }
        return true;
    }

    private void skipToNextActivity() {
        Intent intent = new Intent(this, AddBankCardVerifySmsCodeActivity.class);
        intent.putExtra(AddBankCardActivity.PAGE_FROM_FLAG, mPageFrom);
        intent.putExtra("cardPhoneNum", mCardPhoneNum);
        intent.putExtra("bankName", mBankName);
        intent.putExtra("key_bankCode", mBankCode);
        intent.putExtra("cardNum", mCardNum);
        intent.putExtra("cardType", mCardType);
        // Only credit cards carry expiry and CVN2, both as hex strings from XmEncryptUtils. The
        // expiry extra becomes "" when its encrypted value is empty.
        if (isCreditCard) {
            String cardVN2 = edtCreditCardCvn2.getText().toString().trim();
            String encryCardCVN2 = XmEncryptUtils.getEncryptHexString(cardVN2);
            String encryCardExpire = XmEncryptUtils.getEncryptHexString(mSelectExpireDate);
            if (ConfigUtils.isV1RealNameOrBindCardAPIVersion()) {
                encryCardCVN2 = XmEncryptUtils.getEncryptHexString(cardVN2);
                encryCardExpire = XmEncryptUtils.getEncryptHexString(mSelectExpireDate);
            }
            intent.putExtra("cardExpire", TextUtils.isEmpty(encryCardExpire) ? "" : encryCardExpire);
            intent.putExtra("creditCardCvn2", encryCardCVN2);
        }
        startActivityForResult(intent, INPUT_CARD_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case INPUT_CARD_RESULT:
                    // Success is passed back with no data; AddBankCardActivity then adds the card
                    // number to its own result.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(getResources().getString(R.string.ppplugin_input_cardinfo_title));
    }

    @OnClick(com.chinaums.dalianbuy.R.id.tv_next)
    public void onNextBtnClicked() {
        // Any failed check stops here, so no intent is built and no screen opens.
        if (!checkInput())
            return;

        skipToNextActivity();
    }

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.rl_credit_card_expire)
    public void onCardExpireSelectBtnClicked() {
        // The picker starts at the current year, and its day option is turned off, so only a year
        // and a month are chosen.
        CustomDatePicker.setDefaultStartYear(Calendar.getInstance().get(Calendar.YEAR));
        final CustomDatePicker customDatePicker = new CustomDatePicker(this);
        customDatePicker.setDayOption(false);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.ppplugin_validtime_empty_prompt))
                .setView(customDatePicker)
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.ok), (DialogInterface dialog, int which) -> {
                    // For example, a picker year of 2031 and month value 2 give month "03" and
                    // short year "31", stored as "3103" and shown as "03 / 31". Setting the text
                    // also feeds the Next-button check.
                    String year = "" + customDatePicker.getYear();
                    String month = "" + (customDatePicker.getMonth() + 1);
                    if (month.length() < 2) {
                        month = "0" + month;
                    }
                    String shortYear = year.substring(year.length() - 2, year.length());
                    mSelectExpireDate = shortYear + month;
                    tvCreditCardExpire.setText(month + " / " + shortYear);
                    dialog.dismiss();
                }).setNegativeButton(getResources().getString(R.string.cancle), null).show();
    }

    @OnClick(R.id.tv_agreement)
    public void onTvAgreementClicked() {
        Intent intent = new Intent(this, HelpWebActivity.class);
        // Opens the help page for the agreement text, identified by helpCode 100.
        intent.putExtra("helpCode", 100);
        this.startActivity(intent);
    }
}
