package com.chinaums.jnsmartcity.activity.home;

import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.login.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.MineArea;
import backend.StandInServer;

/**
 * The e-social-security card, opened as the grid's 社保缴费 opens it: a user without real name
 * is refused by the card query; a verified user's card state is queried, the parameters signed with
 * the user's name and ID number, and the SDK opens its page with them.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPayTest {

    @Test
    public void unverifiedRefusedThenCardQueriedSignedAndSdkOpened() throws Exception {
        Ui.reset();
        StandInServer server = SignedIn.server();
        MineArea.realName(server.user("13850000202"), "张三", "370802199001011237");
        // the grid's route (PackOpenHelper.nativeIntent, BIZ-LOCAL-SOCIAL-PAY) is this plain intent
        SignedIn.as("13850000201");
        SocialPayTransitionActivity refused = Robolectric.buildActivity(SocialPayTransitionActivity.class, new Intent()).setup().get();
        until(refused::isFinishing);
        assertTrue(ShadowToast.showedToast("请先完成实名认证"));
        assertNull(shadowOf(refused).getNextStartedActivity());

        SignedIn.as("13850000202");
        SocialPayTransitionActivity social = Robolectric.buildActivity(SocialPayTransitionActivity.class, new Intent()).setup().get();
        until(social::isFinishing);
        Intent page = shadowOf(social).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri url = page.getData();
        assertEquals("ssc.mohrss.gov.cn", url.getHost());
        assertEquals("370802199001011237", url.getQueryParameter("aac002"));
        assertEquals("张三", url.getQueryParameter("aac003"));
        assertEquals(64, url.getQueryParameter("sign").length());
    }
}
