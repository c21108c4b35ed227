/*
 * Drives each login job from the place where the app opens it. The Ui helpers (start, next, tap,
 * type, toast, until, back) start activities and wait for asynchronous results. setUp resets Ui,
 * takes the server from SignedIn and saves show_privacy_policy before every test. SMS codes are
 * read back with server.smsCodeSentTo. Screens started for a result run on their own, and Ui.back
 * returns their result to the caller. The closing checks read UserInfoManager,
 * LoginStatusChangeManager, SpUtils and the server's user JSON.
 */
package com.chinaums.jnsmartcity.activity.login;

import static com.chinaums.jnsmartcity.activity.login.Ui.back;
import static com.chinaums.jnsmartcity.activity.login.Ui.next;
import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.startedForResult;
import static com.chinaums.jnsmartcity.activity.login.Ui.tap;
import static com.chinaums.jnsmartcity.activity.login.Ui.toast;
import static com.chinaums.jnsmartcity.activity.login.Ui.type;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.activity.setting.SetLoginPwdActivity;
import com.chinaums.jnsmartcity.activity.setting.SetPatternPswActivity;
import com.chinaums.jnsmartcity.activity.setting.UnlockSettingsActivity;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.dorsaza.opensdk.download.model.BizPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

import backend.StandInServer;

