/*
 * Seeds an order and its review through ExpressHost, then walks from the home screen to the
 * freight quote tool. There it finds the 中通 quote row, opens the company's reviews and likes one.
 * It then opens the company page, its notices and its website link. Each screen is built by hand
 * from the intent the previous one started, and asynchronous loads are awaited with waitFor.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.CommentActivity;
import com.chinaums.yesrunnerPlugin.activity.ExpressCompanyDetailsActivity;
import com.chinaums.yesrunnerPlugin.activity.ExpressToolsActivity;
import com.chinaums.yesrunnerPlugin.activity.LogisticsNoticeActivity;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.OfficialWebsiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From a freight quote, a company's reviews (the evaluation of a delivered parcel) are read and
 * one is liked, which makes it a "hot" one; the company's page lists its notices, each opens; its
 * web site, which the quote does not give, is reported missing.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyReviewsTest {

    @Test
    public void reviewsAreLikedAndNoticesRead() throws Exception {
        String phone = ExpressHost.newCustomer();
        MainPluginActivity home = ExpressHost.startFromHost(phone).get();
        String customer = Constants.customerId;
        String order = ExpressHost.placeOrder(home, customer, "孔一", "曹二", false);
        // The courier step runs before the review call BO06.
        ExpressHost.courier(order, 4);
        // The three stars 5, 4 and 5 average 14 / 3 ≈ 4.67, which matches the "4.7分" checked on
        // the quote row.
        ExpressHost.call(home, "BO06", "{\"senderAccount\":\"" + customer + "\",\"orderId\":\"" + order
                + "\",\"logisticsId\":\"102\",\"timeStar\":\"5\",\"safeStar\":\"4\",\"attitudeStar\":\"5\",\"evaluateContent\":\"包装完好，送得很快\"}");

        home.findViewById(R.id.ll_aging_freight).performClick();
        ExpressToolsActivity tools = Robolectric.buildActivity(ExpressToolsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tools.findViewById(R.id.et_sender_express_tools).performClick();
        // The sender side is confirmed with null and the recipient side with "山东省", through
        // ExpressToolsQuoteTest's helper.
        ExpressToolsQuoteTest.pickAndConfirm(tools, null);
        tools.findViewById(R.id.et_recipient_express_tools).performClick();
        ExpressToolsQuoteTest.pickAndConfirm(tools, "山东省");
        ExpandableListView quotes = (ExpandableListView) tools.findViewById(R.id.lv_express_tools);
        // A one-element array lets the lambda below store the row it finds.
        View[] zto = new View[1];
        waitFor(() -> (zto[0] = child(quotes, "中通")) != null);
        assertTrue(ExpressHost.texts(zto[0]), ExpressHost.texts(zto[0]).contains("4.7分"));

        // the reviews, one liked
        zto[0].findViewById(R.id.ll_comment_number).performClick();
        // The reviews intent is kept so the same page can be built a second time.
        Intent reviews = shadowOf(tools).getNextStartedActivity();
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, reviews).setup().get();
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.listView_comment);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Before the like, the reviews form a single group.
        assertEquals(1, a.getGroupCount());
        View review = a.getChildView(0, 0, false, null, list);
        assertTrue(ExpressHost.texts(review), ExpressHost.texts(review).contains("包装完好，送得很快"));
        review.findViewById(R.id.ll_praise).performClick();
        // The like is asynchronous, so the wait is on its toast.
        waitFor(() -> "点赞成功".equals(ExpressHost.toast()));
        assertEquals("1", ((TextView) review.findViewById(R.id.tv_praise_comment_item)).getText().toString());
        CommentActivity again = Robolectric.buildActivity(CommentActivity.class, reviews).setup().get();
        ExpandableListView list2 = (ExpandableListView) again.findViewById(R.id.listView_comment);
        waitFor(() -> list2.getExpandableListAdapter() != null);
        // Rebuilt from the same intent after the like, the page has 2 groups instead of 1.
        assertEquals(2, list2.getExpandableListAdapter().getGroupCount());

        // the company's page: notices, and no web site
        zto[0].findViewById(R.id.iv_express_logo).performClick();
        ExpressCompanyDetailsActivity company = Robolectric.buildActivity(ExpressCompanyDetailsActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        ListView notices = (ListView) company.findViewById(R.id.lv_notice_express_details);
        waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_notice).getVisibility());
        // Position 1 is the second of the two notices.
        notices.performItemClick(null, 1, 1);
        LogisticsNoticeActivity notice = Robolectric.buildActivity(LogisticsNoticeActivity.class,
                shadowOf(company).getNextStartedActivity()).setup().get();
        assertEquals("恶劣天气时效提醒", ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());
        company.findViewById(R.id.iv_website_express_details).performClick();
        // The activity is only built; the toast is raised while it is set up.
        Robolectric.buildActivity(OfficialWebsiteActivity.class, shadowOf(company).getNextStartedActivity()).setup();
        assertEquals("暂无官网地址", ExpressHost.toast());
    }

    /**
     * Returns null while the adapter is unset or when no child matches. Every group and child view
     * is built fresh on each call, and the first whose texts contain the company name is returned.
     */
    private static View child(ExpandableListView list, String company) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        if (a == null) {
            return null;
        }
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View v = a.getChildView(g, c, false, null, list);
                if (ExpressHost.texts(v).contains(company)) {
                    return v;
                }
            }
        }
        return null;
    }
}
