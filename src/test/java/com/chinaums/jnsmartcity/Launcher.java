package com.chinaums.jnsmartcity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.services.InitService;
import com.chinaums.pppay.app.AppConfig;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.dorsaza.opensdk.manager.OpenConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.AccountArea;
import backend.CardArea;
import backend.OpenPlatformBackend;
import backend.PayArea;
import backend.PpPayBackend;
import backend.StandInServer;

/**
 * The start command (README): does the host's part. It starts the backend stand-in on 127.0.0.1, points the
 * app's settings at it, starts the application and its launcher activity under Robolectric, prints the texts
 * the screen shows and saves a screenshot to target/start-screen.png. Not a test (surefire skips the name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.shared();
        ConfigManager.setServerAddress(server.address());
        OpenConfigManager.setProperties(OpenPlatformBackend.at(server)
                .openConfig(ConfigManager.getOpenOSType().toString(), ConfigManager.getAppVersion()));
        CardArea.usePinKey(EncryptConstantDefine.PARA_N_CER.value()); // the stand-in reads pay passwords
        PayArea.usePinKey(EncryptConstantDefine.PARA_OLD_N_CER.value()); // with its own keys
        AccountArea.usePasswordKey(EncryptConstantDefine.PARA_DONGYING_USER_N_CER); // and login passwords
        AppConfig.set("front.host", "127.0.0.1"); // the quick-pay plug-in's front server
        AppConfig.set("front.port", String.valueOf(PpPayBackend.port()));
        com.chinaums.yesrunnerPlugin.application.Constants.setBaseUrl(server.address()); // the express plug-in's server

        // the host binds the quick-pay plug-in's service and runs the init service the application started
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addPackage("com.chinaums.pppay"); // the quick-pay plug-in is installed
        QuickPayService quickPay = Robolectric.buildService(QuickPayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, QuickPayService.class),
                new ComponentName(app, QuickPayService.class), quickPay.onBind(new Intent(app, QuickPayService.class)));
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (InitService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(InitService.class, started).create().handleIntent();
            }
        }

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            for (int i = 0; i < 40; i++) { // let the background work (packs, user info) come back
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = controller.get().getWindow().getDecorView();
            System.out.println("== The screen shows:");
            print(root);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    System.out.println("== A dialog shows:");
                    print(d.getWindow().getDecorView());
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Screenshot: " + png.getAbsolutePath());
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
