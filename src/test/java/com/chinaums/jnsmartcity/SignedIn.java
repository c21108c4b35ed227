package com.chinaums.jnsmartcity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.http.HttpUtils;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginAction;
import com.dorsaza.opensdk.manager.OpenConfigManager;

import org.robolectric.RuntimeEnvironment;

import backend.AccountArea;
import backend.OpenPlatformBackend;
import backend.StandInServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Dispatcher;

/**
 * Test helper: points the app's settings at the stand-in backend, as the start command does, and logs a
 * phone in through the app's own SMS-code calls, keeping the session where the login screen keeps it.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * The shared stand-in, with ConfigManager and the open-SDK settings pointed at it. Answers to
     * requests an earlier test left in flight are let in first: landing later, one of them (say, that
     * test's user info) would overwrite this test's state.
     */
    public static StandInServer server() throws Exception {
        StandInServer server = StandInServer.shared();
        ConfigManager.setServerAddress(server.address());
        AccountArea.usePasswordKey(EncryptConstantDefine.PARA_DONGYING_USER_N_CER); // the stand-in reads login passwords
        Dispatcher calls = HttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 200 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        OpenConfigManager.setProperties(OpenPlatformBackend.at(server)
                .openConfig(ConfigManager.getOpenOSType().toString(), ConfigManager.getAppVersion()));
        return server;
    }

    /** Logs the phone in (registering it on first use); the app then holds it as its current user. */
    public static UserInfoBean as(String phone) throws Exception {
        StandInServer server = server();
        Context context = RuntimeEnvironment.getApplication();
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            AppNetUtils.getUserSMSCode(context, phone).blockingFirst();
            UserLoginAction.Response answer =
                    AppNetUtils.login(context, phone, null, server.smsCodeSentTo(phone), null).blockingFirst();
            BusinessUtils.setLoginInfoToSP(context, phone, answer.getUserInfoBean(), answer.getRandomStr());
            return answer.getUserInfoBean();
        } finally {
            RxAndroidPlugins.reset();
        }
    }
}
