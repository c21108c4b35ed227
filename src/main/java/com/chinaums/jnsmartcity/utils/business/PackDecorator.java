/*
 * Parses a pack's params text into a JSON object and overlays the current user's identity fields
 * to build the page parameters; analyticsEvent only logs the open before doing the same.
 */
package com.chinaums.jnsmartcity.utils.business;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.dorsaza.opensdk.download.model.BasePack;

/**
 * 打开业务包时传给页面的参数（JSON）：业务列表给这个业务的参数，加上当前用户的信息。
 */
public class PackDecorator {

    public static String decorate(BasePack pack) {
        UserInfoManager user = UserInfoManager.getInstance();
        JSONObject params = ownParams(pack);
        // put replaces same-named keys from the pack's params, so these user fields win; null user
        // values become empty strings.
        params.put("bizCode", pack == null ? "" : pack.getCode());
        params.put("userId", nullToEmpty(user.getUserId()));
        params.put("phone", nullToEmpty(user.getPhone()));
        params.put("realName", nullToEmpty(user.getRealName()));
        params.put("certNo", nullToEmpty(user.getCertifID()));
        params.put("cityCode", user.getCityCode().city_code);
        return params.toJSONString();
    }

    /**
     * 记一次打开业务包的事件，再给出参数
     */
    public static String analyticsEvent(Activity activity, BasePack pack) {
        // Filled through LogUtils placeholders, e.g. "open biz pack: BIZ-LOCAL-SCAN from
        // MainActivity".
        LogUtils.i("open biz pack: {} from {}", pack == null ? "" : pack.getCode(),
                activity == null ? "" : activity.getClass().getSimpleName());
        return decorate(pack);
    }

    /**
     * 业务列表给这个业务的参数（不是 JSON 对象时为空）
     */
    static JSONObject ownParams(BasePack pack) {
        try {
            // Callers add keys to the result; null params and text that fails to parse or is not
            // an object all give a new empty object.
            JSONObject own = pack == null || pack.getParams() == null ? null : JSON.parseObject(pack.getParams());
            return own == null ? new JSONObject() : own;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
