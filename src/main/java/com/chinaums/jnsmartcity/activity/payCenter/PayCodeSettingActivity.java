/*
 * Shows the payment-code settings menu, whose entries open no-password settings, payment records
 * or the usage help page. Choosing refresh, or coming back from the no-password settings, returns
 * result code 1000 to the caller and closes the menu. Tapping the background just closes it.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.activity.setting.PaySerialActivity;
import com.chinaums.jnsmartcity.activity.setting.SetClosePayPasswordActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;

public class PayCodeSettingActivity extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paycode_setting);

        TextView tv_fresh = (TextView) findViewById(R.id.tv_fresh_pay_code);
        // The refresh entry is hidden as soon as it is found. Its label still follows the "from"
        // extra, which gives the payment-code or ride-code wording, and a null or other value
        // keeps the layout text.
        tv_fresh.setVisibility(View.GONE);
        String target = getIntent().getStringExtra("from");
        if ("UmsPayCodeShowActivity".equalsIgnoreCase(target)) {
            tv_fresh.setText("付款码刷新");
        } else if ("UmsBusPayCodeShowActivity".equalsIgnoreCase(target)) {
            tv_fresh.setText("乘车码刷新");
        }

        findViewById(R.id.bg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 免密支付设置
        findViewById(R.id.tv_no_password_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(new Intent(PayCodeSettingActivity.this, SetClosePayPasswordActivity.class), 1000);
            }
        });

        // 支付记录
        findViewById(R.id.tv_card_pay_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PayCodeSettingActivity.this, PaySerialActivity.class));
                // The menu closes as the records screen opens, so going back from the records does
                // not return to it.
                finish();
            }
        });

        // 付款码刷新
        findViewById(R.id.tv_fresh_pay_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1000 tells the caller to refresh its code. The same value is passed
                // on after the no-password settings screen returns.
                setResult(1000);
                finish();
            }
        });

        // 付款说明
        findViewById(R.id.tv_instructions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection a toast is shown and the menu stays open.
                if (!Common.isNetConnected(PayCodeSettingActivity.this)) {
                    ToastUtils.show(PayCodeSettingActivity.this, "当前无网络，请联网后重试");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(PayCodeSettingActivity.this, HelpWebActivity.class);
                final String httpUrl11 = "http://help.paycity.example:9080/jnsmk_payhelp.html";
                intent.putExtra("url", httpUrl11);
                intent.putExtra("title", "付款码使用说明");
                intent.putExtra("helpCode", 99);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the no-password settings, including a cancel, makes this menu return
        // 1000 and close.
        if (requestCode == 1000) {
            setResult(1000);
            finish();
        }
    }
}
