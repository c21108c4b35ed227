/*
 * Drives MainSettingActivity opened from the Mine tab through MineTab, whose tapItem returns the
 * intent a tap started so tests can inspect it or start it. Each test resets Ui itself and closes
 * the MainActivity controller with try-with-resources. The settings list takes one tap a second,
 * so tests sleep 1100 ms between taps on it. The tests cover login-gated navigation with tap
 * replay, cache clearing and its size label, and the policy and agreement pages with and without a
 * network.
 */
package com.chinaums.jnsmartcity.activity.setting;

import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.activity.login.SmsLoginActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.activity.mine.MineTab;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The settings hub from the Mine tab: its navigation (login first), clear cache, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingTest {

    /** Logged out, 账户安全 asks for login and opens once logged in; 认证状态; 支付设置 wants a bank card first. */
    @Test
    public void hubOpensItsScreensAfterLogin() throws Exception {
        Ui.reset();
        try (ActivityController<MainActivity> main = MineTab.open()) {
            // The hub is built from the exact intent the Mine tab's Settings row started.
            ActivityController<MainSettingActivity> hub = org.robolectric.Robolectric
                    .buildActivity(MainSettingActivity.class, MineTab.tapItem(main.get(), "设置")).setup();
            MainSettingActivity settings = hub.get();
            // Logged out, the Account security row starts a login screen instead.
            assertTrue(MineTab.tapItem(settings, "账户安全").getComponent().getClassName().contains("Login"));

            SignedIn.as("13850000601");
            BusinessUtils.extractLoginInfoFromSpDB(settings); // as the login screens do once the login is saved
            Thread.sleep(1100); // past the list's one-second tap guard
            hub.pause().resume(); // back from login: the tap is replayed
            Ui.idle();
            // After the replay, the activity settings started next is Account security.
            assertEquals(AccountSecuritySettingsActivity.class.getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            Thread.sleep(1100); // past the list's one-second tap guard
            assertEquals(StatusCertificationActivity.class.getName(),
                    MineTab.tapItem(settings, "认证状态").getComponent().getClassName());
            Thread.sleep(1100);
            // Signed in but without a bank card, pay settings starts bank-card certification.
            assertEquals(BankCardCertificationActivity.class.getName(),
                    MineTab.tapItem(settings, "支付设置").getComponent().getClassName());
            // The logout button is enabled once the user is logged in.
            assertTrue(settings.findViewById(com.chinaums.jnsmartcity.R.id.btn_logout).isEnabled());
        }
    }

    /** The cache size shown drops to 0M once cleared, and the cache folder is empty. */
    @Test
    public void clearCache() throws Exception {
        Ui.reset();
        Context app = RuntimeEnvironment.getApplication();
        // A 4096-byte file in the cache dir keeps the shown size from reading 0M before clearing.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page-cache.bin"))) {
            out.write(new byte[4096]);
        }
        try (ActivityController<MainActivity> main = MineTab.open()) {
            MainSettingActivity settings = start(MainSettingActivity.class, MineTab.tapItem(main.get(), "设置"));
            View row = (View) MineTab.find(settings.getWindow().getDecorView(), "清除缓存").getParent();
            // Ui.text reads a tv_sub_name on the page, which must not show 0M while the cache
            // holds the file.
            String before = Ui.text(settings, com.chinaums.jnsmartcity.R.id.tv_sub_name);
            assertNotEquals("0M", before);
            MineTab.tapItem(settings, "清除缓存");
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(MineTab.find(confirm.getWindow().getDecorView(), "确定清除缓存吗？") != null);
            tap(confirm.findViewById(com.chinaums.jnsmartcity.R.id.base_dialog_right));
            // Runs the main looper for 100 ms; the row is then looked up again by its label rather
            // than reusing the earlier view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list's next layout
            row = (View) MineTab.find(settings.getWindow().getDecorView(), "清除缓存").getParent();
            assertEquals("0M", ((android.widget.TextView) row.findViewById(com.chinaums.jnsmartcity.R.id.tv_sub_name)).getText().toString());
            // Clearing removes every file from the cache dir, not just the shown size.
            assertEquals(0, app.getCacheDir().listFiles().length);
        }
    }

    /** The privacy policy opens in the help page (without a network it says so); the login screen's service agreement too. */
    @Test
    public void privacyPolicyAndServiceAgreement() throws Exception {
        Ui.reset();
        Context app = RuntimeEnvironment.getApplication();
        try (ActivityController<MainActivity> main = MineTab.open()) {
            MainSettingActivity settings = start(MainSettingActivity.class, MineTab.tapItem(main.get(), "设置"));
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the tap only shows the offline toast.
            shadowOf(cm).setActiveNetworkInfo(null);
            MineTab.tapItem(settings, "隐私政策");
            assertEquals("当前无网络，请联网后重试", ShadowToast.getTextOfLatestToast());

            // A connected Wi-Fi network lets the same row start HelpWebActivity with title and url
            // extras.
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
            Thread.sleep(1100); // past the list's one-second tap guard
            Intent page = MineTab.tapItem(settings, "隐私政策");
            assertEquals(HelpWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("济宁市民卡隐私政策", page.getStringExtra("title"));
            assertEquals("https://portal.example/agreement/user-privacy.html", page.getStringExtra("url"));

            // The Mine tab's login entry opens SMS login, whose agreement link also starts
            // HelpWebActivity.
            tap(main.get(), com.chinaums.jnsmartcity.R.id.tv_user_info_login);
            SmsLoginActivity login = Ui.next(main.get(), SmsLoginActivity.class);
            tap(login, com.chinaums.jnsmartcity.R.id.tv_agreement1);
            Intent agreement = shadowOf(login).getNextStartedActivity();
            assertEquals(HelpWebActivity.class.getName(), agreement.getComponent().getClassName());
            assertEquals("用户服务协议", agreement.getStringExtra("title"));
        }
    }
}
