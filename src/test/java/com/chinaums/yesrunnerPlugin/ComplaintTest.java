/*
 * Drives one same-city order from placement to a filed complaint through the customer's screens,
 * with a courier step and the backend's complaint answer in between. Home, order detail, complaint
 * form and progress page are each built by hand from the intent the previous screen started,
 * because Robolectric only records a start and does not open the screen. The detail page's single
 * entry view is checked before and after the form returns its result. The progress page is opened
 * twice, so its text is read again after the backend answers.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.ComplaintActivity;
import com.chinaums.yesrunnerPlugin.activity.ComplaintProgressActivity;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.OrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A same-city (JSPS) order offers a complaint instead of printing; an empty complaint is refused,
 * a filed one turns the entry into its progress, which follows the service desk's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @Test
    public void complaintIsFiledAndFollowed() throws Exception {
        String phone = ExpressHost.newCustomer();
        ActivityController<MainPluginActivity> homeCtl = ExpressHost.startFromHost(phone);
        String customer = Constants.customerId;
        MainPluginActivity home = homeCtl.get();
        // Passing true makes this a same-city order (company 104), the kind whose detail offers a
        // complaint in place of printing.
        String order = ExpressHost.placeOrder(home, customer, "许一", "何二", true);
        // One courier step moves the order to accepted, and the home row must show that before the
        // detail is opened.
        ExpressHost.courier(order, 1);
        ListView list = ReflectionHelpers.getField(home, "recyclerView1");
        ExpressHost.reload(homeCtl, () -> list.getAdapter().getCount() == 1
                && ExpressHost.texts(list.getAdapter().getView(0, null, list)).contains("已接单"));
        list.performItemClick(null, 0, 0);
        OrderDetailsActivity page = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView entry = (TextView) page.findViewById(R.id.tv_print);
        assertEquals("投诉建议", entry.getText().toString());

        page.findViewById(R.id.ll_print_order).performClick();
        Intent complain = shadowOf(page).getNextStartedActivityForResult().intent;
        ComplaintActivity form = Robolectric.buildActivity(ComplaintActivity.class, complain).setup().get();
        // Submitting with no type chosen and no text must be refused with a toast, and the form
        // must stay open.
        form.findViewById(R.id.btn_submit_complaint).performClick();
        assertEquals("请填写或选择他投诉内容", ExpressHost.toast());
        GridView types = (GridView) form.findViewById(R.id.complaint_type);
        // Position 6 picks the complaint type whose label later follows the typed text on the
        // progress page; a null view is enough because only the position and id are passed on.
        types.performItemClick(null, 6, 6);
        ((EditText) form.findViewById(R.id.tv_content_complaint_type)).setText("电话一直不接");
        form.findViewById(R.id.btn_submit_complaint).performClick();
        waitFor(form::isFinishing);
        assertEquals("投诉成功", ExpressHost.toast());
        // Robolectric does not route the form's result back on its own, so the detail page is
        // handed the form's result code and intent; without this the entry would keep its
        // complaint label.
        shadowOf(page).receiveResult(complain, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("查询进度", entry.getText().toString());

        String shown = progress(page);
        assertTrue(shown, shown.contains("已受理您的投诉：电话一直不接；配送员不礼貌/态度恶劣") && shown.contains("处理中"));
        // Before this answer the desk reports the complaint as in progress; afterwards the next
        // opening shows both the answer text and the finished state.
        ExpressHost.backend().answerComplaint(order, "已联系配送员致歉并改进");
        shown = progress(page);
        assertTrue(shown, shown.contains("已联系配送员致歉并改进") && shown.contains("处理完成"));
    }

    /** The progress page the order's entry opens, once it has its answer. */
    private static String progress(OrderDetailsActivity page) throws Exception {
        // Once a complaint is filed, the same entry opens the progress page instead of the form;
        // each call builds a new page, so the page asks the backend again.
        page.findViewById(R.id.ll_print_order).performClick();
        ComplaintProgressActivity progress = Robolectric.buildActivity(ComplaintProgressActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TextView detail = (TextView) progress.findViewById(R.id.tv_complaint_detail);
        TextView info = (TextView) progress.findViewById(R.id.tv_complaint_info);
        // Both fields fill asynchronously on the main looper; the two texts are joined with a bar
        // so the result also serves as the assertion message.
        waitFor(() -> detail.getText().length() > 0 && info.getText().length() > 0);
        return detail.getText() + "|" + info.getText();
    }
}
