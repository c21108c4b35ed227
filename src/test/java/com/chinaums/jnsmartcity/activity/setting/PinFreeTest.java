/*
 * Drives password-free payment from pay settings through to a merchant scan. The settings list
 * opens SetClosePayPasswordActivity, whose switch reveals the limit field. Confirming with an
 * empty amount is refused with a toast, and confirming 50 makes the server keep "50" on the user's
 * record. Then a payment-code screen is built, and its shown code is scanned by a merchant for an
 * amount of 4999. The screen must move on to the success activity although the test never drives a
 * password dialog. The order matters: the limit has to be stored before the scan.
 */
package com.chinaums.jnsmartcity.activity.setting;

import static com.chinaums.jnsmartcity.activity.home.UmsPayCodeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.home.UmsPayCodeTest;
import com.chinaums.jnsmartcity.activity.home.UmsPayCodeShowActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.activity.home.UmsPayCodeSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.PayArea;
import backend.StandInServer;

/**
 * Pay settings -> password-free payment: switched on with a limit (an empty amount is refused),
 * after which a merchant's scan within the limit pays the payment code without the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class PinFreeTest {

    @Test
    public void setLimitThenSmallScanPaysWithoutPassword() throws Exception {
        // The returned user record is the server's own, so its extra map is read at the end to see
        // what limit the server kept.
        StandInServer.User user = UmsPayCodeTest.userWithCard("13840000021");
        PaySettingActivity settings = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        ListView items = settings.findViewById(R.id.lv_status_cert);
        // Position 1 is the settings item leading to the password-free screen. The click's work is
        // posted, so the main looper is idled before the started intent is read.
        shadowOf(items).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started intent; the test builds the next screen itself from
        // that same intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetClosePayPasswordActivity.class.getName(), next.getComponent().getClassName());
        SetClosePayPasswordActivity screen = Robolectric.buildActivity(SetClosePayPasswordActivity.class, next).setup().get();
        View limit = screen.findViewById(R.id.limit_amount_layout);
        // the status query's answer sets the switch; a tap before it would be undone
        waitFor(() -> ReflectionHelpers.getField(screen, "mOpenMark") != null);
        // While the switch is off, the limit layout takes space but is not drawn (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, limit.getVisibility());

        Ui.tap(screen.findViewById(R.id.gesture_opt));
        assertEquals(View.VISIBLE, limit.getVisibility());
        // The amount field is still empty here, so confirm must be refused with a toast.
        Ui.tap(screen.findViewById(R.id.btn_confirm));
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.amount_tv)).setText("50");
        Ui.tap(screen.findViewById(R.id.btn_confirm));
        // Opening goes through the server asynchronously, so the test polls until the success
        // toast quotes the limit of 50.
        waitFor(() -> "免密支付已开通，限额50元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", user.extra.get("pinFree"));

        // The screen is built with an explicit intent; its code number only appears once the code
        // has been fetched, hence the wait for non-empty text.
        ActivityController<UmsPayCodeShowActivity> c = Robolectric.buildActivity(UmsPayCodeShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UmsPayCodeShowActivity.class)).setup();
        TextView codeNum = c.get().findViewById(R.id.tv_code_num);
        waitFor(() -> codeNum.getText().length() > 0);
        // The shown code is handed to the merchant side, and the scan's result string must be "6".
        assertEquals("6", PayArea.merchantScan(codeNum.getText().toString(), 4999, "泉城便利店"));
        // peekNextStartedActivity leaves the intent in place so it can be polled;
        // getNextStartedActivity below then consumes it.
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        assertEquals(UmsPayCodeSuccessActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // This controller is not in a try-with-resources block, so it is driven through its
        // lifecycle end explicitly.
        c.pause().stop().destroy();
    }
}
