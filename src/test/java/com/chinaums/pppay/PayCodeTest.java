package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.chinaums.pppay.util.DialogUtil;

import backend.PpPayBackend;

/**
 * The caller opens the pay code (mode 1); the code shows as bar and QR code, the user removes a card in the card list
 * (opened again, the list no longer shows it), the code is refreshed when its countdown ends (the old code is refused), the user picks a coupon (its face value shows; a new code carries it), the merchant scans
 * it for an amount above the password-free limit and is charged less the coupon,
 * the pay password is asked (a wrong one is refused), the result page shows success and the caller gets the
 * pay-code page's exit code.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    @Test
    public void merchantScansTheCodeAndThePasswordConfirmsIt() throws Exception {
        PpPay.server();
        String phone = "13860000030";
        PpPayBackend.opened(phone, "135790", PpPay.DEVICE, "6222020000000030", "6217000000000030");
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        entry.putExtra("mobile", phone);
        entry.putExtra("merchantId", "898000000000001");
        entry.putExtra("merchantUserId", "mu-30");
        entry.putExtra("sign", "merchant-sign");
        entry.putExtra("mode", "1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, entry).setup().get();
        DisplayViewPayActivity page = PpPay.next(welcome, DisplayViewPayActivity.class);

        TextView code = page.findViewById(R.id.code_content);
        PpPay.until(() -> code.getText().length() > 0);
        String first = code.getText().toString();
        assertTrue(first.startsWith("62"));
        assertNotNull(((ImageView) page.findViewById(R.id.scancode_barcode_img)).getDrawable());
        assertNotNull(((ImageView) page.findViewById(R.id.scancode_qrcode_img)).getDrawable());

        // the user removes the second card in the card list (pay password); the list opened again no longer shows it
        PpPay.click(page, R.id.card_display_container);
        android.widget.ListView cards = page.cardListPopup.getContentView().findViewById(R.id.credit_card_listview);
        cards.getOnItemLongClickListener().onItemLongClick(cards, cards.getChildAt(1), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ActivityInputPayPassword unbind = PpPay.next(page, ActivityInputPayPassword.class);
        PpPay.keypad(unbind, "135790");
        PpPay.returnResult(page, unbind);
        PpPay.until(() -> !page.cardListPopup.isShowing() && DialogUtil.dialogLoading == null);
        assertEquals(1, PpPayBackend.account(phone).cards.size());
        PpPay.click(page, R.id.card_display_container);
        String listed = PpPay.texts(page.cardListPopup.getContentView());
        assertTrue(listed, listed.contains("工商银行") && !listed.contains("建设银行"));
        page.cardListPopup.dismiss();

        PpPay.until(() -> !first.equals(code.getText().toString()));
        String second = code.getText().toString();
        assertNotEquals(first, second);
        assertNull(PpPayBackend.merchantScans(first, "50000", "泉城超市"));

        // the user picks the coupon (满10元减1元) on the page: a new code carries it and the scan is charged 1.00 less
        PpPay.until(() -> ((TextView) page.findViewById(R.id.tv_coupon)).getText().length() > 0);
        PpPay.click(page, R.id.tv_coupon);
        ActivityCouponDisplay coupons = PpPay.next(page, ActivityCouponDisplay.class);
        android.widget.ListView enabled = coupons.findViewById(R.id.list_coupon_enable);
        assertEquals("1元", ((TextView) enabled.getChildAt(0).findViewById(R.id.tv_coupon_value)).getText().toString());
        assertEquals("满10元减1元", ((TextView) enabled.getChildAt(0).findViewById(R.id.tv_coupon_title)).getText().toString());
        assertEquals("2026.12.01-2099.12.31", ((TextView) enabled.getChildAt(0).findViewById(R.id.tv_coupon_duration)).getText().toString());
        enabled.performItemClick(null, 0, 0);
        PpPay.returnResult(page, coupons);
        assertEquals("1元", ((TextView) page.findViewById(R.id.tv_coupon)).getText().toString());
        PpPay.until(() -> !second.equals(code.getText().toString()));
        String third = code.getText().toString();
        assertEquals("49900", PpPayBackend.merchantScans(third, "50000", "泉城超市").payAmt);

        ActivityInputPayPassword pwd = PpPay.next(page, ActivityInputPayPassword.class);
        PpPay.keypad(pwd, "111111");
        PpPay.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        pwd = PpPay.next(page, ActivityInputPayPassword.class);
        PpPay.keypad(pwd, "135790");

        ActivityPayResult result = PpPay.next(page, ActivityPayResult.class);
        assertTrue(PpPay.texts(result), PpPay.texts(result).contains("499.00") && PpPay.texts(result).contains("500.00"));
        assertEquals("1", PpPayBackend.orderOfCode(third).state);
        PpPay.click(result, R.id.uptl_return);
        PpPay.until(welcome::isFinishing);
        assertEquals("1011", shadowOf(welcome).getResultIntent().getStringExtra("errCode"));
    }
}
