/*
 * Checks a drawn gesture pattern and acts on the result according to the gestureFlg intent extra:
 * 1 turns gesture login off, 2 hands over to SetPatternPswActivity to draw a new pattern, and 3
 * goes on to MainActivity. The gesture view reports back through gestureVerifySuccessListener. A
 * failed check, whatever the flag, logs the user out, clears stored login data and marks the
 * gesture state cancelled before offering a fresh login.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.LoginHelper;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.utils.gesturelogin.ChaosGestureView;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.List;

public class ClosePatternPswActivity extends BaseActivity implements ChaosGestureView.GestureCallBack, AbsLayoutActivity.TitleBarLauncher {
    /**
     * Stays -1 when the extra is absent; then a successful check does nothing and the title is
     * left unchanged.
     */
    private int gestureFlg = -1;
    @BindView(R.id.gesture1)
    ChaosGestureView gestureView;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentLayout, which is given this activity as its title bar launcher, so
        // the flag is ready if initTitleBar runs from there.
        gestureFlg = getIntent().getIntExtra("gestureFlg", -1);
        setContentLayout(R.layout.activity_close_pattern_psw, this);
        // The phone number stored at login, used as the prefix of the per-user key, e.g. number +
        // "gesture_login_state".
        userName = SpUtils.getString(this, "data_key_user_login_phone_number");
        gestureView.clearCacheLogin();
    }

    @Override
    public void gestureVerifySuccessListener(int state, List<ChaosGestureView.GestureBean> gestureList, boolean isSuccess) {
        if (isSuccess) {
            if (gestureFlg == 1) { //关闭手势密码
                // Only flag 1 writes CANCEL and clears the stored pattern; flag 2 leaves both for
                // the new-pattern screen.
                SpUtils.saveInt(this, userName + "gesture_login_state", Consts.GestureState.CANCEL);
                gestureView.clearCache();
                showToast("手势密码关闭成功");
                finish();
            } else if (gestureFlg == 2) {//修改手势密码
                showToast("手势密码验证成功,请重新设置");
                startActivity(new Intent(this, SetPatternPswActivity.class));
                finish();
            } else if (gestureFlg == 3) {//登录
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {  //手势验证失败
            // The stored phone number is blanked below, but the gesture key still uses the
            // userName read in onCreate, so it is the old user's state that gets cancelled.
            LoginStatusChangeManager.setLogOut();
            UserInfoManager.getInstance().clearInfo();
            SpUtils.saveString(this, "data_key_user_login_phone_number", "");
            SpUtils.saveInt(this, userName + "gesture_login_state", Consts.GestureState.CANCEL);

            // OK calls finishActivities with MainActivity's class name and then starts device
            // login; dismissing the dialog only makes the finishActivities call.
            Common.showHintDialogWithOk(this, "提示", "手势密码已失效，请重新登录", () -> {
                MyApplication.getInstance().finishActivities(MainActivity.class.getName());
                LoginHelper.loginForDevice(this);
            }, dialog -> MyApplication.getInstance().finishActivities(MainActivity.class.getName()));
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        // Flags 1 and 3 share the verify title, and 2 shows the modify title.
        switch (gestureFlg) {
            case 1:
                titleBarBean.getTv_titleText().setText("验证手势密码");
                break;
            case 2:
                titleBarBean.getTv_titleText().setText("修改手势密码");
                break;
            case 3:
                titleBarBean.getTv_titleText().setText("验证手势密码");
                break;
            default:
                break;
        }
    }
}
