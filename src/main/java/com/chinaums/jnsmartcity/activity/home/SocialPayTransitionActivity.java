/*
 * Acts as a short-lived bridge into the social-security SDK page. It initializes the SDK, queries
 * the user's social state with their ID and real name, and uses the signNo of the first record. It
 * then sets the SDK session ID from the stored token and requests signing parameters. It launches
 * the SDK with those parameters appended to the main URL and then closes itself. Every failure
 * path shows a toast and finishes, and a DialogCloseEvent on the event bus also closes the page.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.os.Bundle;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.EventMessage.DialogCloseEvent;
import com.chinaums.jnsmartcity.net.action.QuerySocialStateAction;
import com.chinaums.jnsmartcity.net.action.SocialCardSignAction;
import com.chinaums.jnsmartcity.net.okgoframe.SessionManager;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.callback.JsonObserver;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.galdara.escclib.EscclibAPI;
import com.galdara.escclib.net.EscclibConfig;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

public class SocialPayTransitionActivity extends BaseActivity {
    private String signNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_pay_transition);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // DialogCloseEvent.
        UmsEventBusUtils.register(this);
        openEsscPage();
    }

    private void openEsscPage() {
        // Runs before the state query so that the SDK configuration exists when the session ID is
        // set in onSuccess.
        EscclibAPI.init(MyApplication.getInstance(), "PROD", "JNSMK", "#BFBFBF");

        AppNetUtils.querySocialState("3708007001", "370800", UserInfoManager.getInstance().getCertifID(),
                UserInfoManager.getInstance().getRealName()).subscribe(new JsonObserverWithLoading<QuerySocialStateAction.Response>(this) {
            @Override
            public void onSuccess(QuerySocialStateAction.Response empty) {
                // Null or empty data ends the flow with a busy message; otherwise only the first
                // record is used.
                if (empty.getData() == null || empty.getData().isEmpty()) {
                    ActivityUtils.showToastShort(context, "网络繁忙，请稍后再试！");
                    finish();
                    return;
                }
                signNo = ((QuerySocialStateAction.DataBean) empty.getData().get(0)).getSignNo();
                //1.接入鉴权，设置SessionID
                EscclibConfig.getInstance().setSessionID(SessionManager.getInstance().getDyToken());
                socialCardSign(signNo);
            }

            @Override
            public boolean onTokenFail(Throwable error) {
                super.onTokenFail(error);
                // Shows the server's message when the error is a ResponseThrowable, and a generic
                // busy message otherwise.
                if (error instanceof ResponseThrowable) {
                    ResponseThrowable responseThrowable = (ResponseThrowable) error;
                    ActivityUtils.showToastShort(context, responseThrowable.message);
                } else {
                    ActivityUtils.showToastShort(context, "网络繁忙，请稍后再试！");
                }
                finish();
                return true;
            }

            @Override
            public void onFail(ResponseThrowable throwable) {
                super.onFail(throwable);
                finish();
            }
        });
    }

    private void socialCardSign(String socialSignNo) {
        AppNetUtils.socialCardSign(UserInfoManager.getInstance().getCertifID(), UserInfoManager.getInstance().getRealName(), UserInfoManager.getInstance().getPhone(),
                "", socialSignNo, "", "").subscribe(new JsonObserver<SocialCardSignAction.Response>(this) {
            @Override
            public void onSuccess(SocialCardSignAction.Response data) {
                String signParams = data.getSignParams();

                String mainUrl = Biap.getInstance().getMainUrl();
                // The launch URL is the main URL, then "?", then the signing parameters; for
                // example "M" and "a=1" give "M?a=1".
                EsscSDK.getInstance().startSdk(context, mainUrl + "?" + signParams, new ESSCCallBack() {
                    @Override
                    public void onESSCResult(String s) {

                    }
                });

                // Finishes right after launching, so this transition page does not stay on the
                // back stack.
                finish();
            }

            @Override
            public void onFail(ResponseThrowable throwable) {
                ActivityUtils.showToastShort(context, "社保参数签名失败");
                finish();
            }
        });
    }

    /**
     * Another component can close this page by posting a DialogCloseEvent.
     */
    public void onEventMainThread(DialogCloseEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        UmsEventBusUtils.unregister(this);
        super.onDestroy();

    }
}
