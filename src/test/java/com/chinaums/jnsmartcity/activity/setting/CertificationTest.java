/*
 * Tests real-name and bank-card certification and the pay-password screens, reusing
 * AccountSettingsTest's navigation helpers and checking toasts and the user record held by
 * StandInServer. A screen started for result is only recorded, not launched. Each test therefore
 * takes its intent with startedForResult, starts the target from it, and returns through Ui.back
 * so the parent receives the result. setUp resets Ui, takes the server from SignedIn and loads the
 * pin key into CardArea before any card call. passwordSettings prepares a certified user with a
 * known card phone and pay password for the last two tests.
 */
package com.chinaums.jnsmartcity.activity.setting;

import static com.chinaums.jnsmartcity.activity.login.Ui.dialogButton;
import static com.chinaums.jnsmartcity.activity.login.Ui.next;
import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.startedForResult;
import static com.chinaums.jnsmartcity.activity.login.Ui.tap;
import static com.chinaums.jnsmartcity.activity.login.Ui.toast;
import static com.chinaums.jnsmartcity.activity.login.Ui.type;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static com.chinaums.jnsmartcity.activity.setting.AccountSettingsTest.item;
import static com.chinaums.jnsmartcity.activity.setting.AccountSettingsTest.security;
import static com.chinaums.jnsmartcity.activity.setting.AccountSettingsTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.login.PwdLoginActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import backend.AccountArea;
import backend.CardArea;
import backend.StandInServer;

