/*
 * First step of resetting the pay password: the user confirms a bank card number, and the server
 * checks whether the card is supported. On success, the phone-check step opens with the card
 * details. The number field is prefilled from the stored user info, and the next button is enabled
 * once it holds at least 14 characters. When the phone step returns RESULT_OK, this screen closes
 * too.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.card.SupportCardActivity;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.BankCardClearEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountBankCardSupplyCheckAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

/**
 * 重置支付密码：校验银行卡
 */

public class ResetPayPasswordCheckCardActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.edt_bankCardNo)
    BankCardClearEditText edtBankCardNo;
    @BindView(R.id.btn_next)
    NoDoubleClickButton btnNext;
    /**
     * Last support-check reply. toNextStep reads the card type and support flag from it, so it
     * must be set before that call.
     */
    private AccountBankCardSupplyCheckAction.Response result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_checkcard_identifystate_dongying, this);

        // Spaces are stripped before counting, so "6222 0212 3456 78" counts 14 characters and
        // enables the button, while 13 keeps it disabled.
        RxTextView.textChanges(edtBankCardNo)
                .map(c -> c.toString().replace(" ", "").trim().length() >= 14)
                .subscribe(flag -> {
                    btnNext.setEnabled(flag);
                });

        // Set after the subscription, so the prefilled number also updates the button state.
        edtBankCardNo.setText(UserInfoManager.getInstance().getDyUserInfo().getCardNo());

    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(getString(R.string.reset_pay_pwd));
    }

    /**
     * After a check, a supported card locks the field and hides its clear icon. An unsupported
     * card empties the field and unlocks it for another number. Nothing changes when no stored
     * user info exists.
     */
    private void initData(boolean hasReal) {
        UserInfoBean bean = UserInfoManager.getInstance().getDyUserInfo();
        if (bean == null)
            return;
        if (!hasReal)
            edtBankCardNo.setText("");
        edtBankCardNo.setEnabled(!hasReal);
        edtBankCardNo.setClearIconVisible(!hasReal);
    }

    @OnClick({R.id.btn_next, R.id.tv_supportBank})
    public void onViewClicked(View view) {
        // isFastClick drops rapid repeat taps before either branch runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_next:
                realNameBankCardSupportCheck();
                break;
            case R.id.tv_supportBank: {
                Intent intent = new Intent();
                intent.putExtra("businessType", "05");
                intent.putExtra("cardType", "2");
                intent.setClass(this, SupportCardActivity.class);
                startActivity(intent);
            }
            break;
        }
    }


    private void realNameBankCardSupportCheck() {
        // The check uses the card number currently in the field.
        String cardNo = edtBankCardNo.getInputNumString();
        AppNetUtils.bankCardRealNameOrBindSupportCheck(cardNo, "02").subscribe(new JsonObserverWithLoading<AccountBankCardSupplyCheckAction.Response>(this) {
            @Override
            public void onSuccess(final AccountBankCardSupplyCheckAction.Response response) {
                ResetPayPasswordCheckCardActivity.this.result = response;
                // initData runs before the branch, so the field state reflects the reply whether
                // or not the flow moves on.
                ResetPayPasswordCheckCardActivity.this.initData(ResetPayPasswordCheckCardActivity.this.result.getCanSupt());
                if (ResetPayPasswordCheckCardActivity.this.result.getCanSupt()) {
                    ResetPayPasswordCheckCardActivity.this.toNextStep();
                }
            }
        });
    }


    private void toNextStep() {

        Intent intent = new Intent(ResetPayPasswordCheckCardActivity.this, ResetPayPasswordCheckPhoneActivity.class);
        // The field is locked after a supported check, so the number read here matches the one
        // that was checked.
        intent.putExtra("cardNo", edtBankCardNo.getInputNumString());
        intent.putExtra("cardType", result.getCardType());
        intent.putExtra("canVerify", result.getCanSupt());
        // Request code 1 pairs with onActivityResult, which closes this screen when the phone step
        // reports RESULT_OK.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
        }
    }
}
