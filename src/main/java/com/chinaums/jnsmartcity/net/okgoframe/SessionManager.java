/*
 * Holds the process-wide session state for network calls: a random seed, a session id, a
 * SessionInfo object, a query id and a token that is persisted to shared preferences. All access
 * goes through one lazily created instance, reached either by getInstance or by the static
 * shortcuts that forward to its getters and setters. getDyToken wraps the stored token with
 * device, user and time data and AES-encrypts the resulting JSON, while cleanSessions, also run by
 * destroy, wipes the in-memory values and the persisted token.
 */
package com.chinaums.jnsmartcity.net.okgoframe;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.app.IManager;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.manager.DataManager;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.TokenBean;
import com.chinaums.jnsmartcity.utils.DateUtils;
import com.chinaums.jnsmartcity.utils.DeviceUtils;
import com.chinaums.smartcity.commonlib.utils.encrypt.AESCipher;
import com.dorsaza.opensdk.net.action.model.SessionInfo;

import org.apache.commons.lang3.RandomStringUtils;

import java.security.SecureRandom;

public class SessionManager implements IManager {

    private static SessionManager instance;
    /**
     * Starts as an empty object, so sessionInfo() returns non-null until cleanSessions sets it to
     * null.
     */
    private SessionInfo sessionInfo = new SessionInfo();
    private String SEED;
    private String sessionId = null;
    private String dySessionID = "";
    public static final String X_SESSION_ID = "X-Session-ID";
    public static final String DY_X_TOKEN_ID = "USCP-TOKEN";
    /**
     * Shared-preferences key under which setDyToken persists the token and cleanSessions stores an
     * empty string.
     */
    public static final String DY_X_TOKEN_ID_SP_TAG = "X-Token-ID-DY";
    /**
     * In-memory copy of the token; when it is empty or null, getDyToken falls back to the copy
     * persisted under DY_X_TOKEN_ID_SP_TAG.
     */
    private String dyToken = "";
    private String queryId;


    /**
     * The seed is generated only in the constructor, so after this call it stays null unless
     * setSEED supplies a new one.
     */
    public void cleanSessions() {
        SEED = null;
        sessionInfo = null;
        sessionId = null;
        dySessionID = null;
        dyToken = null;
        DataManager.saveValueToSP(DY_X_TOKEN_ID_SP_TAG, "");
    }

    protected SessionManager() {
        // 32 printable ASCII characters from a cryptographically strong source
        SEED = RandomStringUtils.random(32, 32, 127, false, false, null, new SecureRandom());
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        cleanSessions();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances, each with its own random
     * seed.
     */
    public synchronized static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public static SessionInfo sessionInfo() {
        return getInstance().getSessionInfo();
    }

    public static String seed() {
        return getInstance().getSEED();
    }

    public static String sessionId() {
        return getInstance().getSessionId();
    }


    public static void seed(String seed) {
        getInstance().setSEED(seed);
    }

    public static void sessionId(String sessionId) {
        getInstance().setSessionId(sessionId);
    }

    public static void sessionInfo(SessionInfo sessionInfo) {
        getInstance().setSessionInfo(sessionInfo);
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public String getSEED() {
        return SEED;
    }

    public void setSEED(String SEED) {
        this.SEED = SEED;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Builds a fresh TokenBean on every call, so the ciphertext differs between calls as reqTime
     * changes. The raw token comes from memory when it is non-empty, otherwise from shared
     * preferences, which hold an empty string after cleanSessions. Returns null if encryption
     * throws.
     */
    public String getDyToken() {
        if (TextUtils.isEmpty(dyToken)) {
            // The persisted value is not copied back into dyToken, so later calls keep reading
            // preferences until setDyToken is called.
            String token = (String) DataManager.getValueFromSP(DY_X_TOKEN_ID_SP_TAG, String.class);
            TokenBean tokenBean = new TokenBean();
            tokenBean.setDeviceID(DeviceUtils.getDeviceId(MyApplication.getAppContext()));
            tokenBean.setToken(token);
            tokenBean.setUserName(UserInfoManager.getInstance().getPhone());
            String randomStr = SpUtils.getString(MyApplication.getAppContext(), "randomStr", "");
            tokenBean.setRandomStr(randomStr);
            tokenBean.setReqTime(DateUtils.getDateTime());
            String tokenStr = JSONObject.toJSONString(tokenBean);

            try {
                String aesToken = AESCipher.aesEncryptString(tokenStr, EncryptConstantDefine.PARA_AES_CER.value());
                return aesToken;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            TokenBean tokenBean = new TokenBean();
            tokenBean.setDeviceID(DeviceUtils.getDeviceId(MyApplication.getAppContext()));
            tokenBean.setToken(dyToken);
            tokenBean.setUserName(UserInfoManager.getInstance().getPhone());
            String randomStr = SpUtils.getString(MyApplication.getAppContext(), "randomStr", "");
            tokenBean.setRandomStr(randomStr);
            tokenBean.setReqTime(DateUtils.getDateTime());
            String tokenStr = JSONObject.toJSONString(tokenBean);
            try {
                String aesToken = AESCipher.aesEncryptString(tokenStr, EncryptConstantDefine.PARA_AES_CER.value());
                return aesToken;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Skips the write only when the current token is non-empty and equal to the new one. Any other
     * value, including an empty token given again, is stored and persisted.
     */
    public void setDyToken(String dyToken) {
        if (!TextUtils.isEmpty(this.dyToken)) {
            if (this.dyToken.equals(dyToken)) {
                return;
            }
        }
        this.dyToken = dyToken;
        DataManager.saveValueToSP(DY_X_TOKEN_ID_SP_TAG, this.dyToken);
    }

    public String getQueryId() {
        return this.queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }
}
