/*
 * Builds WelcomeActivity under Robolectric from a merchant's extras and checks which activity it
 * starts next for three account states seeded through PpPayBackend. It also checks that an empty
 * merchant id finishes the page with a result. Each activity is built fully with setup() before
 * PpPay.next is asked for the activity that follows it.
 */
package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.PpPayBackend;

/**
 * Entry: the caller starts WelcomeActivity with a merchant's extras; timestamp and token login, then the page
 * the account's status names (new phone: open the account; other device: verify identity; no password yet:
 * set it), and a missing merchant id returns 1003 to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeRoutingTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the PpPayBackend.opened calls in a test always follow it.
        PpPay.server();
    }

    /**
     * Gives each phone its own merchant user id by prefixing the mobile, e.g. 13860000010 becomes
     * "mu-13860000010"; sign is the same fixed text for every entry.
     */
    private Intent entry(String mobile, String merchantId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("merchantUserId", "mu-" + mobile);
        intent.putExtra("sign", "merchant-sign");
        return intent;
    }

    @Test
    public void statusCodeNamesThePage() throws Exception {
        // The two opened accounts differ in their second and third arguments; 13860000010 is not
        // opened here, so the first page built below is for a phone with no account.
        PpPayBackend.opened("13860000011", "135790", "another-phone", "6222020000000011");
        PpPayBackend.opened("13860000012", null, null, "6217000000000012");

        WelcomeActivity fresh = Robolectric.buildActivity(WelcomeActivity.class, entry("13860000010", "898000000000001")).setup().get();
        // The account-opening page is reached with statusCode "0002" and pageFrom
        // "registerOrRealName", both read from the intent that started it.
        Intent open = PpPay.next(fresh, AddCardActivity.class).getIntent();
        assertEquals("0002", open.getStringExtra("statusCode"));
        assertEquals("registerOrRealName", open.getStringExtra("pageFrom"));

        WelcomeActivity other = Robolectric.buildActivity(WelcomeActivity.class, entry("13860000011", "898000000000001")).setup().get();
        // Only the call is made for this account, opened with a second device name; its result is
        // not inspected further.
        PpPay.next(other, IdentityVerifyActivity.class);

        WelcomeActivity noPwd = Robolectric.buildActivity(WelcomeActivity.class, entry("13860000012", "898000000000001")).setup().get();
        assertEquals("accountActivate", PpPay.next(noPwd, SetPasswordActivity.class).getIntent().getStringExtra("pageFrom"));
    }

    @Test
    public void missingMerchantIdGoesBackToTheCaller() throws Exception {
        // An empty merchant id is sent, not a missing extra, so the check covers the empty-string
        // case.
        WelcomeActivity page = Robolectric.buildActivity(WelcomeActivity.class, entry("13860000013", "")).setup().get();
        ShadowActivity shadow = shadowOf(page);
        // The result is read only once the page reports finishing, so the asserts see the final
        // code; -1 is the value of Activity.RESULT_OK.
        PpPay.until(page::isFinishing);
        assertEquals(-1, shadow.getResultCode());
        assertEquals("1003", shadow.getResultIntent().getStringExtra("errCode"));
    }
}
