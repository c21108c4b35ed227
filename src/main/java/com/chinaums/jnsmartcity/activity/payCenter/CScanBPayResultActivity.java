/*
 * Shows a payment result screen built entirely from the launching Intent's extras: a success or
 * failure image, the amount, the transaction number, the payment method, a message and optional
 * coupon rows. onCreate sets the layout with this activity as the title bar launcher, then
 * initView binds the views, fills them from the extras and wires the Finish button. Back
 * navigation is disabled, so the Finish button is how the user leaves the screen.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.dorsaza.opensdk.util.CommonUtils;

import io.reactivex.functions.Consumer;

public class CScanBPayResultActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    private TextView tvOrderPayResultPrice; // 支付金额
    private TextView tvOrderPayResultCode; // 交易流水号
    private TextView tvOrderPayResultType; // 消费方式
    private TextView pplBtnPayFinish; // 完成按钮
    private TextView tvPayResult; //支付结果
    private TextView mTvOrderPayCouponAmount;//优惠金额
    private TextView mTvOrderPayCouponInfo;//优惠详情
    private ImageView pplIvResult; // 支付结果图标
    private ImageView pplIvMoneyLog; // 支付卡的logo
    private LinearLayout mLlCouponAmount;//优惠金额布局
    private LinearLayout mLlCouponInfo;//优惠详情布局

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this activity, which implements TitleBarLauncher, so that initTitleBar below can
        // set up the bar for this layout.
        setContentLayout(R.layout.activity_cscanb_order_pay_result, CScanBPayResultActivity.this);
        initView();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.ppl_pay_order_result); // 设置标题栏文字内容
        // The back icon is hidden and made unclickable; together with the empty onBackPressed,
        // this leaves the Finish button as the exit.
        titleBar.getIv_back().setVisibility(View.GONE); // 隐藏返回按钮
        titleBar.getIv_back().setClickable(false);
    }

    /**
     * 初始化view
     */
    private void initView() {
        pplBtnPayFinish = (TextView) findViewById(R.id.ppl_btn_pay_finish);

        tvOrderPayResultPrice = (TextView) findViewById(R.id.tv_order_pay_result_price);
        tvOrderPayResultCode = (TextView) findViewById(R.id.tv_order_pay_result_code);
        tvOrderPayResultType = (TextView) findViewById(R.id.tv_order_pay_result_type);
        pplBtnPayFinish = (TextView) findViewById(R.id.ppl_btn_pay_finish);
        mTvOrderPayCouponAmount = findViewById(R.id.tv_order_pay_coupon_amount);
        mLlCouponAmount = findViewById(R.id.ll_coupon_amount);
        mTvOrderPayCouponInfo = findViewById(R.id.tv_order_pay_coupon_info);
        mLlCouponInfo = findViewById(R.id.ll_coupon_info);
        tvPayResult = (TextView) findViewById(R.id.tv_pay_result);

        // 中间的图标
        pplIvResult = (ImageView) findViewById(R.id.ppl_iv_result);

        pplIvMoneyLog = (ImageView) findViewById(R.id.ppl_iv_money_log);

        // 完成按钮
        RxViewUtils.click(pplBtnPayFinish, new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                CScanBPayResultActivity.this.finish();
            }
        });

        // 得到支付结果
        boolean paySuccess = getIntent().getBooleanExtra("result", true);

        // paySuccess defaults to true when the "result" extra is absent, so a missing flag shows
        // the success image.
        pplIvResult.setImageResource(paySuccess ? R.drawable.ppl_pay_success : R.drawable.ppl_pay_fail);

        // The raw txnAmt extra is formatted by Common.moneyTran in mode 1 and then prefixed with
        // the yuan sign.
        tvOrderPayResultPrice.setText("¥ " + Common.moneyTran(getIntent().getStringExtra("txnAmt"), 1));
        tvOrderPayResultCode.setText(getIntent().getStringExtra("order.txnNo"));
        tvOrderPayResultType.setText(getIntent().getStringExtra("payway"));

        // payFailMsg is shown whatever the result is; if the extra is missing, setText(null)
        // leaves the view empty.
        tvPayResult.setText(getIntent().getStringExtra("payFailMsg"));

        // Each coupon row is made visible only when its extra is non-empty; otherwise it keeps the
        // visibility set in the layout. The amount uses the SDK's CommonUtils.moneyTran, also in
        // mode 1, and shows a minus sign and the 元 suffix.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("couponAmt"))) {
            mLlCouponAmount.setVisibility(View.VISIBLE);
            mTvOrderPayCouponAmount.setText("-" + CommonUtils.moneyTran(getIntent().getStringExtra("couponAmt"), 1) + "元");
        }
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("couponDesc"))) {
            mLlCouponInfo.setVisibility(View.VISIBLE);
            mTvOrderPayCouponInfo.setText(getIntent().getStringExtra("couponDesc"));
        }

        // 显示支付卡的logo
        pplIvMoneyLog.setVisibility(View.VISIBLE);
        pplIvMoneyLog.setImageResource(R.drawable.ppl_pay_result_log_union);

    }

    /**
     * Empty on purpose, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        // 不让按了
    }
}
