/*
 * Sends two parcels through the whole send flow and checks that both appear in the home's order
 * list. Each child activity is built by hand from the intent that its parent recorded, and results
 * are handed back with receiveResult. Popups are reached through ShadowDialog, and the time-picker
 * wheels are turned through reflection. The @Before and @After pair moves the default time zone to
 * local midday and then puts it back. The home controller is paused and resumed after each parcel
 * before the list is read.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.activity.AddressActivity;
import com.chinaums.yesrunnerPlugin.activity.ConfirmOrderActivity;
import com.chinaums.yesrunnerPlugin.activity.GoodsTypeActivity;
import com.chinaums.yesrunnerPlugin.activity.LeavingMessageActivity;
import com.chinaums.yesrunnerPlugin.activity.LogisticsActivity;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.SendActivity;
import com.chinaums.yesrunnerPlugin.adapter.MainAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.widget.LoopView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * From the home's send button, the default sender comes from the address book, the
 * recipient is picked from it, a coupon is picked, the route is priced, a company chosen and the
 * order confirmed; two parcels are sent and both are listed in "my orders" with the weight the form
 * showed after −, +, +. A missing recipient and a weight below 1 are refused on the way. Orders are
 * taken from 08:00 to 17:00, so the clock's zone is set to one where it is midday.
 */
@RunWith(RobolectricTestRunner.class)
public class SendParcelTest {
    /**
     * Holds the default zone from before the test, so that restore can put it back and later tests
     * do not run in the shifted zone.
     */
    private TimeZone saved;

