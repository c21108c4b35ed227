package com.chinaums.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.fragment.HomeTabs;
import com.chinaums.jnsmartcity.fragment.home.HomeChoiceFragment;
import com.chinaums.jnsmartcity.services.InitService;
import com.chinaums.pppay.quickpay.ScanCodePayWebViewActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * An on-vehicle POS code scanned on home goes to the quick-pay plug-in's web cashier, through the plug-in's
 * service that the app's InitService binds at start.
 */
@RunWith(RobolectricTestRunner.class)
public class OnVehicleCodeTest {

    @Test
    public void onVehicleCodeOpensTheQuickPayCashier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("13820000031");
        // the host's part: it binds the plug-in's service and runs the init service the application started
        QuickPayService service = Robolectric.buildService(QuickPayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, QuickPayService.class),
                new ComponentName(app, QuickPayService.class), service.onBind(new Intent(app, QuickPayService.class)));
        Intent init;
        while ((init = shadowOf(app).getNextStartedService()) != null) {
            if (InitService.class.getName().equals(init.getComponent().getClassName())) {
                Robolectric.buildIntentService(InitService.class, init).create().handleIntent();
            }
        }
        String code = "https://" + Consts.BIZ_SCANCODE_URLS[0] + "/bus/89837015411";
        try (ActivityController<MainActivity> home = HomeTabs.start()) {
            ShadowActivity shadowHome = shadowOf(home.get());
            HomeTabs.tap(HomeTabs.page(home.get(), HomeChoiceFragment.class), "扫一扫");
            ShadowActivity.IntentForResult scan = shadowHome.getNextStartedActivityForResult();
            assertNotNull(scan);
            shadowHome.receiveResult(scan.intent, CaptureActivity.GETERWEIMA,
                    new Intent().putExtra("result", code).putExtra("isNeedVerifySign", false));
            HomeTabs.waitFor(() -> false, 4);

            Intent cashier = shadowOf(app).getNextStartedActivity();
            assertNotNull("the plug-in's cashier opens", cashier);
            assertEquals(ScanCodePayWebViewActivity.class.getName(), cashier.getComponent().getClassName());
            Bundle args = cashier.getBundleExtra("extra_args");
            assertEquals(code, args.getString("scanCodeUrl"));
            assertEquals("13820000031", args.getString("mobile"));
        }
    }
}
