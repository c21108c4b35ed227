package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinaums.pppay.crypto.DesUtil;
import com.chinaums.pppay.service.CardService;
import com.chinaums.pppay.util.ByteUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PpPayBackend;

/**
 * Robolectric plays the POS terminal against the HCE card service. Without a downloaded pay credential
 * (seed) the terminal's read is refused with 6A85 and the prompt; once a token login has stored the cards (the
 * balance entry has no seed), for each of three sales in a row the terminal selects the card and
 * its own AID, gets the session code, sends the session code and transaction data under its terminal key
 * (key 81 of the AID configuration; a wrong key is refused with 6300), gets the data back (9000); the card asks
 * for the first read, the terminal writes the sale and the phone shows the confirm dialog with its amount; the
 * user confirms, the terminal taps again, is told whether to ask for the PIN (only above the password-free amount
 * that the token login brings, 300.00, not the 100.00 stored at an earlier login), reads the pay data (9001) and the phone shows the finished sale.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcTapTest {
    private static final String TERMINAL_KEY = "89ABCDEF0123456776543210FEDCBA9889ABCDEF01234567";

    private static byte[] apdu(String hex) {
        return ByteUtil.hexToBytes(hex);
    }

    private static String status(byte[] answer) {
        return ByteUtil.bytesToHex(Arrays.copyOfRange(answer, answer.length - 2, answer.length)).toUpperCase();
    }

    private static String data(byte[] answer) {
        return new String(Arrays.copyOf(answer, answer.length - 2), StandardCharsets.UTF_8);
    }

    @Test
    public void terminalHandshake() throws Exception {
        // no plug-in page is in front (pages an earlier test left open would be): the card service opens its dialog
        BasicActivity.activityStack.clear();
        CardService card = Robolectric.buildService(CardService.class).create().get();
        byte[] refused = card.processCommandApdu(apdu("00B2010C"), null);
        assertEquals("6A85", status(refused));
        assertEquals("请先联网下载支付凭证", new String(Arrays.copyOf(refused, refused.length - 2), "GBK"));

        // the phone keeps the user from an earlier login, with the password-free amount of then (100.00; now 300.00);
        // the user opens the pay code once (token login): the phone stores both cards with seeds and the balance without,
        // and the account's password-free amount
        PpPay.server();
        PpPayBackend.Account account = PpPayBackend.opened("13860000031", "135790", PpPay.DEVICE, "6222020000000031", "6217000000000031");
        com.chinaums.pppay.model.UserInfo earlier = new com.chinaums.pppay.model.UserInfo();
        earlier.accountNo = account.accountNo;
        com.chinaums.pppay.util.Common.saveBindSeedCardInfo(RuntimeEnvironment.getApplication(), earlier, new java.util.ArrayList<>(), "0");
        com.chinaums.pppay.storage.CardInfoStore.savePasswordLessAmt(RuntimeEnvironment.getApplication(), "10000");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, PpPay.entry("13860000031", "1")).setup().get();
        PpPay.until(() -> org.robolectric.Shadows.shadowOf(welcome).peekNextStartedActivity() != null);
        BasicActivity.activityStack.clear(); // the user leaves the plug-in's pages

        // three sales, one after the other
        for (String fen : new String[]{"2350", "12000", "88800"}) {
            assertEquals("9000", status(card.processCommandApdu(apdu("00A404000A46313336373135343935"), null)));
            String aid = ByteUtil.bytesToHex("89800000000010100000101".getBytes(StandardCharsets.US_ASCII));
            byte[] session = card.processCommandApdu(apdu("00A40400" + String.format("%02X", aid.length() / 2) + aid), null);
            assertEquals("9000", status(session));
            String[] parts = data(session).split("_");
            assertEquals("3DES", parts[1]);
            assertEquals("81", parts[2]);

            String amt = String.format("AMT%012d", Long.parseLong(fen));
            byte[] tx = DesUtil.encrypt((parts[0] + amt).getBytes(StandardCharsets.UTF_8),
                    ByteUtil.hexToBytes(TERMINAL_KEY));
            byte[] wrongKey = DesUtil.encrypt((parts[0] + amt).getBytes(StandardCharsets.UTF_8),
                    ByteUtil.hexToBytes(TERMINAL_KEY.replace('8', '7')));
            assertEquals("6300", status(card.processCommandApdu(apdu("00280081" + String.format("%02X", wrongKey.length)
                    + ByteUtil.bytesToHex(wrongKey)), null)));
            byte[] answer = card.processCommandApdu(apdu("00280081" + String.format("%02X", tx.length) + ByteUtil.bytesToHex(tx)), null);
            assertEquals("9000", status(answer));
            assertEquals(amt, data(answer));
            byte[] first = card.processCommandApdu(apdu("00B2010C"), null);
            assertEquals("9000", status(first));
            assertEquals("{\"cmd\":\"1\"}", data(first));

            // the terminal writes the sale (amount in fen): the card opens the confirm dialog on the phone
            String sale = ByteUtil.bytesToHex(("{\"payAmount\":\"" + fen + "\",\"posCurrentTime\":\"20261217101500\"}")
                    .getBytes(StandardCharsets.UTF_8));
            byte[] written = card.processCommandApdu(apdu("00DC020C" + String.format("%02X", sale.length() / 2) + sale), null);
            assertEquals("9001", status(written));
            android.content.Intent dialog = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DialogPayActivity.class.getName(), dialog.getComponent().getClassName());
            DialogPayActivity confirm = Robolectric.buildActivity(DialogPayActivity.class, dialog).setup().get();
            PpPay.idle();
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            String texts = PpPay.texts(shown == null ? confirm.getWindow().getDecorView() : shown.getWindow().getDecorView());
            assertTrue(texts, texts.contains(fen.replaceAll("(..)$", ".$1")));

            // the user confirms; the terminal taps again: the card's pay AID, the seed read under the card's read key,
            // then two reads: the password question and the pay data; the phone shows the finished sale
            shown.findViewById(R.id.dialog_btn_confirm).performClick();
            PpPay.idle();
            byte[] payAid = card.processCommandApdu(apdu("00A4040009A00000068300000102"), null);
            assertEquals("9000", status(payAid));
            byte[] read = DesUtil.encrypt(data(payAid).split("_")[0].getBytes(StandardCharsets.UTF_8),
                    "REPLACE_WITH_3DES_KEY_24".getBytes(StandardCharsets.US_ASCII));
            assertEquals("9000", status(card.processCommandApdu(apdu("00820003" + String.format("%02X", read.length)
                    + ByteUtil.bytesToHex(read)), null)));
            String pin = data(card.processCommandApdu(apdu("00B2010C"), null));
            assertTrue(pin, pin.startsWith("{\"cmd\":\"2\",\"pwd\":\"" + (fen.equals("88800") ? "1" : "0")));
            byte[] paid = card.processCommandApdu(apdu("00B2010C"), null);
            assertEquals("9001", status(paid));
            assertTrue(data(paid), data(paid).startsWith("{\"cmd\":\"3\",\"payData\":"));
            PpPay.idle();
            android.app.Dialog finished = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(PpPay.texts(finished.getWindow().getDecorView()), PpPay.texts(finished.getWindow().getDecorView()).contains("支付成功"));
            android.widget.ImageView done = finished.findViewById(R.id.hce_finish_img);
            assertTrue(((android.graphics.drawable.AnimationDrawable) done.getDrawable()).isRunning());
        }
    }
}
