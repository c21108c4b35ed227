/*
 * Shows the ride-code activation page, where the user must tick an agreement box before
 * activation. The agreement text opens a help web page when the network is up. The open button
 * sends the agreement request and, on success code "0000", opens the ride-code screen, returns
 * RESULT_OK to the caller and closes.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.activity.home.UmsBusPayCodeShowActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.SetQrcodePactAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

public class OpenBusPayActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    /**
     * The three views are filled in by OpenBusPayActivity_ViewBinding from these layout ids.
     */
    @BindView(R.id.open)
    public Button openBtn;
    @BindView(R.id.cb_agreement)
    public CheckBox agressCheckBox;
    @BindView(R.id.tv_agreement)
    public TextView agreementTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields are used right after this call, so they must be bound by the time
        // it returns.
        setContentLayout(R.layout.activity_open_bus_pay, this);
        // 点击查看协议，跳转协议html
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection a toast is shown and the help page is not opened.
                if (!Common.isNetConnected(OpenBusPayActivity.this)) {
                    ToastUtils.show(OpenBusPayActivity.this, "当前无网络，请联网后重试");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(OpenBusPayActivity.this, HelpWebActivity.class);
                final String httpUrl11 = "http://help.paycity.example:9080/jnsmk_unionpay_agreement.html";
                intent.putExtra("url", httpUrl11);
                intent.putExtra("title", "乘车码使用须知");
                // The help screen receives the page address, its title and a fixed help code of
                // 99.
                intent.putExtra("helpCode", 99);
                startActivity(intent);
            }
        });

        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有勾选，直接提示
                if (agressCheckBox.isChecked()) {
                    AppNetUtils.setQrcodePact().subscribe(
                            new JsonObserverWithLoading<SetQrcodePactAction.Response>(
                                    OpenBusPayActivity.this) {
                                @Override
                                public void onSuccess(SetQrcodePactAction.Response response) {
                                    // The code is compared ignoring case. Any other code leaves
                                    // the user on this page, because onSuccess does nothing else.
                                    if ("0000".equalsIgnoreCase(response.getErrCode())) {
                                        Intent intent = new Intent();
                                        intent.setClass(OpenBusPayActivity.this, UmsBusPayCodeShowActivity.class);
                                        startActivity(intent);
                                        // The result is set before finish, so the caller receives
                                        // RESULT_OK while the ride-code screen opens on top.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }
                    );
                } else {
                    showToast("请先阅读并同意协议！");
                }
            }
        });
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText("乘车码");
    }
}
