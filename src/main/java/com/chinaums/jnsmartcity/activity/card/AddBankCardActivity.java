/*
 * Runs the first step of binding a bank card. The cardholder name is prefilled from the current
 * user, and the Next button is enabled only once the card number field holds at least 14 digits. A
 * Next click checks the number against the cached list of bound cards and then asks the server
 * whether the card is supported. A supported card opens AddBankCardInputCardInfoActivity with the
 * server's card details, together with the entry source taken from PAGE_FROM_FLAG. When that
 * screen returns RESULT_OK, this one returns RESULT_OK to its own caller with the entered card
 * number under BIND_CARD_FLAG and closes.
 */
package com.chinaums.jnsmartcity.activity.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.BankCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountBankCardSupplyCheckAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 页面：添加银行卡
 */
public class AddBankCardActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    // 用于区分添加银行卡的入口
    public static final String PAGE_FROM_FLAG = "pageFrom";
    // 添加银行卡页面的标志（绑定银行卡）
    public static final String BIND_CARD_FLAG = "bindCard";
    // 添加银行卡页面的入口-支付中心页面
    public static final String PAY_CENTER_PAGE_FLAG = "PayCenter";
    // 页面 from
    private String mPageFrom = "";
    // 卡类型
    private String mCardType = "2";
    //   输入的卡号
    private String mInputCardNo;

    @BindView(R.id.et_card_person_name)
    ClearEditText etCardPerson;
    @BindView(R.id.et_card_number)
    BankCardClearEditText etCardNumber;
    @BindView(com.chinaums.dalianbuy.R.id.tv_next)
    NoDoubleClickButton tvNext;
    /**
     * Request code for the card-info screen; onActivityResult reacts only to this code, and only
     * when the result is RESULT_OK.
     */
    private static final int BIND_CARD_RESULT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_bank_card, this);
        // A missing extra gives null here, so mPageFrom keeps its empty default, and that empty
        // value is then forwarded unchanged to the next screen.
        String pageFrom = getIntent().getStringExtra(PAGE_FROM_FLAG);
        if (pageFrom != null) {
            mPageFrom = pageFrom;
        }
        initView();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        RxViewUtils.click(tvNext, o -> {
            // The digits are captured before validation because both the bound-card comparison and
            // the final result read mInputCardNo. A blank or whitespace-only cardholder name stops
            // here with a prompt and makes no network call.
            mInputCardNo = etCardNumber.getInputNumString();

            if (TextUtils.isEmpty(etCardPerson.getText().toString().trim())) {
                showToast(R.string.ppplugin_add_card_username_prompt);
            } else {
                verifyBankCardExist();
            }
        });

        RxViewUtils.click(findViewById(R.id.tv_supportCardList), o -> {
            Intent intent = new Intent();
            intent.putExtra("businessType", "05");
            intent.putExtra("cardType", "2");
            intent.setClass(AddBankCardActivity.this, SupportCardActivity.class);
            startActivity(intent);
        });

        // textChanges emits the current text on subscription as well as on each edit, so the
        // button state is set as soon as the screen opens.
        RxTextView.textChanges(etCardNumber)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                        // Spaces are stripped before counting, e.g. "6222 0212 3456 78" counts 14
                        // digits and enables Next, while 13 digits keep it disabled.
                        return charSequence.toString().replace(" ", "").trim().length() >= 14;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                tvNext.setEnabled(aBoolean);
            }
        });

        // The name is only prefilled, and its clear icon is hidden; focus and the delayed keyboard
        // go to the card number field instead.
        etCardPerson.setText(UserInfoManager.getInstance().getRealName());
        etCardPerson.setClearIconVisible(false);
        etCardNumber.requestFocus();
        Common.showInputWithDelay(this, etCardNumber);
    }

    private void skipToNextActivity(AccountBankCardSupplyCheckAction.Response response) {
        Intent i = new Intent(this, AddBankCardInputCardInfoActivity.class);
        // Number, type, bank name and code come from the server response rather than from the
        // typed text, so the next screen receives the values the server returned.
        i.putExtra("cardNum", response.getBankCardNo());
        i.putExtra("cardType", response.getCardType());
        i.putExtra("bankName", response.getBankName());
        i.putExtra("key_bankCode", response.getBankCode());
        i.putExtra(PAGE_FROM_FLAG, mPageFrom);
        startActivityForResult(i, BIND_CARD_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BIND_CARD_RESULT:
                    Intent it = new Intent();
                    // Returns the digits captured at the last Next click; any data sent back by
                    // the card-info screen is not read.
                    it.putExtra(BIND_CARD_FLAG, mInputCardNo);
                    setResult(Activity.RESULT_OK, it);
                    finish();
            }
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.title_add_bank_card);
    }

    /**
     * 判断输入的卡号是否尚未绑定（已绑定时返回 false）
     */
    private boolean isCardNoExist(List<MyBankCardItemBean> bankCardList) {
        // Stops at the first entry whose number equals the input and returns false; it returns
        // true when no entry matches. TextUtils.equals treats two nulls as equal.
        for (int i = 0; i < bankCardList.size(); i++) {
            if (TextUtils.equals(bankCardList.get(i).getCardNumber(), mInputCardNo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证输入的银行卡是否已绑定
     */
    private void verifyBankCardExist() {
        List<MyBankCardItemBean> bankCardBeans = BankCardListManager.getInstance().getmBankCardItemBeanList();
        // An empty cached list skips the scan; otherwise the card goes on only when no entry has
        // the same number. For example, re-entering a number already in the list shows the
        // bound-card prompt and stops. The manager's list must not be null here, since size() is
        // called on it directly.
        if (bankCardBeans.size() == 0 || isCardNoExist(bankCardBeans)) {
            next();
        } else {
            // 已经绑定了该银行卡就提示用户不用绑定
            showToast(R.string.bind_card_prompt);
        }
    }

    /**
     * 绑定下一步
     */
    private void next() {
        // Sends the entered number with the fixed "01" to the support check. Only getCanSupt()
        // true moves on to the card-info screen; false shows the not-supported prompt.
        AppNetUtils.bankCardRealNameOrBindSupportCheck(mInputCardNo, "01")
                .subscribe(new JsonObserverWithLoading<AccountBankCardSupplyCheckAction.Response>(this) {
                    @Override
                    public void onSuccess(AccountBankCardSupplyCheckAction.Response response) {
                        if (response.getCanSupt()) {
                            AddBankCardActivity.this.skipToNextActivity(response);
                        } else {
                            AddBankCardActivity.this.showToast(R.string.ppplugin_not_supportcard_prompt);
                        }
                    }
                });
    }
}
