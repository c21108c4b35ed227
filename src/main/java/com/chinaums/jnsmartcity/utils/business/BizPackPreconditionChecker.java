/*
 * Decides whether the user may open a business pack and, when not, starts the screen that raises
 * their status. requiredPermission combines the listed threshold with a native screen's own
 * minimum; checkPreconditions then tests login, real name and bank card in that order.
 */
package com.chinaums.jnsmartcity.utils.business;

import android.app.Activity;
import android.text.TextUtils;

import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

/**
 * 打开业务包的前提：业务参数 permission 给出的门槛（"0" 无，"1" 登录，"2" 实名，"3" 银行卡认证，缺省 "1"），
 * 原生业务另有其界面要求的最低门槛，取高者。不满足时去登录 / 实名认证 / 银行卡认证，
 * 办完回来后由 checkId 下登记的视图命令重放点击。
 */
public class BizPackPreconditionChecker {
    public static final String KEY_PERMISSION = "permission";
    public static final String PERMISSION_NONE = "0";

    /**
     * Returns true only when nothing is missing; otherwise it launches one screen, for the first
     * missing step, and returns false. Levels are single-character codes compared as strings, so
     * level "3" requires all three steps.
     */
    public static boolean checkPreconditions(Activity activity, BasePack pack, String checkId) {
        if (pack == null) {
            return false;
        }
        String level = requiredPermission(pack);
        UserInfoManager user = UserInfoManager.getInstance();
        // Level "0" returns before any of the user's permissions is checked.
        if (PERMISSION_NONE.equals(level)) {
            return true;
        }
        if (!user.checkPermission(UserInfoManager.PERMISSION_LOGIN)) {
            BusinessUtils.jumpLogin(activity, checkId);
            return false;
        }
        if (level.compareTo(UserInfoManager.PERMISSION_REAL_NAME) >= 0
                && !user.checkPermission(UserInfoManager.PERMISSION_REAL_NAME)) {
            BusinessUtils.jumpIdentifyCertification(activity, checkId);
            return false;
        }
        if (level.compareTo(UserInfoManager.PERMISSION_BANK_CARD) >= 0
                && !user.checkPermission(UserInfoManager.PERMISSION_BANK_CARD)) {
            BusinessUtils.jumpCertification(activity, checkId);
            return false;
        }
        return true;
    }

    /**
     * 这个业务的门槛："0".."3"
     */
    static String requiredPermission(BasePack pack) {
        // A pack that is not a BizPack is looked up in the listing by code, and the listing's
        // params are used when it is found.
        BizPack listed = pack instanceof BizPack ? (BizPack) pack : DynamicResourceManager.getInstance().getBiz(pack.getCode());
        String level = PackDecorator.ownParams(listed != null ? listed : pack).getString(KEY_PERMISSION);
        // Anything other than a single digit 0 to 3, such as "" or "5", falls back to the login
        // level.
        if (TextUtils.isEmpty(level) || !level.matches("[0-3]")) {
            level = UserInfoManager.PERMISSION_LOGIN;
        }
        if (listed != null && listed.isNativePack()) {
            String own = PackOpenHelper.nativePermission(listed.getCode());
            // Takes the higher level, so a native minimum can raise but never lower the listed
            // one: BIZ-LOCAL-PAY-CODE listed with "1" becomes bank card, BIZ-LOCAL-SCAN listed
            // with "1" stays "1".
            if (own.compareTo(level) > 0) {
                level = own;
            }
        }
        return level;
    }
}
