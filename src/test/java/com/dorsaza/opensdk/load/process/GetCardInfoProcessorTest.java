package com.dorsaza.opensdk.load.process;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * W10: a service page looks a card number up; the query goes over the open-platform session (handshake, then
 * an encrypted mobile/generic/info request to the stand-in) and the answer reaches the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GetCardInfoProcessorTest {

    @Test
    public void cardNumberLookupAnswersThePage() throws Exception {
        ServicePage page = ServicePage.open();
        page.tap("card");
        JSONObject resp = page.answer();
        assertEquals("0000", resp.getString("errCode"));
        assertEquals("中国工商银行", resp.getJSONObject("data").getString("bankName"));
        assertEquals("6222021234567890123", resp.getJSONObject("data").getString("cardNumber"));

        page.tap("cardBad");
        JSONObject bad = page.answer();
        assertEquals("error", bad.getString("callResultStatus"));
        assertEquals("卡号不正确", bad.getString("errInfo"));
    }
}
