package com.chinaums.jnsmartcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activitymvp.HomePage.HomePageFragment;
import com.chinaums.jnsmartcity.fragment.CardBagFragment;
import com.chinaums.jnsmartcity.fragment.MineFragment;
import com.chinaums.jnsmartcity.fragment.ServiceBizFragment;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.view.TabHandle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/**
 * The start: MainActivity comes up as the launcher, the first-launch privacy dialog is accepted,
 * and each of the four tabs shows its page when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void pointAtStandIn() throws Exception {
        ConfigManager.setServerAddress(StandInServer.shared().address());
    }

    @After
    public void reset() {
        ConfigManager.setServerAddress(null);
    }

    @Test
    public void startAcceptConsentAndShowEachTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            showsConsentThenEachTab(controller.get());
        } finally {
            controller.close(); // its pages stop listening to the shared event bus
        }
    }

    private void showsConsentThenEachTab(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();

        // J1: the consent dialog shows until accepted; accepting stores the flag
        Dialog consent = consentDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        assertFalse(SpUtils.getBoolean(activity, "show_privacy_policy", false));
        consent.findViewById(R.id.base_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        assertTrue(SpUtils.getBoolean(activity, "show_privacy_policy", false));

        TabHandle tabs = (TabHandle) activity.findViewById(R.id.tabHanle);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        assertEquals(4, tabs.getChildCount());
        Class<?>[] pages = {HomePageFragment.class, CardBagFragment.class, ServiceBizFragment.class, MineFragment.class};
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = shownFragment(activity, pages[i]);
            assertNotNull(pages[i].getSimpleName() + " not shown", shown);
            assertEquals(View.VISIBLE, shown.getView().getVisibility());
        }
    }

    private static Dialog consentDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View title = d.findViewById(R.id.base_dialog_title);
            if (title instanceof TextView && "隐私协议提示".contentEquals(((TextView) title).getText())) {
                return d;
            }
        }
        return null;
    }

    private static Fragment shownFragment(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}
