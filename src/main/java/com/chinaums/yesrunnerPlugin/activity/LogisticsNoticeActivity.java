/*
 * Fills three text views from the serialized notice passed in the Intent. The back arrow and title
 * are set up first, so the page stays usable when the notice is missing.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.model.NoticeBean;

/**
 * One notice of an express company (extra "data", a NoticeBean): its title, date and text.
 */
public class LogisticsNoticeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_notice);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("物流公告");
        NoticeBean bean = (NoticeBean) getIntent().getSerializableExtra("data");
        // Without a notice the page shows a toast and leaves the notice views with their layout
        // defaults; it does not close itself.
        if (bean == null) {
            showToast("公告不存在");
            return;
        }
        ((TextView) findViewById(R.id.tv_notice_title)).setText(bean.getMessageTitle());
        ((TextView) findViewById(R.id.tv_notice_date)).setText(bean.getCreateDate());
        ((TextView) findViewById(R.id.tv_notice_content)).setText(bean.getMessageContent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
