/*
 * Customises home's service grid and checks the change survives a restart. A long press on 燃气费
 * brings up a prompt, and its right button starts PersonMadeActivity for a result. There, 电费 is
 * tapped off, 预约挂号 is tapped on, and 完成 must finish the screen with RESULT_OK. Robolectric does
 * not deliver that result by itself, so receiveResult hands it to MainActivity. The grid must then
 * show 预约挂号 and 水费 but not 电费, and a second HomeTabs.start must show the same.
 */
package com.chinaums.jnsmartcity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.home.PersonMadeActivity;
import com.chinaums.jnsmartcity.fragment.home.HomepageLifeServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A long press on home's service grid leads (after the prompt) to 管理服务; a service removed and
 * one added there show on home in the chosen order, and still do after the program starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonMadeTest {

    @Test
    public void customiseTheHomeGridAndKeepItAfterRestart() throws Exception {
        // Sign-in comes before the start, so the home screen loads this user's grid.
        SignedIn.as("13820000003");
        try (ActivityController<MainActivity> home = HomeTabs.start()) {
            View grid = HomeTabs.page(home.get(), HomepageLifeServiceFragment.class);
            // Any cell's long press leads to the prompt; 燃气费 is simply one the grid shows.
            HomeTabs.longPress(grid, "燃气费");
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            prompt.findViewById(R.id.base_dialog_right).performClick();
            // With a condition that is never true, this only idles and sleeps: 2 tries × 50 ms
            // plus a final idle, and its false result is ignored.
            HomeTabs.waitFor(() -> false, 2);
            // The manage screen is started for a result, and its intent is reused below to hand
            // that result back.
            ShadowActivity.IntentForResult manage = shadowOf(home.get()).getNextStartedActivityForResult();
            assertEquals(PersonMadeActivity.class.getName(), manage.intent.getComponent().getClassName());

            try (ActivityController<PersonMadeActivity> made = Robolectric.buildActivity(PersonMadeActivity.class, manage.intent).setup()) {
                View screen = made.get().getWindow().getDecorView();
                // The catalogue of services loads asynchronously, so the test waits until 预约挂号 is
                // shown.
                HomeTabs.waitFor(() -> HomeTabs.find(screen, "预约挂号") != null, 20);
                HomeTabs.tap(screen, "电费");      // the first 电费 is in 我的服务: removed
                HomeTabs.tap(screen, "预约挂号");  // from 医疗健康: added at the end
                HomeTabs.tap(screen, "完成");
                assertTrue(made.get().isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(made.get()).getResultCode());
            }
            // Delivers the manage screen's result to home by hand, the step that makes home
            // refresh its grid.
            shadowOf(home.get()).receiveResult(manage.intent, Activity.RESULT_OK, null);
            HomeTabs.waitFor(() -> HomeTabs.find(grid, "预约挂号") != null, 20);
            assertShown(grid);
        }
        try (ActivityController<MainActivity> again = HomeTabs.start()) {
            View grid = HomeTabs.page(again.get(), HomepageLifeServiceFragment.class);
            // More tries than before, since a fresh start reloads the grid from scratch.
            HomeTabs.waitFor(() -> HomeTabs.find(grid, "预约挂号") != null, 40);
            assertShown(grid);
        }
    }

    /**
     * HomeTabs.find returns only shown views, so null here means 电费 is absent from what the user
     * sees.
     */
    private static void assertShown(View grid) {
        assertNotNull(HomeTabs.find(grid, "预约挂号"));
        assertNotNull(HomeTabs.find(grid, "水费"));
        assertNull("removed", HomeTabs.find(grid, "电费"));
    }
}
