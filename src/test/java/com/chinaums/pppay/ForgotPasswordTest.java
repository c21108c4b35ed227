/*
 * Drives the forgot-password flow through the plug-in's pages under Robolectric, checking each
 * page's result against PpPayBackend's account record. The pay dialog leads to the card list, then
 * to the pay password page, where the forgot link starts the card, phone and SMS checks and the
 * new-password step. PpPay.next takes the activity the previous page started, so the steps must
 * run in this order. PpPay.until waits for asynchronous answers before any assertion reads them.
 */
package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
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
 * Forgotten password: on the pay password page the user taps "forgot", proves the account's own card
 * (another card number is refused with the card's hint), its phone and the SMS code, and sets a new password
 * twice; the stand-in then holds the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void resetAForgottenPassword() throws Exception {
        PpPay.server();
        String phone = "13860000100";
        // The account starts with password 111222 and two cards; both numbers end in 0100.
        PpPayBackend.opened(phone, "111222", PpPay.DEVICE, "6222020000000100", "6217000000000100");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, PpPay.entry(phone, null)).setup().get();
        DialogInputPwdActivity pay = PpPay.next(welcome, DialogInputPwdActivity.class);
        Dialog payDialog = ShadowDialog.getLatestDialog();
        payDialog.findViewById(R.id.dialog_inputpwd_carddesc_layout).performClick();
        // Lets the click's queued work finish so that the card list page has been started before
        // it is taken.
        PpPay.idle();
        SelectBankCardActivity select = PpPay.next(pay, SelectBankCardActivity.class);
        ListView cards = select.findViewById(R.id.credit_card_listview);
        // The list fills asynchronously; the long press below needs the second row to exist.
        PpPay.until(() -> cards.getChildCount() >= 2);
        cards.getOnItemLongClickListener().onItemLongClick(cards, cards.getChildAt(1), 1, 1);
        // The long-press dialog's negative button leads to the pay password page, which carries
        // the forgot link.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ActivityInputPayPassword pwd = PpPay.next(select, ActivityInputPayPassword.class);
        PpPay.click(pwd, R.id.tv_paswd_forget);

        AddCardActivity card = PpPay.next(pwd, AddCardActivity.class);
        PpPay.type(card, R.id.ppplugin_addcard_savedname_edit, "测试用户");
        PpPay.type(card, R.id.ppplugin_add_cardnum_input, "6217000000000100");
        PpPay.click(card, R.id.ppplugin_add_cardnum_btn_next);
        // Both cards end in 0100, so this refusal shows the match is on more than the last four
        // digits; the toast names the account's first card.
        assertEquals("请使用尾号0100的工商银行完成验证", ShadowToast.getTextOfLatestToast());
        PpPay.type(card, R.id.ppplugin_add_cardnum_input, "6222020000000100");
        PpPay.click(card, R.id.ppplugin_add_cardnum_btn_next);
        InputCardInfoActivity info = PpPay.next(card, InputCardInfoActivity.class);
        PpPay.type(info, R.id.pppay_ici_phone, phone);
        // This flow also asks for the ID number, which opening an account does not.
        PpPay.type(info, R.id.pppay_ici_certno, "110101199001011234");
        PpPay.click(info, R.id.pppay_ici_next);

        VerifySmsCodeActivity sms = PpPay.next(info, VerifySmsCodeActivity.class);
        // The SMS code is issued by an asynchronous request, so it can only be read once
        // PpPayBackend has recorded it.
        PpPay.until(() -> PpPayBackend.smsCodeSentTo(phone) != null);
        PpPay.type(sms, R.id.ppplugin_input_verifycode, PpPayBackend.smsCodeSentTo(phone));
        PpPay.click(sms, R.id.ppplugin_input_verifycode_btn_next);
        SetPasswordActivity setPwd = PpPay.next(sms, SetPasswordActivity.class);
        PpPay.keypad(setPwd, "333444K");
        PpPay.keypad(setPwd, "333444K");
        PpPay.click(setPwd, R.id.ppplugin_setpwd_btn_next);
        // The stored password is 333444, so the trailing K in the keypad input is not part of it.
        PpPay.until(() -> "333444".equals(PpPayBackend.account(phone).password));
        assertEquals("333444", PpPayBackend.account(phone).password);
        // Resetting the password leaves both bound cards in place.
        assertEquals(2, PpPayBackend.account(phone).cards.size());
    }
}
