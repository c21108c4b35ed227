/*
 * Collects the phone number needed to reset the payment password, and for credit cards also the
 * CVN2 and expiry date, then hands them on to the SMS code screen. The card type arrives as the
 * "cardType" extra, and the value "1" marks a credit card. That flag decides which inputs are
 * shown, what the live validation checks and what is sent on. A reactive stream keeps the next
 * button enabled only while the fields look valid, and checkInput repeats the checks on click
 * before toNextStep starts the next screen. When that screen returns RESULT_OK for request 1, this
 * one passes the result up and closes.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.utils.xmencryptutils.XmEncryptUtils;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.dialog.SmkDialog;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

/**
 * 校验银行卡和手机号
 */
public class ResetPayPasswordCheckPhoneActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher{
    @BindView(R.id.edt_cvn2)
    ClearEditText edtCvn2;
    @BindView(R.id.edt_validDate)
    ClearEditText edtValidDate;
    @BindView(R.id.ll_debit)
    LinearLayout llDebit;
    @BindView(R.id.ll_credit)
    LinearLayout llCredit;
    @BindView(R.id.edt_mobile)
    PhoneClearEditText edtMobile;
    @BindView(R.id.btn_next)
    NoDoubleClickButton btnNext;

    /**
     * mobile, cvn2 and validDate are filled only by checkInput and read by toNextStep, so they
     * hold the values as of the last click on next.
     */
    private String mobile;
    private String cvn2;
    private String validDate;
    /**
     * Each hint dialog is built on first use and reused for later taps.
     */
    private Dialog cvn2Dialog;
    private Dialog dateDialog;
    /**
     * Set once in onCreate from the launching intent and not changed afterwards.
     */
    private boolean isCreditCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_checkcrad_dongying,this);
        // TextUtils.equals treats a missing (null) extra as not equal, so an absent or any other
        // value means the card is handled as a debit card.
        isCreditCard=( TextUtils.equals(getIntent().getStringExtra("cardType"),"1"));
        bindViews();
    }

    @Override
    public void initTitleBar(TitleBarBean barBean) {
        barBean.getTv_titleText().setText(getString(R.string.reset_pay_pwd));
    }

    /**
     * 比较手机号或cvn2是否符合规范
     */
    @SuppressLint("CheckResult")
    private void bindViews() {
        // The debit-only block is hidden here in all cases, while the credit block shows only for
        // credit cards.
        llDebit.setVisibility(View.GONE);
        llCredit.setVisibility(isCreditCard?View.VISIBLE:View.GONE);
        // Starts disabled; the combined stream below sets the real state as soon as it emits.
        btnNext.setEnabled(false);
        // combineLatest waits until all three sources have emitted, and RxTextView.textChanges
        // emits the current text on subscribe, so the first check runs at once even when the CVN2
        // and date fields are hidden. For a debit card their values are ignored. For example, a
        // credit card with a valid phone and CVN2 "12" gives length 2, not 3, so the button stays
        // disabled.
        Observable.combineLatest(RxTextView.textChanges(edtMobile), RxTextView.textChanges(edtCvn2),RxTextView.textChanges(edtValidDate),
                (mobile, cvn2, validDate) -> {
                    boolean flag=true;
                     if (isCreditCard) {
                        // The mobile text goes through PhoneClearEditText.ereaseSpace before
                        // Common.isPhoneNum judges it. CVN2 must be exactly 3 characters after
                        // trimming, and the date only needs to be non-empty.
                        if (TextUtils.isEmpty(mobile) || !Common.isPhoneNum(PhoneClearEditText.ereaseSpace(mobile.toString())) ||
                                TextUtils.isEmpty(cvn2) || cvn2.toString().trim().length()!=3||TextUtils.isEmpty(validDate) ){
                             flag=false;
                        }
                    } else {
                        if (TextUtils.isEmpty(mobile) || !Common.isPhoneNum(PhoneClearEditText.ereaseSpace(mobile.toString()))) {
                             flag=false;
                        }
                    }

                    return flag;
                })
                .subscribe(aBoolean -> btnNext.setEnabled(aBoolean));

    }



    /**
     * 输入合法性校验
     */
    private boolean checkInput(){
        // Empty fields become "" rather than null, so the checks below always get a string. The
        // phone number is read through getInputNumString, not from the raw text.
        mobile = TextUtils.isEmpty(edtMobile.getText()) ? "" :edtMobile.getInputNumString();
        cvn2 = TextUtils.isEmpty(edtCvn2.getText()) ? "" : edtCvn2.getText().toString();
        validDate = TextUtils.isEmpty(edtValidDate.getText()) ? "" : edtValidDate.getText().toString();

        // Credit-card checks run first, so when several fields are bad the toast names the CVN2
        // first, then the date, then the phone.
        if (isCreditCard) {
            if ( TextUtils.isEmpty(cvn2) ||cvn2.length()!=3) {
                showToast(getString(R.string.hit_input_cvn2));
                return false;
            }
            if (TextUtils.isEmpty(validDate)) {
                showToast(getString(R.string.hint_card_avalible_date));
                return false;
            }
        }
        if (!Common.isPhoneNum(mobile)) {
            showToast(getString(R.string.register_tip_phone));
            return false;
        }
        return true;
    }

    /**
     * Builds a dialog holding only the CVN2 hint image, with the public_space_value_36 margin on
     * every side. The isShowing check stops a repeated tap from showing it again.
     */
    private void showCvn2Dialog() {
        if (null == cvn2Dialog) {
            LinearLayout ll = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int space = getResources().getDimensionPixelSize(R.dimen.public_space_value_36);
            params.setMargins(space, space, space, space);
            ImageView view = new ImageView(this);
            ll.addView(view, params);
            view.setImageResource(R.drawable.image_cvn2_tip);
            cvn2Dialog = new SmkDialog.Builder(this).injcetLayout(ll, null).build();
        }
        if (!cvn2Dialog.isShowing()) {
            cvn2Dialog.show();
        }
    }

    /**
     * Works like showCvn2Dialog but shows the expiry-date image in its own cached dialog.
     */
    private void showDateDialog() {
        if (null == dateDialog) {
            LinearLayout ll = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int space = getResources().getDimensionPixelSize(R.dimen.public_space_value_36);
            params.setMargins(space, space, space, space);
            ImageView view = new ImageView(this);
            ll.addView(view, params);
            view.setImageResource(R.drawable.img_card_avalible_date);
            dateDialog = new SmkDialog.Builder(this).injcetLayout(ll, null).build();
        }
        if (!dateDialog.isShowing()) {
            dateDialog.show();
        }
    }

    /**
     * One handler serves all three bound views: the binding class routes each click here, and the
     * view id picks the action.
     */
    @OnClick({R.id.img_cvn2_tip, R.id.img_date_tip, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cvn2_tip:
                showCvn2Dialog();
                break;
            case R.id.img_date_tip:
                showDateDialog();
                break;
            case R.id.btn_next:
                // The button can only be clicked once the live check passes, but checkInput still
                // re-validates and shows a toast naming the first bad field.
                if (checkInput()) {
                    toNextStep();
                }
                break;
            default:
                break;
        }
    }

    private void toNextStep() {
        Intent intent = new Intent();
        intent.setClass(this, ResetPayPasswordVerifySmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        // putExtras runs after putExtra("mobile"), so an incoming extra with the key "mobile"
        // would replace the number read here.
        intent.putExtras(getIntent().getExtras());
        // For credit cards, the CVN2 and date are encrypted with XmEncryptUtils, keyed by the
        // current account number, and sent under "cvn2" and "cardExpire". Debit cards send
        // neither.
        if (isCreditCard) {
            // 敏感数据加密
            String encryptedCvn2 = XmEncryptUtils.getAccoutSysEncryptData(cvn2, UserInfoManager.getInstance().getAccountNo());
            String encryptedValidDate = XmEncryptUtils.getAccoutSysEncryptData(validDate, UserInfoManager.getInstance().getAccountNo());
            intent.putExtra("cvn2", encryptedCvn2);
            intent.putExtra("cardExpire", encryptedValidDate);
        }
        // Request code 1 is the one onActivityResult matches.
        startActivityForResult(intent, 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1 closes this screen; any other result leaves the
        // user here to try again.
        if (resultCode == RESULT_OK&&requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
