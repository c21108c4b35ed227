package com.chinaums.jnsmartcity.utils.business;

import android.app.Activity;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.dorsaza.opensdk.download.model.BasePack;

/**
 * 打开业务包的前提：已登录。未登录时去登录，登录回来后由 checkId 下登记的视图命令重放点击
 */
public class BizPackPreconditionChecker {

    public static boolean checkPreconditions(Activity activity, BasePack pack, String checkId) {
        if (pack == null) {
            return false;
        }
        if (!UserInfoManager.getInstance().checkPermission(UserInfoManager.PERMISSION_LOGIN)) {
            BusinessUtils.jumpLogin(activity, checkId);
            return false;
        }
        return true;
    }
}
