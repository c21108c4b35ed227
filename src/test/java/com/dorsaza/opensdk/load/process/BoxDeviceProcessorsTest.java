/*
 * Drives a service page through the box device calls in order, reading the page's callback answer
 * after each tap. Swiping starts BoxStandInActivity for a result; the test fills in the card field
 * there and delivers the result back to the page. Later steps depend on earlier ones: APDU is
 * refused until powerOn has run, and the second upload relies on the first one having removed the
 * transaction.
 */
package com.dorsaza.opensdk.load.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.device.BoxStandInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A service page reads the POS box's info, swipes a card on it, talks APDU to its IC card,
 * prints, and reads and uploads its offline transactions (the box is the stand-in of stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class BoxDeviceProcessorsTest {

    @Test
    public void boxCallsAnswerThePage() throws Exception {
        ServicePage page = ServicePage.open();
        page.tap("boxInfo");
        assertEquals("UMS-BOX-M1", page.answer().getJSONObject("data").getString("model"));

        page.tap("swipe");
        ShadowActivity.IntentForResult swipe = shadowOf(page.activity).getNextStartedActivityForResult();
        BoxStandInActivity box = Robolectric.buildActivity(BoxStandInActivity.class, swipe.intent).setup().get();
        // Confirming with the card field empty keeps the box open and shows the read-failure
        // message as its first text.
        PagePayProcessorTest.button(box).performClick();
        assertFalse(box.isFinishing());
        assertEquals("读卡失败，请重新刷卡", PagePayProcessorTest.text(box, 0));
        firstEdit(box).setText("6222021234567890123");
        PagePayProcessorTest.button(box).performClick();
        // Hands the box's result code and intent to the page for the swipe request, as the
        // framework would.
        shadowOf(page.activity).receiveResult(swipe.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        JSONObject card = page.answer().getJSONObject("data");
        assertEquals("6222021234567890123", card.getString("cardNumber"));
        // track2 is the card number, then '=', then the remaining data the box supplies.
        assertEquals("6222021234567890123=25121010000000", card.getString("track2"));

        page.tap("apdu");
        // An APDU sent before powerOn is answered with an error.
        assertEquals("IC卡未上电", page.answer().getString("errInfo"));
        page.tap("powerOn");
        assertEquals("0000", page.answer().getString("errCode"));
        page.tap("apdu"); // SELECT of the PSE: its FCI names it
        assertEquals("6F15840E315041592E5359532E4444463031A5038801019000",
                page.answer().getJSONObject("data").getString("apduResponse"));
        page.tap("apduUnknown");
        assertEquals("6A82", page.answer().getJSONObject("data").getString("apduResponse"));
        page.tap("apduBad");
        assertEquals("APDU指令格式错误", page.answer().getString("errInfo"));
        // A raw request of type 6013 carrying an unknown action reaches the same handling and is
        // refused, with the action named in the message.
        page.request("{\"type\":6013,\"info\":{\"action\":\"reset\",\"callback\":\"show\"},\"data\":{}}");
        assertEquals("不支持的action：reset", page.answer().getString("errInfo"));

        page.tap("print");
        assertEquals(2, page.answer().getJSONObject("data").getIntValue("printedPages"));

        // The count of held transactions is read first, so the test does not depend on how many
        // the box starts with.
        page.tap("offline");
        int held = page.answer().getJSONObject("data").getJSONArray("offlineTransactionData").size();
        page.tap("upload");
        assertEquals("1", page.answer().getJSONObject("data").getJSONObject("detail").getString("successCount"));
        page.tap("offline");
        assertEquals(held - 1, page.answer().getJSONObject("data").getJSONArray("offlineTransactionData").size());
        // Uploading again is answered with an error, because the first upload has removed that
        // transaction.
        page.tap("upload");
        assertEquals("没有该笔离线交易", page.answer().getString("errInfo"));
    }

    /**
     * Takes the second child of the content view's first child as the card field, so it depends on
     * the order in which the box lays out its views.
     */
    private static EditText firstEdit(BoxStandInActivity box) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0);
        return (EditText) root.getChildAt(1);
    }
}
