/*
 * Stand-in for the e-social-security-card host SDK (Biap): the SDK's main page address, which is
 * the server address EsscSDK.init was given.
 */
package essclib.pingan.ai.request.biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;

public class Biap {

    private static final Biap instance = new Biap();

    public static Biap getInstance() {
        return instance;
    }

    public String getMainUrl() {
        return EsscSDK.getInstance().getServerUrl();
    }
}
