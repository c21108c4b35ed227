package com.dorsaza.opensdk.load.process;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.JsApiArea;

/**
 * A partner's service page gets a token for the signed-in user over the gateway and has it
 * verified; a token the gateway never gave is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdTokenProcessorTest {

    @Test
    public void tokenIsIssuedAndVerified() throws Exception {
        SignedIn.as("13830000105");
        ServicePage page = ServicePage.open();
        page.tap("token");
        JSONObject got = page.answer();
        assertEquals("0000", got.getString("errCode"));
        String token = got.getJSONObject("data").getString("token");

        page.request(JsApiArea.verifyRequest("HELLOBIKE", token));
        assertEquals("0000", page.answer().getJSONObject("data").getString("errCode"));
        page.request(JsApiArea.verifyRequest("HELLOBIKE", token + "x"));
        JSONObject refused = page.answer().getJSONObject("data");
        assertEquals("1002", refused.getString("errCode"));
        assertEquals("token无效", refused.getString("errInfo"));
    }
}
