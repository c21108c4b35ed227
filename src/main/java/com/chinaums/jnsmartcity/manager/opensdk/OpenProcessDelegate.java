package com.chinaums.jnsmartcity.manager.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;

import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.manager.OpenDelegateDefined;
import com.dorsaza.opensdk.net.action.model.ExternalSession;

/**
 * 宿主（本应用）交给开放平台 SDK 的代理：客户端信息等。MyApplication 启动时经 MyOpenManagerLoader.initApp 注册。
 */
public class OpenProcessDelegate implements OpenDelegateDefined.IOpenProcessDelegate {

    @Override
    public OpenDelegateDefined.Client getClient() {
        OpenDelegateDefined.Client client = new OpenDelegateDefined.Client();
        client.setSysCode(ConfigManager.getAppName());
        client.setType(ConfigManager.getOpenOSType().toString());
        client.setVersion(ConfigManager.getClientVersion());
        client.setAppName(ConfigManager.getAppName());
        client.setBoxId(com.dorsaza.opensdk.device.BoxDeviceStandIn.BOX_ID);
        return client;
    }

    @Override
    public OpenDelegateDefined.Device getDevice() {
        return com.dorsaza.opensdk.device.BoxDeviceStandIn.getInstance().getDevice();
    }

    @Override
    public ExternalSession getExternalSessionBean() {
        return null;
    }

    @Override
    public void processUserInvalid(Context context) {
    }

    /**
     * 业务页面在 DynamicBizActivity 中打开：地址为准备好的入口页，参数为业务包带的参数
     */
    @Override
    public void openBizPack(Activity activity, BizPack bizPack, String entryUrl) {
        BizPack pack = bizPack.copy();
        pack.setUrl(entryUrl);
        Intent intent = new Intent(activity, DynamicBizActivity.class);
        intent.putExtra(DynamicBizActivity.EXTRA_PACK, pack);
        activity.startActivity(intent);
    }

    @Override
    public OpenDelegateDefined.IOpenDynamicProcessorDelegate getOpenDynamicProcessorDelegate() {
        return new OpenDynamicProcessorDelegate();
    }

    @Override
    public OpenDelegateDefined.IDynamicUmsDeviceAndPay getDynamicUmsDeviceAndPay() {
        return com.dorsaza.opensdk.device.BoxDeviceStandIn.getInstance();
    }
}
