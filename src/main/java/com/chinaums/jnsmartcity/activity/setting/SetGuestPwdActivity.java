/*
 * Shows whether a gesture password is set for the logged-in phone number, and routes to the
 * screens that set, close or reset it. The stored state is read in onResume, so the icon, the
 * reset row, its divider and the isCheckedOrNotGesture flag are refreshed each time the screen
 * comes back to the front. A tap on the icon uses that flag to pick where to go. Setting a new
 * gesture and resetting one are both started for a result, and a RESULT_OK from either closes this
 * screen.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

/**
 * des: 设置手势密码
 */
public class SetGuestPwdActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.gesture_opt)
    ImageView gestureOptIv;
    @BindView(R.id.layout_gesture_reset)
    RelativeLayout resetGestureRl;
    @BindView(R.id.ll_gesture_divide_line)
    LinearLayout bottomLine;
    private String userName;
    /**
     * Starts true, but onResume overwrites it before the user can tap; true means a gesture is
     * stored, so a tap on the icon opens the close screen.
     */
    private boolean isCheckedOrNotGesture = true;
    /**
     * One request code serves both the set and the reset flows, so onActivityResult treats their
     * results the same way.
     */
    protected final int REQUEST_SET_GUEST_PWD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_set_guest_pwd, this);
        // Read once here; the phone number is the prefix of the per-user gesture-state key that
        // onResume reads.
        userName = SpUtils.getString(this, "data_key_user_login_phone_number");
        initGestureOption();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The key is the phone number followed by "gesture_login_state", the same form
        // SetPatternPswActivity writes Consts.GestureState.SETTED under; any other stored value,
        // or none, takes the else branch.
        if (SpUtils.getInt(SetGuestPwdActivity.this, userName + "gesture_login_state") == Consts.GestureState.SETTED) {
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

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.set_guest_pwd);
    }

    /**
     * CheckResult is suppressed because the values returned by the click subscriptions are not
     * kept.
     */
    @SuppressLint("CheckResult")
    private void initGestureOption() {
        RxViewUtils.click(gestureOptIv, o -> handleGestureSetLoginResponse());
        RxViewUtils.click(resetGestureRl, o -> gestureReset());
    }

    private void handleGestureSetLoginResponse() {
        //  如果之前设置过则进入关闭手势密码界面
        if (isCheckedOrNotGesture) {
            Intent intent = new Intent(SetGuestPwdActivity.this, ClosePatternPswActivity.class);
            // Extra value 1 marks this entry, while the reset entry sends 2; it is started without
            // a result, so closing the gesture leaves this screen open and onResume then shows the
            // new state.
            intent.putExtra("gestureFlg", 1);
            startActivity(intent);
        } else {
            //  跳转设置手势的界面
            Intent intent = new Intent(SetGuestPwdActivity.this, SetPatternPswActivity.class);
            startActivityForResult(intent, REQUEST_SET_GUEST_PWD);
        }
    }

    //  重设
    private void gestureReset() {
        Intent intent = new Intent(SetGuestPwdActivity.this, ClosePatternPswActivity.class);
        intent.putExtra("gestureFlg", 2);
        startActivityForResult(intent, REQUEST_SET_GUEST_PWD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request closes the screen; a cancelled set or reset leaves it
        // open, and onResume redraws it from stored state.
        if (requestCode == REQUEST_SET_GUEST_PWD) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
