package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Y1: the plug-in home as the host opens it: the prompt text, the order tabs, "my orders" from the
 * backend and pull to refresh; without a customer id the send button asks for the host's login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPluginHomeTest {

    @Test
    public void homeListsMyOrdersAndRefreshes() throws Exception {
        String customer = ExpressHost.newCustomer();
        ExpressHost.configure(customer, "13800000001");
        MainPluginActivity home = ExpressHost.startHome(customer, "13800000001").get();
        waitFor(() -> "寄件下单时间为08:00-17:00".equals(SharedPreferencesUtil.getInstance().getString("prompt")));
        assertEquals("寄件下单时间为08:00-17:00", SharedPreferencesUtil.getInstance().getString("prompt"));

        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        assertEquals(7, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        View empty = ReflectionHelpers.getField(home, "main_no_data_1");
        assertEquals(View.VISIBLE, empty.getVisibility());

        // an order placed elsewhere shows after a pull to refresh
        placeOrder(home, customer, "张三", "李四");
        SmartRefreshLayout refresh = (SmartRefreshLayout) home.findViewById(R.id.smartRefreshLayout);
        assertTrue(refresh.autoRefresh());
        ListView list = ReflectionHelpers.getField(home, "recyclerView1");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        String shown = ExpressHost.texts(row);
        assertTrue(shown, shown.contains("张三") && shown.contains("李四") && shown.contains("已下单"));
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        String customer = ExpressHost.newCustomer();
        MainPluginActivity home = ExpressHost.startHome(customer, "13800000008").get();
        for (int i = 0; i < 11; i++) {
            placeOrder(home, customer, "寄件人" + i, "收件人" + i);
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) home.findViewById(R.id.smartRefreshLayout);
        assertTrue(refresh.autoRefresh());
        ListView list = ReflectionHelpers.getField(home, "recyclerView1");
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(10, list.getAdapter().getCount());
        // what the layout calls when the list is pulled up past its end
        OnLoadmoreListener more = ReflectionHelpers.getField(refresh, "mLoadmoreListener");
        more.onLoadmore(refresh);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals(11, list.getAdapter().getCount());
        // the oldest order comes last
        assertTrue(ExpressHost.texts(list.getAdapter().getView(10, null, list)).contains("寄件人0"));
    }

    @Test
    public void withoutCustomerIdSendAsksForLogin() throws Exception {
        MainPluginActivity home = ExpressHost.startHome("", "").get();
        home.findViewById(R.id.ll_send_top_btn).performClick();
        assertEquals(2, Constants.intoLoginActivity);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** PGB2 as the confirm screen sends it, through the plug-in's own net class. */
    static void placeOrder(MainPluginActivity activity, String customer, String sender, String receiver) throws Exception {
        String json = "{\"senderAccount\":\"" + customer + "\",\"logisticsId\":\"102\",\"senderName\":\"" + sender
                + "\",\"senderPhone\":\"13800000001\",\"senderProvince\":\"山东省\",\"senderCity\":\"济南市\",\"senderArea\":\"历下区\","
                + "\"senderAddress\":\"泉城路1号\",\"senderNum\":\"3701000001\",\"receiverName\":\"" + receiver
                + "\",\"receiverPhone\":\"13900000002\",\"receiverProvince\":\"北京\",\"receiverCity\":\"北京市\",\"receiverArea\":\"朝阳区\","
                + "\"receiverAddress\":\"建国路2号\",\"receiverNum\":\"1101000003\",\"cargoType\":\"文件\",\"weight\":\"1.0\",\"couponsId\":\"\"}";
        final String[] got = new String[1];
        OKHttp.httpPost(activity, "PGB2", json, new ResponseListener() {
            @Override
            public void onResponses(String response) {
                got[0] = response;
            }

            @Override
            public void onError(String error) {
                got[0] = error;
            }
        });
        waitFor(() -> got[0] != null);
        assertTrue(got[0], got[0].contains("\"messageCode\":\"00\""));
    }
}
