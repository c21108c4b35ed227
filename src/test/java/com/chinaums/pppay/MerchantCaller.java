package com.chinaums.pppay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.chinaums.pppay.quickpay.service.QuickPayService;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The caller's part for the quick-pay modes the main app does not use (README): a merchant app starts the
 * plug-in's entry with its extras and prints the result code. Run it with
 * mvn -B test -Dtest=MerchantCaller -Dsurefire.failIfNoSpecifiedTests=false [-Dpppay.mobile=.. -Dpppay.mode=1|2|5
 * -Dpppay.merchantId=.. -Dpppay.amount=(fen)]. Mode 1 (pay code) starts WelcomeActivity for a result; modes 2 and 5
 * (quick pay) go through QuickPayService.pay and its callback. The stand-in answers on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantCaller {

    @Test
    public void callThePlugin() throws Exception {
        PpPay.server();
        String mode = System.getProperty("pppay.mode", "1");
        Bundle extras = PpPay.merchant(System.getProperty("pppay.mobile", "13860000001"),
                System.getProperty("pppay.amount", "100"), mode);
        extras.putString("merchantId", System.getProperty("pppay.merchantId", "898000000000001"));
        if ("1".equals(mode)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtras(extras);
            WelcomeActivity entry = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
            PpPay.until(() -> entry.isFinishing() || shadowOf(entry).peekNextStartedActivity() != null);
            Intent next = shadowOf(entry).peekNextStartedActivity();
            System.out.println("plug-in page: " + (next == null ? "-" : next.getComponent().getShortClassName()));
            Intent result = shadowOf(entry).getResultIntent();
            System.out.println("result code: " + (result == null ? "(none yet)" : result.getStringExtra("errCode")
                    + " " + result.getStringExtra("errInfo")));
        } else {
            AtomicReference<Bundle> result = new AtomicReference<>();
            Robolectric.buildService(QuickPayService.class).create().get().pay(extras, result::set);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            WelcomeActivity entry = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
            PpPay.until(() -> entry.isFinishing() || shadowOf(entry).peekNextStartedActivity() != null);
            for (Intent sent; (sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Robolectric.buildService(QuickPayService.class, sent).create().startCommand(0, 1);
            }
            Intent next = shadowOf(entry).peekNextStartedActivity();
            System.out.println("plug-in page: " + (next == null ? "-" : next.getComponent().getShortClassName()));
            System.out.println("result code: " + (result.get() == null ? "(none yet)"
                    : result.get().getString("resultStatus") + " " + result.get().getString("resultInfo")));
        }
    }
}
