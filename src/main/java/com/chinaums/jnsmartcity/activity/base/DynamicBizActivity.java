/*
 * Hosts one business package in a web view. onCreate reads the package from the intent and
 * finishes when it is missing. Otherwise it adds the view, registers a login callback that
 * forwards results to the page as JSON, and loads the package URL. Activity results, back presses
 * and destruction are handed to the web view.
 */
package com.chinaums.jnsmartcity.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinaums.jnsmartcity.R;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.load.view.AbsBizWebView;

/**
 * 业务包容器：在业务网页（AbsBizWebView，带 JS 接口）中打开业务包的地址，参数放在 URL 的 params 里。
 * 网页发起的登录结果经 BaseActivity.callbackLoginControl 回到这里，再回给网页。
 */
public class DynamicBizActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    public static final String EXTRA_PACK = "pack";

    private BizPack pack;
    private AbsBizWebView bizWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pack = (BizPack) getIntent().getSerializableExtra(EXTRA_PACK);
        setContentLayout(R.layout.base_activity_dynamic_biz, this);
        // When the package is missing, bizWebView stays null, which onActivityResult,
        // onBackPressed and onDestroy all check.
        if (pack == null) {
            finish();
            return;
        }
        bizWebView = new AbsBizWebView(this, pack) {
        };
        FrameLayout container = (FrameLayout) findViewById(R.id.base_biz_container);
        container.addView(bizWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The lambda refers to this activity and stays in the static slot until a login result
        // consumes it or onDestroy clears it.
        setLoginControlCallback((resultCode, code, msg) -> {
            com.alibaba.fastjson.JSONObject response = new com.alibaba.fastjson.JSONObject();
            response.put("resultCode", resultCode);
            response.put("errCode", code);
            response.put("errInfo", msg);
            // The view is null once onDestroy has run, so a late result is dropped rather than
            // sent to a destroyed view.
            if (bizWebView != null) {
                bizWebView.callWeb("onLoginResult", response);
            }
        });
        String url = pack.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // Existing query parameters are kept; url "page.html" with params "a=1" loads
            // "page.html?params=a%3D1".
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (!TextUtils.isEmpty(pack.getParams())) {
                builder.appendQueryParameter("params", pack.getParams());
            }
            bizWebView.loadUrl(builder.build().toString());
        }
    }

    @Override
    public void initTitleBar(TitleBarBean bean) {
        bean.getTv_titleText().setText(pack == null ? "" : pack.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bizWebView != null) {
            bizWebView.onBizActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only when the page cannot go
        // back.
        if (bizWebView != null && bizWebView.canGoBack()) {
            bizWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so the static slot no longer holds a lambda that refers to this destroyed
        // activity.
        setLoginControlCallback(null);
        if (bizWebView != null) {
            bizWebView.onActivityDestroy();
            bizWebView.destroy();
            bizWebView = null;
        }
        super.onDestroy();
    }
}
