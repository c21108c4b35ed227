package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.chinaums.pppay.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PpPayBackend;

/**
 * An account trusted on another phone logs in from this one: the identity check asks for the pay
 * password and an SMS code (a wrong code is refused); the user then makes this phone the trusted device, and
 * the pay dialog follows. An account that trusts no device yet keeps this one after the same answer. On a phone
 * that pays by tap, with offline pay off, a temp-trust delete that fails after the check shows its error once.
 */
@RunWith(RobolectricTestRunner.class)
public class TrustDeviceTest {

    @Test
    public void newDeviceVerifiesAndBecomesTrusted() throws Exception {
        PpPay.server();
        // trusted on another phone (a wrong SMS code first), then an account that trusts no device yet
        for (String phone : new String[]{"13860000050", "13860000051"}) {
            String old = phone.endsWith("50") ? "old-phone" : null;
            PpPayBackend.opened(phone, "654321", old, "6222020000000050", "6225880000000050");
            IdentityVerifyActivity verify = verifyPage(phone);
            if (old != null) {
                PpPay.type(verify, R.id.posplugin_smsverify_input, "000000".equals(PpPayBackend.smsCodeSentTo(phone)) ? "111111" : "000000");
                PpPay.click(verify, R.id.posplugin_id_verify_btn_next);
                PpPay.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
                assertEquals(old, PpPayBackend.account(phone).trustedDevice);
            }

            PpPay.type(verify, R.id.posplugin_smsverify_input, PpPayBackend.smsCodeSentTo(phone));
            PpPay.click(verify, R.id.posplugin_id_verify_btn_next);
            PpPay.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // 确定: "是否删除原信任设备？"
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            PpPay.next(verify, DialogInputPwdActivity.class);
            assertEquals(PpPay.DEVICE, PpPayBackend.account(phone).trustedDevice);
        }
    }

    /** on a phone that pays by tap, with offline pay off, the temp-trust delete after the check fails: its error shows once and the user stays on the page */
    @Test
    public void failedTempTrustDeleteIsShownOnce() throws Exception {
        PpPay.server();
        String phone = "13860000052";
        PpPayBackend.Account account = PpPayBackend.opened(phone, "654321", "old-phone", "6222020000000052");
        account.unSuportOffline = "1";
        account.tempTrustDeleteError = "系统繁忙";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        IdentityVerifyActivity verify = verifyPage(phone);
        PpPay.type(verify, R.id.posplugin_smsverify_input, PpPayBackend.smsCodeSentTo(phone));
        ShadowToast.reset();
        PpPay.click(verify, R.id.posplugin_id_verify_btn_next);
        PpPay.until(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()) && DialogUtil.dialogLoading == null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(DialogUtil.dialogLoading);
        assertNull(shadowOf(verify).peekNextStartedActivity());
    }

    /** The verify page the entry opens for phone, with the SMS code sent and the pay password typed. */
    private static IdentityVerifyActivity verifyPage(String phone) throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, PpPay.entry(phone, null)).setup().get();
        IdentityVerifyActivity verify = PpPay.next(welcome, IdentityVerifyActivity.class);
        PpPay.click(verify, R.id.posplugin_get_verifycode_btn);
        PpPay.until(() -> PpPayBackend.smsCodeSentTo(phone) != null);
        PpPay.tap(verify.findViewById(R.id.posplugin_password_input));
        PpPay.keypad(verify, "654321K");
        return verify;
    }
}
