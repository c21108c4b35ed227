/*
 * Follows the path from the pay dialog to the password-free amount page and changes the amount
 * twice, first with a wrong pay password and then with the right one. Amounts are held in fen by
 * PpPayBackend and shown in yuan on the page, so 30000 shows as 300.00 and 50000 as 500.00. Each
 * change passes through the amount list, whose choice is handed back with PpPay.returnResult, and
 * then the pay password page. Toasts are the only signal of the outcome, so the toast is cleared
 * between rounds.
 */
package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PpPayBackend;

/**
 * Card list, pay settings, password-free amount: the user picks 500 yuan and confirms with the pay
 * password (a wrong one is refused and the amount stays); the stand-in holds the new amount and the page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroFreeAmountTest {

    @Test
    public void setThePasswordFreeAmount() throws Exception {
        PpPay.server();
        String phone = "13860000060";
        // The account's pay password is 778899; 123123 below is the wrong one.
        PpPayBackend.opened(phone, "778899", PpPay.DEVICE, "6222020000000060", "6217000000000060");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, PpPay.entry(phone, null)).setup().get();
        DialogInputPwdActivity pay = PpPay.next(welcome, DialogInputPwdActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_inputpwd_carddesc_layout).performClick();
        PpPay.idle();
        SelectBankCardActivity cards = PpPay.next(pay, SelectBankCardActivity.class);
        // the account passed the real-name check: no prompt, the settings open at once
        PpPay.click(cards, R.id.uptl_text_btn);
        PaySettingActivity settings = PpPay.next(cards, PaySettingActivity.class);
        PpPay.click(settings, R.id.pppay_setting_micro_free);
        MicroFreePwdAvtivity microFree = PpPay.next(settings, MicroFreePwdAvtivity.class);
        // Waits for the current amount, 300.00 from 30000 fen, to be loaded onto the page.
        PpPay.until(() -> PpPay.texts(microFree).contains("300.00"));

        for (String pin : new String[]{"123123", "778899"}) {
            PpPay.click(microFree, R.id.pppay_micro_free_change);
            ActivitySelectMicroFreeAmount select = PpPay.next(microFree, ActivitySelectMicroFreeAmount.class);
            ListView amounts = select.findViewById(R.id.lv);
            // The fourth row; the final stored value of 50000 fen shows it is the 500-yuan choice.
            amounts.performItemClick(amounts.getChildAt(3), 3, 3);
            PpPay.click(select, R.id.uptl_return);
            // Hands the chosen amount back to the password-free page, which then asks for the pay
            // password.
            PpPay.returnResult(microFree, select);
            ActivityInputPayPassword pwd = PpPay.next(microFree, ActivityInputPayPassword.class);
            PpPay.keypad(pwd, pin);
            // Ends on either outcome, so one wait serves both the wrong and the right password.
            PpPay.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("免密金额设置成功")
                    || "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
            if (pin.equals("123123")) {
                assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
                // A refused password leaves the stored amount at 30000 fen.
                assertEquals("30000", PpPayBackend.account(phone).passwordLessAmt);
                // Without this reset the second round's wait would stop at once on the old
                // wrong-password toast.
                ShadowToast.reset();
            }
        }
        assertEquals("50000", PpPayBackend.account(phone).passwordLessAmt);
        // Called directly so the page reloads the amount from PpPayBackend and shows the new
        // value.
        microFree.onResume();
        PpPay.until(() -> PpPay.texts(microFree).contains("500.00"));
        assertEquals(true, PpPay.texts(microFree).contains("500.00"));
    }
}
