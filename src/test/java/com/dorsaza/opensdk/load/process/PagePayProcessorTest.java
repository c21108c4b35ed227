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
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.payCenter.CashierTest;
import com.chinaums.jnsmartcity.activity.payCenter.NewPayCenterActivity;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.dorsaza.opensdk.device.BoxStandInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import backend.CardArea;
import backend.PayArea;
import backend.StandInServer;

/**
 * A service page pays its order through the in-app cashier (the cashier finds the page's order in the
 * one order store; the result comes back through the cashier's callback), with-holds it over the open SDK,
 * shows the box's sales slip of a paid order, and pays a third-party order through the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class PagePayProcessorTest {

    @Test
    public void pagePayHandsTheOrderToTheCashierAndGetsItsResult() throws Exception {
        String phone = "13830000101";
        StandInServer.User user = CardArea.certified(SignedIn.server(), phone, "李四", "370802199001011236", "123456");
        Map<String, String> card = new HashMap<>();
        card.put("cardNo", "6258020000000000036");
        card.put("bankName", "招商银行");
        card.put("cardType", "02");
        card.put("phone", phone);
        // The single card in a mutable list is what the cashier offers as "招商银行 0036" and what the
        // slip later shows masked as 625802******0036.
        user.extra.put("cards", new ArrayList<>(Collections.singletonList(card)));
        PayArea.usePinKey(EncryptConstantDefine.PARA_OLD_N_CER.value());
        SignedIn.as(phone);
        ServicePage page = ServicePage.open();
        page.tap("pay");
        NewPayCenterActivity cashier = CashierTest.open(toCashier(page, page.orderId()));
        // The order's amount is in fen, so 1250 would be shown as "12.50" followed by the
        // cashier's RMB unit string.
        long amount = PayArea.order(page.orderId()).amount;
        assertEquals(String.format("%.2f", amount / 100.0) + cashier.getString(R.string.paycenter_unit_rmb),
                CashierTest.text(cashier, R.id.tv_amount));
        cashier.onBackPressed();
        // Idling the main looper lets the cashier's cancel reach the page before answer() is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject cancel = page.answer();
        assertEquals("cancel", cancel.getString("callResultStatus"));
        assertEquals("用户取消", cancel.getString("errInfo"));

        // A second tap starts a new payment, and page.orderId() is read again for it.
        page.tap("pay");
        NewPayCenterActivity pay = CashierTest.open(toCashier(page, page.orderId()));
        CashierTest.pickPayMode(pay, "招商银行 0036");
        CashierTest.click(pay, R.id.btn_confirm);
        CashierTest.typePin(pay, "123456");
        JSONObject paid = page.answer();
        assertEquals("0000", paid.getString("errCode"));
        assertEquals(page.orderId(), paid.getJSONObject("data").getJSONObject("payResult").getString("orderId"));

        // the sales slip of the paid order, as the pay flow recorded it
        page.tap("voucher");
        // The slip can only be shown after the pay flow above has recorded the payment, so this
        // "voucher" depends on the payment just made.
        ShadowActivity.IntentForResult slip = startedForResult(page);
        BoxStandInActivity box = Robolectric.buildActivity(BoxStandInActivity.class, slip.intent).setup().get();
        String shown = text(box, 0);
        assertTrue(shown, shown.contains("金额：" + amount + " 分"));
        assertTrue(shown, shown.contains("时间：" + new SimpleDateFormat("yyyyMMdd").format(new Date())));
        assertTrue(shown, shown.contains("卡号：625802******0036"));
        button(box).performClick();
        // The box's own result code and intent are relayed, so the page's callback sees exactly
        // what the box set when its button was pressed.
        shadowOf(page.activity).receiveResult(slip.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        assertEquals("success", page.answer().getString("callResultStatus"));

        // Tapping "payNoData" makes the page answer with an error without starting any cashier.
        page.tap("payNoData");
        assertEquals("error", page.answer().getString("callResultStatus"));
    }

    @Test
    public void withHoldingPaysOnceAndShowsTheSalesSlip() throws Exception {
        ServicePage page = ServicePage.open();
        page.tap("withHold");
        ShadowActivity.IntentForResult slip = startedForResult(page);
        // With-holding asks for its slip with request code 3003, and reprinting a voucher (below)
        // uses 3004.
        assertEquals(3003, slip.requestCode);
        BoxStandInActivity box = Robolectric.buildActivity(BoxStandInActivity.class, slip.intent).setup().get();
        assertTrue(text(box, 0).contains(page.orderId()));
        button(box).performClick();
        shadowOf(page.activity).receiveResult(slip.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        JSONObject paid = page.answer();
        assertEquals("success", paid.getString("callResultStatus"));

        // A second with-hold of the same order is refused by the server, and the refusal arrives
        // inside data.payResult.errInfo.
        page.tap("withHold");
        JSONObject again = page.answer();
        assertEquals("error", again.getString("callResultStatus"));
        assertEquals("订单已支付", again.getJSONObject("data").getJSONObject("payResult").getString("errInfo"));
        page.tap("withHoldUnknown");
        assertEquals("订单不存在", page.answer().getJSONObject("data").getJSONObject("payResult").getString("errInfo"));

        page.tap("voucher");
        ShadowActivity.IntentForResult reprint = startedForResult(page);
        assertEquals(3004, reprint.requestCode);
        // A cancelled reprint, with RESULT_CANCELED and no intent, is reported to the page as
        // "cancel" and not as "error".
        shadowOf(page.activity).receiveResult(reprint.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", page.answer().getString("callResultStatus"));

        // no slip for an order the server does not know
        page.tap("voucherUnknown");
        ShadowActivity.IntentForResult none = startedForResult(page);
        BoxStandInActivity refused = Robolectric.buildActivity(BoxStandInActivity.class, none.intent).setup().get();
        // The box's first text view holds its title line followed by the server's refusal.
        assertEquals("签购单\n订单不存在", text(refused, 0));
        button(refused).performClick();
        shadowOf(page.activity).receiveResult(none.intent, shadowOf(refused).getResultCode(), null);
        assertEquals("error", page.answer().getString("callResultStatus"));
    }

    @Test
    public void thirdPartyPayGoesThroughTheCashier() throws Exception {
        SignedIn.as("13830000102");
        ServicePage page = ServicePage.open();
        page.tap("ylzPay");
        // The cashier's callback is invoked directly with a success code, which skips its UI, and
        // the page reads the result as data.orderId.
        cashierFor(page, page.orderId()).callbackAllPayCenter(0, "0000", "支付成功", true, false);
        JSONObject paid = page.answer();
        assertEquals("0000", paid.getString("errCode"));
        assertEquals(page.orderId(), paid.getJSONObject("data").getString("orderId"));
        page.tap("ylzPay");
        // Backing out of a third-party pay is answered "支付失败", unlike the "用户取消" cancel that the
        // in-app pay gave in the first test.
        cashierFor(page, page.orderId()).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", page.answer().getString("errInfo"));
    }

    private static NewPayCenterActivity cashierFor(ServicePage page, String orderId) {
        return Robolectric.buildActivity(NewPayCenterActivity.class, toCashier(page, orderId)).setup().get();
    }

    /** the page's order handed to the cashier */
    private static Intent toCashier(ServicePage page, String orderId) {
        Intent toCashier = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(NewPayCenterActivity.class.getName(), toCashier.getComponent().getClassName());
        // The cashier's bundle "data" holds a string array whose entry at index 1 is the page's
        // order as JSON, with its id under data.orderId.
        JSONObject order = JSON.parseObject(toCashier.getBundleExtra("data").getStringArray("data")[1]);
        assertEquals(orderId, order.getJSONObject("data").getString("orderId"));
        return toCashier;
    }

    private static ShadowActivity.IntentForResult startedForResult(ServicePage page) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper between polls
        // so the page's queued work can start the activity.
        for (int i = 0; i < 200; i++) {
            ShadowActivity.IntentForResult next = shadowOf(page.activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode >= 0) { // a plain start (the cashier's) is passed over
                return next;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("nothing started");
    }

    static String text(Activity a, int index) {
        // The box's layout is one group placed under android.R.id.content, and its children are
        // the slip's text views in order.
        return ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(index)).getText().toString();
    }

    static TextView button(Activity a) {
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The box's button is taken to be that group's last child.
        return (TextView) root.getChildAt(root.getChildCount() - 1);
    }
}
