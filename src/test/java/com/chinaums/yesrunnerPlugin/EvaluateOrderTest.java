/*
 * Places two orders for a fresh customer, moves one to signed and leaves the other short of it,
 * then evaluates the signed one from the home's to-evaluate tab. The home's list views and empty
 * view are private fields, so they are read by reflection. The comment page and the detail page
 * are built from the intents the home records. After the evaluation the home is paused and
 * resumed, and the tabs are switched with a settling pause in between. Last, the signed order's
 * detail is checked for a disabled evaluated button.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.OrderDetailsActivity;
import com.chinaums.yesrunnerPlugin.activity.ServiceCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A signed parcel waits under "待评价"; its row opens the evaluation, which needs every star,
 * then leaves the tab; the order's detail then shows it as evaluated. The second parcel, still on
 * its way, is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateOrderTest {

    @Test
    public void signedOrderIsEvaluatedOnce() throws Exception {
        String phone = ExpressHost.newCustomer();
        ActivityController<MainPluginActivity> homeCtl = ExpressHost.startFromHost(phone);
        String customer = Constants.customerId;
        MainPluginActivity home = homeCtl.get();
        String signed = ExpressHost.placeOrder(home, customer, "蒋一", "沈二", false);
        String moving = ExpressHost.placeOrder(home, customer, "蒋一", "韩三", false);
        // Four courier steps bring this order to signed, while three leave the other one step
        // short, so only the first belongs under to-evaluate.
        ExpressHost.courier(signed, 4);
        ExpressHost.courier(moving, 3);

        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        // Tab index 3 is the to-evaluate tab, whose orders fill recyclerView4.
        tabs.getTabAt(3).select();
        ListView toEvaluate = ReflectionHelpers.getField(home, "recyclerView4");
        waitFor(() -> toEvaluate.getAdapter() != null && toEvaluate.getAdapter().getCount() == 1);
        assertEquals(1, toEvaluate.getAdapter().getCount());
        android.view.View row = toEvaluate.getAdapter().getView(0, null, toEvaluate);
        assertTrue(ExpressHost.texts(row), ExpressHost.texts(row).contains("沈二"));
        // The row built by getView carries its own click handler, so clicking it opens the
        // evaluation even though the list has not been laid out.
        row.findViewById(R.id.rl_comment_item_4).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        ServiceCommentActivity page = Robolectric.buildActivity(ServiceCommentActivity.class, opened).setup().get();
        assertEquals("中通快递", ((TextView) page.findViewById(R.id.tv_name_service_comment)).getText().toString());

        // the mistake: a star left out
        ((RatingBar) page.findViewById(R.id.rb_time_service_comment)).setRating(5);
        ((RatingBar) page.findViewById(R.id.rb_safe_service_comment)).setRating(4);
        // Only time and safety are rated, so attitude is missing and the page must refuse with a
        // toast and stay open.
        page.findViewById(R.id.btn_commit_service_comment).performClick();
        assertEquals("请为每一项打分", ExpressHost.toast());
        ((RatingBar) page.findViewById(R.id.rb_attitude_service_comment)).setRating(5);
        ((EditText) page.findViewById(R.id.et_content_service_comment)).setText("快递员很准时");
        page.findViewById(R.id.btn_commit_service_comment).performClick();
        waitFor(page::isFinishing);
        assertEquals("评价成功", ExpressHost.toast());

        // back home: the first tab reloads (asked twice; the home fills whichever tab is current,
        // so both answers land before the tab changes); "to evaluate" answers with none, its
        // detail says it is done
        homeCtl.pause().resume();
        ListView all = ReflectionHelpers.getField(home, "recyclerView1");
        waitFor(() -> all.getAdapter().getCount() == 2);
        // This half-second deadline runs through waitFor, so the looper keeps idling, and it lets
        // the second reload answer arrive before tab 3 is selected.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        tabs.getTabAt(3).select();
        android.view.View none = ReflectionHelpers.getField(home, "main_no_data_4");
        // The empty placeholder of tab 3 becomes visible once the answer with no orders is
        // applied.
        waitFor(() -> none.getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, toEvaluate.getAdapter().getCount());
        tabs.getTabAt(0).select();
        waitFor(() -> all.getAdapter().getCount() == 2);
        // Position 1 of all orders is expected to be the evaluated parcel, whose detail is opened
        // next.
        all.performItemClick(null, 1, 1);
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView button = (TextView) detail.findViewById(R.id.btn_evaluation);
        assertEquals("已评价", button.getText().toString());
        // The button is disabled, which keeps the order from being evaluated a second time.
        assertTrue(!button.isEnabled());
    }
}
