package com.chinaums.jnsmartcity.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.content.Context;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.utils.UmsNetRequestUtilsQmf;
import com.chinaums.retrofitnet.AppNetUtils;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper for the account screens: start a screen, type, tap, wait for the stand-in's answer. */
public final class Ui {

    private static View lastTapped;
    private static long lastTapTime;

    private Ui() {
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * A fresh start: no user in memory, no screen of an earlier test still listening to the app's
     * singletons (the login status observers), ButterKnife's shared double-tap guard open.
     */
    public static void reset() throws Exception {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app
            }
        }
        opened.clear();
        // answers still on their way to an earlier test's screens land now, not in this test
        Thread.sleep(300);
        idle();
        LoginStatusChangeManager.setLogOut();
        UserInfoManager.getInstance().clearInfo();
        ShadowToast.reset();
        openGuard();
    }

    /** ButterKnife's guard re-opens on a post to the tapped view; one to a screen left behind may never run. */
    private static void openGuard() {
        try {
            Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
            guard.setAccessible(true);
            guard.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a screen a test built itself, to close it before the next test. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        opened.add(c);
        return c;
    }

    /** The dialog showing now whose text view {@code id} reads {@code text}, once it shows. */
    public static Dialog dialog(int id, String text) {
        Dialog[] found = new Dialog[1];
        until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.findViewById(id);
                if (d.isShowing() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A user who registered earlier on this device with login password "abc12345" and whose session
     * has ended: the stored phone and the "logged in before" flag stay, as after a logout.
     */
    public static void registered(String phone) throws Exception {
        SignedIn.as(phone);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            AppNetUtils.setPassword(UserInfoManager.getInstance().getUserId(),
                    UmsNetRequestUtilsQmf.encryptDongyingPassword("abc12345")).blockingFirst();
        } finally {
            RxAndroidPlugins.reset();
        }
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.saveString(context, "data_key_user_info", "");
        SpUtils.saveBoolean(context, "first_login", true);
        UserInfoManager.getInstance().clearInfo();
    }

    /** Password login after a logout, on this device: the wrong password is refused, the right one logs in. */
    public static void passwordLogin(String wrong, String right) {
        UserInfoManager.getInstance().clearInfo();
        PwdLoginActivity login = start(PwdLoginActivity.class);
        type(login, R.id.edt_passwdConfrim, wrong);
        tap(login, R.id.btn_complete);
        toast("登录密码错误");
        type(login, R.id.edt_passwdConfrim, right);
        tap(login, R.id.btn_complete);
        until(login::isFinishing);
    }

    /** Taps the right-hand (confirm) button of the hint dialog showing now. */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.base_dialog_right).performClick();
        idle();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = track(Robolectric.buildActivity(type, intent)).setup().get();
        idle();
        return activity;
    }

    /** The screen this one started, started in its turn. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, startedForResult(from, type).intent);
    }

    /** The screen this one started for a result (the caller gets the result with {@link #back}). */
    public static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        // every start is queued twice (plain and for a result): take it from both queues
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void back(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * Draws a gesture on a gesture view through the cells 0..8 (rows of three, left to right), then lets
     * its error hint time out.
     */
    public static void draw(View v, int... cells) {
        float row = 15 * v.getResources().getDisplayMetrics().scaledDensity * 2.5f;
        float cell = Math.min(v.getWidth(), v.getHeight() - row) / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = (v.getWidth() - cell * 3) / 2f + cell * (cells[i] % 3 + 0.5f);
            y = row + cell * (cells[i] / 3 + 0.5f);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps a button of the dialog showing now. */
    public static void dialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        tap(dialog.findViewById(id));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps a view; a second tap on the same view waits out the screens' 1 s double-tap guard. */
    public static void tap(View v) {
        assertTrue("tapped a disabled view " + v, v.isEnabled());
        long wait = lastTapped == v ? lastTapTime + 1100 - System.currentTimeMillis() : 0;
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        lastTapped = v;
        openGuard();
        v.performClick();
        lastTapTime = System.currentTimeMillis(); // the guard counts from the click, which a slow machine makes late
        idle();
    }

    /** Waits (bounded) for the stand-in's answer to reach the screen. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer on screen; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
