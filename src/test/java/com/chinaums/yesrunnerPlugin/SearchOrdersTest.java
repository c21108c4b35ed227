/*
 * Drives the order search end to end under Robolectric. A fresh customer places two orders with
 * the same sender, and only the second is handed to ExpressHost.courier so that it gains a waybill
 * number. The search page, reached from a home tab, is then queried three times through its editor
 * action: by recipient name, by a name with no order, and by waybill number. Each query is
 * followed by ExpressHost.waitFor, because the list and the prompt are only checked once the
 * condition holds. The last hit is clicked, and its detail page must show the same waybill.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.ConditionQueryActivity;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.OrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's search tab opens the order search; a recipient's name and a waybill number each
 * find their order, which opens its detail; an empty field and a name nobody has are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchOrdersTest {

    @Test
    public void ordersAreFoundByNameAndWaybillNumber() throws Exception {
        String phone = ExpressHost.newCustomer();
        MainPluginActivity home = ExpressHost.startFromHost(phone).get();
        String customer = Constants.customerId;
        // Both orders have the same sender and differ only in recipient, so searching by a
        // recipient's name must match exactly one of them.
        ExpressHost.placeOrder(home, customer, "杨一", "朱二", false);
        String sent = ExpressHost.placeOrder(home, customer, "杨一", "秦三", false);
        ExpressHost.courier(sent, 1);
        // The waybill number is read back from the backend only after the courier step; the third
        // search uses it.
        String waybill = ExpressHost.backend().waybillNo(sent);

        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(6).select();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ConditionQueryActivity.class.getName(), opened.getComponent().getClassName());
        ConditionQueryActivity search = Robolectric.buildActivity(ConditionQueryActivity.class, opened).setup().get();
        assertEquals("请输入运单号、电话或姓名", ExpressHost.toast());

        EditText key = (EditText) search.findViewById(R.id.query_editText);
        ListView rows = (ListView) search.findViewById(R.id.query_listView);
        key.setText("朱二");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A count of exactly 1 shows that the other order, with the same sender, is not matched.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(ExpressHost.texts(rows.getAdapter().getView(0, null, rows)).contains("朱二"));

        key.setText("钱多多");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView prompt = (TextView) search.findViewById(R.id.tv_prompt_query);
        // No row appears for a name with no order, so the wait is on the prompt text instead.
        waitFor(() -> prompt.getText().toString().contains("钱多多"));
        assertEquals("没有搜到与钱多多相关的订单", prompt.getText().toString());

        key.setText(waybill);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The row left from the first search also makes the count 1, so the condition also
        // requires this recipient's name to make sure the new result has arrived.
        waitFor(() -> rows.getAdapter().getCount() == 1 && ExpressHost.texts(rows.getAdapter().getView(0, null, rows)).contains("秦三"));
        rows.performItemClick(null, 0, 0);
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals(waybill, ((TextView) detail.findViewById(R.id.tv_waybill_id)).getText().toString());
    }
}
