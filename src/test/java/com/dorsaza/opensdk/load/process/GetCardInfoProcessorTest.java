package com.dorsaza.opensdk.load.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.login.PwdLoginActivity;
import com.chinaums.jnsmartcity.fragment.HomeTabs;
import com.chinaums.jnsmartcity.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A service page looks a card up by its number or by the track a box read; the query goes over the
 * open-platform session (handshake, then an encrypted mobile/generic/info request to the stand-in) and the
 * answer reaches the page's callback. A user whose login the platform no longer holds is logged out to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class GetCardInfoProcessorTest {

    @Test
    public void cardNumberLookupAnswersThePage() throws Exception {
        ServicePage page = ServicePage.open();
        page.tap("card");
        JSONObject resp = page.answer();
        assertEquals("0000", resp.getString("errCode"));
        assertEquals("中国工商银行", resp.getJSONObject("data").getString("bankName"));
        assertEquals("6222021234567890123", resp.getJSONObject("data").getString("cardNumber"));

        page.tap("cardBad");
        JSONObject bad = page.answer();
        assertEquals("error", bad.getString("callResultStatus"));
        assertEquals("卡号不正确", bad.getString("errInfo"));
    }

    @Test
    public void trackLookupAnswersThePage() throws Exception {
        ServicePage page = ServicePage.open();
        page.tap("cardTrack");
        JSONObject card = page.answer().getJSONObject("data");
        assertEquals("中国农业银行", card.getString("bankName"));
        assertEquals("6228481234567890123", card.getString("cardNumber"));

        page.tap("cardTrackBad");
        assertEquals("卡号不正确", page.answer().getString("errInfo"));
    }

    @Test
    public void sessionEndedElsewhereLogsOutToTheLogin() throws Exception {
        String phone = "13830000128";
        SignedIn.as(phone);
        ServicePage page = ServicePage.open();
        page.tap("card");
        assertEquals("0000", page.answer().getString("errCode"));

        // the phone logs in by SMS on another device: that becomes the user's device
        SignedIn.server().user(phone).extra.put("deviceID", "another-phone");
        page.tap("card");
        HomeTabs.waitFor(() -> shadowOf(page.activity).peekNextStartedActivity() != null, 200);
        Intent login = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(PwdLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserInfoManager.getInstance().checkPermission(UserInfoManager.PERMISSION_LOGIN));
    }
}
