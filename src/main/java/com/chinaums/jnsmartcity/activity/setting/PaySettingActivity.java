/*
 * Pay settings screen with two rows: the pay serial record and the pay-password close/set page.
 * Tapping a row opens the activity stored in it. Taps arrive through an RxBinding click stream
 * throttled to one per second.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.adapter.mine.SettingFunctionAdapter;
import com.chinaums.jnsmartcity.model.Function;
import com.chinaums.jnsmartcity.model.MoreTextFunction;
import com.chinaums.jnsmartcity.view.MListView;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxAdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 支付设置界面
 */

public class PaySettingActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.lv_status_cert)
    MListView lvStatusCert;
    /**
     * Set in initTitleBar and used to size list rows as 50 × density pixels.
     */
    private float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_status_certification, this);
        initData();
    }

    private void initData() {
        List<MoreTextFunction> mMDataList1 = new ArrayList<>();
        MoreTextFunction mRealName = new MoreTextFunction(R.string.pay_serial, "", PaySerialActivity.class, false);
        mMDataList1.add(mRealName);

        /**
         * 支付密码
         */
        MoreTextFunction mLoginPassword = new MoreTextFunction(R.string.pay_close_password, "", SetClosePayPasswordActivity.class, false);
        mMDataList1.add(mLoginPassword);
        // 设置适配器
        SettingFunctionAdapter adapter = new SettingFunctionAdapter(this, mMDataList1, R.layout.item_mine_info, density * 50F);
        lvStatusCert.setAdapter(adapter);
        // throttleFirst passes the first tap in each one-second window and drops the rest, so a
        // quick double tap opens only one screen.
        RxAdapterView.itemClickEvents(lvStatusCert).throttleFirst(1, TimeUnit.SECONDS).subscribe(itemClickEvent -> {
            // view() is the list itself, so the item comes from its adapter at the tapped
            // position.
            Function function = (Function) itemClickEvent.view().getAdapter().getItem(itemClickEvent.position());
            if (function == null) {
                return;
            }
            // A row without an activity does nothing when tapped.
            if (function.activity != null) {
                startActivity(new Intent(this, function.activity));
            }
        });
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        density = ScreenUtils.getDensity(getApplicationContext());
        titleBarBean.getTv_titleText().setText("支付设置");
    }

}
