package com.dorsaza.opensdk.load.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.payCenter.NewPayCenterActivity;
import com.dorsaza.opensdk.device.BoxStandInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * W1-W3: a service page pays its order through the in-app cashier (the result comes back through the
 * cashier's callback), with-holds it over the open SDK and shows the box's sales slip, and pays a
 * third-party order through the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class PagePayProcessorTest {

    @Test
    public void pagePayHandsTheOrderToTheCashierAndGetsItsResult() throws Exception {
        SignedIn.as("13830000101");
        ServicePage page = ServicePage.open();
        page.tap("pay");
        NewPayCenterActivity cashier = cashierFor(page, page.orderId());
        cashier.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject cancel = page.answer();
        assertEquals("cancel", cancel.getString("callResultStatus"));
        assertEquals("用户取消", cancel.getString("errInfo"));

        page.tap("pay");
        // the cashier's pay page reports a paid order so
        cashierFor(page, page.orderId()).callbackAllPayCenter(0, "0000", "支付成功", true, false);
        JSONObject paid = page.answer();
        assertEquals("0000", paid.getString("errCode"));
        assertEquals(page.orderId(), paid.getJSONObject("data").getJSONObject("payResult").getString("orderId"));

        page.tap("payNoData");
        assertEquals("error", page.answer().getString("callResultStatus"));
    }

    @Test
    public void withHoldingPaysOnceAndShowsTheSalesSlip() throws Exception {
        ServicePage page = ServicePage.open();
        page.tap("withHold");
        ShadowActivity.IntentForResult slip = startedForResult(page);
        assertEquals(3003, slip.requestCode);
        BoxStandInActivity box = Robolectric.buildActivity(BoxStandInActivity.class, slip.intent).setup().get();
        assertTrue(text(box, 0).contains(page.orderId()));
        button(box).performClick();
        shadowOf(page.activity).receiveResult(slip.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        JSONObject paid = page.answer();
        assertEquals("success", paid.getString("callResultStatus"));

        page.tap("withHold");
        JSONObject again = page.answer();
        assertEquals("error", again.getString("callResultStatus"));
        assertEquals("订单已支付", again.getJSONObject("data").getJSONObject("payResult").getString("errInfo"));
        page.tap("withHoldUnknown");
        assertEquals("订单不存在", page.answer().getJSONObject("data").getJSONObject("payResult").getString("errInfo"));

        page.tap("voucher");
        ShadowActivity.IntentForResult reprint = startedForResult(page);
        assertEquals(3004, reprint.requestCode);
        shadowOf(page.activity).receiveResult(reprint.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", page.answer().getString("callResultStatus"));
    }

    @Test
    public void thirdPartyPayGoesThroughTheCashier() throws Exception {
        SignedIn.as("13830000102");
        ServicePage page = ServicePage.open();
        page.tap("ylzPay");
        cashierFor(page, page.orderId()).callbackAllPayCenter(0, "0000", "支付成功", true, false);
        JSONObject paid = page.answer();
        assertEquals("0000", paid.getString("errCode"));
        assertEquals(page.orderId(), paid.getJSONObject("data").getString("orderId"));
        page.tap("ylzPay");
        cashierFor(page, page.orderId()).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", page.answer().getString("errInfo"));
    }

    private static NewPayCenterActivity cashierFor(ServicePage page, String orderId) {
        Intent toCashier = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(NewPayCenterActivity.class.getName(), toCashier.getComponent().getClassName());
        JSONObject order = JSON.parseObject(toCashier.getBundleExtra("data").getStringArray("data")[1]);
        assertEquals(orderId, order.getJSONObject("data").getString("orderId"));
        return Robolectric.buildActivity(NewPayCenterActivity.class, toCashier).setup().get();
    }

    private static ShadowActivity.IntentForResult startedForResult(ServicePage page) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowActivity.IntentForResult next = shadowOf(page.activity).getNextStartedActivityForResult();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("nothing started");
    }

    static String text(Activity a, int index) {
        return ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(index)).getText().toString();
    }

    static TextView button(Activity a) {
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) root.getChildAt(root.getChildCount() - 1);
    }
}
