/*
 * Builds request action paths from a request's version and URI, and encrypts passwords with n and
 * e key strings before Base64-encoding them. The two encryption methods differ only in where the
 * keys come from: runtime configuration or fixed constants. An empty password or a failed
 * encryption yields "".
 */
package com.chinaums.jnsmartcity.utils;

import android.util.Base64;

import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.net.base.IActVerRequest;
import com.chinaums.opensdk.util.OpenSDKCrypto;
import com.dorsaza.opensdk.manager.OpenConfigManager;
import com.dorsaza.opensdk.util.UmsStringUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 网络请求帮助类
 *
 */
public final class UmsNetRequestUtilsQmf {
    /**
     * 获取Action编码
     */
    public static final String getActionCode(IActVerRequest request) {
        if (request == null) {
            return "";
        }

        StringBuilder action = new StringBuilder();
        if (UmsStringUtils.isNotBlank(request.getActionVersion())) {
            // Version "v1" and URI "login" give "/v1/login"; a blank version gives "/login".
            action.append("/").append(request.getActionVersion());
        }
        action.append("/").append(request.getActionUri());
        return action.toString();
    }

    public static String encryptPassword(String pwd) {
        String encryPwd = "";

        if (StringUtils.isEmpty(pwd)) {
            return encryPwd;
        }

        String nCer = OpenConfigManager.getProperty("user.n.cer");
        String eCer = OpenConfigManager.getProperty("user.e.cer");
        try {
            // The key size passed is four bits per character of the n string, e.g. 256 characters
            // gives 1024.
            byte[] encryBytes = OpenSDKCrypto.encryptKeyStr(pwd, nCer, eCer, nCer.length() * 4);
            // Base64.DEFAULT inserts line breaks into the output, including a trailing newline.
            encryPwd = Base64.encodeToString(encryBytes, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.e("密码加密出错", e);
        }

        return encryPwd;
    }

    public static String encryptDongyingPassword(String pwd) {
        String encryPwd = "";
        if (StringUtils.isEmpty(pwd)) {
            return encryPwd;
        }
        // Same steps as encryptPassword, but the n and e strings come from constants instead of
        // configuration.
        String nCer = EncryptConstantDefine.PARA_DONGYING_USER_N_CER.value();
        String eCer = EncryptConstantDefine.PARA_DONGYING_USER_E_CER.value();
        try {
            byte[] encryBytes = OpenSDKCrypto.encryptKeyStr(pwd, nCer, eCer, nCer.length() * 4);
            encryPwd = Base64.encodeToString(encryBytes, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.e("密码加密出错", e);
        }
        return encryPwd;
    }
}
