package com.chinaums.yesrunnerPlugin.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to a share comes back to this page: it says how the share went and closes.
 * It also sets up the WeChat API for the plug-in and tells whether WeChat is installed.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String appId = "";
    private IWXAPI api;

    /** Creates the WeChat API for appId and registers the app with WeChat. */
    public static IWXAPI initWeiXin(Context context, String wxAppId) {
        appId = wxAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId, true);
        api.registerApp(wxAppId);
        return api;
    }

    /** Whether WeChat is installed; when it is not, a toast says so. */
    public static boolean isInstallWXAPP(Activity activity, IWXAPI api) {
        if (api == null || !api.isWXAppInstalled()) {
            BasicsTools.showToast(activity, "您还未安装微信客户端");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                BasicsTools.showToast(this, "分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                BasicsTools.showToast(this, "分享取消");
                break;
            default:
                BasicsTools.showToast(this, "分享失败");
                break;
        }
        finish();
    }
}
