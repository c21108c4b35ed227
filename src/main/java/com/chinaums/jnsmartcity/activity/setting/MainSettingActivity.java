/*
 * Settings screen with two lists: account entries (security, identity certification, payment
 * settings) that need a logged-in user, and an about list with cache clearing, about and the
 * privacy policy page. A click on an account entry while logged out is saved as a command under
 * this instance's hash code. onResume replays it once checkPermission("1") holds, or drops it if
 * that check still fails. The logout button is enabled only when logged in and runs the static
 * logOut, which takes any Context. The login round trip comes back through onActivityResult with
 * request code 1.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.activity.login.PwdLoginActivity;
import com.chinaums.jnsmartcity.activity.mine.AboutActivity;
import com.chinaums.jnsmartcity.adapter.mine.SettingFunctionAdapter;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.DataCleanManager;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.model.EventMessage.LoginResultEvent;
import com.chinaums.jnsmartcity.model.Function;
import com.chinaums.jnsmartcity.model.MoreTextFunction;
import com.chinaums.jnsmartcity.net.okgoframe.SessionManager;
import com.chinaums.jnsmartcity.view.MListView;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.viewcommand.AdapterViewClickCommand;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.dorsaza.opensdk.download.process.ResourceManager;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

//设置页面
public class MainSettingActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.lv_setting)
    public MListView mLvSetting;
    @BindView(com.chinaums.dalianbuy.R.id.lv_about)
    public MListView mLvAbout;
    @BindView(R.id.btn_logout)
    public NoDoubleClickButton mBtnLogout;
    /**
     * The about list's data and adapter are kept so the clear-cache row can be swapped for one
     * showing 0M and redrawn.
     */
    private SettingFunctionAdapter mAdapter2;
    private List<MoreTextFunction> mDataList2;

    /**
     * Set only in initTitleBar; initData uses density * 50 as the row height, so it is 0 there
     * unless the title bar was set up first.
     */
    private float density;
    /**
     * Used as both the key and the value of the extra that tells PwdLoginActivity it was opened by
     * logout.
     */
    private static String extra = "logout";

    private int mRequestCode = 1;
    /**
     * Key under which pending click commands are stored in ViewCommandManager, tying them to this
     * instance.
     */
    String hashCode = String.valueOf(hashCode());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting2, this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the button follows a login or logout made on another screen.
        showBtnLogout();

        //登录返回后重新执行之前注册的点击事件
        if (UserInfoManager.getInstance().checkPermission("1")) {
            // Replays the click saved before login; if the user came back still logged out, the
            // command is dropped so it cannot fire later.
            ViewCommandManager.getInstance().performCommand(hashCode);
        } else {
            ViewCommandManager.getInstance().unRegisterCommand(hashCode);
        }
    }

    private void initView() {
        RxViewUtils.click(mBtnLogout, o -> Common.showHintDialogNoTitle(this, getString(R.string.confirm_to_exit_the_pay),
                () -> logOut(this)));
    }

    /**
     * Logs out: on this page's confirm, and when the open platform reports the session ended
     * (OpenProcessDelegate.processUserInvalid). The logged-out state and stored credentials are set
     * before login opens. Memory, sessions and other screens are cleared after, and isChangeUser is set last.
     */
    public static void logOut(Context context) {
        LoginStatusChangeManager.setLogOut();
        cleanPasswordAndGesture(context);
        Intent intent = new Intent(context, PwdLoginActivity.class);
        intent.putExtra(extra, extra);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        UserInfoManager.getInstance().clearInfo();
        SessionManager.getInstance().cleanSessions();
        UmsEventBusUtils.post(new LoginResultEvent(false));
        MyApplication.getInstance().finishActivities(MainActivity.class.getName());
        // A failure to remove the file monitor is only printed, so isChangeUser is still set.
        try {
            ResourceManager.getInstance().getResourceMonitorService().
                    removeFileMonitor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().isChangeUser = true;
    }

    @SuppressLint("CheckResult")
    private void initData() {
        String totalCacheSize = DataCleanManager.getTotalCacheSize(this);

        // An empty cache reported as "0.0B" is shown as "0M", the same text used after clearing.
        if (totalCacheSize.equals("0.0B")) {
            totalCacheSize = "0M";
        }


        List<MoreTextFunction> dataList1 = new ArrayList<>();
        dataList1.add(new MoreTextFunction(R.string.account_security, "", AccountSecuritySettingsActivity.class, false));
        dataList1.add(new MoreTextFunction(R.string.status_certification, "", StatusCertificationActivity.class, false));
        dataList1.add(new MoreTextFunction(R.string.pay_setting, "", PaySettingActivity.class, false));

        mDataList2 = new ArrayList<>();
        mDataList2.add(new MoreTextFunction(R.string.clear_buffer, totalCacheSize, null, true));
        mDataList2.add(new MoreTextFunction(R.string.about_us, "", AboutActivity.class, false));
        mDataList2.add(new MoreTextFunction(R.string.policy, "", HelpWebActivity.class, false));

        // Rows are density * 50 pixels high, e.g. 150 at a density of 3.
        SettingFunctionAdapter mAdapter1 = new SettingFunctionAdapter(this, dataList1, R.layout.item_mine_info, density * 50);
        mLvSetting.setAdapter(mAdapter1);

        mAdapter2 = new SettingFunctionAdapter(this, mDataList2, R.layout.item_mine_info, density * 50);
        mLvAbout.setAdapter(mAdapter2);

        // throttleFirst keeps the first click in each second and drops the rest, so a double tap
        // opens one screen.
        RxAdapterView.itemClickEvents(mLvSetting).
                throttleFirst(1, TimeUnit.SECONDS).
                subscribe(event -> {
                    Function mFunction = (Function) event.view().getAdapter().getItem(event.position());
                    if (mFunction == null) {
                        return;
                    }
                    if (mFunction.activity != null) {

                        // A logged-in user, or the About entry, goes straight through; anyone else
                        // has the click saved and is sent to login.
                        if ((UserInfoManager.getInstance().checkPermission("1")) || mFunction.activity == AboutActivity.class) {

                            Intent intent;
                            // Payment settings need permission "3"; without it the user is sent to
                            // BankCardCertificationActivity instead.
                            if (!UserInfoManager.getInstance().checkPermission("3") && mFunction.activity == PaySettingActivity.class) {//先实名
                                intent = new Intent(MainSettingActivity.this, BankCardCertificationActivity.class);
                            } else {

                                intent = new Intent(this, mFunction.activity);
                            }

                            startActivity(intent);
                        } else {

                            // The saved command holds the list, the clicked view, the position and
                            // the id, so onResume can repeat the same click after login.
                            ViewCommandManager.getInstance().registerCommand(hashCode, new AdapterViewClickCommand(event.view(), event.clickedView(), event.position(), event.id()));
                            Common.jumpLogin(MainSettingActivity.this, hashCode,mRequestCode);
                            return;
                        }
                    }
                });

        RxAdapterView.itemClickEvents(mLvAbout).
                throttleFirst(1, TimeUnit.SECONDS).
                subscribe(event -> {
                    Function mFunction = (Function) event.view().getAdapter().getItem(event.position());
                    if (mFunction == null)
                        return;
                    if (mFunction.activity != null) {

                        //特殊处理H5页面
                        if (mFunction.nameResId == R.string.policy) {
                            // The policy row opens HelpWebActivity with its own title, page
                            // address and helpCode 99 instead of the row's class, and only when a
                            // network is available.
                            if (!Common.isNetConnected(this)) {
                                ToastUtils.show(this, "当前无网络，请联网后重试");
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(this, HelpWebActivity.class);
                            intent.putExtra("title", "济宁市民卡隐私政策");
                            intent.putExtra("url", "https://portal.example/agreement/user-privacy.html");
                            intent.putExtra("helpCode", 99);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(this, mFunction.activity);
                            startActivity(intent);
                        }

                    } else {

                        /*清除缓存*/
                        Common.showHintDialogNoTitle(this, getString(R.string.is_clear_buffer), () -> {
                            // After clearing, the item at the clicked position (the clear-cache
                            // row) is replaced by a new one showing "0M", and the adapter is
                            // notified so the list redraws.
                            DataCleanManager.clearAllCache(this);
                            mDataList2.remove(event.position());
                            mDataList2.add(event.position(), new MoreTextFunction(R.string.clear_buffer, "0M", null, true));
                            mAdapter2.notifyDataSetChanged();

                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any command still pending so it cannot run after this screen is gone.
        ViewCommandManager.getInstance().unRegisterCommand(hashCode);//取消
    }

    private void showBtnLogout() {
        mBtnLogout.setEnabled(UserInfoManager.getInstance().checkPermission("1"));
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {

        density = ScreenUtils.getDensity(getApplicationContext());
        titleBarBean.getTv_titleText().setText(R.string.setting);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login started with mRequestCode refreshes the button
        // and passes RESULT_OK on to this screen's caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == mRequestCode) {
                setResult(RESULT_OK);
                showBtnLogout();
            }
        }
    }

    /**
     * Blanks the stored login phone number and user info strings; it is called before the login
     * screen opens.
     */
    private static void cleanPasswordAndGesture(Context context) {
        SpUtils.saveString(context, "data_key_user_login_phone_number", "");
        SpUtils.saveString(context, "data_key_user_info", "");
    }
}
