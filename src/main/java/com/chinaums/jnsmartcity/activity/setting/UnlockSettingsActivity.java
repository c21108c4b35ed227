/*
 * Shows the per-account unlock settings: a fingerprint switch, a gesture (pattern) switch and a
 * gesture reset row. onCreate wires the click handlers and hides the fingerprint row unless
 * checkFingerprint passes. onResume redraws both switches from login states kept in
 * SharedPreferences under the stored login phone number plus a suffix. Fingerprint changes go
 * through FingerLoginActivity, and onActivityResult stores the new state only on success; gesture
 * changes are left to the pattern-password screens, and the next onResume picks up whatever was
 * stored.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.login.FingerLoginActivity;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

/**
 * 
 * 账号安全
 *
 */
public class UnlockSettingsActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher{
    
    @BindView(R.id.layout_finger_setting)
    RelativeLayout rlayoutFingerSetting;
    @BindView(R.id.finger_opt)
    ImageView fingerOptIv;
    @BindView(R.id.gesture_opt)
    ImageView gestureOptIv;
    @BindView(R.id.layout_gesture_reset)
    RelativeLayout resetGestureRl;
    @BindView(R.id.ll_gesture_divide_line)
    LinearLayout bottomLine;
    
    /**
     * Login phone number read once in onCreate; it prefixes the preference keys, so each account
     * keeps its own fingerprint and gesture states.
     */
    private String userName;
    /**
     * Mirrors the fingerprint switch; onResume overwrites this default from preferences before any
     * click can reach the handler.
     */
    private boolean isCheckedOrNotFinger = true;// 初始状态为 开 
    /**
     * Same role for the gesture switch, set in the same onResume branch that shows or hides the
     * reset row and divider.
     */
    private boolean isCheckedOrNotGesture = true;// 初始状态为 开
    
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_account_security,this);
        userName = SpUtils.getString(this,"data_key_user_login_phone_number");
        initGestureOption();
        if (checkFingerprint()) { // 判断手机硬件是否满足生物识别条件和是否已经注册过手机指纹
            rlayoutFingerSetting.setVisibility(View.VISIBLE);
        } else {
            rlayoutFingerSetting.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void initTitleBar(TitleBarBean bean) {
        bean.getTv_titleText().setText(R.string.unlock_settings);
    }
    
    /**
     * Runs after onActivityResult when returning from a launched screen, so states saved there or
     * by the pattern-password screens show up here. Only a stored value equal to SETTED draws the
     * checked image; any other value counts as off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SpUtils.getInt(this,userName + "finger_login_state") == Consts.GestureState.SETTED) {
            fingerOptIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gesture_check));
            isCheckedOrNotFinger = true;
        } else {
            fingerOptIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gesture_normal));
            isCheckedOrNotFinger = false;
        }
        if (SpUtils.getInt(this,userName + "gesture_login_state") == Consts.GestureState.SETTED) {
            gestureOptIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gesture_check));
            resetGestureRl.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            isCheckedOrNotGesture = true;
        } else {
            gestureOptIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gesture_normal));
            resetGestureRl.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            isCheckedOrNotGesture = false;
        }
    }

    /**
     * Called from onCreate after setContentLayout, so the three clicked views are in place when
     * the handlers are attached.
     */
    @SuppressLint("CheckResult")
    private void initGestureOption() {
        RxViewUtils.click(fingerOptIv,o->handleFingerSetLoginResponse());
        RxViewUtils.click(gestureOptIv,o->handleGestureSetLoginResponse());
        RxViewUtils.click(resetGestureRl,o->gestureReset());
    }

    /**
     * 于on／off指纹设置点的响应事件
     */
    private void handleFingerSetLoginResponse() {
        // The branch follows the flag, not the image. When on, the switch is drawn off at once and
        // FingerLoginActivity is opened with request 102 to confirm the cancel; when off, request
        // 101 turns it on. If the user backs out of the cancel, the stored state is still SETTED,
        // so onResume draws the switch checked again.
        if (isCheckedOrNotFinger) {
            fingerOptIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gesture_normal));
            isCheckedOrNotFinger = false;
            //取消指纹后，删除SharedPreference中存储的数据
            SpUtils.saveString(this,SpUtils.getString(this,"data_key_user_login_phone_number"),"");
            //取消时，应该是确认指纹认证，然后执行指纹取消操作
            
            Intent i2 = new Intent(UnlockSettingsActivity.this, FingerLoginActivity.class);
            i2.putExtra("from", "SetFingerActivity");
            startActivityForResult(i2, 102);
            
        } else {
            Intent i1 = new Intent(UnlockSettingsActivity.this, FingerLoginActivity.class);
            i1.putExtra("from", "SetFingerActivity");
            startActivityForResult(i1, 101);
        }
    }
    
    /**
     * 于on／off手势设置点的响应事件
     */
    private void handleGestureSetLoginResponse() {
        // When gesture login is on, ClosePatternPswActivity opens with gestureFlg 1 to turn it
        // off; otherwise SetPatternPswActivity sets a new pattern. No result is read; onResume
        // re-reads the stored state.
        if (isCheckedOrNotGesture) {
            Intent intent = new Intent(UnlockSettingsActivity.this, ClosePatternPswActivity.class);
            intent.putExtra("gestureFlg", 1);
            startActivity(intent);
        } else {
            startActivity(new Intent(this,SetPatternPswActivity.class));
        }
    }

    /**
     * 重设手势密码
     */
    private void gestureReset(){
        Intent i = new Intent(this,ClosePatternPswActivity.class);
        i.putExtra("gestureFlg", 2);
        startActivityForResult(i, 1);
    }
    
    /**
     * True only on API 23 or later when fingerprint hardware exists, the lock screen is secured
     * and at least one fingerprint is enrolled. The SDK check keeps FingerprintManager calls off
     * older systems, and any exception leaves the result false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkFingerprint() {
        boolean result = false;
        int sdk = Build.VERSION.SDK_INT;
        try {
            if (sdk >= 23) {
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                if (fingerprintManager.isHardwareDetected() && keyguardManager.isKeyguardSecure() && fingerprintManager.hasEnrolledFingerprints()) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
    
    /**
     * Acts only on requests 101 and 102 with resultCode -1, which is Activity.RESULT_OK; any other
     * result leaves the stored state unchanged, and onResume restores the switch from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == -1) {
            SpUtils.saveInt(this,userName + "finger_login_state",Consts.GestureState.SETTED);
            showToast("指纹设置成功");
        }
        if (requestCode == 102 && resultCode == -1) {
            SpUtils.saveInt(this,userName + "finger_login_state",Consts.GestureState.CANCEL);
            showToast("取消指纹成功");
        }
    }
}
