/*
 * Covers the plug-in home as the host starts it. This includes the stored prompt text, the seven
 * order tabs, the first tab's list with pull to refresh and load more, the banner pager, and the
 * login request when no customer id is set. Orders are created on the test backend through
 * ExpressHost.placeOrder and appear only after the home reloads, which the tests trigger through
 * the SmartRefreshLayout. Several views are reached by reflection on field names (main_no_data_1,
 * recyclerView1, pager, mLoadmoreListener), so the tests depend on those names.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The plug-in home as the host opens it: the prompt text, the order tabs, "my orders" from the
 * backend and pull to refresh, the banners and their close button; without a customer id the send
 * button asks for the host's login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPluginHomeTest {

    @Test
    public void homeListsMyOrdersAndRefreshes() throws Exception {
        String phone = ExpressHost.newCustomer();
        MainPluginActivity home = ExpressHost.startFromHost(phone).get();
        String customer = Constants.customerId;
        assertEquals(phone, Constants.customerMobile);
        // The prompt comes from the backend and is stored in shared preferences, so the test waits
        // on the stored value, not on a view.
        waitFor(() -> "寄件下单时间为08:00-17:00".equals(SharedPreferencesUtil.getInstance().getString("prompt")));
        assertEquals("寄件下单时间为08:00-17:00", SharedPreferencesUtil.getInstance().getString("prompt"));

        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        assertEquals(7, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        // Before any order is placed, the first list's empty placeholder is visible.
        View empty = ReflectionHelpers.getField(home, "main_no_data_1");
        assertEquals(View.VISIBLE, empty.getVisibility());

        // an order placed elsewhere shows after a pull to refresh
        ExpressHost.placeOrder(home, customer, "张三", "李四", false);
        SmartRefreshLayout refresh = (SmartRefreshLayout) home.findViewById(R.id.smartRefreshLayout);
        // autoRefresh returns true when the layout takes the request; that refresh is what fetches
        // the order placed above.
        assertTrue(refresh.autoRefresh());
        ListView list = ReflectionHelpers.getField(home, "recyclerView1");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        // Once a row has loaded, the placeholder is hidden.
        assertEquals(View.GONE, empty.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        String shown = ExpressHost.texts(row);
        assertTrue(shown, shown.contains("张三") && shown.contains("李四") && shown.contains("已下单"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsTheBanners() throws Exception {
        MainPluginActivity home = ExpressHost.startFromHost(ExpressHost.newCustomer()).get();
        // The banner view keeps its ViewPager in a field named pager.
        ViewPager pager = ReflectionHelpers.getField(home.findViewById(R.id.icv_banner_frag_4), "pager");
        // Native graphics mode gives the decoded banner real pixels to sample. The wait lasts
        // until the first page's image is a bitmap drawable, which the cast below depends on.
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertEquals(4, pager.getAdapter().getCount());
        Bitmap first = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
        int red = first.getPixel(first.getWidth() / 2, first.getHeight() / 2); // the first company's colour, D32F2F
        // Only the centre pixel is checked, and any strongly red colour passes, so scaling or
        // blending of the image does not fail the test.
        assertTrue(Integer.toHexString(red), Color.red(red) > 0xC0 && Color.green(red) < 0x40 && Color.blue(red) < 0x40);
        home.findViewById(R.id.iv_close_ad).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.rl_banner_layout).getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        String phone = ExpressHost.newCustomer();
        MainPluginActivity home = ExpressHost.startFromHost(phone).get();
        String customer = Constants.customerId;
        // Eleven orders against a first page of ten leave exactly one order for the load-more
        // page.
        for (int i = 0; i < 11; i++) {
            ExpressHost.placeOrder(home, customer, "寄件人" + i, "收件人" + i, false);
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) home.findViewById(R.id.smartRefreshLayout);
        assertTrue(refresh.autoRefresh());
        ListView list = ReflectionHelpers.getField(home, "recyclerView1");
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(10, list.getAdapter().getCount());
        // what the layout calls when the list is pulled up past its end
        OnLoadmoreListener more = ReflectionHelpers.getField(refresh, "mLoadmoreListener");
        // a first pull while the server cannot be reached fails; the next pull loads the page
        Constants.setBaseUrl("http://127.0.0.1:1");
        // With the base URL on an unreachable port, this load fails and the home shows its busy
        // toast.
        more.onLoadmore(refresh);
        waitFor(() -> "服务器忙，请稍后发送请求!".equals(ExpressHost.toast()));
        assertEquals("服务器忙，请稍后发送请求!", ExpressHost.toast());
        // The test server's address is restored before the retry; it also leaves Constants
        // pointing at the server for later code in the same run.
        Constants.setBaseUrl(ExpressHost.server().address());
        more.onLoadmore(refresh);
        // The retry appends the one remaining order: 10 + 1 = 11 rows.
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals(11, list.getAdapter().getCount());
        // the oldest order comes last
        assertTrue(ExpressHost.texts(list.getAdapter().getView(10, null, list)).contains("寄件人0"));
    }

    @Test
    public void withoutCustomerIdSendAsksForLogin() throws Exception {
        // An empty phone and id mean no customer is set.
        MainPluginActivity home = ExpressHost.startHome("", "").get();
        home.findViewById(R.id.ll_send_top_btn).performClick();
        // The send button records 2 in Constants.intoLoginActivity instead of starting an
        // activity, and no intent is queued.
        assertEquals(2, Constants.intoLoginActivity);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