    @Before
    public void midday() {
        saved = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Shifts the default zone by whole hours so that local time is 12:xx. For example, at 03
        // UTC the offset is 9, and the format gives GMT+09:00, where it is 12 o'clock.
        int offset = 12 - hour;
        if (offset > 14) {
            offset -= 24;
        } else if (offset < -12) {
            offset += 24;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void twoParcelsAreSentAndListed() throws Exception {
        String phone = ExpressHost.newCustomer();
        // The controller, and not only the activity, is kept so that home can be paused and
        // resumed between parcels.
        ActivityController<MainPluginActivity> homeCtl = ExpressHost.startFromHost(phone);
        String customer = Constants.customerId;
        MainPluginActivity home = homeCtl.get();
        // The first address uses the customer's own phone and is expected to become the default
        // sender. send picks recipients by row index 1 and 2 and checks their names, so reordering
        // these calls changes which name each parcel expects.
        ExpressHost.addAddress(home, customer, "赵六", phone, "山东省", "370", "济南市", "370100", "历下区", "3701000001", "泉城路1号");
        ExpressHost.addAddress(home, customer, "钱七", "13870000005", "北京", "110", "北京市", "110100", "朝阳区", "1101000003", "建国路2号");
        ExpressHost.addAddress(home, customer, "孙八", "13870000006", "山东省", "370", "青岛市", "370200", "市南区", "3702000001", "香港中路3号");

        // The price string is the amount the chosen company row must show: the first parcel uses a
        // coupon and the second does not.
        String weight = send(home, 1, "钱七", "￥22.00");
        // After the home is paused and resumed, its order list is expected to hold the new order.
        homeCtl.pause().resume();
        send(home, 2, "孙八", "￥14.00");
        homeCtl.pause().resume();

        // The list is a private field of the activity, so it is read through ReflectionHelpers.
        ListView list = ReflectionHelpers.getField(home, "recyclerView1");
        waitFor(() -> list.getAdapter().getCount() == 2);
        String shown = ExpressHost.texts(list.getAdapter().getView(0, null, list))
                + ExpressHost.texts(list.getAdapter().getView(1, null, list));
        assertTrue(shown, shown.contains("孙八") && shown.contains("钱七") && shown.contains("已下单"));
        MainAdapter orders = (MainAdapter) list.getAdapter();
        // Both parcels go through the same −, +, + presses from the same start, so both stored
        // weights must equal the value that the first send returned.
        assertEquals(weight, orders.datas.get(0).getWeight());
        assertEquals(weight, orders.datas.get(1).getWeight());
    }

    /**
     * One parcel from the default sender to the address-book entry at index recipient, weighing what the
     * form shows after −, +, +, first coupon. Returns that weight.
     */
    private static String send(MainPluginActivity home, int recipient, String name, String price) throws Exception {
        home.findViewById(R.id.ll_send_top_btn).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        SendActivity send = Robolectric.buildActivity(SendActivity.class, opened).setup().get();
        TextView senderName = (TextView) send.findViewById(R.id.tv_sender_name);
        // The sender is filled in only after the address book loads, so the test waits for the
        // expected name.
        waitFor(() -> "赵六".equals(senderName.getText().toString()));
        assertEquals("赵六", senderName.getText().toString());
        // The coupon adapter field stays null until the coupons have loaded. The coupon popup
        // opened later needs it.
        waitFor(() -> ReflectionHelpers.getField(send, "couponAdapter") != null);
        ((CheckBox) send.findViewById(R.id.cb_provision_send)).setChecked(true);

        // mistakes: no recipient yet, and a weight below 1
        send.findViewById(R.id.btn_yes_ys).performClick();
        assertEquals("请选择收件人信息", ExpressHost.toast());
        EditText weight = (EditText) send.findViewById(R.id.et_weight_fs);
        // The reduce press is refused, so the start value is already the lowest allowed. The two
        // plus presses then raise it, and send returns the final text.
        String start = weight.getText().toString();
        send.findViewById(R.id.iv_reduce_fs).performClick();
        assertEquals("不能再减了，亲", ExpressHost.toast());
        assertEquals(start, weight.getText().toString());
        send.findViewById(R.id.iv_plus_fs).performClick();
        send.findViewById(R.id.iv_plus_fs).performClick();

        // the recipient from the address book
        send.findViewById(R.id.rl_add_recipients).performClick();
        // The address book is started for a result. Its result intent is later delivered by hand
        // with receiveResult, because Robolectric does not run that round trip.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        ListView rows = (ListView) book.findViewById(R.id.listView_logistics);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
        // The row position is the recipient index, so parcel 1 and parcel 2 pick different
        // address-book entries.
        rows.performItemClick(null, recipient, 0);
        assertTrue(book.isFinishing());
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        TextView recipientName = (TextView) send.findViewById(R.id.tv_recipients_name);
        waitFor(() -> name.equals(recipientName.getText().toString()));
        assertEquals(name, recipientName.getText().toString());

        // Only the second parcel covers goods type, message and pickup time, and
        // ConfirmOrderActivity checks these later for the same parcel.
        if (recipient == 2) {
            // goods type, a message for the courier and a pickup slot
            send.findViewById(R.id.tv_type_fs).performClick();
            Intent typeIntent = shadowOf(send).getNextStartedActivityForResult().intent;
            GoodsTypeActivity types = Robolectric.buildActivity(GoodsTypeActivity.class, typeIntent).setup().get();
            GridView grid = (GridView) types.findViewById(R.id.gridView_type);
            // The grid cell at position 2 is expected to give the goods-type label asserted after
            // the result returns.
            grid.performItemClick(null, 2, 2);
            types.findViewById(R.id.tv_right).performClick();
            shadowOf(send).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
            assertEquals("服装", ((TextView) send.findViewById(R.id.tv_type_fs)).getText().toString());

            send.findViewById(R.id.et_remark_fs).performClick();
            Intent msgIntent = shadowOf(send).getNextStartedActivityForResult().intent;
            LeavingMessageActivity msg = Robolectric.buildActivity(LeavingMessageActivity.class, msgIntent).setup().get();
            ((TextView) msg.findViewById(R.id.et_message_leaving)).setText("请带包装袋");
            msg.findViewById(R.id.tv_right).performClick();
            shadowOf(send).receiveResult(msgIntent, Activity.RESULT_OK, shadowOf(msg).getResultIntent());

            ((RadioButton) send.findViewById(R.id.rbtn_bespeak)).setChecked(true);
            send.findViewById(R.id.tv_time_fs).performClick();
            // Confirming the picker without turning it gives some slot, whose text contains a
            // dash.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_time).performClick();
            assertTrue(((TextView) send.findViewById(R.id.tv_time_fs)).getText().toString().contains("-"));
            // tomorrow's last slot; the picker opened again starts on today's first (at midday, two slots)
            send.findViewById(R.id.tv_time_fs).performClick();
            Dialog time = ShadowDialog.getLatestDialog();
            // Day row 1 and time row 3 give tomorrow's fourth two-hour slot, 14:00-16:00, as the
            // next assertion expects.
            turn(time, R.id.view_day, 1);
            turn(time, R.id.view_time, 3);
            time.findViewById(R.id.tv_sure_time).performClick();
            assertEquals("明天    14:00-16:00", ((TextView) send.findViewById(R.id.tv_time_fs)).getText().toString());
            send.findViewById(R.id.tv_time_fs).performClick();
            time = ShadowDialog.getLatestDialog();
            turn(time, R.id.view_day, 1);
            turn(time, R.id.view_time, 1);
            // The time wheel keeps row 1 when the day wheel goes back to today. Today at midday
            // has only the slots 12:00-14:00 and 14:00-16:00, so row 1 is 14:00-16:00.
            turn(time, R.id.view_day, 0);
            time.findViewById(R.id.tv_sure_time).performClick();
            assertEquals("今天    14:00-16:00", ((TextView) send.findViewById(R.id.tv_time_fs)).getText().toString());
            send.findViewById(R.id.tv_time_fs).performClick();
            // Reopened and confirmed untouched, the picker starts at today's first slot,
            // 12:00-14:00.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_time).performClick();
            assertEquals("今天    12:00-14:00", ((TextView) send.findViewById(R.id.tv_time_fs)).getText().toString());
        }

        // a coupon picked in the popup for the first parcel; the second goes without one
        if (recipient == 1) {
            send.findViewById(R.id.tv_coupon_fs).performClick();
            Dialog coupons = ShadowDialog.getLatestDialog();
            ListView couponList = (ListView) coupons.findViewById(R.id.lv_coupon_dialog);
            assertTrue(couponList.getAdapter().getCount() >= 1);
            // Picks the first coupon. The assertion above makes sure at least one was offered.
            couponList.performItemClick(null, 0, 0);
            coupons.findViewById(R.id.tv_sure_dialog_coupon).performClick();
            assertTrue(((TextView) send.findViewById(R.id.tv_coupon_fs)).getText().toString().endsWith("元优惠券"));
        }
        send.findViewById(R.id.btn_yes_ys).performClick();
        // A one-element array lets the lambda store its result. Each poll takes the next started
        // intent and ignores any intent that is not for LogisticsActivity.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(send).getNextStartedActivity();
            if (next != null && LogisticsActivity.class.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        Intent quoted = found[0];
        assertTrue("no company list opened", quoted != null);
        LogisticsActivity companies = Robolectric.buildActivity(LogisticsActivity.class, quoted).setup().get();
        ExpandableListView lv = (ExpandableListView) companies.findViewById(R.id.listView_logistics);
        int zto = -1;
        String offered = "";
        // Scans the children of group 0. The test joins the row texts into offered for the failure
        // message and checks the price on the matching row.
        for (int c = 0; c < lv.getExpandableListAdapter().getChildrenCount(0); c++) {
            String row = ExpressHost.texts(lv.getExpandableListAdapter().getChildView(0, c, false, null, lv));
            offered += row;
            if (row.contains("中通")) {
                zto = c;
                assertTrue(row, row.contains(price));
            }
        }
        assertTrue(offered, zto >= 0);
        // The list's private child-click listener is read through reflection and called directly,
        // with group 0 and the matched child position.
        ExpandableListView.OnChildClickListener choose = ReflectionHelpers.getField(lv, "mOnChildClickListener");
        choose.onChildClick(lv, null, 0, zto, 0);

        Intent confirmIntent = shadowOf(companies).getNextStartedActivity();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, confirmIntent).setup().get();
        // The extras chosen for parcel 2 must all appear somewhere in the confirm page's view
        // tree.
        if (recipient == 2) {
            String onConfirm = ExpressHost.texts(confirm.getWindow().getDecorView());
            assertTrue(onConfirm, onConfirm.contains("服装") && onConfirm.contains("请带包装袋") && onConfirm.contains("孙八"));
        }
        confirm.findViewById(R.id.btn_submit_confirm).performClick();
        // Submitting shows a result dialog. The test waits until the latest dialog is that one,
        // identified by its ll_dialog_main view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_main) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(ExpressHost.texts(result.getWindow().getDecorView()), result.findViewById(R.id.ll_dialog_main) != null);
        result.findViewById(R.id.ll_dialog_main).performClick();
        // Clicking the result dialog is expected to set the shared Constants.isPlaceOrder flag.
        assertTrue(Constants.isPlaceOrder);
        // The weight is read after submission, so it is the value the form showed when the order
        // was placed.
        return weight.getText().toString();
    }

    /** Turns a wheel of the pickup-time picker to the row given, as a swipe that settles there. */
    private static void turn(Dialog dialog, int wheel, int row) {
        LoopView view = (LoopView) dialog.findViewById(wheel);
        // Setting the wheel's scroll offset to row × item height and then calling settle stands in
        // for a swipe. For example, row 3 with 40-pixel rows gives an offset of 120.
        float rowHeight = ReflectionHelpers.callInstanceMethod(view, "itemHeight");
        ReflectionHelpers.setField(view, "offset", row * rowHeight);
        ReflectionHelpers.callInstanceMethod(view, "settle");
    }
}
