/*
 * Common base for the app's screens. On create it reads two colours, binds views after the layout
 * is set, and collects Rx subscriptions, which onDestroy clears together with any loading dialog.
 * Login and pay results go through three static single-slot callbacks: a starter registers one
 * with a setter. The matching callback method takes it out and empties the slot before calling it,
 * so each registration fires at most once.
 */
package com.chinaums.jnsmartcity.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.callback.ILoadingProgress;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.thirdbiz.quickpay.PayCenterManager;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 应用界面基类：提示、加载框、防连点、Rx 订阅管理，以及把登录 / 支付结果回给发起方（H5 业务或第三方）
 */
public abstract class BaseActivity extends AbsLayoutActivity implements ILoadingProgress {
    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * 登录结果回调：H5 业务发起登录时设置，登录界面结束时回给它
     */
    public interface LoginControlCallback {
        void onLoginControl(int resultCode, String code, String msg);
    }

    /**
     * 支付结果回调：resultCode 为 Activity 结果码或 0 / 1000
     */
    public interface PayResultCallback {
        void onPayResult(int resultCode, String code, String msg);
    }

    /**
     * Static, so a callback set from one screen is read by whichever screen later reports the
     * result. Setting a new one replaces the old.
     */
    private static LoginControlCallback loginControlCallback;
    private static PayResultCallback centerPayCallback;
    private static PayResultCallback thirdBizPayCallback;

    protected int themeColor;
    protected int grayColor;

    private long lastClickTime;
    /**
     * Created lazily by the first addSubscribe, so screens that never subscribe keep it null,
     * which onDestroy checks.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = ContextCompat.getColor(this, R.color.base_theme_color);
        grayColor = ContextCompat.getColor(this, R.color.base_status_gray);
    }

    /** The screens' @BindView fields and @OnClick methods are bound once their layout is in. */
    @Override
    protected void setContentLayout(int resId, TitleBarLauncher launcher) {
        super.setContentLayout(resId, launcher);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            // clear() disposes every added subscription, so results stop reaching this destroyed
            // screen.
            compositeDisposable.clear();
        }
        // A loading dialog still open when the screen goes away is cancelled here.
        dismissLoading();
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(this, "", false);
    }

    @Override
    public void dismissLoading() {
        DialogUtil.cancelLoading();
    }

    /**
     * 距上次点击不到 500 毫秒为连点
     */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The time is stored on every call, fast or not. Taps 400 ms apart are therefore all
        // reported as fast after the first, which is compared against 0.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    protected void addSubscribe(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * 本界面发出的请求用的标记
     */
    public String getSynchronizedTag() {
        // Class name, '@' and hashCode() in hex; a hash of 255 gives "<class name>@ff".
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    public static void setLoginControlCallback(LoginControlCallback callback) {
        loginControlCallback = callback;
    }

    public static void setCenterPayCallback(PayResultCallback callback) {
        centerPayCallback = callback;
    }

    public static void setThirdBizPayCallback(PayResultCallback callback) {
        thirdBizPayCallback = callback;
    }

    /**
     * 登录结果回给发起登录的 H5 业务（每次发起只回一次）
     */
    protected void callbackLoginControl(int resultCode, String code, String msg) {
        // The slot is read and emptied before the call. A callback that starts a new login and
        // sets a fresh callback keeps it, and a second report finds the slot empty.
        LoginControlCallback callback = loginControlCallback;
        loginControlCallback = null;
        if (callback != null) {
            callback.onLoginControl(resultCode, code, msg);
        }
    }

    /**
     * 收银台支付结果回给应用内的发起方
     */
    protected void callbackCenterPay(int resultCode, String code, String msg) {
        PayResultCallback callback = centerPayCallback;
        centerPayCallback = null;
        if (callback != null) {
            callback.onPayResult(resultCode, code, msg);
        }
    }

    /**
     * 第三方业务（H5 或第三方应用）的支付结果
     */
    protected void callbackThirdBizPay(int resultCode, String code, String msg) {
        PayResultCallback callback = thirdBizPayCallback;
        thirdBizPayCallback = null;
        if (callback != null) {
            callback.onPayResult(resultCode, code, msg);
        }
        // The pay centre manager is told of every third-party result, even when no callback was
        // registered.
        PayCenterManager.payCallback(code, msg);
    }

    public void callbackAllPayCenter(int resultCode, String code, String msg, boolean isThirdPay, boolean isThirdAppPay) {
        // Either third-party flag routes the result to the third-party slot. Only when both flags
        // are false does the in-app cashier slot receive it.
        if (isThirdPay || isThirdAppPay) {
            callbackThirdBizPay(resultCode, code, msg);
        } else {
            callbackCenterPay(resultCode, code, msg);
        }
    }
}