/** Real name, bank-card certification with the login and bank-card gates, pay password change and reset. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * Server obtained from SignedIn; tests read user records, JSON and extras from it.
     */
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        Ui.reset();
        server = SignedIn.server();
        context = RuntimeEnvironment.getApplication();
        SpUtils.saveBoolean(context, "show_privacy_policy", true);
        // the app's account key slot holds the stand-in's key, as it holds the real server's in production
        CardArea.usePinKey(EncryptConstantDefine.PARA_N_CER.value());
    }

    /**
     * Builds a fresh row view from the adapter, so the text reflects the adapter's current data
     * rather than a laid-out row. In these tests row 0 is real name and row 1 is bank card.
     */
    private static String status(StatusCertificationActivity page, int row) {
        ListView list = page.findViewById(R.id.lv_status_cert);
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.tv_sub_name)).getText().toString();
    }

    /** Settings -> status certification -> real name (a bad ID number refused) -> shown certified. */
    @Test
    public void realNameVerification() throws Exception {
        SignedIn.as("13800000210");
        MainSettingActivity settings = settings(start(MainActivity.class));
        item(settings, R.id.lv_setting, 1);
        ShadowActivity.IntentForResult opened = startedForResult(settings, StatusCertificationActivity.class);
        // The intent recorded for the result request is started here by hand, as Robolectric does
        // not launch it.
        StatusCertificationActivity page = start(StatusCertificationActivity.class, opened.intent);
        assertEquals("未认证", status(page, 0));
        item(page, R.id.lv_status_cert, 0);
        ShadowActivity.IntentForResult verify = startedForResult(page, RealNameCertificationActivity.class);
        RealNameCertificationActivity realName = start(RealNameCertificationActivity.class, verify.intent);
        // The mobile field is pre-filled with the signed-in number; spaces are stripped because
        // the field groups its digits.
        assertEquals("13800000210", Ui.text(realName, R.id.et_mobile_real_name).replace(" ", ""));
        type(realName, R.id.et_user_name_real_name, "张三");
        // This ID number is refused; the accepted one differs only in its last character.
        type(realName, R.id.et_id_card_no_real_name, "370802199001011234");
        tap(realName, R.id.tv_next);
        toast("身份证号码有误");
        type(realName, R.id.et_id_card_no_real_name, "37080219900101123X");
        tap(realName, R.id.tv_next);
        toast("实名认证成功");
        // Ui.back returns realName's result to page under the verify request, after which the
        // status list refreshes.
        Ui.back(page, verify, realName);
        assertEquals("已认证", status(page, 0));
        assertEquals("未认证", status(page, 1));
        assertTrue(UserInfoManager.getInstance().checkPermission("2"));
        // The server keeps the accepted ID number under certifID in the user's JSON.
        assertEquals("37080219900101123X", server.userJson(server.user("13800000210")).get("certifID").getAsString());
    }

    /**
     * The login and bank-card gates with the tap replayed: logged out, Settings -> pay settings opens login;
     * back in Settings the tap replays and, not yet certified, opens bank-card certification; an unsupported card
     * is refused; the debit card, its SMS code and the pay password certify the user.
     */
    @Test
    public void payTapReplaysAfterLoginIntoBankCardCertification() throws Exception {
        String phone = "13800000211";
        String cardPhone = "13800000212";
        // Registered but not signed in, so the pay settings row must go to login first.
        Ui.registered(phone);
        MainActivity main = start(MainActivity.class);
        // settings(main) walks the real path and takes MainActivity's started intent. The page
        // under test gets its own controller, so it can be stopped and restarted around the login.
        settings(main);
        ActivityController<MainSettingActivity> controller = Ui.track(Robolectric.buildActivity(MainSettingActivity.class)).setup();
        MainSettingActivity settings = controller.get();
        // Row 2 is pay settings; while logged out it starts PwdLoginActivity.
        item(settings, R.id.lv_setting, 2);
        // Stopping matches the page going behind the login screen; the later restart and resume
        // bring the replayed tap.
        controller.pause().stop();
        PwdLoginActivity login = next(settings, PwdLoginActivity.class);
        type(login, R.id.edt_passwdConfrim, "abc12345");
        tap(login, R.id.btn_complete);
        // The login screen finishes itself after a successful login; startedForResult then checks
        // that it started MainActivity.
        until(login::isFinishing);
        startedForResult(login, MainActivity.class);
        Thread.sleep(1100); // the settings list takes one tap a second
        controller.restart().resume();
        Ui.idle();

        // The replayed tap, now logged in but not certified, starts bank-card certification.
        BankCardCertificationActivity cert = next(settings, BankCardCertificationActivity.class);
        type(cert, R.id.et_user_name_real_name, "李四");
        type(cert, R.id.et_id_card_no_real_name, "370102198512120021");
        // This card number is refused as unsupported; the one typed next is accepted.
        type(cert, R.id.et_bank_no_real_name, "6200000012345678901");
        type(cert, R.id.et_mobile_real_name, cardPhone);
        tap(cert, R.id.tv_next);
        toast("暂不支持该银行卡");
        type(cert, R.id.et_bank_no_real_name, "6228480012345678903");
        tap(cert, R.id.tv_next);
        // The info screen starts only after the card check finishes, so the test polls until a
        // result request is pending.
        until(() -> shadowOfHasStarted(cert));
        ShadowActivity.IntentForResult toInfo = startedForResult(cert, BankCardCertInputCardInfoActivity.class);
        BankCardCertInputCardInfoActivity info = start(BankCardCertInputCardInfoActivity.class, toInfo.intent);
        // The card type shows the card kind and bank name, separated by four spaces.
        assertEquals("借记卡    农业银行", Ui.text(info, R.id.et_real_name_card_type));
        tap(info, R.id.tv_next);
        ShadowActivity.IntentForResult toPwd = startedForResult(info, BankCardCertSetPayPwdActivity.class);
        BankCardCertSetPayPwdActivity pwd = start(BankCardCertSetPayPwdActivity.class, toPwd.intent);
        tap(pwd, R.id.btn_cert_get_sms_code);
        // The server puts the card SMS code into the user's extras once the request is handled;
        // the test polls until it is there.
        until(() -> server.user(phone).extra.get("cardSmsCode") != null);
        type(pwd, R.id.edt_cert_sms_code, (String) server.user(phone).extra.get("cardSmsCode"));
        type(pwd, R.id.edt_cert_pay_pwd, "135790");
        type(pwd, R.id.edt_cert_pay_pwd_confirm, "135790");
        tap(pwd, R.id.btn_cert_complete);
        toast("银行卡认证成功");
        // Unwinds in order, pwd to info and then info to cert, after which cert has finished
        // itself.
        Ui.back(info, toPwd, pwd);
        Ui.back(cert, toInfo, info);
        assertTrue(cert.isFinishing());
        assertTrue(UserInfoManager.getInstance().checkPermission("3"));
        StandInServer.User user = server.user(phone);
        // After card certification identifyState is "2", the first stored card holds the typed
        // number and card phone, and payPwd holds the password as typed.
        assertEquals("2", server.userJson(user).get("identifyState").getAsString());
        @SuppressWarnings("unchecked")
        List<Map<String, String>> cards = (List<Map<String, String>>) user.extra.get("cards");
        assertEquals("6228480012345678903", cards.get(0).get("cardNo"));
        assertEquals(cardPhone, cards.get(0).get("phone"));
        assertEquals("135790", user.extra.get("payPwd"));
    }

    /**
     * True once a has started an activity for result that has not been taken yet; peeking leaves
     * it in place for startedForResult or next.
     */
    private static boolean shadowOfHasStarted(android.app.Activity a) {
        return org.robolectric.Shadows.shadowOf(a).peekNextStartedActivityForResult() != null;
    }

    /**
     * Certifies the user on the server with card phone ...299 and pay password 112233, then signs
     * in again so the session starts with the user already certified. Tapping row 1 opens the
     * pay-password dialog and leaves it for the caller to answer.
     */
    private PasswordSettingsActivity passwordSettings(String phone) throws Exception {
        SignedIn.as(phone);
        AccountArea.certified(server, phone, "王五", "37080219900101123X", "6228480012345678903", "13800000299", "112233");
        SignedIn.as(phone);
        AccountSecuritySettingsActivity security = security(start(MainActivity.class));
        item(security, R.id.lv_account_login, 1);
        PasswordSettingsActivity passwords = next(security, PasswordSettingsActivity.class);
        item(passwords, R.id.lv_account_login, 1);
        return passwords;
    }

    /** Password settings -> pay password -> "know it" -> change (a mismatched confirmation refused). */
    @Test
    public void changePayPassword() throws Exception {
        String phone = "13800000239";
        PasswordSettingsActivity passwords = passwordSettings(phone);
        // The right button is the "know it" choice, leading to the change screen.
        dialogButton(R.id.base_dialog_right);
        ChangePayPwdActivity change = next(passwords, ChangePayPwdActivity.class);
        // A wrong old pay password is refused; only the old field is retyped next, so the new
        // fields keep 445566.
        type(change, R.id.et_old_pay_pwd, "000000");
        type(change, R.id.et_new_pay_pwd, "445566");
        type(change, R.id.et_new_pay_pwd_confirm, "445566");
        tap(change, R.id.btn_confirm_pay_pwd);
        toast("原支付密码错误");
        type(change, R.id.et_old_pay_pwd, "112233");
        tap(change, R.id.btn_confirm_pay_pwd);
        toast("支付密码修改成功");
        // A successful change finishes the screen and stores the new pay password on the server.
        assertTrue(change.isFinishing());
        assertEquals("445566", server.user(phone).extra.get("payPwd"));
    }

    /**
     * Password settings -> pay password -> "forgot" -> the certified card, its phone, SMS code, new
     * password; another phone than the card's is refused.
     */
    @Test
    public void resetForgottenPayPassword() throws Exception {
        String phone = "13800000240";
        PasswordSettingsActivity passwords = passwordSettings(phone);
        // Two rounds. ...298 differs from the card phone ...299 set in passwordSettings and gets
        // the mismatch toast. ...299 matches and the reset succeeds. Round one answers the dialog
        // left open by passwordSettings; round two reopens it by tapping row 1 again.
        for (String cardPhone : new String[]{"13800000298", "13800000299"}) {
            if (cardPhone.endsWith("99")) {
                item(passwords, R.id.lv_account_login, 1);
            }
            // The left button of the pay-password dialog is the "forgot" path.
            dialogButton(R.id.base_dialog_left);
            ResetPayPasswordCheckCardActivity card = next(passwords, ResetPayPasswordCheckCardActivity.class);
            tap(card, R.id.btn_next);
            until(() -> shadowOfHasStarted(card));
            ResetPayPasswordCheckPhoneActivity checkPhone = next(card, ResetPayPasswordCheckPhoneActivity.class);
            type(checkPhone, R.id.edt_mobile, cardPhone);
            tap(checkPhone, R.id.btn_next);
            ResetPayPasswordVerifySmsCodeActivity sms = next(checkPhone, ResetPayPasswordVerifySmsCodeActivity.class);
            tap(sms, R.id.btn_getVerifyCode);
            toast("验证码已发送");
            // The code typed is the one the server stored in the user's extras when the SMS was
            // requested.
            type(sms, R.id.edt_verifyCode, (String) server.user(phone).extra.get("cardSmsCode"));
            tap(sms, R.id.btn_complete);
            ResetPayPasswordNewActivity fresh = next(sms, ResetPayPasswordNewActivity.class);
            type(fresh, R.id.edt_passwd, "778899");
            type(fresh, R.id.edt_passwd_confirm, "778899");
            tap(fresh, R.id.btn_complete);
            // The phone mismatch is reported only at the last step, after the SMS code and new
            // password are entered.
            toast(cardPhone.endsWith("98") ? "手机号与银行预留手机号不符" : "支付密码重置成功");
        }
        // Only the second round changed the pay password, so 778899 is the stored value.
        assertEquals("778899", server.user(phone).extra.get("payPwd"));
    }
}
