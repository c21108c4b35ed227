/*
 * Screen where the user enters or confirms the amount to pay the merchant named in the intent
 * extras, before handing off to CScanBPayActivity. A preset amount in the extras locks the field.
 * Confirm validates the text and checks payment permission, then forwards all incoming extras plus
 * the amount. The screen closes itself when that pay screen returns RESULT_OK.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.setting.BankCardCertificationActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.CashierInputFilter;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import io.reactivex.functions.Consumer;

/***
 * 类描述：C扫B输入金额页面
 */
public class CScanBInputAmountActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.merchant_name_tv)
    public TextView merchantNameTv;
    @BindView(R.id.edt_amount)
    public EditText amountEt;
    @BindView(R.id.btn_confirm)
    public NoDoubleClickButton btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cscanb_input_amount, this);
        bindViews();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.cscanb_title_pay);

    }

    @SuppressLint("CheckResult")
    private void bindViews() {
        merchantNameTv.setText(getIntent().getStringExtra("merchant.name"));
        String amountStr = getIntent().getStringExtra("order.txnAmt");
        if (StringUtil.isNotEmpty(amountStr)) {
            // A preset amount is shown through Common.moneyTran with mode 1, and the field is
            // disabled so the user can only confirm it.
            amountEt.setText(Common.moneyTran(amountStr, 1));
            amountEt.setEnabled(false);
        }
        RxViewUtils.click(btnConfirm, new Consumer() {
            @Override
            public void accept(Object o) {
                String amountStr = amountEt.getText().toString();
                // Rejects empty text, text that Common.isMoney refuses, and the exact strings 0,
                // 0.0 and 0.00; any other text goes on to the permission check.
                if (StringUtil.isEmpty(amountStr) || !Common.isMoney(amountStr)
                        || "0".equals(amountStr)
                        || "0.0".equals(amountStr)
                        || "0.00".equals(amountStr)) {
                    Toast.makeText(CScanBInputAmountActivity.this, "请输入有效金额！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 添加付款权限检测
                    if (!UserInfoManager.getInstance().checkPermission("3")) {
                        ActivityUtils.startActivityForResult(CScanBInputAmountActivity.this,
                                BankCardCertificationActivity.class, null,
                                1003);
                        return;
                    }
                    Intent intent =
                            new Intent(CScanBInputAmountActivity.this, CScanBPayActivity.class);
                    intent.putExtras(getIntent().getExtras());// 先把从扫码页面上的数据带过来
                    // Set after putExtras, so the entered amount, passed through Common.moneyTran
                    // with mode 0, replaces any order.txnAmt copied from the incoming extras.
                    intent.putExtra("order.txnAmt", Common.moneyTran(amountEt.getText().toString(), 0));
                    startActivityForResult(intent, 999);//从支付中心跳回来直接关闭支付页面
                }

            }
        });
        // The filter is applied after any preset text is set, so it limits only what the user
        // types afterwards.
        InputFilter[] filters = {new CashierInputFilter()};
        amountEt.setFilters(filters);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 999) {
            finish();
        }
    }

}
