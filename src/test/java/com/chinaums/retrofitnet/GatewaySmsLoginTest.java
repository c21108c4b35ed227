/*
 * Runs the SMS login flow through AppNetUtils against the shared StandInServer. It requests a
 * code, reads the code the server recorded, checks that a wrong code is refused with the server's
 * message, logs in with the right code, stores the result, then queries the user. The RxAndroid
 * main-thread scheduler is replaced with a trampoline for the test, and each observable is awaited
 * for up to 20 seconds.
 */
package com.chinaums.retrofitnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.StandInServer;

import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.retrofitnet.api.bean.usersys.UserInfoQueryAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserSMSVerifyAction;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The gateway through the app's AppNetUtils/HttpUtils against the stand-in backend: SMS code,
 * login with it, then the user-info query identified by the USCP-TOKEN session header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GatewaySmsLoginTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // With the trampoline, work scheduled on the Android main-thread scheduler runs in place
        // instead of waiting on the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = StandInServer.shared();
        // The gateway address must be set before any AppNetUtils call builds a request.
        ConfigManager.setServerAddress(server.address());
    }

    @After
    public void tearDown() {
        // Resets the handler so the trampoline does not carry over into other test classes.
        RxAndroidPlugins.reset();
    }

    /**
     * The boolean from awaitTerminalEvent is ignored, so on a timeout the assertions that follow
     * report the missing event.
     */
    private static <T> TestObserver<T> await(TestObserver<T> observer) {
        observer.awaitTerminalEvent(20, TimeUnit.SECONDS);
        return observer;
    }

    @Test
    public void smsCodeLogsInAndTheSessionQueriesTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        String phone = "13912345678";

        TestObserver<UserSMSVerifyAction.Response> sms = await(AppNetUtils.getUserSMSCode(context, phone).test());
        sms.assertNoErrors();
        // The code is taken from what the server recorded for this phone; no message is read.
        String code = server.smsCodeSentTo(phone);
        assertNotNull(code);

        // a wrong code is refused with the server's message
        TestObserver<UserLoginAction.Response> wrong =
                await(AppNetUtils.login(context, phone, null, code.equals("000000") ? "111111" : "000000", null).test());
        wrong.assertError(e -> e instanceof ResponseThrowable && "短信验证码错误".equals(((ResponseThrowable) e).getErrorMsg()));

        TestObserver<UserLoginAction.Response> login = await(AppNetUtils.login(context, phone, null, code, null).test());
        login.assertNoErrors();
        UserLoginAction.Response answer = login.values().get(0);
        assertEquals(phone, answer.getUserInfoBean().getPhone());
        assertFalse(answer.getRandomStr().isEmpty());
        // kept as the login screens keep it
        UserInfoManager.getInstance().setInfo(answer.getUserInfoBean());
        SpUtils.saveString(context, "randomStr", answer.getRandomStr());

        TestObserver<UserInfoQueryAction.Response> info = await(AppNetUtils.userInfoQuery().test());
        info.assertNoErrors();
        assertEquals(phone, info.values().get(0).getData().getPhone());
        // The user id must be non-empty, not just non-null.
        assertTrue(info.values().get(0).getData().getUserId().length() > 0);
    }
}
