/*
 * Holds the state of one signing session: request parameters read from the caller's Intent, user
 * and sign info, agreement numbers keyed by business type, and the list of open activities. Much
 * of the state is static and shared across the process. init has to run first, because
 * getInstance, the SignInfo copy in checkParams and getSignServiceIntent all go through the
 * instance it creates. exit finishes every tracked activity and stops the timeout service.
 */
package com.dorsaza.openaccount.Base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorsaza.openaccount.Entity.AgreementInfo;
import com.dorsaza.openaccount.Entity.ParamInfo;
import com.dorsaza.openaccount.Entity.SignInfo;
import com.dorsaza.openaccount.Entity.UserInfo;
import com.dorsaza.openaccount.common.constant.Constants2;
import com.dorsaza.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次签约的会话：调用参数、用户与签约信息、协议信息、打开的页面。
 * 协议号按业务类型存放（getDataKey() 即当前业务类型，getDataMap() 与 getContractMap() 是同一张表）。
 */
public class AppSession {
    // 调用参数的键
    public static final String PARAM_REAL_NAME = "realName";
    public static final String PARAM_CERT_ID = "certId";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_PLAT_CODE = "platCode";
    public static final String PARAM_TEMPLATE_NO = "templateNo";
    public static final String PARAM_IS_CHECK_BLACK_LIST = "isCheckBlackList";
    public static final String PARAM_BANK_CARD_NO = "bankCardNo";
    public static final String PARAM_BANK_CARD_TEMPLATE_NO = "bankCardTemplateNo";

    /**
     * Null until the first init; each later init replaces it.
     */
    private static AppSession instance;
    /**
     * Created lazily and shared; init does not reset it.
     */
    private static HttpUtils httpUtils;
    /**
     * Replaced as a whole by checkParams; init leaves it alone, so values from an earlier session
     * stay until the next checkParams.
     */
    private static ParamInfo requestParams = new ParamInfo();
    private static UserInfo userInfo = new UserInfo();
    /**
     * Also serves as the key for contract numbers (getDataKey), so agreement numbers for different
     * business types are kept apart.
     */
    private static String businessType = Constants2.BUSINESS_SIGN;
    private static String livenessData;

    private final Application application;
    private final List<Activity> activities = new ArrayList<Activity>();
    /**
     * A single map, returned by both getDataMap and getContractMap.
     */
    private final Map<String, Object> contractMap = new HashMap<String, Object>();
    private final SignInfo signInfo = new SignInfo();
    private final AgreementInfo agreementInfo = new AgreementInfo();
    /**
     * 1 表示会话正在退出
     */
    private int exitFlag = 0;

    private AppSession(Application application) {
        this.application = application;
    }

    public static AppSession getInstance() {
        return instance;
    }

    /**
     * 开始新会话
     */
    public static void init(Application application) {
        // Resets the static user info, business type and liveness data; requestParams and the HTTP
        // client carry over.
        instance = new AppSession(application);
        userInfo = new UserInfo();
        businessType = Constants2.BUSINESS_SIGN;
        livenessData = null;
    }

    /**
     * Synchronized so that two threads cannot each create a client on first use.
     */
    public static synchronized HttpUtils getHttpUtils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * 读调用方的 Intent 参数。姓名、身份证号、手机号、平台标识、模板编号都有才为 true。
     */
    public static boolean checkParams(Activity activity) {
        Bundle extras = activity.getIntent().getExtras();
        if (extras == null) {
            return false;
        }
        ParamInfo p = new ParamInfo();
        p.setRealName(extras.getString(PARAM_REAL_NAME));
        p.setCertId(extras.getString(PARAM_CERT_ID));
        p.setPhone(extras.getString(PARAM_PHONE));
        p.setPlatCode(extras.getString(PARAM_PLAT_CODE));
        p.setTemplateNo(extras.getString(PARAM_TEMPLATE_NO));
        // Defaults to false when the extra is absent.
        p.setIsCheckBlackList(extras.getBoolean(PARAM_IS_CHECK_BLACK_LIST, false));
        p.setBankCardNo(extras.getString(PARAM_BANK_CARD_NO));
        p.setBankCardTemplateNo(extras.getString(PARAM_BANK_CARD_TEMPLATE_NO));
        // Stored before validation, so getRequestParams reflects the Intent even when this returns
        // false.
        requestParams = p;
        // Only these five are required; the bank card number and bank card template number may be
        // missing.
        if (TextUtils.isEmpty(p.getRealName()) || TextUtils.isEmpty(p.getCertId())
                || TextUtils.isEmpty(p.getPhone()) || TextUtils.isEmpty(p.getPlatCode())
                || TextUtils.isEmpty(p.getTemplateNo())) {
            return false;
        }
        // Only the bank card template number goes into userInfo; name, ID and phone go into the
        // instance's SignInfo.
        userInfo.setBankCardTemplateNo(p.getBankCardTemplateNo());
        // Guards the case where init has not run yet; the parameters are still stored and
        // validated.
        if (instance != null) {
            instance.signInfo.setRealName(p.getRealName());
            instance.signInfo.setCertId(p.getCertId());
            instance.signInfo.setMobilePhone(p.getPhone());
        }
        return true;
    }

    public static ParamInfo getRequestParams() {
        return requestParams;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static String getBusinessType() {
        return businessType;
    }

    public static void setBusinessType(String type) {
        businessType = type;
    }

    /**
     * 存协议号用的键，即当前业务类型
     */
    public static String getDataKey() {
        return businessType;
    }

    /**
     * 活体检测通过后保存的核验数据，签署时作为签约码上送
     */
    public static void saveLivenessData(String data) {
        livenessData = data;
    }

    public static String getSignCode() {
        // A null value becomes "", so the sign request always carries a signCode string.
        return livenessData == null ? "" : livenessData;
    }

    /**
     * 会话超时服务
     */
    public static Intent getSignServiceIntent() {
        // Uses the Application held by the instance from init.
        return new Intent(instance.application, SignTimeoutService.class);
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public AgreementInfo getAgreementInfo() {
        return agreementInfo;
    }

    public Map<String, Object> getDataMap() {
        return contractMap;
    }

    public Map<String, Object> getContractMap() {
        return contractMap;
    }

    public void clearContractMap() {
        contractMap.clear();
    }

    /**
     * Adding the same activity twice leaves one entry.
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public int getExitFlag() {
        return exitFlag;
    }

    /**
     * 结束会话：关闭所有页面并停止超时服务
     */
    public void exit() {
        // Set before any activity is finished, so code run during finishing can see through
        // getExitFlag that the session is closing.
        exitFlag = 1;
        // Copied and cleared first, so that removeActivity calls made while the activities finish
        // do not change the list being iterated.
        List<Activity> copy = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity a : copy) {
            // Activities that are already finishing are skipped.
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        application.stopService(new Intent(application, SignTimeoutService.class));
    }
}
