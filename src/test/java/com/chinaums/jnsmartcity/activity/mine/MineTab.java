package com.chinaums.jnsmartcity.activity.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.manager.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper for the Mine-tab jobs: the launcher with its Mine tab shown, and its items tapped. */
public final class MineTab {

    private MineTab() {
    }

    /** MainActivity as the host starts it (consent given), switched to the Mine tab. */
    public static ActivityController<MainActivity> open() throws Exception {
        SignedIn.server();
        SpUtils.saveBoolean(RuntimeEnvironment.getApplication(), "show_privacy_policy", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idle();
        Ui.tap(((ViewGroup) main.get().findViewById(R.id.tabHanle)).getChildAt(3));
        return main;
    }

    /** Taps the row showing this text in one of the screen's lists; gives the screen it started. */
    public static Intent tapItem(android.app.Activity screen, String text) {
        TextView label = find(screen.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, label);
        View row = label;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Ui.idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The shown TextView whose text starts with this, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
