package com.dorsaza.opensdk.load.process;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.fragment.HomeTabs;
import com.chinaums.jnsmartcity.fragment.ServiceBizFragment;
import com.chinaums.jnsmartcity.view.TabHandle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: taps the stand-in's service page (服务演示) in the services tab, opens DynamicBizActivity from
 * the intent the tap starts, and plays the browser's part (Robolectric's WebView runs no script): a tap on one
 * of the page's buttons hands that button's data-request to the page's UmsApi bridge; the answer is what the
 * app then calls the page's callback with.
 */
final class ServicePage {

    final DynamicBizActivity activity;
    final WebView web;
    private final ActivityController<DynamicBizActivity> controller;
    private final String html;
    /** the last answer read (each answer is a new script string) */
    private String lastAnswer;

    private ServicePage(ActivityController<DynamicBizActivity> controller) throws Exception {
        this.controller = controller;
        this.activity = controller.get();
        web = (WebView) ((ViewGroup) activity.findViewById(R.id.base_biz_container)).getChildAt(0);
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static ServicePage open() throws Exception {
        try (ActivityController<MainActivity> home = HomeTabs.start()) {
            MainActivity main = home.get();
            ((TabHandle) main.findViewById(R.id.tabHanle)).getChildAt(2).performClick();
            View services = HomeTabs.page(main, ServiceBizFragment.class);
            RecyclerView categories = (RecyclerView) services.findViewById(R.id.rv_my_service);
            categories.scrollToPosition(categories.getAdapter().getItemCount() - 1); // down to 商业服务
            HomeTabs.waitFor(() -> HomeTabs.find(services, "服务演示") != null, 40);
            HomeTabs.tap(services, "服务演示");
            Intent intent = shadowOf(main).getNextStartedActivity();
            return new ServicePage(Robolectric.buildActivity(DynamicBizActivity.class, intent).setup());
        }
    }

    /** the user leaves the page: its activity is destroyed */
    void close() {
        controller.pause().stop().destroy();
    }

    /** the page's text for the order it opened, e.g. "JS202612170001" */
    String orderId() {
        Matcher m = Pattern.compile("订单 (\\S+)，").matcher(html);
        m.find();
        return m.group(1);
    }

    /** taps the page's button: its request goes through the bridge */
    void tap(String buttonId) throws Exception {
        Matcher m = Pattern.compile("id=\"" + buttonId + "\" data-request='([^']*)'").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no button " + buttonId);
        }
        request(m.group(1).replace("&#39;", "'"));
    }

    /** the page script calls window.UmsApi.request(json) */
    void request(String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("UmsApi");
        Method request = bridge.getClass().getMethod("request", String.class);
        request.setAccessible(true);
        request.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waits (bounded) for the next answer the app gives the page's "show" callback */
    JSONObject answer() throws InterruptedException {
        String prefix = "javascript:show(";
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url != lastAnswer && url.startsWith(prefix)) {
                lastAnswer = url;
                return JSON.parseObject(url.substring(prefix.length(), url.length() - 1));
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the page got no answer");
    }
}
