/*
 * Shows the account's phone number in formatted form, with a button that opens
 * ChangePhoneNoActivity. The number is read from UserInfoManager on creation and again on every
 * resume. A RESULT_OK delivered to this activity, with any request code, is passed on to its own
 * caller before it closes.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

public class SetPhoneNoActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.phone_no)
    public TextView phoneNoTv;
    @BindView(R.id.btn_modify)
    public NoDoubleClickButton modifyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_phone_no, this);
        phoneNoTv.setText(Common.formatPhoneNo(UserInfoManager.getInstance().getPhone()));
        initClickEvent();
    }

    @Override
    public void onResume() {
        // Read again on each resume, so a number changed in ChangePhoneNoActivity appears when the
        // user comes back.
        phoneNoTv.setText(Common.formatPhoneNo(UserInfoManager.getInstance().getPhone()));
        super.onResume();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.register_phone);
    }

    @SuppressLint("CheckResult")
    private void initClickEvent() {
        RxViewUtils.click(modifyBtn, o -> changePhoneNo());
    }

    private void changePhoneNo() {
        Intent intent = new Intent(this, ChangePhoneNoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child screen that ends with RESULT_OK closes
        // this one too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
