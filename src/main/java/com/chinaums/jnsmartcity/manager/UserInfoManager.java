/*
 * Holds the logged-in user's data as one in-memory UserInfoBean, shared through a lazily created
 * singleton, plus the located city. The setters replace the bean, substituting an empty one for
 * null. checkPermission derives the login, real-name and bank-card levels from the user id, phone
 * and identifyState, and the getters read fields of the current bean.
 */
package com.chinaums.jnsmartcity.manager;

import android.text.TextUtils;

import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.jnsmartcity.net.model.CityCode;

/**
 * 当前登录用户的信息（内存）与权限等级。
 * 权限等级：
 * "1" 已登录；
 * "2" 已实名认证（identifyState 不为空且不为 "0"）；
 * "3" 已做银行卡强认证，也就是设置过支付密码（identifyState 为 "2"）。
 */
public class UserInfoManager {
    public static final String PERMISSION_LOGIN = "1";
    public static final String PERMISSION_REAL_NAME = "2";
    public static final String PERMISSION_BANK_CARD = "3";

    private static final String STATE_NONE = "0";
    private static final String STATE_BANK_CARD = "2";

    /**
     * Volatile for the double-checked locking in getInstance, so no thread sees a half-built
     * instance.
     */
    private static volatile UserInfoManager instance;

    private UserInfoBean info = new UserInfoBean();

    /**
     * 定位得到的城市；未定位时为 null
     */
    public CityCode locatedCity;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 应用启动时调用：还没有用户信息时置为空的用户
     */
    public synchronized void init() {
        // Keeps any bean already set; the field is filled only when it is unset.
        if (info == null) {
            info = new UserInfoBean();
        }
    }

    public synchronized void setInfo(UserInfoBean info) {
        // null becomes an empty bean, so callers of getInfo get a bean, not null.
        this.info = info == null ? new UserInfoBean() : info;
    }

    public synchronized UserInfoBean getInfo() {
        return info;
    }

    public UserInfoBean getDyUserInfo() {
        return getInfo();
    }

    public void setDyUserInfo(UserInfoBean info) {
        setInfo(info);
    }

    public synchronized void clearInfo() {
        info = new UserInfoBean();
    }

    /**
     * @param level "1" 登录，"2" 实名，"3" 银行卡认证
     */
    public synchronized boolean checkPermission(String level) {
        // Logged in means a non-empty user id or phone; every higher level also requires it.
        boolean login = !TextUtils.isEmpty(info.getUserId()) || !TextUtils.isEmpty(info.getPhone());
        if (PERMISSION_LOGIN.equals(level)) {
            return login;
        }
        String state = info.getIdentifyState();
        if (PERMISSION_REAL_NAME.equals(level)) {
            // identifyState "1" passes level 2 but not 3; "2" passes both; "0", empty or null
            // passes neither.
            return login && !TextUtils.isEmpty(state) && !STATE_NONE.equals(state);
        }
        if (PERMISSION_BANK_CARD.equals(level)) {
            return login && STATE_BANK_CARD.equals(state);
        }
        // Any other level, including null, is refused.
        return false;
    }

    public String getPhone() {
        return getInfo().getPhone();
    }

    public String getUserId() {
        return getInfo().getUserId();
    }

    public String getAccountNo() {
        return getInfo().getAccountNo();
    }

    public String getRealName() {
        return getInfo().getCertifName();
    }

    public String getCertifID() {
        return getInfo().getCertifID();
    }

    public String getCertifType() {
        return getInfo().getCertifType();
    }

    public String getUserSysId() {
        return getInfo().getUsrSysId();
    }

    public String getUserNo() {
        return getInfo().getUserNo();
    }

    /**
     * 定位城市；未定位时为本应用的城市
     */
    public CityCode getCityCode() {
        // Falls back to CityCode.DEFAULT until a located city is set.
        return locatedCity != null ? locatedCity : CityCode.DEFAULT;
    }
}
