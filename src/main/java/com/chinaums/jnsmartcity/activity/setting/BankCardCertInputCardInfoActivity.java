/*
 * Collects card details and forwards them, together with the name, ID number, phone, bank code and
 * bank name received in the Intent, to BankCardCertSetPayPwdActivity. onCreate reads the extras,
 * then initView wires the next button, an expiry date picker and the rule that enables the button.
 * A card type of "0" is treated as debit: the extra input block is hidden, the button is enabled
 * at once, and nothing is encrypted. For any other type, the card number, CVN2 and expiry must all
 * be non-empty, and CVN2 and expiry are encrypted when the button is tapped. When the next screen
 * returns OK, this one returns OK and closes.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.secondpay.util.CustomDatePicker;
import com.chinaums.jnsmartcity.model.para.Parameter2;
import com.chinaums.jnsmartcity.utils.xmencryptutils.XmEncryptUtils;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.BankCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

import java.util.Calendar;

public class BankCardCertInputCardInfoActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.et_real_name_card_type)
    TextView etRealNameCardType;
    @BindView(R.id.et_bank_no_real_name)
    BankCardClearEditText etBankNoRealName;
    @BindView(R.id.et_real_name_cvn2)
    ClearEditText etRealNameCvn2;
    @BindView(R.id.et_real_name_card_expire)
    TextView etRealNameCardExpire;
    @BindView(R.id.ll_real_name_xin)
    LinearLayout llRealNameXin;
    @BindView(com.chinaums.dalianbuy.R.id.tv_next)
    NoDoubleClickButton tvNext;

    private boolean mIsDebit;//是否是借记卡
    private String bankName;//银行名称
    private String cardType;//银行卡类型  0借记卡 其他信用卡
    private String bankCardNo;//银行卡号
    private String bankCardPhone;//预留手机号
    private String bankCode;//银行code

    private String cardCvn2;//cvn2
    private String cardExpire;//过期时间
    private String cardExpirePlain;//过期时间明文
    private String realName;//姓名
    private String idCardNo;//身份证

    private static final Parameter2<String> PARA_PLAT_CODE = new Parameter2<>("9008", "9009");
    private static final Parameter2<String> PARA_TEMPLATE_NO = new Parameter2<>("722757", "854855");
    private static final Parameter2<String> PARA_BANK_CARD_TEMPLATE_NO = new Parameter2<>("721410", "721410");
    public static final int OCR_REQUEST = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_real_name_card, this);
        initData();
        initView();
    }


    private void initData() {
        realName = getIntent().getStringExtra("realName");
        idCardNo = getIntent().getStringExtra("certNo");
        cardType = getIntent().getStringExtra("cardType");
        bankCode = getIntent().getStringExtra("key_bankCode");
        bankName = getIntent().getStringExtra("bankName");
        bankCardPhone = getIntent().getStringExtra("key_cardPhone");
        bankCardNo = getIntent().getStringExtra("cardNo");

        // TextUtils.equals accepts a null cardType, so a missing extra counts as a credit card.
        mIsDebit = TextUtils.equals(cardType, "0");
        llRealNameXin.setVisibility(mIsDebit ? View.GONE : View.VISIBLE);

        // The label is the card kind followed by bankName. A missing bankName extra appears as
        // "null" through string concatenation.
        etRealNameCardType.setText((mIsDebit ? "借记卡" : "贷记卡") + "    " + bankName);
        etBankNoRealName.setText(bankCardNo);

    }

    @SuppressLint("CheckResult")
    private void initView() {
        // The values set in this handler are read later by toSetPayPwdActivity when it builds the
        // Intent.
        RxViewUtils.click(tvNext, unused -> {

            // For credit cards, both values are replaced by encrypted hex before being passed on.
            // cardExpire is overwritten from the plain value kept in cardExpirePlain.
            if (!mIsDebit) {
                cardCvn2 = XmEncryptUtils.getEncryptHexString(etRealNameCvn2.getText().toString());
                // cardExpirePlain is set only by the picker. Encrypting from it means that a
                // second tap encrypts the plain YYMM again, rather than encrypting the previous
                // ciphertext.
                cardExpire = XmEncryptUtils.getEncryptHexString(cardExpirePlain);
            }

            startOSignActivateActivity();

        });

        RxViewUtils.click(etRealNameCardExpire, unused -> {

            CustomDatePicker.setDefaultStartYear(Calendar.getInstance().get(Calendar.YEAR));
            final CustomDatePicker customDatePicker = new CustomDatePicker(BankCardCertInputCardInfoActivity.this);
            customDatePicker.setDayOption(false);
            new AlertDialog.Builder(BankCardCertInputCardInfoActivity.this)
                    .setTitle(getResources().getString(R.string.ppplugin_validtime_empty_prompt))
                    .setView(customDatePicker).setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                        // Worked example: a picker year of 2027 and getMonth() of 2 give the month
                        // text "3", then "03", then "/ 03". With sYear "27", cardExpire becomes
                        // "2703" and the label reads "03 / 2027". The year needs at least two
                        // digits for the substring below.
                        String year = "" + customDatePicker.getYear();
                        StringBuilder monthBuilder = new StringBuilder();
                        monthBuilder.append(customDatePicker.getMonth() + 1);
                        // A leading zero on single-digit months guarantees that the last two
                        // characters are always the month.
                        if (monthBuilder.length() < 2) {
                            monthBuilder.insert(0, "0");
                        }
                        // The "/ " prefix is dropped again by the last-two-character substrings
                        // below, so it never reaches cardExpire or the label.
                        monthBuilder.insert(0, "/ ");
                        String month = monthBuilder.toString();
                        // expiry is stored as YYMM, shown as MM / YYYY
                        String sYear = year.substring(year.length() - 2, year.length());
                        // Both fields hold the plain YYMM value at this point. For credit cards,
                        // the button handler later overwrites cardExpire with the encrypted form.
                        cardExpire = sYear + month.substring(month.length() - 2, month.length());
                        cardExpirePlain = cardExpire;
                        etRealNameCardExpire.setText(monthBuilder.substring(monthBuilder.length() - 2, monthBuilder.length()) + " / " + year);
                        dialog.dismiss();
                    }).setNegativeButton(getResources().getString(R.string.cancle), null).show();
        });

        // Debit cards have no required inputs on this screen, so the button is enabled
        // immediately.
        if (mIsDebit) {
            tvNext.setEnabled(true);
        } else {
            // combineLatest waits until all three sources have emitted. RxTextView.textChanges
            // emits the current text on subscribe, so the button state is set at once and then
            // follows every change.
            Observable.combineLatest(
                    RxTextView.textChanges(etBankNoRealName).map(TextUtils::isEmpty), RxTextView.textChanges(etRealNameCvn2).map(TextUtils::isEmpty),
                    RxTextView.textChanges(etRealNameCardExpire).map(TextUtils::isEmpty)
                    , (isBankNoRealNameEmpty, isEtRealNameCvn2Empty, isCardExpireEmpty) -> {
                        // For example, a filled card number and CVN2 with no expiry picked yields
                        // false and keeps the button disabled.
                        return !isBankNoRealNameEmpty && !isEtRealNameCvn2Empty && !isCardExpireEmpty;
                    }).subscribe(b -> tvNext.setEnabled(b));
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.title_add_bank_card);
    }

    /**
     * The only action taken here is to hand off to toSetPayPwdActivity.
     */
    protected void startOSignActivateActivity() {
        toSetPayPwdActivity();
    }

    private void toSetPayPwdActivity() {
        // Uses the same extra keys this screen read, plus cvn2 and cardExpire. For debit cards,
        // cardCvn2 is never assigned and is sent as null.
        Intent intent = new Intent(BankCardCertInputCardInfoActivity.this, BankCardCertSetPayPwdActivity.class);
        intent.putExtra("cardNo", bankCardNo);
        intent.putExtra("key_bankCode", bankCode);
        intent.putExtra("key_cardPhone", bankCardPhone);
        intent.putExtra("cardType", cardType);
        intent.putExtra("bankName", bankName);
        intent.putExtra("cvn2", cardCvn2);
        intent.putExtra("cardExpire", cardExpire);
        intent.putExtra("realName", realName);
        intent.putExtra("certNo", idCardNo);

        // The request code 0x01 is the value that onActivityResult matches as 01.
        startActivityForResult(intent, 0x01);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and result code 101 are handled; any other result leaves this screen open
        // without a message.
        if (resultCode == RESULT_OK) {
            // Request code 100 and OCR_REQUEST both open the pay-password step again with the
            // current field values.
            if (requestCode == 100) {
                toSetPayPwdActivity();
            }

            // 01 is an octal literal equal to 1, the request code used by toSetPayPwdActivity. A
            // successful pay-password step therefore makes this screen report RESULT_OK with an
            // empty Intent and close.
            if (requestCode == 01) {
                setResult(RESULT_OK, new Intent());
                finish();
            }

            if (requestCode == OCR_REQUEST) {
                toSetPayPwdActivity();
                return;
            }

        } else if (resultCode == 101) {
            // Result code 101 is the only non-OK result that produces user feedback, shown as a
            // toast.
            showToast(getString(R.string.text_signing_ailed));
        }
    }

}
