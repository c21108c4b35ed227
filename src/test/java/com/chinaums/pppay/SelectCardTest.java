package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PpPayBackend;

/**
 * In a fresh start the pay dialog shows the coupon row (the user has a coupon); from it the user opens the card list (two bound cards), switches the
 * pay card, picks the coupon in the picker (its title and validity listed; the dialog shows its face value) and pays a merchant's scan with
 * the card, less the coupon (下一步, the pay password, a wrong one first and then the right one on the same page, the pay code, which
 * names the chosen card), then long presses a card to remove it: a wrong pay password is refused, the right one removes it on the stand-in and
 * from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCardTest {

    @Test
    public void switchAndRemoveACard() throws Exception {
        PpPay.server();
        String phone = "13860000040";
        PpPayBackend.opened(phone, "112233", PpPay.DEVICE, "6222020000000040", "6217000000000040");
        BasicActivity.enableCoupons.clear(); // no pay-code page has loaded the coupons
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, PpPay.entry(phone, null)).setup().get();
        DialogInputPwdActivity pay = PpPay.next(welcome, DialogInputPwdActivity.class);
        android.app.Dialog payDialog = ShadowDialog.getLatestDialog();
        android.widget.TextView couponRow = payDialog.findViewById(R.id.dialog_inputpwd_coupondesc_layout)
                .findViewById(R.id.layout_item_normaltext_left);
        PpPay.until(() -> "优惠券".equals(couponRow.getText().toString()));
        assertEquals("优惠券", couponRow.getText().toString());
        payDialog.findViewById(R.id.dialog_inputpwd_carddesc_layout).performClick();
        PpPay.idle();

        SelectBankCardActivity select = PpPay.next(pay, SelectBankCardActivity.class);
        ListView list = select.findViewById(R.id.credit_card_listview);
        PpPay.until(() -> PpPay.texts(select).contains("0040"));
        assertTrue(PpPay.texts(select), PpPay.texts(select).contains("工商银行") && PpPay.texts(select).contains("建设银行"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        PpPay.returnResult(pay, select);
        android.widget.TextView card = payDialog.findViewById(R.id.dialog_inputpwd_carddesc_layout)
                .findViewById(R.id.layout_item_normaltext_middle);
        assertTrue(card.getText().toString(), card.getText().toString().contains("建设银行"));
        payDialog.findViewById(R.id.dialog_inputpwd_coupondesc_layout).performClick();
        ActivitySelectCoupon picker = PpPay.next(pay, ActivitySelectCoupon.class);
        ListView coupons = picker.findViewById(R.id.lv);
        assertTrue(PpPay.texts(picker), PpPay.texts(picker).contains("1元") && PpPay.texts(picker).contains("满10元减1元")
                && PpPay.texts(picker).contains("有效期：2026.12.01至2099.12.31"));
        coupons.performItemClick(coupons.getChildAt(1), 1, 1);
        PpPay.returnResult(pay, picker);
        assertEquals("1元", ((android.widget.TextView) payDialog.findViewById(R.id.dialog_inputpwd_coupondesc_layout)
                .findViewById(R.id.layout_item_normaltext_middle)).getText().toString());

        // 下一步, the pay password, the pay code; the merchant scans it and the chosen card pays
        payDialog.findViewById(R.id.bnt_dialog_next).performClick();
        PpPay.idle();
        ActivityInputPayPassword pin = PpPay.next(pay, ActivityInputPayPassword.class);
        android.app.Activity keys = PpPay.keypad(pin, "862041");
        PpPay.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        PpPay.press(keys, "112233"); // on the same page, the field emptied by the refusal
        DisplayViewPayActivity code = PpPay.next(pin, DisplayViewPayActivity.class);
        android.widget.TextView sn = code.findViewById(R.id.code_content);
        PpPay.until(() -> sn.getText().length() > 0);
        String named = ((android.widget.TextView) code.findViewById(R.id.tv_bankname)).getText().toString();
        assertTrue(named, named.contains("建设银行"));
        PpPayBackend.Order scanned = PpPayBackend.merchantScans(sn.getText().toString(), "2500", "泉城超市");
        assertEquals("6217000000000040", scanned.cardNo);
        assertEquals("2400", scanned.payAmt);
        ActivityPayResult result = PpPay.next(code, ActivityPayResult.class);
        assertTrue(PpPay.texts(result), PpPay.texts(result).contains("24.00") && PpPay.texts(result).contains("建设银行"));

        SelectBankCardActivity again = Robolectric.buildActivity(SelectBankCardActivity.class, select.getIntent()).setup().get();
        ListView cards = again.findViewById(R.id.credit_card_listview);
        PpPay.until(() -> cards.getChildCount() >= 2);
        cards.getOnItemLongClickListener().onItemLongClick(cards, cards.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ActivityInputPayPassword pwd = PpPay.next(again, ActivityInputPayPassword.class);
        PpPay.keypad(pwd, "999999");
        PpPay.returnResult(again, pwd);
        PpPay.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, PpPayBackend.account(phone).cards.size());

        pwd = PpPay.next(again, ActivityInputPayPassword.class);
        PpPay.keypad(pwd, "112233");
        PpPay.returnResult(again, pwd);
        PpPay.until(() -> PpPayBackend.account(phone).cards.size() == 1);
        assertEquals("6217000000000040", PpPayBackend.account(phone).cards.get(0).get("bankCardNo"));
        PpPay.until(() -> !PpPay.texts(again).contains("工商银行"));
        assertTrue(PpPay.texts(again), PpPay.texts(again).contains("建设银行") && !PpPay.texts(again).contains("工商银行"));
    }
}
