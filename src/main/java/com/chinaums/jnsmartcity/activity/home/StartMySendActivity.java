/*
 * Configures the plugin service with an app key, app name, the user's system ID and phone, a
 * release flag and banner display. It then starts the plugin's main activity and finishes itself.
 * An exception anywhere in setup prints its trace and finishes without launching the plugin.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.content.Intent;
import android.os.Bundle;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseTranslucentStatusActivity;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.server.XGBService;

/**
 * 自定义的启动页
 */

public class StartMySendActivity extends BaseTranslucentStatusActivity {
    private final String TAG = getClass().getSimpleName();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_welcome_copy, null);
        init();
    }
    private void init(){
        XGBService apiService = null;
        try {
            apiService = new XGBService(this);
            apiService.setAppKey("YOUR_APP_KEY");
            apiService.setAppName("东营市民卡");
            apiService.setCustomerId(UserInfoManager.getInstance().getDyUserInfo().getUsrSysId());
            apiService.setMobile(UserInfoManager.getInstance().getPhone());
            // Release mode is on whenever the app is not configured for the sandbox.
            apiService.setRelease(!ConfigManager.isSand());
            // 设置是否显示广告位
            apiService.setShowBinner(true);
            // Launched only after every setting above has been applied; finish then removes this
            // start page from the back stack.
            Intent launchIntent = new Intent(this, MainPluginActivity.class);
            startActivity(launchIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }
}
