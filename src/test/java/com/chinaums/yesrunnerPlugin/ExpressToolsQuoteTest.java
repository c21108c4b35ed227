/*
 * Drives the freight-quote screen from the home activity's freight entry to the priced company
 * list, all under Robolectric. The test works through the tools activity's controls in order: the
 * weight field and its plus and minus buttons, the sender and recipient address wheels, and
 * finally the expandable company list. pickAndConfirm acts on whichever dialog was shown last, so
 * it must be called right after the click that opens a picker. PurchaseOrderTest reuses it for its
 * region wheel. childTexts flattens every child row into one string, so the asserts can find a
 * name and a price anywhere in the list.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.ExpressToolsActivity;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.widget.LoopView;
import com.chinaums.yesrunnerPlugin.widget.OnItemSelectedListener;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * From the home's freight button, pick both cities on the wheels and a weight; the companies
 * come back with the freight the backend prices for that route and weight. A weight above 50 is
 * held at 50 and the plus button refuses to go further.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressToolsQuoteTest {

    @Test
    public void quotesEveryCompanyForTheRouteAndWeight() throws Exception {
        MainPluginActivity home = ExpressHost.startFromHost(ExpressHost.newCustomer()).get();
        home.findViewById(R.id.ll_aging_freight).performClick();
        // getNextStartedActivity pops the intent that the click queued; Robolectric does not
        // launch it, so the test builds the activity itself from that intent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ExpressToolsActivity.class.getName(), opened.getComponent().getClassName());
        ExpressToolsActivity tools = Robolectric.buildActivity(ExpressToolsActivity.class, opened).setup().get();

        // the mistake: 60 kg is held at 50, and + goes no further
        EditText weight = (EditText) tools.findViewById(R.id.et_weight_express_tools);
        // The field rewrites the value on its own, as the next assert shows: it becomes 50.0, with
        // a decimal part.
        weight.setText("60");
        assertEquals("50.0", weight.getText().toString());
        tools.findViewById(R.id.iv_plus_express_tools).performClick();
        assertEquals("不能再加了，亲", ExpressHost.toast());
        // One minus step goes from 50.0 to 49.0, and 49 is the weight the prices below are
        // computed for.
        tools.findViewById(R.id.iv_reduce_express_tools).performClick();
        assertEquals("49.0", weight.getText().toString());

        // sender: the wheels' first entries; recipient: another province on the first wheel
        tools.findViewById(R.id.et_sender_express_tools).performClick();
        // Passing null confirms the wheels as they open, so the sender is whatever their first
        // entries are; the test reads it back instead of assuming a name.
        pickAndConfirm(tools, null);
        tools.findViewById(R.id.et_recipient_express_tools).performClick();
        pickAndConfirm(tools, "山东省");
        String from = ((TextView) tools.findViewById(R.id.et_sender_express_tools)).getText().toString();
        String to = ((TextView) tools.findViewById(R.id.et_recipient_express_tools)).getText().toString();
        assertTrue(to, to.startsWith("山东省"));

        ExpandableListView list = (ExpandableListView) tools.findViewById(R.id.lv_express_tools);
        // The company list is filled by a backend call after the recipient is set, so the test
        // polls until the adapter exists and holds a company row.
        waitFor(() -> list.getExpandableListAdapter() != null && childTexts(list).contains("中通"));
        String shown = childTexts(list);
        // a different province at 49 kg: 12 + 5 x 48 = 252 yuan at the base rate
        assertTrue(from + " -> " + to + ": " + shown, shown.contains("中通") && shown.contains("￥252.00"));
        // The second company's 378.00 is one and a half times the 252.00 asserted just above.
        assertTrue(shown, shown.contains("顺丰") && shown.contains("￥378.00"));
    }

    /**
     * With a null province the wheels are left as opened. Otherwise the index of the province in
     * the activity's proList is passed to the wheel's listener, as a scroll would do, before
     * confirm is clicked. A province missing from proList gives indexOf -1, which is passed on
     * unchanged.
     */
    static void pickAndConfirm(Activity tools, String province) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (province != null) {
            // proList and listener are read by reflection, so renaming either field breaks this
            // helper at run time rather than at compile time.
            List<String> provinces = ReflectionHelpers.getField(tools, "proList");
            LoopView wheel = (LoopView) dialog.findViewById(R.id.province_dialog_select);
            OnItemSelectedListener l = ReflectionHelpers.getField(wheel, "listener");
            l.onItemSelected(provinces.indexOf(province));
        }
        dialog.findViewById(R.id.tv_sure_select_address).performClick();
    }

    /**
     * Walks each group and then its children in order, building each child view with no recycled
     * view and the list as parent, and joins their texts. Group headers are left out, and an
     * adapter with no groups yields an empty string.
     */
    private static String childTexts(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                sb.append(ExpressHost.texts(a.getChildView(g, c, false, null, list)));
            }
        }
        return sb.toString();
    }
}
