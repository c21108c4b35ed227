/*
 * Answers the open platform SDK's questions to the host app: client and device identity, the
 * logged-in session, what to do when the user becomes invalid, how to open business pages, and
 * which processor and device-pay delegates to use. Each method builds its answer on every call
 * from app-wide managers or SDK singletons, and the class keeps no state of its own.
 */
package com.chinaums.jnsmartcity.manager.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.activity.setting.MainSettingActivity;

import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.net.okgoframe.SessionManager;
import com.chinaums.smartcity.commonlib.utils.encrypt.MD5Util;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.manager.OpenDelegateDefined;
import com.dorsaza.opensdk.net.action.model.ExternalSession;

/**
 * 宿主（本应用）交给开放平台 SDK 的代理：客户端信息、登录会话、会话失效时的退出等。MyApplication 启动时经 MyOpenManagerLoader.initApp 注册。
 */
public class OpenProcessDelegate implements OpenDelegateDefined.IOpenProcessDelegate {

    @Override
    public OpenDelegateDefined.Client getClient() {
        OpenDelegateDefined.Client client = new OpenDelegateDefined.Client();
        // The app name fills both sysCode and appName.
        client.setSysCode(ConfigManager.getAppName());
        client.setType(ConfigManager.getOpenOSType().toString());
        client.setVersion(ConfigManager.getClientVersion());
        client.setAppName(ConfigManager.getAppName());
        // The box id and the device both come from the SDK's box device class.
        client.setBoxId(com.dorsaza.opensdk.device.BoxDeviceStandIn.BOX_ID);
        return client;
    }

    @Override
    public OpenDelegateDefined.Device getDevice() {
        return com.dorsaza.opensdk.device.BoxDeviceStandIn.getInstance().getDevice();
    }

    /**
     * 已登录时把本应用的登录会话（网关令牌，即 USCP-TOKEN 头的值）交给开放平台，签名为它的 MD5；平台据此认出用户的会话
     */
    @Override
    public ExternalSession getExternalSessionBean() {
        // Returns null when the user is not logged in, so the platform gets no session. Otherwise
        // the signature is the MD5 hex of the token string.
        if (!UserInfoManager.getInstance().checkPermission(UserInfoManager.PERMISSION_LOGIN)) {
            return null;
        }
        ExternalSession session = new ExternalSession();
        session.session = SessionManager.getInstance().getDyToken();
        session.signature = MD5Util.md5Hex(session.session);
        return session;
    }

    /**
     * 平台说用户的会话已失效：与设置页的退出登录一样退出，并打开登录页
     */
    @Override
    public void processUserInvalid(Context context) {
        MainSettingActivity.logOut(context);
    }

    /**
     * 业务页面在 DynamicBizActivity 中打开：地址为准备好的入口页，参数为业务包带的参数
     */
    @Override
    public void openBizPack(Activity activity, BizPack bizPack, String entryUrl) {
        // The pack is copied before its URL is replaced, so the caller's pack keeps its own URL.
        BizPack pack = bizPack.copy();
        pack.setUrl(entryUrl);
        Intent intent = new Intent(activity, DynamicBizActivity.class);
        intent.putExtra(DynamicBizActivity.EXTRA_PACK, pack);
        activity.startActivity(intent);
    }

    @Override
    public OpenDelegateDefined.IOpenDynamicProcessorDelegate getOpenDynamicProcessorDelegate() {
        // A new delegate on each call. It has no instance fields, so any two instances behave the
        // same.
        return new OpenDynamicProcessorDelegate();
    }

    @Override
    public OpenDelegateDefined.IDynamicUmsDeviceAndPay getDynamicUmsDeviceAndPay() {
        // The same singleton also answers getDevice.
        return com.dorsaza.opensdk.device.BoxDeviceStandIn.getInstance();
    }
}
