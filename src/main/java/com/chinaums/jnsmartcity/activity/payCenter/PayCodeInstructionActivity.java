/*
 * Shows a full-screen usage-instructions page for the payment code. Its OK button clears the
 * static refresh flag on UmsPayCodeShowActivity and closes the page, so the code screen is not
 * refreshed when the user returns.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.home.UmsPayCodeShowActivity;

public class PayCodeInstructionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //设置无标题
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置全屏幕
        setContentView(R.layout.activity_pay_code_instruction);
        Button bn_ok = (Button) findViewById(R.id.bn_ok);
        bn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //点击确定关闭说明，返回时不刷新二维码
                UmsPayCodeShowActivity.isNeedRefresh = false;
                finish();
            }
        });
        // The button's background is set in code to a fixed color, which replaces any background
        // the layout gives it.
        bn_ok.setBackgroundColor(Color.parseColor("#00BFFF"));
    }
}
