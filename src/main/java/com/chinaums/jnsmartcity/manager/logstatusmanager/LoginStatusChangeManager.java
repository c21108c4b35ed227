/*
 * Holds the app-wide login status in one shared model and pushes each change to the registered
 * observers. setLogin and setLogOut both go through change, which stores the new status before
 * calling the observers, so an observer that calls isLogin sees the new value.
 */
package com.chinaums.jnsmartcity.manager.logstatusmanager;

import com.chinaums.jnsmartcity.manager.observerbase.AbsObservable;

/**
 * 登录状态：登录、退出时通知所有观察者
 */
public class LoginStatusChangeManager extends AbsObservable<ILoginStatusChangeObserver> {

    private static final LoginStatusChangeManager instance = new LoginStatusChangeManager();

    private final LoginStatusModel model = new LoginStatusModel();

    private LoginStatusChangeManager() {
    }

    public static LoginStatusChangeManager getInstance() {
        return instance;
    }

    public static boolean isLogin() {
        return instance.model.getStatus() == LoginStatusModel.eLoginStatus.LOG_IN;
    }

    public static void setLogin() {
        instance.change(LoginStatusModel.eLoginStatus.LOG_IN);
    }

    public static void setLogOut() {
        instance.change(LoginStatusModel.eLoginStatus.LOG_OUT);
    }

    /**
     * Observers are called even when the status does not change, so two setLogOut calls notify
     * twice.
     */
    private void change(LoginStatusModel.eLoginStatus status) {
        model.setStatus(status);
        for (ILoginStatusChangeObserver observer : observers) {
            observer.updateFun1(status);
        }
    }
}
