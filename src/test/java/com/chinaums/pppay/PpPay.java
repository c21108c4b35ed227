package com.chinaums.pppay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.pppay.app.AppConfig;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.QuickPayInputPasswordActivity;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.securitykeypad.SecurityKeypadActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.PpPayBackend;

/**
 * Test helper for the quick-pay plug-in: points the plug-in's one setting (AppConfig front.host / front.port) at
 * the stand-in's front server, gives the phone a device id and a location fix, builds a merchant's extras and
 * follows the pages the plug-in opens.
 */
public final class PpPay {
    public static final String DEVICE = "robo-device-01";

    private PpPay() {
    }

    public static void server() throws Exception {
        SignedIn.server();
        // an earlier test's pages are never destroyed, so their keypads would still take this test's keys
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // nor do their last answers always arrive: a request still counted as pending would keep
        // this test's loading dialog open
        ReflectionHelpers.<java.util.List<?>>getStaticField(NetManager.class, "pendingRequests").clear();
        DialogUtil.cancelLoading();
        AppConfig.set("front.host", "127.0.0.1");
        AppConfig.set("front.port", String.valueOf(PpPayBackend.port()));
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(36.67);
        fix.setLongitude(117.0);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** a merchant's "extra_args" (functioncode 1000) for a phone, an order and a mode */
    static Bundle merchant(String mobile, String amount, String mode) {
        Bundle b = new Bundle();
        b.putString("merchantId", "898000000000001");
        b.putString("merchantUserId", "mu-" + mobile);
        b.putString("merOrderId", "MO" + System.nanoTime());
        b.putString("mobile", mobile);
        b.putString("amount", amount);
        b.putString("mode", mode);
        b.putString("notifyUrl", "");
        b.putString("sign", "merchant-sign");
        return b;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** idles until the condition holds (network answers arrive on other threads) */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // the pages post their steps with delays (splash, resume checks): let the clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        idle();
    }

    /** waits for the page that activity starts next, and opens it */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        final Intent[] started = new Intent[1];
        // the keypad a page opens is not a page of the flow (keypad() presses it)
        until(() -> {
            while ((started[0] = shadowOf(from).peekNextStartedActivity()) != null
                    && SecurityKeypadActivity.class.getName().equals(started[0].getComponent().getClassName())
                    && !type.equals(SecurityKeypadActivity.class)) {
                shadowOf(from).getNextStartedActivity();
            }
            return started[0] != null;
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started "
                    + (intent == null ? "nothing" : intent.getComponent().getClassName()) + "; toast: "
                    + ShadowToast.getTextOfLatestToast());
        }
        T page = (T) Robolectric.buildActivity(type, intent).setup().get();
        if (forResult != null && forResult.requestCode >= 0) {
            shadowOf(page).setCallingActivity(from.getComponentName());
        }
        return page;
    }

    /** presses digits (K: done) on the secure keypad the page opened last (its native buffer gets them, the field a count); the keypad stays open */
    public static Activity keypad(Activity page, String digits) {
        Intent open = null;
        for (Intent i; (i = shadowOf(page).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(SecurityKeypadActivity.class.getName())) {
                open = i;
            }
        }
        if (open == null) {
            throw new AssertionError("no keypad opened by " + page.getClass().getSimpleName());
        }
        Activity keys = Robolectric.buildActivity(SecurityKeypadActivity.class, open).setup().get();
        press(keys, digits);
        return keys;
    }

    /** presses the keys on an open keypad, 'K' for OK */
    public static void press(Activity keys, String digits) {
        for (char c : digits.toCharArray()) {
            keys.getWindow().getDecorView().findViewWithTag(c == 'K' ? "OK" : String.valueOf(c)).performClick();
            idle();
        }
    }

    /** hands the result of a finished page back to the page that started it for a result */
    public static void returnResult(Activity from, Activity finished) throws InterruptedException {
        PpPay.until(finished::isFinishing);
        Intent started = finished.getIntent();
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** confirms the quick-pay dialog's order and types the pay password on the page that opens */
    public static void confirmWithPin(DialogQuickPayActivity quick, Dialog pay, String pin) throws InterruptedException {
        pay.findViewById(R.id.bt_confirm_to_pay).performClick();
        idle();
        QuickPayInputPasswordActivity pwd = next(quick, QuickPayInputPasswordActivity.class);
        keypad(pwd, pin + "K");
        returnResult(quick, pwd);
    }

    /** waits for the refusal of a wrong pay password, checks it says so, and closes it */
    public static void closeWrongPinRefusal() throws InterruptedException {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        String shown = texts(refused.getWindow().getDecorView());
        assertTrue(shown, shown.contains("支付密码错误"));
        refused.dismiss();
    }

    /** the plain-extras entry as a merchant app starts it */
    static Intent entry(String mobile, String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("merchantId", "898000000000001");
        intent.putExtra("merchantUserId", "mu-" + mobile);
        intent.putExtra("sign", "merchant-sign");
        if (mode != null) {
            intent.putExtra("mode", mode);
        }
        return intent;
    }

    /** a finger lifted on a view (the secure fields open the keypad on it) */
    static void tap(View v) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** the visible texts of a page, in order */
    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
