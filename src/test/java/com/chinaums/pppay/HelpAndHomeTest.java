/*
 * Covers two entry points that need no payment: the help page opened from the pay dialog, and the
 * plug-in's own home page. The help test runs against PpPayBackend with an opened account; the
 * home test builds HomeActivity with no intent and starts no server. Loaded help pages are read
 * through the WebView shadow's last loaded URL; switching the network off is done through the
 * ConnectivityManager shadow.
 */
package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PpPayBackend;

/**
 * The pay dialog's help icon opens the pay help page (help code 103); an unknown help code shows nothing.
 * The plug-in's own home (the stand-alone launcher page) opens binding a card and the trusted device page;
 * without a network, binding is refused with its prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndHomeTest {

    @Test
    public void payHelpFromThePayDialog() throws Exception {
        PpPay.server();
        PpPayBackend.opened("13860000090", "909090", PpPay.DEVICE, "6222020000000090", "6217000000000090");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, PpPay.entry("13860000090", null)).setup().get();
        DialogInputPwdActivity pay = PpPay.next(welcome, DialogInputPwdActivity.class);
        // The help icon sits in the dialog's window, not in the activity's views, so it is found
        // through the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_help_icon).performClick();
        HelpActivity help = PpPay.next(pay, HelpActivity.class);
        assertEquals(103, help.getIntent().getIntExtra("helpCode", 0));
        assertTrue(PpPay.texts(help), PpPay.texts(help).contains("帮助"));
        WebView page = help.findViewById(R.id.help_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Info/2882703"));

        // A help page built directly with code 99, an unknown help code.
        HelpActivity unknown = Robolectric.buildActivity(HelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("helpCode", 99)).setup().get();
        // For an unknown code the WebView loads nothing at all, so its last URL stays null.
        assertEquals(null, shadowOf((WebView) unknown.findViewById(R.id.help_webview)).getLastLoadedUrl());
    }

    @Test
    public void pluginHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PpPay.click(home, R.id.liner_bind_card);
        PpPay.next(home, AddCardActivity.class);
        PpPay.click(home, R.id.liner_devices);
        DevicesActivity devices = PpPay.next(home, DevicesActivity.class);
        assertTrue(PpPay.texts(devices), PpPay.texts(devices).contains("Android"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        PpPay.click(home, R.id.liner_bind_card);
        assertEquals("本设备未连接任何网络，部分功能将不能使用！", ShadowToast.getTextOfLatestToast());
        // Binding is refused before any page starts: no activity follows the click.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
