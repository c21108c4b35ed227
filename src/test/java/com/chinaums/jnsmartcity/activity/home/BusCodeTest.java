/*
 * Takes a signed-in user with two bound cards through the bus ride code, first as a new user and
 * then with an early exit. The user comes from UmsPayCodeTest.userWithCard. Each screen is built
 * from the Intent that the previous screen started, so the captured intents are what chain the
 * activities together. Asynchronous work is driven by idling the main looper or by polling through
 * waitFor. The second test reads the private fields qrCode and mSubscribe by reflection, so it
 * depends on those exact field names.
 */
package com.chinaums.jnsmartcity.activity.home;

import static com.chinaums.jnsmartcity.activity.home.UmsPayCodeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.payCenter.OpenBusPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.PayArea;
import backend.StandInServer;

/**
 * From the payment code, the bus button opens the bus code on first use (the agreement must be
 * accepted first), then the bus ride code of the bound card is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BusCodeTest {

    @Test
    public void openBusCodeThenShowIt() throws Exception {
        // The returned user is kept so the test can later check that busPact was stored on it.
        StandInServer.User user = UmsPayCodeTest.userWithCard("13840000041");
        ActivityController<UmsPayCodeShowActivity> c = Robolectric.buildActivity(UmsPayCodeShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UmsPayCodeShowActivity.class)).setup();
        c.get().findViewById(R.id.btn_bus_paycode).performClick();
        // Lets the work posted by the click run before the started activity is read; without this,
        // getNextStartedActivity can still return null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toOpen = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(OpenBusPayActivity.class.getName(), toOpen.getComponent().getClassName());

        // Built from the captured intent, so the open screen gets whatever extras the pay code
        // screen put on it.
        Activity open = Robolectric.buildActivity(OpenBusPayActivity.class, toOpen).setup().get();
        open.findViewById(R.id.open).performClick();
        assertEquals("请先阅读并同意协议！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) open.findViewById(R.id.cb_agreement)).setChecked(true);
        open.findViewById(R.id.open).performClick();
        // waitFor polls up to 200 times at 50 ms, about 10 seconds, and fails the assertion if the
        // condition never holds.
        waitFor(open::isFinishing);
        assertEquals("1", user.extra.get("busPact"));
        assertEquals(Activity.RESULT_OK, shadowOf(open).getResultCode());
        Intent toBus = shadowOf(open).getNextStartedActivity();
        assertEquals(UmsBusPayCodeShowActivity.class.getName(), toBus.getComponent().getClassName());

        ActivityController<UmsBusPayCodeShowActivity> bus = Robolectric.buildActivity(UmsBusPayCodeShowActivity.class, toBus).setup();
        TextView card = bus.get().findViewById(R.id.tv_card_info);
        waitFor(() -> card.getText().length() > 0);
        // Card text alone does not show that a code was issued, so this also waits until PayArea
        // holds a code for this phone under "jngjcc".
        waitFor(() -> PayArea.codeOf("13840000041", "jngjcc") != null);
        // Both controllers go through pause, stop and destroy in that order.
        bus.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    /** Left while its first code is still being drawn, the bus code screen leaves no timer running. */
    @Test
    public void leftBeforeTheFirstCodeIsDrawn() throws Exception {
        UmsPayCodeTest.userWithCard("13840000042");
        ActivityController<UmsBusPayCodeShowActivity> bus = Robolectric.buildActivity(UmsBusPayCodeShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UmsBusPayCodeShowActivity.class)).setup();
        Field code = UmsBusPayCodeShowActivity.class.getDeclaredField("qrCode");
        code.setAccessible(true);
        // Runs one main-looper task at a time so the loop stops as soon as qrCode is set, instead
        // of idling everything past that moment. When the looper is idle it sleeps 25 ms to let
        // background work post. There are at most 400 rounds.
        for (int i = 0; i < 400 && code.get(bus.get()) == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(25);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The screen is destroyed while its first code may still be in progress, which is the case
        // under test.
        bus.pause().stop().destroy();
        // The 1500 ms sleep and the idle that follows let any late result reach the main looper
        // after destroy, so a timer it started would show in mSubscribe.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        Field timer = UmsBusPayCodeShowActivity.class.getDeclaredField("mSubscribe");
        timer.setAccessible(true);
        assertNull(timer.get(bus.get()));
    }
}
