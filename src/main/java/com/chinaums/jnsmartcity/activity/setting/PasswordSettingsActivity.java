/*
 * Password settings screen that lists a row for changing the login password, plus a row for
 * resetting the pay password when the user holds permission "3". Tapping a row asks whether the
 * user remembers the old password, and the answer decides whether the change screen or the
 * recovery screen opens. A result with request code 101 relabels the first row.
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
import com.chinaums.jnsmartcity.activity.login.ForgetPasswordActivity;
import com.chinaums.jnsmartcity.adapter.mine.SettingFunctionAdapter;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.Function;
import com.chinaums.jnsmartcity.model.MoreTextFunction;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户安全
 *
 */
public class PasswordSettingsActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher, AdapterView.OnItemClickListener {
    @BindView(R.id.lv_account_login)
    ListView lvAccountLogin;
    @BindView(R.id.lv_account_pay)
    ListView lvAccountPay;
    private SettingFunctionAdapter mAdapterAccountLogin;
    /**
     * Assigned in initTitleBar and used in initData to scale the row height.
     */
    private float density;
    /**
     * Backing list of the login list adapter. Its first entry is always the login-password row,
     * which onActivityResult replaces.
     */
    private List<MoreTextFunction> mMDataList1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_account_security3, this);
        initData();
    }

    private void initData() {
        mMDataList1 = new ArrayList<>();
        MoreTextFunction mChangePhoneNum = new MoreTextFunction(R.string.setting_login_pwd, "",
                ChangeLoginPwdActivity.class, false);
        mMDataList1.add(mChangePhoneNum);

        // The pay-password row is appended only with permission "3", so the list holds one or two
        // rows.
        if (UserInfoManager.getInstance().checkPermission("3")) {
            MoreTextFunction mResetPayPassword = new MoreTextFunction(R.string.reset_pay_pwd, "",
                    ResetPayPasswordCheckCardActivity.class, false);
            mMDataList1.add(mResetPayPassword);
        }

        // Row height is 50 density-independent units in pixels, for example 100 at density 2.0. It
        // uses whatever density holds when initData runs.
        mAdapterAccountLogin = new SettingFunctionAdapter(this, mMDataList1, R.layout.item_mine_info, 50 * density);
        lvAccountLogin.setAdapter(mAdapterAccountLogin);
        lvAccountLogin.setOnItemClickListener(this);
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        density = ScreenUtils.getDensity(getApplicationContext());
        titleBarBean.getTv_titleText().setText(R.string.pwd_setting);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are told apart by their name resource, not by the activity stored in the row. The
        // screen that opens depends on the dialog answer.
        Function function = (Function) parent.getAdapter().getItem(position);
        if (function.nameResId == R.string.setting_login_pwd) {//修改登录密码
            // The first callback (remembers the old password) opens the change screen. The second
            // (forgot it) opens the recovery flow.
            DialogUtil.showHintDialog(this, "重置登录密码", "您是否知道原登录密码？",
                    "知道", "忘记了",
                    17, () -> startActivity(new Intent(this, ChangeLoginPwdActivity.class)),
                    () -> startActivity(new Intent(this, ForgetPasswordActivity.class)));
        }
        if (function.nameResId == R.string.reset_pay_pwd) {
            DialogUtil.showHintDialog(this, "重置支付密码", "您是否知道原支付密码？",
                    "知道", "忘记了",
                    17, () -> startActivity(new Intent(this, ChangePayPwdActivity.class)),
                    () -> startActivity(new Intent(this, ResetPayPasswordCheckCardActivity.class)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 101 with RESULT_OK, the first row is swapped for one labelled
        // change_login_pwd and the adapter redraws.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            mMDataList1.set(0, new MoreTextFunction(R.string.change_login_pwd, "",
                    ChangeLoginPwdActivity.class, false));
            mAdapterAccountLogin.notifyDataSetChanged();
        }
    }
}
