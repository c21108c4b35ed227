/*
 * Toggles fingerprint login for the user whose phone number is saved under
 * "data_key_user_login_phone_number". The state is stored through SpUtils under that number
 * followed by "finger_login_state". onResume reloads it into isCheckedOrNotFinger and the toggle
 * image each time the screen shows. A tap opens FingerLoginActivity with request code 101 to
 * enable or 102 to disable. onActivityResult writes SETTED or CANCEL only when that screen returns
 * RESULT_OK.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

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
 * description: 设置指纹密码
 */

public class SetFingerPwdActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.finger_opt)
    ImageView fingerOptIv;
    /**
     * This flag mirrors the stored state. onResume also runs after returning from
     * FingerLoginActivity, so a cancelled verification gets the stored state shown again.
     */
    private boolean isCheckedOrNotFinger = true;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_set_finger_pwd, this);
        // The number is read once here and reused as the prefix of the per-user state key.
        userName = SpUtils.getString(this, "data_key_user_login_phone_number");

        initGestureOption();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.set_finger_pwd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取指纹登陆状态
        int setted = SpUtils.getInt(this, userName + "finger_login_state");
        // 设置页面显示选中状态
        isCheckedOrNotFinger = setted == Consts.GestureState.SETTED;
        fingerOptIv.setBackgroundDrawable(setted == Consts.GestureState.SETTED
                ? getResources().getDrawable(R.drawable.gesture_check)
                : getResources().getDrawable(R.drawable.gesture_normal));
    }

    @SuppressLint("CheckResult")
    private void initGestureOption() {
        RxViewUtils.click(fingerOptIv, aVoid -> handleFingerSetLoginResponse());
    }

    /**
     * 设置指纹登录
     */
    private void handleFingerSetLoginResponse() {
        Intent intent = null;
        int requestCode = -1;
        // 点击开启指纹取消指纹
        if (isCheckedOrNotFinger) {
            // On the disable path, the image and flag change before verification. CANCEL is saved
            // only on RESULT_OK for request 102; otherwise onResume restores the view.
            fingerOptIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gesture_normal));
            isCheckedOrNotFinger = false;

            // This clears the string stored under the key equal to the login phone number, before
            // verification starts.
            SpUtils.saveString(this, SpUtils.getString(this, "data_key_user_login_phone_number"), "");

            intent = new Intent(SetFingerPwdActivity.this, FingerLoginActivity.class);
            intent.putExtra("from", "SetFingerActivity");
            // 取消指纹登录
            requestCode = 102;
        } else {
            intent = new Intent(SetFingerPwdActivity.this, FingerLoginActivity.class);
            intent.putExtra("from", "SetFingerActivity");
            // 开启指纹登录
            requestCode = 101;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Enabling closes the screen after saving. Disabling keeps the screen open, and onResume
        // then shows the saved CANCEL state.
        if (requestCode == 101 && resultCode == RESULT_OK) {//开启验证成功
            // 存储开启指纹的值
            SpUtils.saveInt(this, userName + "finger_login_state", Consts.GestureState.SETTED);
            showToast("指纹设置成功");
            finish();
        }

        if (requestCode == 102 && resultCode == RESULT_OK) {
            // 存储关闭指纹的值
            SpUtils.saveInt(this, userName + "finger_login_state", Consts.GestureState.CANCEL);

            showToast("取消指纹成功");
        }
    }
}
