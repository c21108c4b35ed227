/*
 * Drives the account screens under Settings with Robolectric, from a signed-in session through the
 * Mine tab into Settings and Account security. The static helpers settings, security, dialog and
 * item are also imported by CertificationTest. Each test taps and types through live activities,
 * then checks toasts, dialogs, stored preferences and the session that UserInfoManager holds.
 * setUp runs before every test: it resets Ui state, takes the server from SignedIn and stores the
 * show_privacy_policy flag as true before any activity starts.
 */
package com.chinaums.jnsmartcity.activity.setting;

import static com.chinaums.jnsmartcity.activity.login.Ui.dialogButton;
import static com.chinaums.jnsmartcity.activity.login.Ui.draw;
import static com.chinaums.jnsmartcity.activity.login.Ui.next;
import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.tap;
import static com.chinaums.jnsmartcity.activity.login.Ui.text;
import static com.chinaums.jnsmartcity.activity.login.Ui.toast;
import static com.chinaums.jnsmartcity.activity.login.Ui.type;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.login.PwdLoginActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** The account jobs in Settings: unlock gesture, login password, phone number, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Server obtained from SignedIn in setUp; changeBoundPhone reads the SMS code it sent from
     * here.
     */
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        Ui.reset();
        server = SignedIn.server();
        context = RuntimeEnvironment.getApplication();
        // Written before any activity starts, so the flag is already set when MainActivity first
        // reads preferences.
        SpUtils.saveBoolean(context, "show_privacy_policy", true);
    }

    /** Mine tab -> Settings, as the program opens it. */
    static MainSettingActivity settings(MainActivity main) {
        // Index 3 of the tab bar's children is the fourth tab, the Mine tab; its lv_mine3 list has
        // Settings as row 0.
        tap(((ViewGroup) main.findViewById(R.id.tabHanle)).getChildAt(3));
        item(main, R.id.lv_mine3, 0);
        // next looks up the activity that main started, so the row click must come before it.
        return next(main, MainSettingActivity.class);
    }

    /** Settings -> Account security. */
    static AccountSecuritySettingsActivity security(MainActivity main) {
        MainSettingActivity settings = settings(main);
        // Row 0 of the settings list opens Account security; changing the list order breaks every
        // caller of security.
        item(settings, R.id.lv_setting, 0);
        return next(settings, AccountSecuritySettingsActivity.class);
    }

    /**
     * Returns the dialog whose base_dialog_msg view shows message. Tests also call it only to
     * assert that such a dialog is on screen.
     */
    static Dialog dialog(String message) {
        return Ui.dialog(R.id.base_dialog_msg, message);
    }

    /**
     * Clicks a row without laying the list out: the row view comes straight from the adapter, and
     * position is passed as both the position and the id. Ui.idle then runs before the caller
     * checks what the click started.
     */
    static void item(Activity a, int list, int position) {
        ListView lv = a.findViewById(list);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        Ui.idle();
    }

    /**
     * The prompt after the first login sets up a gesture (too few points refused); turning it off in
     * Settings with five wrong gestures logs the user out.
     */
    @Test
    public void gestureSetFromPromptAndTooManyWrongLogOut() throws Exception {
        String phone = "13800000205";
        SignedIn.as(phone);
        MainActivity main = start(MainActivity.class);
        // The first MainActivity after login asks about a gesture password; the right button
        // accepts.
        tap(dialog("是否设置手势密码？").findViewById(R.id.base_dialog_right));
        SetGuestPwdActivity guest = next(main, SetGuestPwdActivity.class);
        tap(guest, R.id.gesture_opt);
        SetPatternPswActivity set = next(guest, SetPatternPswActivity.class);
        // Each pattern is drawn twice, entry then confirmation. The screen is still open after the
        // three-point pair but finishing after the four-point pair, so only the second pair was
        // accepted.
        draw(set.findViewById(R.id.gesture), 0, 4, 8);
        draw(set.findViewById(R.id.gesture), 0, 4, 8);
        assertFalse(set.isFinishing());
        draw(set.findViewById(R.id.gesture), 2, 4, 6, 7);
        draw(set.findViewById(R.id.gesture), 2, 4, 6, 7);
        assertTrue(set.isFinishing());
        // The gesture state is stored per user, under the phone number followed by
        // gesture_login_state.
        assertEquals(Consts.GestureState.SETTED, SpUtils.getInt(context, phone + "gesture_login_state"));

        AccountSecuritySettingsActivity security = security(main);
        // Row 2 of the account security list opens the unlock settings.
        item(security, R.id.lv_account_login, 2);
        UnlockSettingsActivity unlock = next(security, UnlockSettingsActivity.class);
        tap(unlock, R.id.gesture_opt);
        ClosePatternPswActivity close = next(unlock, ClosePatternPswActivity.class);
        // The pattern 0,1,2,3 differs from the stored 2,4,6,7, so each of the five draws is a
        // wrong attempt.
        for (int i = 0; i < 5; i++) {
            draw(close.findViewById(R.id.gesture1), 0, 1, 2, 3);
        }
        // Called only as an assertion that the expiry dialog is showing.
        dialog("手势密码已失效，请重新登录");
        // The forced logout removes permission "1", empties the stored login phone and sets the
        // gesture state to CANCEL.
        assertFalse(UserInfoManager.getInstance().checkPermission("1"));
        assertEquals("", SpUtils.getString(context, "data_key_user_login_phone_number"));
        assertEquals(Consts.GestureState.CANCEL, SpUtils.getInt(context, phone + "gesture_login_state"));
    }

    /**
     * Settings -> Account security -> Password settings -> "know it" -> change (same password and a wrong
     * old password refused); then only the new password logs in.
     */
    @Test
    public void changeLoginPassword() throws Exception {
        String phone = "13800000207";
        // The phone is registered before sign-in; the old password later accepted on the change
        // screen is abc12345.
        Ui.registered(phone);
        SignedIn.as(phone);
        AccountSecuritySettingsActivity security = security(start(MainActivity.class));
        item(security, R.id.lv_account_login, 1);
        PasswordSettingsActivity passwords = next(security, PasswordSettingsActivity.class);
        item(passwords, R.id.lv_account_login, 0);
        // The right button of the dialog opened by the password row is the "know it" choice,
        // leading to the change screen.
        dialogButton(R.id.base_dialog_right);
        ChangeLoginPwdActivity change = next(passwords, ChangeLoginPwdActivity.class);
        type(change, R.id.et_old_login_pwd, "abc12345");
        // New equals old in all three fields, so the hint_new_pwd_equals_old_pwd toast is
        // expected.
        type(change, R.id.et_new_pay_pwd, "abc12345");
        type(change, R.id.et_new_pay_pwd_confirm, "abc12345");
        tap(change, R.id.btn_complete_login_pwd);
        toast(context.getString(R.string.hint_new_pwd_equals_old_pwd));
        // A wrong old password with a valid, different new one. Only the old field is retyped
        // next, so both new fields keep xyz98765.
        type(change, R.id.et_old_login_pwd, "abc12399");
        type(change, R.id.et_new_pay_pwd, "xyz98765");
        type(change, R.id.et_new_pay_pwd_confirm, "xyz98765");
        tap(change, R.id.btn_complete_login_pwd);
        toast("原登录密码错误");
        type(change, R.id.et_old_login_pwd, "abc12345");
        tap(change, R.id.btn_complete_login_pwd);
        toast("修改登录密码成功");
        // Tries both passwords against the login screen after the change.
        Ui.passwordLogin("abc12345", "xyz98765");
    }

    /** Settings -> Account security -> phone number -> change (a registered number refused). */
    @Test
    public void changeBoundPhone() throws Exception {
        String phone = "13800000208";
        String taken = "13800000218";
        String fresh = "13800000228";
        // Signing in as taken first leaves that number registered, so the change to it can be
        // refused; phone then becomes the session user.
        SignedIn.as(taken);
        SignedIn.as(phone);
        AccountSecuritySettingsActivity security = security(start(MainActivity.class));
        item(security, R.id.lv_account_login, 0);
        SetPhoneNoActivity current = next(security, SetPhoneNoActivity.class);
        // The current number shows its first three and last four digits, with four stars between
        // and spaces around them.
        assertEquals("138 **** 0208", text(current, R.id.phone_no));
        tap(current, R.id.btn_modify);
        ChangePhoneNoActivity change = next(current, ChangePhoneNoActivity.class);
        type(change, R.id.edt_phoneNumber, taken);
        tap(change, R.id.btn_getVerifyCode);
        toast("该手机号码已经注册");
        type(change, R.id.edt_phoneNumber, fresh);
        tap(change, R.id.btn_getVerifyCode);
        toast("验证码已发送");
        // The code is read back from the server's record of the SMS sent to fresh.
        type(change, R.id.edt_verifyCode, server.smsCodeSentTo(fresh));
        tap(change, R.id.btn_confirm);
        toast("变更手机号成功");
        assertEquals(fresh, SpUtils.getString(context, "data_key_user_login_phone_number"));
        // until polls, since UserInfoManager's phone is not updated at once. The user id stays "U"
        // plus the original phone, so the account keeps its id while its number changes.
        until(() -> fresh.equals(UserInfoManager.getInstance().getPhone()));
        assertEquals("U" + phone, UserInfoManager.getInstance().getUserId());
    }

    /** Settings -> log out -> confirm: the session and stored user go, password login shows. */
    @Test
    public void logout() throws Exception {
        SignedIn.as("13800000209");
        MainSettingActivity settings = settings(start(MainActivity.class));
        tap(settings, R.id.btn_logout);
        // Right button of the logout dialog confirms.
        dialogButton(R.id.base_dialog_right);
        PwdLoginActivity login = next(settings, PwdLoginActivity.class);
        assertFalse(UserInfoManager.getInstance().checkPermission("1"));
        assertEquals("", SpUtils.getString(context, "data_key_user_login_phone_number"));
        assertEquals("", SpUtils.getString(context, "data_key_user_info"));
        // The login screen opens with an empty phone field because the stored number was cleared.
        assertEquals("", text(login, R.id.edt_phoneNumber));
    }
}
