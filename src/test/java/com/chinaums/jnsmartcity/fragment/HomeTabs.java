package com.chinaums.jnsmartcity.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.dorsaza.opensdk.cons.DynamicAsynPrepareFlag;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Test helper for the home and services tabs: starts the program's launcher against the stand-in
 * (consent given), waits for the biz lists to reach the grids, and taps what a user sees.
 */
public final class HomeTabs {

    private HomeTabs() {
    }

    /** MainActivity as the host starts it, with the stand-in's services shown in the home grids. */
    public static ActivityController<MainActivity> start() throws Exception {
        SignedIn.server();
        SpUtils.saveBoolean(RuntimeEnvironment.getApplication(), "show_privacy_policy", true);
        DynamicResourceManager resources = DynamicResourceManager.getInstance();
        if (resources.getBiz("BIZ-LOCAL-SCAN") == null) {
            // as on a later start: the biz lists from the stand-in are in the workspace before the screens come up
            waitFor(() -> resources.getFlag() != DynamicAsynPrepareFlag.Preparing, 200);
            resources.asynPrepare();
            waitFor(() -> resources.getFlag() != DynamicAsynPrepareFlag.Preparing, 200);
            resources.changeWorkspace();
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The view of the shown fragment of this type (home's sections are child fragments of the tabs). */
    public static View page(MainActivity main, Class<? extends Fragment> type) {
        Fragment f = fragment(main.getSupportFragmentManager(), type);
        if (f == null || f.getView() == null) {
            throw new AssertionError("not shown: " + type.getSimpleName());
        }
        return f.getView();
    }

    private static Fragment fragment(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
            Fragment child = fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Idles the main looper until the condition holds (at most tries x 50 ms). */
    public static boolean waitFor(BooleanSupplier condition, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The shown TextView with this text, or the shown image described so (an image-only tile), or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.equals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item showing this text: a grid cell (AdapterView) or the clickable view around it. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the grid cell showing this text. */
    public static void longPress(View root, String text) {
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
