/*
 * Lists two verification rows, real name and bank card, each marked certified or not according to
 * the user's permissions in UserInfoManager. An uncertified row carries the activity that performs
 * that verification and can be clicked; a certified row carries no activity. Clicking a row that
 * has an activity opens it for a result. A RESULT_OK rebuilds the whole list, so a finished
 * verification shows as certified.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.adapter.mine.SettingFunctionAdapter;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.Function;
import com.chinaums.jnsmartcity.model.MoreTextFunction;
import com.chinaums.jnsmartcity.view.MListView;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.ArrayList;
import java.util.List;

public class StatusCertificationActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher, AdapterView.OnItemClickListener {

    @BindView(R.id.lv_status_cert)
    MListView lvStatusCert;

    /**
     * Set in initTitleBar and used as-is by initData to scale the value passed to the adapter, so
     * it must be set before initData runs.
     */
    private float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_status_certification, this);
        initData();
    }

    private void initData() {
        String realNameCertStatus;
        Class realNameJumpActivity = null;
        boolean isRealNameCertClickable = false;
        boolean isRealCertified = false;
        String bankCardCertStatus;
        Class bankCardJumpActivity = null;
        boolean isBankCardCertClickable = false;
        boolean isBankCardCertified = false;
        // 是否完成实名认证
        if (UserInfoManager.getInstance().checkPermission("2") || UserInfoManager.getInstance().checkPermission("3")) {
            realNameCertStatus = getString(R.string.certified);
            isRealNameCertClickable = false;
            isRealCertified = true;
        } else {
            realNameCertStatus = getString(R.string.unauthorized);
            // Only uncertified rows get a target activity; onItemClick skips rows whose activity
            // is null, so certified rows open nothing.
            realNameJumpActivity = RealNameCertificationActivity.class;
            isRealNameCertClickable = true;
        }
        // 是否完成银行卡认证
        if (UserInfoManager.getInstance().checkPermission("3")) {
            bankCardCertStatus = getString(R.string.certified);
            isBankCardCertClickable = false;
            isBankCardCertified = true;
        } else {
            bankCardCertStatus = getString(R.string.unauthorized);
            bankCardJumpActivity = BankCardCertificationActivity.class;
            isBankCardCertClickable = true;
        }
        List<MoreTextFunction> subFunctionList = new ArrayList<>();
        subFunctionList.add(new MoreTextFunction(R.string.real_name_certification, realNameCertStatus, realNameJumpActivity,
                true, isRealNameCertClickable, isRealCertified));
        subFunctionList.add(new MoreTextFunction(R.string.bank_card_certification, bankCardCertStatus, bankCardJumpActivity,
                true, isBankCardCertClickable, isBankCardCertified));
        // The 50 is scaled by screen density, giving for example 100 at density 2.0.
        SettingFunctionAdapter adapter = new SettingFunctionAdapter(StatusCertificationActivity.this, subFunctionList, R.layout.item_mine_info, 50 * density);
        lvStatusCert.setAdapter(adapter);
        lvStatusCert.setOnItemClickListener(this);
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        density = ScreenUtils.getDensity(getApplicationContext());
        titleBarBean.getTv_titleText().setText(R.string.status_certification);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
        // The cast to Function holds for the MoreTextFunction items built in initData, and their
        // activity field decides whether anything opens.
        Function function = (Function) adapter.getItem(i);
        if (function == null) {
            return;
        }
        if (function.activity != null) {
            Intent intent = new Intent(this, function.activity);
            // Request code 1 is the one onActivityResult checks before refreshing the rows.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Rebuilds the rows and sets a new adapter, so the statuses follow the permissions
            // UserInfoManager reports now.
            initData();
        }
    }

}
