package com.chinaums.jnsmartcity.activity.mine;

import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.tap;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.activity.setting.MainSettingActivity;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

import backend.OpenPlatformBackend;

/**
 * About the app: the check at start offers a newer version; from Settings (no login needed) the
 * version; 版本更新 with no newer version says so, with a newer one offers it, downloads the APK and
 * offers to install it; the hotline dials; a download that cannot be written ends with its error.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void versionUpdateDownloadAndHotline() throws Exception {
        Ui.reset();
        OpenPlatformBackend platform = OpenPlatformBackend.at(SignedIn.server());
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.versionName == null) {
            info.versionName = "1.0.0"; // the manifest's versionName, which the update check compares with
        }
        String version = ConfigManager.getAppVersion();
        platform.setLatestClientVersion("9.9.9");
        try (ActivityController<MainActivity> main = MineTab.open()) {
            until(() -> shown("立即升级") != null); // the check at start offers the newer version
            tap(MineTab.find(shown("立即升级"), "取消"));

            MainSettingActivity settings = start(MainSettingActivity.class, MineTab.tapItem(main.get(), "设置"));
            AboutActivity about = start(AboutActivity.class, MineTab.tapItem(settings, "关于我们"));
            assertEquals("V " + version, Ui.text(about, R.id.tv_app_version));

            platform.setLatestClientVersion(version);
            MineTab.tapItem(about, "版本更新");
            until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

            platform.setLatestClientVersion("9.9.9");
            ShadowToast.reset();
            MineTab.tapItem(about, "版本更新");
            until(() -> shown("立即升级") != null);
            assertNotNull(MineTab.find(shown("立即升级"), "发现新版本"));
            tap(MineTab.find(shown("立即升级"), "立即升级"));
            until(() -> shown("最新版客户端下载完成，是否安装？") != null);
            assertTrue(ShadowToast.showedToast("开始下载最新版本安装包"));
            File apk = new File(FileUtil.getTmpDir(), "jnsmk-9.9.9.apk");
            try (ZipFile zip = new ZipFile(apk)) {
                assertNotNull(zip.getEntry("META-INF/version.txt"));
            }
            tap(MineTab.find(shown("最新版客户端下载完成，是否安装？"), "确定"));
            Intent install = shadowOf(about).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // handed over as a content URI that reads the downloaded file
            assertEquals("content", install.getData().getScheme());
            try (java.io.InputStream in = about.getContentResolver().openInputStream(install.getData())) {
                assertEquals(apk.length(), in.available());
            }

            MineTab.tapItem(about, "客服热线");
            tap(MineTab.find(shown("5550100"), "呼叫"));
            Intent call = shadowOf(about).getNextStartedActivity();
            assertEquals("tel:5550100", call.getDataString());

            // the package cannot be written (a folder stands in its place): the download gives up and says so
            assertTrue(new File(FileUtil.getTmpDir(), "jnsmk-9.9.8.apk/in-the-way").mkdirs());
            platform.setLatestClientVersion("9.9.8");
            MineTab.tapItem(about, "版本更新");
            until(() -> shown("立即升级") != null);
            tap(MineTab.find(shown("立即升级"), "立即升级"));
            until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("jnsmk-9.9.8.apk"));
        } finally {
            platform.setLatestClientVersion("1.0.0");
            new File(FileUtil.getTmpDir(), "jnsmk-9.9.8.apk/in-the-way").delete();
            new File(FileUtil.getTmpDir(), "jnsmk-9.9.8.apk").delete();
        }
    }

    /** The decor view of the showing dialog with this text, or null. */
    private static View shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && MineTab.find(d.getWindow().getDecorView(), text) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }
}
