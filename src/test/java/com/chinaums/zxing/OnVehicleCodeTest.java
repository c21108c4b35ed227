package com.chinaums.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.fragment.HomeTabs;
import com.chinaums.jnsmartcity.fragment.home.HomeChoiceFragment;
import com.chinaums.jnsmartcity.services.InitService;
import com.chinaums.pppay.WebCashierTest;
import com.chinaums.pppay.quickpay.ScanCodePayWebViewActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.PpPayBackend;

/**
 * A merchant's scan-to-pay code (as an on-vehicle POS shows it) scanned on home goes to the quick-pay
 * plug-in's web cashier, through the plug-in's service that the app's InitService binds at start, and the bill is
 * paid there; again once log out and log in have made a new MainActivity (the old one unbound the service).
 */
@RunWith(RobolectricTestRunner.class)
public class OnVehicleCodeTest {

    @Test
    public void merchantCodeScannedOnHomeIsPaidInTheCashier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13820000031";
        SignedIn.as(phone);
        PpPayBackend.opened(phone, "121212", "robo-device-01", "6222020000000031");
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
        for (String round : new String[]{"first main page", "main page after log out and log in"}) {
            PpPayBackend.Order bill = PpPayBackend.bill("1250", "泉城路便利店");
            String code = "https://qr.payment-provider.example/bills/?billNo=" + bill.orderId;
            try (ActivityController<MainActivity> home = HomeTabs.start()) {
                ShadowActivity shadowHome = shadowOf(home.get());
                HomeTabs.tap(HomeTabs.page(home.get(), HomeChoiceFragment.class), "扫一扫");
                ShadowActivity.IntentForResult scan = shadowHome.getNextStartedActivityForResult();
                assertNotNull(round, scan);
                shadowHome.receiveResult(scan.intent, CaptureActivity.GETERWEIMA,
                        new Intent().putExtra("result", code).putExtra("isNeedVerifySign", false));
                HomeTabs.waitFor(() -> false, 4);

                Intent opened = shadowOf(app).getNextStartedActivity();
                assertNotNull("the plug-in's cashier opens: " + round, opened);
                assertEquals(ScanCodePayWebViewActivity.class.getName(), opened.getComponent().getClassName());
                Bundle args = opened.getBundleExtra("extra_args");
                assertEquals(code, args.getString("scanCodeUrl"));
                assertEquals(phone, args.getString("mobile"));
                ScanCodePayWebViewActivity cashier = Robolectric.buildActivity(ScanCodePayWebViewActivity.class, opened).setup().get();
                assertFalse(round, cashier.isFinishing());
                assertTrue(WebCashierTest.payOnThePage(cashier).contains("泉城路便利店"));
                assertEquals(round, "1", bill.state);
            }
            // a log out closes the main page; logging in again opens a new one
            SignedIn.as(phone);
        }
    }
}
