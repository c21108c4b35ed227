package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.pppay.quickpay.JavaScriptPlugin;
import com.chinaums.pppay.quickpay.ScanCodePayWebViewActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.Common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PpPayBackend;

/**
 * A scanned merchant code is paid in the web cashier: QuickPayService.scanCodePay (what the home page's
 * scan hands on) opens the cashier on the code's page; a code outside the allowed cashier hosts goes back as
 * 2000. The page (served by the stand-in under the code's path; Robolectric's WebView runs no script, so the
 * test plays the page's script) pays the bill and reports through the "plugin" interface; the caller gets 0000.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCashierTest {

    @After
    public void tearDown() {
        Common.currentEnvironment = EnvironmentConfig.EnvironmentValue.PRODUCT;
    }

    private ScanCodePayWebViewActivity open(QuickPayService service, String url, AtomicReference<Bundle> result) throws Exception {
        Bundle args = new Bundle();
        args.putString("scanCodeUrl", url);
        args.putString("merchantUserId", "mu-80");
        args.putString("mobile", "13860000080");
        args.putString("mode", "4");
        service.scanCodePay(args, result::set);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ScanCodePayWebViewActivity.class, started).setup().get();
    }

    /** hands what the cashier sent to the service on, as the system starts the service */
    private static void deliver() {
        Intent toService;
        while ((toService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (toService.hasExtra("pay_result")) {
                Robolectric.buildService(QuickPayService.class, toService).create().startCommand(0, 1);
            }
        }
    }

    private static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * The cashier page's part (Robolectric's WebView runs no script): the page the cashier loaded, fetched from
     * the stand-in, which serves the code's path; its pay button pays the bill and hands the answer to the
     * "plugin" interface, which closes the cashier. Answers the page's text.
     */
    public static String payOnThePage(ScanCodePayWebViewActivity cashier) throws Exception {
        WebView web = cashier.findViewById(R.id.web_view);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        String page = http("GET", SignedIn.server().address() + loaded.getEncodedPath() + "?" + loaded.getEncodedQuery(), null);
        String answer = http("POST", SignedIn.server().address() + "/bills/pay",
                "billNo=" + loaded.getQueryParameter("billNo") + "&mobile=" + loaded.getQueryParameter("mobile"));
        JavaScriptPlugin plugin = (JavaScriptPlugin) shadowOf(web).getJavascriptInterface("plugin");
        plugin.setPayResult(answer);
        plugin.closeWebView();
        PpPay.until(cashier::isFinishing);
        return page;
    }

    @Test
    public void payAScannedMerchantCode() throws Exception {
        PpPay.server();
        Common.currentEnvironment = EnvironmentConfig.EnvironmentValue.TEST;
        PpPayBackend.opened("13860000080", "121212", PpPay.DEVICE, "6222020000000080", "6228480000000080");
        QuickPayService service = Robolectric.buildService(QuickPayService.class).create().get();

        AtomicReference<Bundle> refused = new AtomicReference<>();
        ScanCodePayWebViewActivity bad = open(service, "http://shop.example/bills/?billNo=1", refused);
        assertTrue(bad.isFinishing());
        deliver();
        assertEquals("2000", refused.get().getString("errCode"));

        PpPayBackend.Order bill = PpPayBackend.bill("1250", "泉城路便利店");
        String code = "http://pay.dev-host.example/bills/?billNo=" + bill.orderId;
        AtomicReference<Bundle> result = new AtomicReference<>();
        ScanCodePayWebViewActivity cashier = open(service, code, result);
        WebView web = cashier.findViewById(R.id.web_view);
        assertEquals(code + "&merchantUserId=mu-80&mobile=13860000080", shadowOf(web).getLastLoadedUrl());

        assertTrue(payOnThePage(cashier).contains("泉城路便利店"));
        deliver();
        assertEquals("0000", result.get().getString("errCode"));
        assertEquals("1", bill.state);
    }
}
