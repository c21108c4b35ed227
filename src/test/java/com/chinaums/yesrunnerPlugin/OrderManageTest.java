/*
 * Takes orders through the home list and the detail screen against the test backend, and pays one
 * through the quick-pay plug-in's test double. ExpressHost.courier changes an order behind the
 * app's back; here state 2 then shows as collected. The screens only reflect such a change after
 * reload, which sets Constants.isUpdate and pauses and resumes the home. open, menu and tab drive
 * the list item click, the detail page's popup menu and the home tabs. reload and tab re-read the
 * list field after each change, and callers use the returned list, not an older one.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinaums.pppay.PpPay;
import com.chinaums.pppay.WelcomeActivity;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.OrderDetailsActivity;
import com.chinaums.yesrunnerPlugin.activity.SendActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.PpPayBackend;

/**
 * Two orders from "my orders": the one not yet collected is cancelled from its detail; the other
 * is collected by the courier while its page is open, so its cancel is refused; reopened, it shows
 * its tracking, is collected (star), put in the recycle bin and restored from the menu, offered for
 * sharing (WeChat missing here), the company is called and the parcel sent again; the tabs follow.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderManageTest {

    @Test
    public void ordersAreCancelledCollectedRecycledAndRestored() throws Exception {
        String phone = ExpressHost.newCustomer();
        ActivityController<MainPluginActivity> homeCtl = ExpressHost.startFromHost(phone);
        String customer = Constants.customerId;
        MainPluginActivity home = homeCtl.get();
        String first = ExpressHost.placeOrder(home, customer, "冯一", "陈二", false);
        String second = ExpressHost.placeOrder(home, customer, "冯一", "褚三", false);
        // Waits until two rows have loaded and the top row shows the placed status.
        ListView list = reload(homeCtl, 2, "已下单");

        // the first (listed second) is cancelled while it waits for the courier
        OrderDetailsActivity page = open(home, list, 1);
        assertEquals("已下单", text(page, R.id.tv_state_order_details));
        page.findViewById(R.id.tv_right).performClick();
        // The dialog's cancel button sends the request; the state label changes only after the
        // backend answers, so the toast is awaited first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_dialog).performClick();
        waitFor(() -> "取消成功".equals(ExpressHost.toast()));
        assertEquals("已取消", text(page, R.id.tv_state_order_details));

        // the second is collected by the courier while its page is open: too late to cancel
        page = open(home, list, 0);
        // Collected while the page is already open, so the page still offers cancel and the
        // refusal comes from the backend's answer.
        ExpressHost.courier(second, 2);
        page.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_dialog).performClick();
        waitFor(() -> "快件已揽收，不能取消".equals(ExpressHost.toast()));
        assertEquals("快件已揽收，不能取消", ExpressHost.toast());

        // After the reload both orders are listed, and the top row, the second order, shows
        // collected.
        list = reload(homeCtl, 2, "已揽件");
        page = open(home, list, 0);
        ListView track = (ListView) page.findViewById(R.id.lv_order_details);
        // Tracking loads separately from the page; three entries are expected, with the collection
        // entry in row 0.
        waitFor(() -> track.getAdapter() != null && track.getAdapter().getCount() == 3);
        assertTrue(ExpressHost.texts(track.getAdapter().getView(0, null, track)).contains("快递员已揽件"));
        assertEquals("已揽件", text(page, R.id.tv_state_order_details));

        // The collect item acts as a toggle. The first click stars the order. After the order goes
        // to the recycle bin, a second click on the same item answers with the undo toast, and the
        // order then leaves tab index 5 and appears on tab index 4.
        menu(page, R.id.ll_collection_popup);
        waitFor(() -> "已收藏".equals(ExpressHost.toast()));
        menu(page, R.id.ll_delete_popup);
        waitFor(() -> "已放入回收站".equals(ExpressHost.toast()));
        // Tab index 5 is shown by the field recyclerView6, as tab maps an index to
        // recyclerView(index + 1).
        assertEquals(1, tab(homeCtl, 5, 1));
        menu(page, R.id.ll_collection_popup);
        waitFor(() -> "已撤销".equals(ExpressHost.toast()));
        assertEquals(1, tab(homeCtl, 4, 1));
        assertEquals(0, tab(homeCtl, 5, 0));

        // share it: WeChat is not on this phone
        menu(page, R.id.ll_share_popup);
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_wechat_share).performClick();
        // WeChat is not installed on the test device, so the share item only shows a toast.
        assertEquals("您还未安装微信客户端", ExpressHost.toast());

        // call the company, then send the same parcel again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.iv_logistics_tel).performClick();
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(text(ask.getContentView(), R.id.tv_content_reset).contains("95311"));
        // In this popup txt_no is the button that places the call, as the tel: intent started next
        // shows.
        ask.getContentView().findViewById(R.id.txt_no).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals("tel:95311", call.getDataString());
        page.findViewById(R.id.btn_again).performClick();
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), again.getComponent().getClassName());
        // The send screen opened with this extra shows the order's recipient, which the last
        // assert checks.
        assertEquals("again", again.getStringExtra("Tag"));
        SendActivity send = Robolectric.buildActivity(SendActivity.class, again).setup().get();
        assertEquals("褚三", text(send, R.id.tv_recipients_name));
    }

    /**
     * The courier's collection prices an order; its pay button hands it to the quick-pay plug-in, where
     * a wrong pay password is refused and the right one pays it; reopened, the order shows paid.
     */
    @Test
    public void collectedOrderIsPaidThroughQuickPay() throws Exception {
        PpPay.server();
        String phone = ExpressHost.newCustomer();
        ActivityController<MainPluginActivity> homeCtl = ExpressHost.startFromHost(phone);
        ExpressHost.quickPayInstalled();
        // Opens the payer's quick-pay account with pin 246135, the pin the second attempt below
        // uses. passwordLessAmt is set to "0" before paying, and the payment then asks for a pin.
        PpPayBackend.opened(phone, "246135", PpPay.DEVICE, "6222020000000081", "6217000000000081").passwordLessAmt = "0";
        MainPluginActivity home = homeCtl.get();
        String order = ExpressHost.placeOrder(home, Constants.customerId, "卫一", "蒋二", false);
        ExpressHost.courier(order, 2);
        OrderDetailsActivity page = open(home, reload(homeCtl, 1, "已揽件"), 0);
        // Shown on the collected order; after payment, the reopened page hides it.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_pay).getVisibility());
        page.findViewById(R.id.btn_pay).performClick();
        // txt_ok hands the order to quick pay, whose welcome screen starts asynchronously, so the
        // test peeks and waits before popping it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_ok).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        DialogQuickPayActivity quick = PpPay.next(welcome, DialogQuickPayActivity.class);
        // The pay dialog is polled until its amount shows 12, the freight that matches the 12.00
        // in the tracking line checked at the end.
        PpPay.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.amount) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.amount)).getText().toString().contains("12"));
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        // A wrong pin first: its refusal must be closed before the right pin is entered on the
        // same pay dialog.
        PpPay.confirmWithPin(quick, pay, "000000");
        PpPay.closeWrongPinRefusal();
        PpPay.confirmWithPin(quick, pay, "246135");
        PpPay.until(() -> PpPay.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付成功"));
        ShadowDialog.getLatestDialog().cancel();
        // After the quick-pay service runs, the detail page finishes itself, which the wait
        // confirms.
        ExpressHost.runQuickPayService();
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());

        // The current allList object is kept, so the reload can wait until the home has replaced
        // it with a fresh list.
        Object shown = ReflectionHelpers.getField(home, "allList");
        ExpressHost.reload(homeCtl, () -> ReflectionHelpers.getField(home, "allList") != shown);
        OrderDetailsActivity paid = open(home, ReflectionHelpers.getField(home, "recyclerView1"), 0);
        assertEquals(View.GONE, paid.findViewById(R.id.btn_pay).getVisibility());
        ListView track = (ListView) paid.findViewById(R.id.lv_order_details);
        // Four entries now, one more than after collection, with the payment in row 0.
        waitFor(() -> track.getAdapter() != null && track.getAdapter().getCount() == 4);
        assertTrue(ExpressHost.texts(track.getAdapter().getView(0, null, track)).contains("运费12.00元已支付"));
    }

    /** The home list after it reloads, with the number of rows expected and the first row's status. */
    private static ListView reload(ActivityController<MainPluginActivity> homeCtl, int rows, String status) throws Exception {
        // Setting isUpdate before the pause and resume is what makes the home fetch its orders
        // again in these tests.
        Constants.isUpdate = true;
        homeCtl.pause().resume();
        ListView list = ReflectionHelpers.getField(homeCtl.get(), "recyclerView1");
        // Both the count and the first row's status are checked, because rows with the old status
        // may still be shown while the new fetch is pending.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
                && ExpressHost.texts(list.getAdapter().getView(0, null, list)).contains(status));
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    /** The rows a home tab shows once it has loaded the number expected. */
    private static int tab(ActivityController<MainPluginActivity> homeCtl, int index, int expected) throws Exception {
        TabLayout tabs = (TabLayout) homeCtl.get().findViewById(R.id.tabLayout);
        tabs.getTabAt(index).select();
        ListView list = ReflectionHelpers.getField(homeCtl.get(), "recyclerView" + (index + 1));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected);
        return list.getAdapter().getCount();
    }

    private static OrderDetailsActivity open(MainPluginActivity home, ListView list, int row) {
        // Clicks with a null view and the position as the id; the home starts the detail screen,
        // which the test builds from the queued intent.
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }

    private static void menu(OrderDetailsActivity page, int item) {
        page.findViewById(R.id.rl_right).performClick();
        // getLatestPopupWindow returns the last popup shown anywhere in the app, so it must be
        // read right after the rl_right click.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(item).performClick();
    }

    /**
     * Casts to TextView, so an id of another view type fails with a ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same as above, but searches inside a view, such as a popup's content.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
