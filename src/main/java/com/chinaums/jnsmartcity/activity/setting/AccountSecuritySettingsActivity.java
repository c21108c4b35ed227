/*
 * Shows a settings list of three rows (phone number, password settings and unlock settings) and
 * opens the activity tied to the tapped row. onCreate sets the layout and then builds the list and
 * its adapter once. onResume rebuilds the same three rows, so the formatted phone number from
 * UserInfoManager is refreshed each time the screen comes back into view. The adapter and this
 * class share mMDataList, so onResume clears and refills that list instead of replacing it.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.adapter.mine.SettingFunctionAdapter;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.Function;
import com.chinaums.jnsmartcity.model.MoreTextFunction;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.ArrayList;
import java.util.List;

public class AccountSecuritySettingsActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher, AdapterView.OnItemClickListener {
    private float density;

    @BindView(R.id.lv_account_login)
    public ListView lvAccountLogin;
    @BindView(R.id.lv_account_pay)
    public ListView lvAccountPay;

    List<MoreTextFunction> mMDataList = new ArrayList<>();
    SettingFunctionAdapter mAdapterAccountLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_account_security2, this);
        initData();
    }

    private void initData() {
        // A fresh list is created here before the adapter exists. From this point on, the adapter
        // holds this exact list instance.
        mMDataList = new ArrayList<>();
        mMDataList.add(new MoreTextFunction(R.string.set_phone_number, Common.formatPhoneNo(UserInfoManager.getInstance().getPhone()), SetPhoneNoActivity.class,false));
        mMDataList.add(new MoreTextFunction(R.string.password_set, "", PasswordSettingsActivity.class,false));
        mMDataList.add(new MoreTextFunction(R.string.unlock_set, "", UnlockSettingsActivity.class,false));

        // The last argument is 50 scaled by density, which initTitleBar fills from ScreenUtils.
        mAdapterAccountLogin = new SettingFunctionAdapter(this, mMDataList, R.layout.item_mine_info,  density * 50);
        lvAccountLogin.setAdapter(mAdapterAccountLogin);
        lvAccountLogin.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always runs after onCreate, so the adapter exists at this point. Refilling the
        // same list it holds, instead of assigning a new one, lets notifyDataSetChanged show the
        // new rows.
        mMDataList.clear();
        mMDataList.add(new MoreTextFunction(R.string.set_phone_number, Common.formatPhoneNo(UserInfoManager.getInstance().getPhone()), SetPhoneNoActivity.class,false));
        mMDataList.add(new MoreTextFunction(R.string.password_set, "", PasswordSettingsActivity.class,false));
        mMDataList.add(new MoreTextFunction(R.string.unlock_set, "", UnlockSettingsActivity.class,false));
        mAdapterAccountLogin.notifyDataSetChanged();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        density = ScreenUtils.getDensity(getApplicationContext());
        titleBar.getTv_titleText().setText(R.string.account_security);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Function fuction = (Function) parent.getAdapter().getItem(position);
        // A null item ends the click without any action.
        if (fuction == null) {
            return;
        }
        // Rows whose activity is null are ignored. Any other row starts its activity with a plain
        // Intent that carries no extras.
        if (fuction.activity != null) {
            startActivity(new Intent(this, fuction.activity));
        }
    }
}
