/*
 * Hosts the gesture-drawing view used to create a new gesture password. When the view reports code
 * 100 with the local flag set, the gesture state for the current phone number is stored as set,
 * and the screen returns RESULT_OK to its caller. Every other callback is ignored, and the screen
 * stays open so the user can keep drawing.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.os.Bundle;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.utils.gesturelogin.ChaosGestureView;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.List;

/**
 * des: 手势密码设置页面
 */
public class SetPatternPswActivity extends BaseActivity implements ChaosGestureView.GestureCallBack, AbsLayoutActivity.TitleBarLauncher {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting_pattern_psw, this);
        initView();
    }

    private void initView() {
        ChaosGestureView gestureView = (ChaosGestureView) this.findViewById(R.id.gesture);
        gestureView.setGestureCallBack(this);
        gestureView.clearCache();//清除缓存
    }

    @Override
    public void gestureVerifySuccessListener(int code, List<ChaosGestureView.GestureBean> beans, boolean isLocalSetErrorNum) {
        if (isLocalSetErrorNum && code == 100) {
            // The key is the stored phone number followed by "gesture_login_state", the same form
            // SetGuestPwdActivity reads in onResume to decide what to show.
            String userName = SpUtils.getString(SetPatternPswActivity.this, "data_key_user_login_phone_number", "");
            SpUtils.saveInt(SetPatternPswActivity.this, userName + "gesture_login_state", Consts.GestureState.SETTED);

            // SetGuestPwdActivity starts this screen for a result, so RESULT_OK here makes it
            // finish as well.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText("设置手势密码");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
