/*
 * Starts home through HomeTabs.start and finds the notice strip in HomepageLifeServiceFragment. It
 * polls for the first notice's text, taps it, and checks that HelpWebActivity is started. Built
 * from that intent, the page's WebView must have loaded the server's address followed by
 * "/notices/2.html".
 */
package com.chinaums.jnsmartcity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.fragment.home.HomepageLifeServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Home's notice strip shows the stand-in's notices; a tap on one opens its page in HelpWebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void readANoticeFromHome() throws Exception {
        // The address is read from the same server the program talks to, so the expected URL
        // always matches it.
        String address = SignedIn.server().address();
        try (ActivityController<MainActivity> home = HomeTabs.start()) {
            View strip = HomeTabs.page(home.get(), HomepageLifeServiceFragment.class).findViewById(R.id.homepage_notice_vf);
            String first = "元旦期间公交乘车码正常使用";
            // HomeTabs.waitFor returns false instead of throwing, hence the assertTrue. A limit of
            // 100 tries × 50 ms gives about 5 s.
            assertTrue("the notice shows", HomeTabs.waitFor(() -> HomeTabs.find(strip, first) != null, 100));
            HomeTabs.tap(strip, first);
            Intent page = shadowOf(home.get()).getNextStartedActivity();
            assertNotNull(page);
            assertEquals(HelpWebActivity.class.getName(), page.getComponent().getClassName());

            // The web screen is built from the recorded intent, and the try block closes its
            // controller before home's.
            try (ActivityController<HelpWebActivity> web = Robolectric.buildActivity(HelpWebActivity.class, page).setup()) {
                WebView view = (WebView) web.get().findViewById(R.id.wv_help);
                // getLastLoadedUrl gives the exact URL the activity passed to the WebView.
                assertEquals(address + "/notices/2.html", shadowOf(view).getLastLoadedUrl());
            }
        }
    }
}