/** The login jobs, each from where the program opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        Ui.reset();
        server = SignedIn.server();
        context = RuntimeEnvironment.getApplication();
        // The flag is saved before any activity starts, so it is already in preferences when the
        // screens read it.
        SpUtils.saveBoolean(context, "show_privacy_policy", true);
    }

    /** Mine tab's login prompt -> SMS login (a wrong code refused) -> first login password -> logged in. */
    @Test
    public void smsRegisterSetsFirstPasswordAndLogsIn() {
        String phone = "13800000201";
        SpUtils.saveBoolean(context, "first_login", false); // a fresh install: never logged in
        MainActivity main = start(MainActivity.class);
        // Child 3 of tabHanle is the fourth tab, the one holding the Mine tab's login prompt.
        tap(((ViewGroup) main.findViewById(R.id.tabHanle)).getChildAt(3));
        tap(main, R.id.tv_user_info_login);
        SmsLoginActivity sms = next(main, SmsLoginActivity.class);

        type(sms, R.id.edt_phoneNumber, phone);
        tap(sms, R.id.btn_getVerifyCode);
        toast("验证码已发送");
        String code = server.smsCodeSentTo(phone);
        // The wrong code is whichever of two fixed codes differs from the one sent. If 111111 was
        // sent, 222222 is typed; otherwise 111111 is typed. So it can never match by chance.
        type(sms, R.id.edt_verifyCode, code.equals("111111") ? "222222" : "111111");
        tap(sms, R.id.btn_login);
        toast("短信验证码错误");

        type(sms, R.id.edt_verifyCode, code);
        tap(sms, R.id.btn_login);
        // The login answer comes back asynchronously, so the test waits until the set-password
        // screen has been requested for a result.
        until(() -> shadowOf(sms).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult setPwd = startedForResult(sms, SetLoginPwdActivity.class);
        SetLoginPwdActivity set = start(SetLoginPwdActivity.class, setPwd.intent);
        type(set, R.id.edt_passwd, "abc12345");
        // The confirmation differs in its last character, which gives the mismatch toast and no
        // result.
        type(set, R.id.edt_passwdConfrim, "abc12346");
        tap(set, R.id.btn_complete);
        toast("两次输入的密码不一致");
        type(set, R.id.edt_passwdConfrim, "abc12345");
        tap(set, R.id.btn_complete);
        toast("设置成功");
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // Ui.back delivers RESULT_OK to the SMS screen, which must then be finishing.
        back(sms, setPwd, set);

        assertTrue(sms.isFinishing());
        // The tests treat checkPermission("1") returning true as logged in.
        assertTrue(UserInfoManager.getInstance().checkPermission("1"));
        assertEquals(phone, UserInfoManager.getInstance().getPhone());
        // The server's user JSON must now show pwdStatus "1".
        assertEquals("1", server.userJson(server.user(phone)).get("pwdStatus").getAsString());
        assertEquals(phone, SpUtils.getString(context, "data_key_user_login_phone_number"));
    }

    /**
     * A service page asks a user who never logged in on this device (password set elsewhere) to log in:
     * SMS login logs the app in before the page is told.
     */
    @Test
    public void smsLoginFromServicePageLogsTheAppIn() throws Exception {
        String phone = "13800000216";
        // Ui.registered gives the server a user who already has a password.
        Ui.registered(phone);
        SpUtils.saveBoolean(context, "first_login", false);
        BizPack pack = new BizPack();
        // A web-type pack makes the page a service page with no other setup.
        pack.setType(BizPack.TYPE_WEB);
        DynamicBizActivity page = start(DynamicBizActivity.class, new Intent().putExtra(DynamicBizActivity.EXTRA_PACK, pack));
        BusinessUtils.jumpLogin(page);
        SmsLoginActivity sms = next(page, SmsLoginActivity.class);
        type(sms, R.id.edt_phoneNumber, phone);
        tap(sms, R.id.btn_getVerifyCode);
        until(() -> server.smsCodeSentTo(phone) != null);
        type(sms, R.id.edt_verifyCode, server.smsCodeSentTo(phone));
        tap(sms, R.id.btn_login);
        until(sms::isFinishing);
        // Login status is checked once the SMS screen finishes, which shows that the app was
        // logged in before control went back to the page.
        assertTrue(LoginStatusChangeManager.isLogin());
        assertEquals(phone, UserInfoManager.getInstance().getPhone());
    }

    /**
     * After a logout the login prompt opens password login; a short password is stopped on screen; a
     * password login from another device is answered 7704 and the confirm re-verifies by SMS, after which
     * password login works with the right password only.
     */
    @Test
    public void passwordLoginWithDeviceReverification() throws Exception {
        String phone = "13800000203";
        Ui.registered(phone);
        // A different deviceID on the server user is what makes password login come back with
        // 7704.
        server.user(phone).extra.put("deviceID", "another-phone");
        MainActivity main = start(MainActivity.class);
        tap(((ViewGroup) main.findViewById(R.id.tabHanle)).getChildAt(3));
        tap(main, R.id.tv_user_info_login);
        PwdLoginActivity pwd = next(main, PwdLoginActivity.class);
        // The phone field is already filled in when the screen opens.
        assertEquals(phone, ((PhoneClearEditText) pwd.findViewById(R.id.edt_phoneNumber)).getInputNumString());

        // A four-character password fails the length rule on screen, before any request is made.
        type(pwd, R.id.edt_passwdConfrim, "abc1");
        tap(pwd, R.id.btn_complete);
        toast("登录密码为8-20位字母和数字组合");

        type(pwd, R.id.edt_passwdConfrim, "abc12345");
        tap(pwd, R.id.btn_complete);
        // Ui.dialog finds the shown dialog by the text in its message view.
        Dialog dialog = Ui.dialog(R.id.tv_smk_dialog_msg, "您的账号已在其他设备登录");
        tap(dialog.findViewById(R.id.btn_smk_dialog_confirm));
        ShadowActivity.IntentForResult reverify = startedForResult(pwd, SmsLoginActivity.class);
        SmsLoginActivity sms = start(SmsLoginActivity.class, reverify.intent);
        // No phone number is typed here, because the reverification screen already has it.
        tap(sms, R.id.btn_getVerifyCode);
        until(() -> server.smsCodeSentTo(phone) != null);
        type(sms, R.id.edt_verifyCode, server.smsCodeSentTo(phone));
        tap(sms, R.id.btn_login);
        until(sms::isFinishing);
        // Returning the SMS screen's result makes the password screen finish.
        back(pwd, reverify, sms);
        assertTrue(pwd.isFinishing());
        assertTrue(UserInfoManager.getInstance().checkPermission("1"));

        // The first password is expected to fail and the second to log in.
        Ui.passwordLogin("abc12399", "abc12345");
        assertEquals(phone, UserInfoManager.getInstance().getPhone());
    }

    /**
     * "Forgot password" on password login: a wrong SMS code is refused, the right one sets the new password,
     * which alone logs in from then on.
     */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String phone = "13800000206";
        Ui.registered(phone);
        PwdLoginActivity pwd = start(PwdLoginActivity.class);
        tap(pwd, R.id.tv_forgetPWD);
        ForgetPasswordActivity forget = next(pwd, ForgetPasswordActivity.class);
        assertEquals(phone, ((PhoneClearEditText) forget.findViewById(R.id.edt_phoneNumber)).getInputNumString());
        tap(forget, R.id.btn_getVerifyCode);
        toast("验证码已发送");
        String code = server.smsCodeSentTo(phone);
        // The same two-code trick as the SMS test, so the typed code is always wrong.
        type(forget, R.id.edt_verifyCode, code.equals("111111") ? "222222" : "111111");
        type(forget, R.id.edt_passwd, "new12345");
        type(forget, R.id.edt_passwdConfrim, "new12345");
        tap(forget, R.id.btn_complete);
        toast("短信验证码错误");
        // After the refused code, the code field is left empty.
        assertEquals("", Ui.text(forget, R.id.edt_verifyCode));

        type(forget, R.id.edt_verifyCode, code);
        tap(forget, R.id.btn_complete);
        toast("密码重置成功");
        assertTrue(forget.isFinishing());
        // The old password must now fail and the new one log in.
        Ui.passwordLogin("abc12345", "new12345");
    }

    /**
     * At start a user with a gesture set gets the gesture screen; a wrong gesture leaves the user out, the
     * right one returns to the main screen with the saved session restored.
     */
    @Test
    public void gestureQuickLoginRestoresTheSession() throws Exception {
        String phone = "13800000204";
        SignedIn.as(phone);
        // first_login true is set before the gesture is saved, so the next start goes to quick
        // login.
        SpUtils.saveBoolean(context, "first_login", true);
        SetPatternPswActivity set = start(SetPatternPswActivity.class);
        View pad = set.findViewById(R.id.gesture);
        // The same four cells are drawn twice, to set the gesture and to confirm it, after which
        // the set screen finishes.
        Ui.draw(pad, 0, 1, 2, 5);
        Ui.draw(pad, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        // Only the in-memory session is cleared, and the gesture screen must restore the saved
        // one.
        UserInfoManager.getInstance().clearInfo(); // the app starts again

        ActivityController<MainActivity> app = Ui.track(Robolectric.buildActivity(MainActivity.class)).setup();
        LoginPatternPswActivity gesture = next(app.get(), LoginPatternPswActivity.class);
        // The gesture screen is opened with gestureFlg 3. The default 0 would show the extra was
        // missing.
        assertEquals(3, gesture.getIntent().getIntExtra("gestureFlg", 0));
        // A different pattern keeps the screen open and leaves the user logged out.
        Ui.draw(gesture.findViewById(R.id.gesture1), 0, 3, 6, 7);
        assertFalse(gesture.isFinishing());
        assertFalse(UserInfoManager.getInstance().checkPermission("1"));
        Ui.draw(gesture.findViewById(R.id.gesture1), 0, 1, 2, 5);
        assertTrue(gesture.isFinishing());
        Intent home = shadowOf(gesture).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The intent goes to the running controller instead of building a second MainActivity.
        app.newIntent(home); // MainActivity is the task's single main screen
        until(() -> UserInfoManager.getInstance().checkPermission("1"));
        assertEquals(phone, UserInfoManager.getInstance().getPhone());
    }

    /**
     * With a fingerprint: Unlock settings turns fingerprint login on after a finger check; at the
     * next start the finger screen opens, a finger that does not match is told, the enrolled one logs in.
     */
    @Test
    public void fingerprintSetInSettingsThenLogsIn() throws Exception {
        String phone = "13800000214";
        // Hardware present, one enrolled finger and a secure keyguard are all set before any
        // screen checks fingerprint support.
        ShadowFingerprintManager fingers = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        SignedIn.as(phone);
        SpUtils.saveBoolean(context, "first_login", true);
        UnlockSettingsActivity unlock = start(UnlockSettingsActivity.class);
        // The option starts FingerLoginActivity for a result to check the finger first.
        tap(unlock, R.id.finger_opt);
        ShadowActivity.IntentForResult check = startedForResult(unlock, FingerLoginActivity.class);
        FingerLoginActivity verify = start(FingerLoginActivity.class, check.intent);
        fingers.authenticationSucceeds();
        // Idling runs the posted authentication callback, so the screen can finish before Ui.back
        // reads its result.
        Ui.idle();
        back(unlock, check, verify);
        toast("指纹设置成功");
        UserInfoManager.getInstance().clearInfo(); // the app starts again

        ActivityController<MainActivity> app = Ui.track(Robolectric.buildActivity(MainActivity.class)).setup();
        FingerLoginActivity finger = next(app.get(), FingerLoginActivity.class);
        // A failed match gives the failure toast and leaves the screen open.
        fingers.authenticationFails();
        toast("指纹识别失败");
        assertFalse(finger.isFinishing());
        fingers.authenticationSucceeds();
        Ui.idle();
        assertTrue(finger.isFinishing());
        // The finger screen starts MainActivity for a result, and that intent is handed to the
        // running main controller.
        app.newIntent(startedForResult(finger, MainActivity.class).intent);
        until(() -> UserInfoManager.getInstance().checkPermission("1"));
        assertEquals(phone, UserInfoManager.getInstance().getPhone());
    }
}
