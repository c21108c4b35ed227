package com.chinaums.yesrunnerPlugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.server.XGBService;

import backend.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part for the express plug-in tests: what StartMySendActivity does (XGBService with
 * the app key and name, the user's id and phone, release mode, banners on) with the plug-in's one
 * address setting pointed at the stand-in backend, then starts MainPluginActivity.
 */
public final class ExpressHost {

    private ExpressHost() {
    }

    public static StandInServer server() throws Exception {
        return StandInServer.shared();
    }

    /** Configures the plug-in as the host does; an empty customer id is a user not logged in. */
    public static void configure(String customerId, String mobile) throws Exception {
        Constants.RELEASE_BASE_URL = server().address();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XGBService apiService = new XGBService(host);
        apiService.setAppKey("YOUR_APP_KEY");
        apiService.setAppName("东营市民卡");
        apiService.setCustomerId(customerId);
        apiService.setMobile(mobile);
        apiService.setRelease(true);
        apiService.setShowBinner(true);
        Constants.chinaumsToken = "";
        Constants.isPlaceOrder = false;
        Constants.intoLoginActivity = 0;
    }

    public static ActivityController<MainPluginActivity> startHome(String customerId, String mobile) throws Exception {
        configure(customerId, mobile);
        return Robolectric.buildActivity(MainPluginActivity.class).setup();
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (the plug-in answers on the main thread). */
    public static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.met() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the last toast (the plug-in's toasts carry their own TextView). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() instanceof TextView) {
            return ((TextView) t.getView()).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The texts a view tree shows, in order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** A customer id of its own for each test, so tests share the server but not its state. */
    public static String newCustomer() {
        return "S" + System.nanoTime();
    }
}
