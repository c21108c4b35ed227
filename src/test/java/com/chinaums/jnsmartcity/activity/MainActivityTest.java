package com.chinaums.jnsmartcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.home.StartMySendActivity;
import com.chinaums.jnsmartcity.activitymvp.HomePage.HomePageFragment;
import com.chinaums.jnsmartcity.fragment.CardBagFragment;
import com.chinaums.jnsmartcity.fragment.HomeTabs;
import com.chinaums.jnsmartcity.fragment.MineFragment;
import com.chinaums.jnsmartcity.fragment.ServiceBizFragment;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.view.TabHandle;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.dorsaza.opensdk.cons.DynamicAsynPrepareFlag;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: MainActivity comes up as the launcher, the first-launch privacy dialog is accepted,
 * and each of the four tabs shows its page when tapped; the services tab lists its services once the
 * first start's download is in, and 寄快递 there opens the express home.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void pointAtStandIn() throws Exception {
        SignedIn.server();
        // a new process: no packs in memory from an earlier test, and the first start's download begins
        // afresh against the stand-in. The one begun at the application's start went out before the
        // stand-in was set, and an earlier test's pages, still on the event bus, may have spent its retries.
        DynamicResourceManager resources = DynamicResourceManager.getInstance();
        HomeTabs.waitFor(() -> resources.getFlag() != DynamicAsynPrepareFlag.Preparing, 200);
        resources.destroy();
        resources.asynPrepare();
    }

    @After
    public void reset() {
        ConfigManager.setServerAddress(null);
    }

    @Test
    public void startAcceptConsentAndShowEachTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            showsConsentThenEachTab(controller.get());
        } finally {
            controller.close(); // its pages stop listening to the shared event bus
        }
    }

    private void showsConsentThenEachTab(MainActivity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();

        // the consent dialog shows until accepted; accepting stores the flag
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

        SignedIn.as("13820000101");
        tabs.getChildAt(2).performClick();
        View services = shownFragment(activity, ServiceBizFragment.class).getView();
        RecyclerView categories = (RecyclerView) services.findViewById(R.id.rv_my_service);
        assertTrue("services listed", HomeTabs.waitFor(() -> categories.getAdapter().getItemCount() > 0, 300));
        categories.scrollToPosition(categories.getAdapter().getItemCount() - 1); // down to 商业服务
        assertTrue(HomeTabs.waitFor(() -> HomeTabs.find(services, "寄快递") != null, 40));
        HomeTabs.tap(services, "寄快递");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartMySendActivity.class.getName(), send.getComponent().getClassName());
        StartMySendActivity host = Robolectric.buildActivity(StartMySendActivity.class, send).setup().get();
        assertEquals(MainPluginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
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
