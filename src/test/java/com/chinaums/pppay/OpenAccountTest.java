/*
 * Walks a phone number with no account through opening one from the plug-in's entry in mode 1,
 * checking refusals along the way. The entry sends a new phone straight to adding a card; each
 * page then starts the next, taken in order with PpPay.next. PpPay.until waits for asynchronous
 * toasts and the SMS code before they are read. At the end the account PpPayBackend holds is
 * checked field by field, and the pay code page's intent is inspected.
 */
package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.PpPayBackend;

/**
 * Activation: a new phone opens the quick-pay account from the plug-in's entry: card holder and card
 * number (an unsupported card is refused), the card's phone, the SMS code, the pay password twice on the
 * secure keypad (two different ones are refused; the SMS code still holds for the corrected input); the
 * stand-in then holds the account with its card and password, and the pay code shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

    @Test
    public void newPhoneBindsACardAndSetsThePassword() throws Exception {
        PpPay.server();
        String phone = "13860000020";
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        entry.putExtra("mobile", phone);
        entry.putExtra("merchantId", "898000000000001");
        entry.putExtra("merchantUserId", "mu-20");
        entry.putExtra("sign", "merchant-sign");
        entry.putExtra("mode", "1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, entry).setup().get();
        // With no account for this phone, the entry goes to adding a card rather than to the pay
        // dialog.
        AddCardActivity addCard = PpPay.next(welcome, AddCardActivity.class);

        PpPay.type(addCard, R.id.ppplugin_addcard_savedname_edit, "张三");
        PpPay.type(addCard, R.id.ppplugin_add_cardnum_input, "6000111122223333");
        PpPay.click(addCard, R.id.ppplugin_add_cardnum_btn_next);
        // The card check is answered asynchronously, so the toast is awaited before it is
        // asserted.
        PpPay.until(() -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂不支持该银行卡", ShadowToast.getTextOfLatestToast());

        // Spaces inside the number are accepted; the card is stored as 6222020000000020 without
        // them.
        PpPay.type(addCard, R.id.ppplugin_add_cardnum_input, "6222 0200 0000 0020");
        PpPay.click(addCard, R.id.ppplugin_add_cardnum_btn_next);
        InputCardInfoActivity info = PpPay.next(addCard, InputCardInfoActivity.class);
        // The bank name shown on the next page comes from the card number entered.
        assertTrue(PpPay.texts(info), PpPay.texts(info).contains("工商银行"));
        PpPay.type(info, R.id.pppay_ici_phone, phone);
        // Only the phone is entered here; no ID number is asked for when opening an account.
        PpPay.click(info, R.id.pppay_ici_next);

        VerifySmsCodeActivity sms = PpPay.next(info, VerifySmsCodeActivity.class);
        PpPay.until(() -> PpPayBackend.smsCodeSentTo(phone) != null);
        PpPay.type(sms, R.id.ppplugin_input_verifycode, PpPayBackend.smsCodeSentTo(phone));
        PpPay.click(sms, R.id.ppplugin_input_verifycode_btn_next);

        SetPasswordActivity setPwd = PpPay.next(sms, SetPasswordActivity.class);
        PpPay.keypad(setPwd, "246810K");
        PpPay.keypad(setPwd, "135790K");
        PpPay.click(setPwd, R.id.ppplugin_setpwd_btn_next);
        // The two entries 246810 and 135790 differ, so the password step stops with this toast.
        PpPay.until(() -> "两次输入的支付密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());
        // A refused password step creates no account in PpPayBackend.
        assertEquals(false, PpPayBackend.exists(phone));

        // The password field is tapped again to enter both passwords afresh; no new SMS step comes
        // before the password page is used again.
        PpPay.tap(setPwd.findViewById(R.id.ppplugin_setpwd_edit));
        PpPay.keypad(setPwd, "246810K");
        PpPay.keypad(setPwd, "246810K");
        PpPay.click(setPwd, R.id.ppplugin_setpwd_btn_next);
        // A successful opening goes straight to the pay code page.
        DisplayViewPayActivity code = PpPay.next(setPwd, DisplayViewPayActivity.class);

        PpPayBackend.Account account = PpPayBackend.account(phone);
        assertEquals("246810", account.password);
        assertEquals("6222020000000020", account.cards.get(0).get("bankCardNo"));
        // The phone that opened the account is recorded as its trusted device.
        assertEquals(PpPay.DEVICE, account.trustedDevice);
        assertTrue(code.getIntent().getStringExtra("paySn").startsWith("62"));
    }
}
