package com.chinaums.jnsmartcity.activity.mine;

import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.tap;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import backend.MineArea;
import backend.StandInServer;

/**
 * My bills from the Mine tab: logged out it asks for login first; the bills list, the category
 * filter (付款码支付), the detail with the refund barcode, and a long-press delete.
 */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    @Test
    public void listFilterDetailAndDelete() throws Exception {
        String phone = "13850000301";
        Ui.reset();
        StandInServer server = SignedIn.server();
        StandInServer.User user = server.user(phone);
        MineArea.addBill(user, "PUBLIC_PAY", "济宁水务", "水费缴费", 3650);
        // The code returned for the payment-code bill is later expected as the detail's refund
        // order number, and its amount 1288 is shown there as "12.88".
        String code = MineArea.addBill(user, "FKM_PAY", "银座商城", "付款码消费", 1288);
        MineArea.addBill(user, "MOBILE_PAY", "中国移动", "话费充值", 5000);
        try (ActivityController<MainActivity> main = MineTab.open()) {
            // While logged out, the item starts a login screen instead of the bills, and the check
            // only needs "Login" in the class name.
            Intent login = MineTab.tapItem(main.get(), "我的账单");
            assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains("Login"));
            main.pause().resume(); // back from login without logging in: login is not asked again
            Ui.idle();
            assertNull(shadowOf(main.get()).getNextStartedActivity());

            // Once signed in, the same item's intent names OrderManagerActivity directly.
            SignedIn.as(phone);
            Intent opened = MineTab.tapItem(main.get(), "我的账单");
            assertEquals(OrderManagerActivity.class.getName(), opened.getComponent().getClassName());
            OrderManagerActivity bills = start(OrderManagerActivity.class, opened);
            View root = bills.getWindow().getDecorView();
            // The list fills only when the server's answer arrives, so the test waits for one bill
            // and then checks the other two without waiting.
            until(() -> MineTab.find(root, "话费充值") != null);
            assertNotNull(MineTab.find(root, "水费缴费"));
            assertNotNull(MineTab.find(root, "付款码消费"));

            // filter: 付款码支付
            tap(bills, R.id.uptl_title);
            // Tapping the title starts the category picker for a result, and the test starts the
            // picker itself from that recorded intent.
            ShadowActivity.IntentForResult picker = shadowOf(bills).getNextStartedActivityForResult();
            OrderCategoryActivity category = start(OrderCategoryActivity.class, picker.intent);
            MineTab.tapItem(category, "付款码支付");
            until(category::isFinishing);
            Ui.back(bills, picker, category);
            // Both conditions are needed because the unfiltered list already shows 付款码消费, and only
            // the loss of 话费充值 shows that the filter took effect.
            until(() -> MineTab.find(root, "话费充值") == null && MineTab.find(root, "付款码消费") != null);
            assertEquals("付款码支付", Ui.text(bills, R.id.uptl_title));

            // detail with the refund barcode
            OrderDetail2Activity detail = start(OrderDetail2Activity.class, MineTab.tapItem(bills, "付款码消费"));
            // The refund block is visible for this payment-code bill, and its order number is the
            // code from seeding.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.order_refund_info).getVisibility());
            assertEquals(code, Ui.text(detail, R.id.order_refund_order_no));
            assertEquals("12.88", Ui.text(detail, R.id.order_amount_tv));

            // long-press delete
            TextView label = MineTab.find(root, "付款码消费");
            View row = label;
            // The label sits inside the row layout, so the loop climbs to the view that is a
            // direct child of the AdapterView, which getPositionForView can place.
            while (!(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            // The long-press listener is called directly, with the position also passed as the id.
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
            Dialog confirm = ShadowDialog.getLatestDialog();
            tap(MineTab.find(confirm.getWindow().getDecorView(), "删除"));
            until(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(MineTab.find(root, "付款码消费"));
            // Three bills were seeded, so two left on the server confirms the delete reached it.
            assertEquals(2, MineArea.billsOf(user).size());
        }
    }

    /** Paging: a full page (20) lets the list load the next one once scrolled to its end. */
    @Test
    public void nextPageAtTheEnd() throws Exception {
        String phone = "13850000302";
        Ui.reset();
        StandInServer.User user = SignedIn.server().user(phone);
        // 21 bills is one more than a page of 20, so the first load stops at 20 and the 21st comes
        // only with the next page.
        for (int i = 1; i <= 21; i++) {
            MineArea.addBill(user, "PUBLIC_PAY", "济宁水务", "水费第" + i + "期", 1000 + i);
        }
        try (ActivityController<MainActivity> main = MineTab.open()) {
            SignedIn.as(phone);
            OrderManagerActivity bills = start(OrderManagerActivity.class, MineTab.tapItem(main.get(), "我的账单"));
            until(() -> OrderManagerActivity.orderListDatas.size() == 20);
            ListView list = bills.findViewById(R.id.ci_ilife_mygroupbuy_list_pay);
            // Scrolls a screen height at a time until the last row is visible, and stops after ten
            // tries so a list that won't move can't loop forever.
            for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
                list.scrollListBy(list.getHeight());
            }
            ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            until(() -> OrderManagerActivity.orderListDatas.size() == 21);
            // The first bill seeded ends up at index 20, the one row that the second page brought.
            assertEquals("水费第1期", OrderManagerActivity.orderListDatas.get(20).getTradeRemark());
        }
    }

    /** Bills across a new year: with the last January bill at the top, the pinned header names January. */
    @Test
    public void monthHeaderAcrossNewYear() throws Exception {
        String phone = "13850000303";
        Ui.reset();
        StandInServer.User user = SignedIn.server().user(phone);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 10; i++) {
            MineArea.addBill(user, "PUBLIC_PAY", "济宁水务", "水费第" + i + "期", 1000 + i);
            // Bills 0 to 7 fall on December 10 to 17 of last year and bills 8 and 9 on January 1
            // and 2 of this year; for example, i = 8 gives year + "-01-01".
            String time = (i < 8 ? (year - 1) + "-12-1" + i : year + "-01-0" + (i - 7)) + " 10:00:00";
            MineArea.billsOf(user).get(i).put("billTime", time);
            MineArea.billsOf(user).get(i).put("payTime", time);
        }
        try (ActivityController<MainActivity> main = MineTab.open()) {
            SignedIn.as(phone);
            OrderManagerActivity bills = start(OrderManagerActivity.class, MineTab.tapItem(main.get(), "我的账单"));
            until(() -> OrderManagerActivity.orderListDatas.size() == 10);
            ListView list = bills.findViewById(R.id.ci_ilife_mygroupbuy_list_pay);
            list.setSelection(2); // the list's row 0 is its pull-to-refresh header
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(2, list.getFirstVisiblePosition());
            // The pinned month header is read from the activity's private field "view" by
            // reflection.
            Field header = OrderManagerActivity.class.getDeclaredField("view");
            header.setAccessible(true);
            TextView month = ((View) header.get(bills)).findViewById(R.id.head_text);
            // The header reads 本月 when the current month is January, and 1月 otherwise.
            assertEquals(Calendar.getInstance().get(Calendar.MONTH) == 0 ? "本月" : "1月", month.getText().toString());
        }
    }
}
