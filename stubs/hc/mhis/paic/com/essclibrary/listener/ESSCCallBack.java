/*
 * Stand-in for the e-social-security-card host SDK: the result callback of EsscSDK.startSdk.
 */
package hc.mhis.paic.com.essclibrary.listener;

public interface ESSCCallBack {
    void onESSCResult(String result);
}
