/*
 * Routes a user to one login screen chosen from values kept in local preferences: the
 * "first_login" flag, the saved login phone number, and that number's finger and gesture login
 * states. Each login overload runs the same decision chain and differs only in how the screen is
 * started: plain startActivity, startActivityForResult with a request code, or a caller-supplied
 * Intent retargeted with setClass. loginForToken repeats the gesture and finger checks, but when
 * neither is set it restores stored login data instead of opening a screen. loginForDevice skips
 * every check, opens the password screen and posts a failed login event.
 */
package com.chinaums.jnsmartcity.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinaums.jnsmartcity.activity.login.FingerLoginActivity;
import com.chinaums.jnsmartcity.activity.login.LoginPatternPswActivity;
import com.chinaums.jnsmartcity.activity.login.PwdLoginActivity;
import com.chinaums.jnsmartcity.activity.login.SmsLoginActivity;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.model.EventMessage.LoginResultEvent;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

public class LoginHelper {

    public static void login(Activity activity) {
        // The saved phone number prefixes the per-user keys read below, so finger and gesture
        // states are stored separately for each number.
        String phoneNumber = SpUtils.getString(activity, "data_key_user_login_phone_number");
        // The flag defaults to false when it is absent, so a fresh install goes to SMS login.
        boolean firstLogin = SpUtils.getBoolean(activity, "first_login", false);
        if (!firstLogin) {//从来没有登录过
            activity.startActivity(new Intent(activity, SmsLoginActivity.class));
        } else {
            // Without a saved number the per-number states cannot be looked up, so a known user
            // goes straight to password login.
            if (TextUtils.isEmpty(phoneNumber)) {
                activity.startActivity(new Intent(activity, PwdLoginActivity.class));
                return;
            }
            // Both states are compared with the SETTED constant; any other stored value counts as
            // not set.
            boolean fingerLogin = SpUtils.getInt(activity, phoneNumber + "finger_login_state")
                    == Consts.GestureState.SETTED;
            boolean gestureLogin = SpUtils.getInt(activity, phoneNumber + "gesture_login_state")
                    == Consts.GestureState.SETTED;
            // Gesture is tested before finger, so when both states are SETTED the gesture screen
            // opens and the finger branch is never reached.
            if (gestureLogin) {
                //Jump to Gesture Login.
                Intent intent = new Intent(activity, LoginPatternPswActivity.class);
                // The gesture screen receives gestureFlg = 3; every gesture branch in this class
                // passes that same value.
                intent.putExtra("gestureFlg", 3);
                activity.startActivity(intent);
                return;
            }
            if (fingerLogin) {
                //Jump to Finger Login.
                activity.startActivity(new Intent(activity, FingerLoginActivity.class));
                return;
            }
            // Reached when a number is saved but neither gesture nor finger login is set.
            activity.startActivity(new Intent(activity, PwdLoginActivity.class));
        }
    }

    /**
     * 登录，需要通知前端登录结果
     *
     * @param activity
     * @param requestCode
     */
    public static void login(Activity activity, int requestCode) {
        // Same decision chain as login(Activity), but every branch uses startActivityForResult, so
        // the caller's onActivityResult gets the chosen screen's result under requestCode.
        String phoneNumber = SpUtils.getString(activity, "data_key_user_login_phone_number");
        boolean firstLogin = SpUtils.getBoolean(activity, "first_login", false);
        if (!firstLogin) {//从来没有登录过
            activity.startActivityForResult(new Intent(activity, SmsLoginActivity.class), requestCode);
        } else {
            if (TextUtils.isEmpty(phoneNumber)) {
                activity.startActivityForResult(new Intent(activity, PwdLoginActivity.class), requestCode);
                return;
            }
            boolean fingerLogin = SpUtils.getInt(activity, phoneNumber + "finger_login_state")
                    == Consts.GestureState.SETTED;
            boolean gestureLogin = SpUtils.getInt(activity, phoneNumber + "gesture_login_state")
                    == Consts.GestureState.SETTED;
            if (gestureLogin) {
                //Jump to Gesture Login.
                Intent intent = new Intent(activity, LoginPatternPswActivity.class);
                intent.putExtra("gestureFlg", 3);
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            if (fingerLogin) {
                //Jump to Finger Login.
                activity.startActivityForResult(new Intent(activity, FingerLoginActivity.class), requestCode);
                return;
            }
            activity.startActivityForResult(new Intent(activity, PwdLoginActivity.class), requestCode);
        }
    }

    /**
     * 登录，需要通知前端登录结果
     *
     * @param activity
     * @param requestCode
     * @param intent      启动新的登录Activity的Intent
     */
    public static void login(Activity activity, int requestCode, Intent intent) {
        // Same chain again, but the caller's Intent is reused: setClass replaces only its target
        // component, so any extras the caller put on it reach whichever login screen is chosen.
        String phoneNumber = SpUtils.getString(activity, "data_key_user_login_phone_number");
        boolean firstLogin = SpUtils.getBoolean(activity, "first_login", false);
        if (!firstLogin) {//从来没有登录过
            intent.setClass(activity, SmsLoginActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else {
            if (TextUtils.isEmpty(phoneNumber)) {
                intent.setClass(activity, PwdLoginActivity.class);
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            boolean fingerLogin = SpUtils.getInt(activity, phoneNumber + "finger_login_state")
                    == Consts.GestureState.SETTED;
            boolean gestureLogin = SpUtils.getInt(activity, phoneNumber + "gesture_login_state")
                    == Consts.GestureState.SETTED;
            if (gestureLogin) {
                //Jump to Gesture Login.
                intent.setClass(activity, LoginPatternPswActivity.class);
                // gestureFlg is added to the caller's Intent here and overwrites any extra of the
                // same name the caller set.
                intent.putExtra("gestureFlg", 3);
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            if (fingerLogin) {
                //Jump to Finger Login.
                intent.setClass(activity, FingerLoginActivity.class);
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            intent.setClass(activity, PwdLoginActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开密码登录页并发送登录失败事件
     */
    public static void loginForDevice(Activity activity) {
        activity.startActivity(new Intent(activity, PwdLoginActivity.class));
        // The event is posted right after the screen is started, without waiting for any outcome
        // from that screen, so subscribers see a failed result at once.
        UmsEventBusUtils.post(new LoginResultEvent(false));
    }

    /**
     * 未设置手势或指纹登录时，从本地存储恢复登录信息
     * @param activity
     */
    public static void loginForToken(Activity activity) {
        // Unlike the login overloads, this path does not check first_login; gesture still takes
        // priority over finger.
        String phoneNumber = SpUtils.getString(activity, "data_key_user_login_phone_number");
        // With no saved number nothing happens: no screen opens and no data is restored.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        boolean fingerLogin = SpUtils.getInt(activity, phoneNumber + "finger_login_state")
                == Consts.GestureState.SETTED;
        boolean gestureLogin = SpUtils.getInt(activity, phoneNumber + "gesture_login_state")
                == Consts.GestureState.SETTED;
        if (gestureLogin) {
            //Jump to Gesture Login.
            Intent intent = new Intent(activity, LoginPatternPswActivity.class);
            intent.putExtra("gestureFlg", 3);
            activity.startActivity(intent);
            return;
        }
        if (fingerLogin) {
            //Jump to Finger Login.
            activity.startActivity(new Intent(activity, FingerLoginActivity.class));
            return;
        }
        // Stored credentials are restored from preferences only when neither quick login is set,
        // and no screen is shown in that case.
        BusinessUtils.extractLoginInfoFromSpDB(activity);
    }
}
