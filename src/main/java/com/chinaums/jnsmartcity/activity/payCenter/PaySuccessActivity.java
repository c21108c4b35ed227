/*
 * Payment success screen that shows the amount and order id from the intent extras. The order id
 * is grouped in fours, so "1234567890" becomes "1234 5678 90" while a final group of four gets no
 * trailing space. The orderId extra must be present, because replaceAll is called on it directly.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseTranslucentStatusActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

public class PaySuccessActivity extends BaseTranslucentStatusActivity implements AbsLayoutActivity.TitleBarLauncher {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_success,this);
        Common.matchRootViewToParent(this);
        ((TextView) findViewById(R.id.pay_amount)).setText(getIntent().getStringExtra("amount"));
        //订单号每四位数字后加空格
        ((TextView) findViewById(R.id.tv_order_id)).setText(getIntent().getStringExtra("orderId").replaceAll("\\d{4}(?!$)", "$0 "));
    }

    @Override
    public void initTitleBar(TitleBarBean bean) {
        //设置左侧返回按钮 ，菜单 ，样式
        bean.getIv_back().setVisibility(View.INVISIBLE);
        // The back icon is INVISIBLE rather than GONE, so it keeps its space while the back text
        // shows the order-detail title in black.
        TextView tv_backText = bean.getTv_backText();
        tv_backText.setText(getString(R.string.paycenter_order_detail_title));
        tv_backText.setTextColor(getResources().getColor(R.color.black));
        tv_backText.setVisibility(View.VISIBLE);

        TextView tv_menuText = bean.getTv_menuText();
        tv_menuText.setText(getString(R.string.complete));
        tv_menuText.setTextColor(getResources().getColor(R.color.orange));
        // Completing only finishes this activity, without setting a result.
        tv_menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
