/*
 * Runs the app's four-tab main screen. initTabs builds the TabInfo list, and initViews hands that
 * list to a MainFragmentAdapter on a ViewPager and ties the TabHandle bar to the same pager.
 * Page-change callbacks then keep the bar, the status bar colour and mCurrentTab in step. onCreate
 * also requests a login token, starts push, binds quick pay, runs the update check and network
 * watch on a background executor, signs a face-platform registration and shows the privacy prompt
 * once. As a login-status observer it offers password setup on first login. onDestroy unregisters,
 * releases tab and pager references and unbinds quick pay.
 */
package com.chinaums.jnsmartcity.activity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinaums.face.sdk.UmsFaceSdk;
import com.chinaums.face.sdk.callback.ResultCallback;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.setting.SetFingerPwdActivity;
import com.chinaums.jnsmartcity.activity.setting.SetGuestPwdActivity;
import com.chinaums.jnsmartcity.activitymvp.HomePage.HomePageFragment;
import com.chinaums.jnsmartcity.adapter.home.MainFragmentAdapter;
import com.chinaums.jnsmartcity.app.AppExecutors;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.fragment.CardBagFragment;
import com.chinaums.jnsmartcity.fragment.MineFragment;
import com.chinaums.jnsmartcity.fragment.ServiceBizFragment;
import com.chinaums.jnsmartcity.manager.LoginHelper;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.logstatusmanager.ILoginStatusChangeObserver;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusModel;
import com.chinaums.jnsmartcity.manager.updateapk.AutoAPKUpdateManager;
import com.chinaums.jnsmartcity.model.TabInfo;
import com.chinaums.jnsmartcity.receiver.NetConnectStateChangeReceiver;
import com.chinaums.jnsmartcity.utils.CommonUtils;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.view.TabHandle;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.chinaums.pppay.unify.ServiceManager;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.smartcity.commonlib.utils.encrypt.MACUtil;
import com.chinaums.smartcity.commonlib.utils.statusBar.StatusBarUtils;
import com.chinaums.smartcity.commonlib.view.viewInterface.IFragmentOnActivityResult;
import com.igexin.sdk.PushManager;
import com.dorsaza.opensdk.util.Base64Encoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description:应用主页
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ILoginStatusChangeObserver {
    /**
     * fragment IDs
     */
    private final static int FRAGMENT_HOME_PAGE = 0;
    /**
     * Tab indices match the order initTabs adds TabInfo entries in, so FRAGMENT_SERVICE (2)
     * selects the third tab.
     */
    private final static int FRAGMENT_CARD_CENTER = 1;
    private final static int FRAGMENT_SERVICE = 2;
    private final static int FRAGMENT_MINE = 3;

    /**
     * Upper bound on tabs; initTabs drops any entries beyond this count.
     */
    private final static int MAX_TAB = 4;
    /**
     * Starting page for initViews; onPageSelected then keeps it equal to the visible page.
     */
    private int mCurrentTab = FRAGMENT_HOME_PAGE;

    private ViewPager mPager;
    private TabHandle mTabHandle;
    private ArrayList<TabInfo> mTabs = new ArrayList<>();
    private MainFragmentAdapter mAdapter = null;
    /**
     * Created and registered on the UI thread by checkNetState; stays null if onDestroy ran first.
     */
    private BroadcastReceiver mNetworkChangeReceiver;
    /**
     * Set at the start of onDestroy so a receiver registration still queued by checkNetState is
     * skipped.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token login is requested before the layout and tabs are built.
        LoginHelper.loginForToken(this);
        setContentLayout(R.layout.activity_main, null);

        //注册Push服务
        PushManager.getInstance().initialize(this.getApplicationContext(), com.getui.demo.DemoPushService.class);
        // Both push calls use the application context, so the push setup is not tied to this
        // activity's lifetime.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), com.getui.demo.DemoIntentService.class);

        // Fills mTabs and creates mAdapter, mPager and mTabHandle, which onPageScrolled,
        // onNewIntent and onDestroy later dereference.
        initViews();
        //注册登录状态变化的接口
        LoginStatusChangeManager.getInstance().registerObserver(this);

        //绑定快捷支付（onDestroy 中解绑，重新登录后打开的主页再绑定）
        if (ServiceManager.getInstance().mUmsQuickPayService == null) {
            // The null check avoids binding again when a new MainActivity opens while the service
            // is still connected; binding uses the application context.
            ServiceManager.getInstance().bindQuickPayService(MyApplication.getAppContext());
        }

        //APK 升级
        View v = this.getWindow().getDecorView();
        // Posting to the decor view defers the work until the view is attached; the update check
        // and network check then run on the network-IO executor, off the UI thread.
        v.post(() -> AppExecutors.networkIO().execute(() -> {
            //apk 升级
            new AutoAPKUpdateManager(MainActivity.this, null).autoUpdate();
            // Called from the executor thread, which is why checkNetState posts its registration
            // and dialog back to the UI thread.
            checkNetState();
        }));

        //生产环境
        String appID = "PROD_APP_ID_PLACEHOLDER";
        String secretKey = "PROD_SECRET_KEY_PLACEHOLDER";

        Boolean test = false;
        if (test) {
            //测试环境
            appID = "TEST_APP_ID_PLACEHOLDER";
            secretKey = "TEST_SECRET_KEY_PLACEHOLDER";
        }
        // A 14-digit yyyyMMddHHmmss string for the current local time.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        // Nonce is a 32-character random string.
        String nonce = CommonUtils.getRandomString2(32);
        // HMAC-SHA256 over appID, timestamp and nonce concatenated in that order, keyed with
        // secretKey, then Base64-encoded; regist receives all three inputs alongside the
        // signature.
        String signature = Base64Encoder.encode(MACUtil.HMACSHA256(appID + timestamp + nonce, secretKey));
        //注册人脸平台
        UmsFaceSdk.regist(
                MainActivity.this,
                appID,
                timestamp,
                nonce,
                signature,
                new ResultCallback() {
                    @Override
                    public void onResult(String code, String message) {
                    }
                });
        //弹出隐私政策信息提示
        showGetPrivacyInfoDialog();
    }

    /**
     * One-button dialog showing the given text; touching outside does not close it, only the
     * button with id btn_cancel dismisses it.
     */
    public void showHintDialog(Context context, String hint) {
        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.common_dialog_new_single_button);
        dialog.setCanceledOnTouchOutside(false);

        ((TextView) dialog.findViewById(R.id.content)).setText(hint);

        Button submit = (Button) dialog.findViewById(R.id.btn_cancel);
        submit.setOnClickListener((v) -> dialog.dismiss());
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //执行当前页面待处理的视图命令
        ViewCommandManager.getInstance().performCommand(this.hashCode());
    }

    @Override
    protected int getStatusBarColor() {
        //  首页状态栏颜色
        return themeColor;
    }

    @Override
    protected boolean isChangeStatusBarColor() {
        // onPageSelected sets the status bar colour directly through StatusBarUtils on every page
        // change.
        return false;
    }

    /**
     * 设置手势密码提示框
     */
    private void showSetGuestPwdDialog() {
        // Confirming opens the gesture password screen; the decline callback is empty.
        Common.showHintDialog(this, "提示", getString(R.string.hint_set_gesture_password),
                getString(R.string.text_setting), getString(R.string.text_no_setting),
                () -> {
                    toSetGesturePwd();
                },
                () -> {

                });
    }

    /**
     * 设置指纹密码提示框
     */
    private void showSetFingerPwdDialog() {
        // Same shape as the gesture prompt; confirming opens the fingerprint setup screen and the
        // decline callback is empty.
        Common.showHintDialog(this, "提示", getString(R.string.hint_set_finger_password),
                getString(R.string.text_setting), getString(R.string.text_no_setting),
                () -> {
                    toSetFingerPwd();
                },
                () -> {

                });
    }

    /**
     * 提示隐私政策信息
     */
    private void showGetPrivacyInfoDialog() {
        // The flag defaults to false, so a fresh install shows the dialog; it turns true only when
        // the user accepts.
        boolean isShowedPrivacyPolicy = SpUtils.getBoolean(MainActivity.this,
                "show_privacy_policy", false);
        if (!isShowedPrivacyPolicy) {
            String title = "隐私协议提示";
            // The message mixes HTML entities and anchor tags with \r\n line breaks and is passed
            // to showPrivacyPolicyDialog as is.
            String msg = "&#12288; &#12288; 感谢您的信任并使用【济宁市民卡】，我们根据最新法律法规及规范性文件的要求，更新<a href='https://sc.chinaums.com/agreement/user-privacy.html'>《隐私政策》</a><a href='https://sc.chinaums.com/agreement/user-service.html'>《服务协议》</a>，特向您推送提示，内容如下：\r\n" +
                    "1.您在使用我们服务（预约挂号、社保查询、分享等），我们会根据您使用的基础服务功能，收集相关信息（可能涉及身份认证、电话号码、设备信息等），您如拒绝，很遗憾我们将无法继续为您提供更多服务；我们也会根据您使用的附加服务功能，收集相关信息（可能涉及拍照、地理位置等），您有权拒绝或取消授权。\r\n" +
                    "2.我们一直采取行业领先的安全防护措施来保护您的信息安全。\r\n" +
                    "3.未经您的同意，我们不会从第三方获取、共享或对外提供您的信息。\r\n" +
                    "4.您可以查询、更正、删除您的个人信息，我们也提供账号注销的渠道。\r\n" +
                    "您可以阅读完整版<a href='https://sc.chinaums.com/agreement/user-privacy.html'>《隐私政策》</a><a href='https://sc.chinaums.com/agreement/user-service.html'>《服务协议》</a>了解详细信息。";
            // Left-aligned text; the first callback records acceptance, the second ends the app.
            Common.showPrivacyPolicyDialog(this, title, msg, "我知道了", "不同意并退出",
                    Gravity.LEFT,
                    () -> {
                        //将记录改为true
                        SpUtils.saveBoolean(MainActivity.this,
                                "show_privacy_policy", true);
                    },
                    () -> {
                        //退出APP
                        int pid = android.os.Process.myPid();
                        // Declining kills this process and then calls System.exit, so the flag
                        // stays false and the prompt returns on the next launch.
                        android.os.Process.killProcess(pid);
                        System.exit(0);
                    });
        }
    }

    private void toSetGesturePwd() {
        Intent intent = new Intent(MainActivity.this, SetGuestPwdActivity.class);
        startActivity(intent);
    }

    private void toSetFingerPwd() {
        Intent intent = new Intent(MainActivity.this, SetFingerPwdActivity.class);
        startActivity(intent);
    }

    /**
     * 网络切换检测
     */
    private void checkNetState() {
        // The receiver is registered on the UI thread unless onDestroy has already run, and
        // onDestroy later unregisters it.
        runOnUiThread(() -> {
            // Skips registration if onDestroy already ran, which would otherwise leave a receiver
            // registered after its unregister call had passed.
            if (mDestroyed) return;
            mNetworkChangeReceiver = new NetConnectStateChangeReceiver();
            ActivityUtils.regeistNetworkChangeReceiver(this, mNetworkChangeReceiver);
        });

        //当前无网络时提示用户
        if (!Common.isNetConnected(this)) {
            runOnUiThread(() -> {
                Common.showHintDialog(this, getString(R.string.prompt), getString(R.string.prompt_net_error), () -> {
                    //点击系统无线设置
                    ActivityUtils.toSystemWirelessSettingActivity(this);
                });
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A dummy entry ensures outState is never empty when the superclass saves state.
        String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
        String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY,
                WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //从本地存储恢复登录信息
        BusinessUtils.extractLoginInfoFromSpDB(this);

        //有目标页参数时切换到对应tab
        String targetFragment = intent.getStringExtra("targetFragment");
        if (!TextUtils.isEmpty(targetFragment)) {
            // targetFragment must be a decimal tab index such as "2" for the service tab; a
            // non-numeric value makes parseInt throw NumberFormatException.
            mTabHandle.setCurrentTab(Integer.parseInt(targetFragment));
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; it goes to the home page through ActivityUtils.
        ActivityUtils.gotoHomePage(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Set first so a checkNetState registration still queued on the UI thread sees it and
        // returns.
        mDestroyed = true;
        //反注册登录状态变化的接口
        LoginStatusChangeManager.getInstance().unRegisterObserver(this);

        //注销Fragment
        mTabs.clear();
        // After this, mTabs is null, which onActivityResult checks before iterating.
        mTabs = null;
        mAdapter.notifyDataSetChanged();
        mAdapter = null;
        // Detaching the adapter and nulling the fields drops the activity's references to the
        // pager, adapter and tab bar.
        mPager.setAdapter(null);
        mPager = null;
        mTabHandle = null;

        // Unregisters the receiver created in checkNetState.
        ActivityUtils.unregeistBroadcastReceiver(this, mNetworkChangeReceiver);

        //解绑快捷支付
        try {
            //服务未建立连接时跳过解绑，避免空指针
            if (ServiceManager.getInstance().mUmsQuickPayService != null) {
                ServiceManager.getInstance().unbindQuickPayService(MyApplication.getAppContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPx) {
        // Converts the pager position to pixels: with width 1080, margin 0, position 1 and
        // offsetPx 200, the bar receives 1280.
        mTabHandle.onScrolled(position * (mPager.getWidth() + mPager.getPageMargin()) + offsetPx);

    }

    @Override
    public void onPageSelected(int position) {
        //非首页状态栏为灰色
        int color = (position == FRAGMENT_HOME_PAGE ? themeColor : grayColor);
        StatusBarUtils.setStatusBarColor(this, color);
        mTabHandle.onSwitched(position);
        // Keeps mCurrentTab equal to the visible page.
        mCurrentTab = position;
    }

    private void initViews() {
        initTabs();

        // The adapter and, below, TabHandle share the same mTabs list instance.
        mAdapter = new MainFragmentAdapter(this, getSupportFragmentManager(), mTabs);
        mPager = (ViewPager) findViewById(R.id.mViewPager);
        // The limit equals the tab count (4), so every tab's fragment stays alive while another is
        // shown.
        mPager.setOffscreenPageLimit(mTabs.size());	// 缓存
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(this);
        // false skips the scroll animation when showing the starting tab.
        mPager.setCurrentItem(mCurrentTab, false);

        mTabHandle = (TabHandle) findViewById(R.id.tabHanle);
        // init receives the pager and the same starting index, so bar and pager begin on the same
        // tab.
        mTabHandle.init(mCurrentTab, mTabs, mPager);

        mTabHandle.setOnItemClickListener(index -> {
            // Clicks select a tab by index through the bar, the same route selectServiceFragment
            // and onNewIntent use.
            mTabHandle.setCurrentTab(index);
        });
    }

    public void selectServiceFragment() {
        // Switches to the service tab, index 2.
        mTabHandle.setCurrentTab(FRAGMENT_SERVICE);
    }

    private void initTabs() {
        // The first constructor argument is the tab index, matching the FRAGMENT_* constants.
        mTabs.add(new TabInfo(0, getString(R.string.home_page), R.drawable.selector_homepage_icon, HomePageFragment.class));
        mTabs.add(new TabInfo(1, getString(R.string.card_bag), R.drawable.selector_cardbag_icon, CardBagFragment.class));
        mTabs.add(new TabInfo(2, getString(R.string.government_service), R.drawable.selector_services_icon, ServiceBizFragment.class));
        mTabs.add(new TabInfo(3, getString(R.string.mine), R.drawable.selector_mine_icon, MineFragment.class));

        mCurrentTab = FRAGMENT_HOME_PAGE;
        //tab数量超过上限时截断，index过大时默认回到第0个界面
        if (mTabs.size() > MAX_TAB) {
            // Copies first because subList is a view of the list that is about to be cleared.
            ArrayList<TabInfo> temp = (ArrayList<TabInfo>) mTabs.clone();
            mTabs.clear();
            List<TabInfo> tabs = temp.subList(0, MAX_TAB);
            mTabs.addAll(tabs);

            if (mCurrentTab >= MAX_TAB) {
                mCurrentTab = FRAGMENT_HOME_PAGE;
            }
        }
    }

    @Override
    public void updateFun1(LoginStatusModel.eLoginStatus eStatus) {
        // Only LOG_IN events matter; other statuses are ignored.
        if (eStatus == LoginStatusModel.eLoginStatus.LOG_IN) {
            //弹出设置 指纹设置 还是手势设置对话框
            boolean firstLogin = SpUtils.getBoolean(this, "first_login", false);
            if (!firstLogin && LoginStatusChangeManager.isLogin()) {
                //检测是否支持指纹识别
                if (checkFingerprint()) {
                    showSetFingerPwdDialog();
                } else {
                    showSetGuestPwdDialog();
                }

                SpUtils.saveBoolean(this, "first_login", true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against the null that onDestroy assigns to mTabs.
        if (mTabs != null) {
            if (mTabs.size() == 0) return;
            for (TabInfo tab : mTabs) {
                if (tab != null && tab.fragment != null) {
                    // A fragment that is both a HomePageFragment and an IFragmentOnActivityResult
                    // receives both calls; tabs whose fragment is still null are skipped.
                    if (tab.fragment instanceof HomePageFragment) {
                        tab.fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    if (tab.fragment instanceof IFragmentOnActivityResult) {
                        ((IFragmentOnActivityResult) tab.fragment).onActivityResultRecall(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * 检测是否支持指纹识别
     *
     * @return 设备支持指纹、已设置锁屏且已录入指纹时返回true
     */
    public boolean checkFingerprint() {
        int sdkVersion = Build.VERSION.SDK_INT;

        try {
            // FingerprintManager exists from API 23, so older devices fall through to false.
            if (sdkVersion >= 23) {
                FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // All three must hold: fingerprint hardware present, a secure lock screen, and at
                // least one enrolled fingerprint.
                if (manager.isHardwareDetected() && keyguardManager.isKeyguardSecure() && manager.hasEnrolledFingerprints()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        // Reached on older API levels, when any check fails, or when a call throws.
        return false;
    }
}
