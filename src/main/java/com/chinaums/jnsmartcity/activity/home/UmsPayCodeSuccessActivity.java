/*
 * Fills a bus payment success screen from the serialized pay info passed in the intent under
 * "info". It shows the amount paid, the merchant name and the pay time. When a coupon amount is
 * present, it also shows the struck-through original amount and a discount line. Any exception
 * while filling the views shows a success toast and closes the screen. The title bar's 完成 button
 * also closes the screen.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.retrofitnet.api.bean.buspay.GetPayInfoAction;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

public class UmsPayCodeSuccessActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.tv_pay_xian_amount)
    TextView tvPayXianAmount;
    @BindView(R.id.tv_pay_yuan_amount)
    TextView tvPayYuanAmount;
    @BindView(R.id.tv_pay_you_name)
    TextView tvPayYouName;
    @BindView(R.id.tv_pay_you_amount)
    TextView tvPayYouAmount;
    @BindView(R.id.tv_pay_order_info)
    TextView tvPayOrderInfo;
    @BindView(R.id.tv_pay_order_time)
    TextView tvPayOrderTime;
    @BindView(R.id.ll_bus_coupon)
    LinearLayout llBusCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bus_taking_code_success, this);
        // Binding looks the fields up in the window's decor view, as the generated binding shows.
        // It must therefore come after the layout is set and before initView reads the fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // If the extra is missing, info is null. The first getter call then throws, and the catch
        // below handles it.
        GetPayInfoAction.BusPayInfo info = (GetPayInfoAction.BusPayInfo) getIntent().getSerializableExtra("info");
        try {
            // A null or empty coupon amount hides both the original amount and the coupon row, so
            // only the paid amount and order details remain.
            if (TextUtils.isEmpty(info.getCouponAmt())){
                tvPayYuanAmount.setVisibility(View.GONE);
                llBusCoupon.setVisibility(View.GONE);
            }else{
                // The original amount is shown only when a coupon applies. It gets the ¥ prefix,
                // like the paid amount, and is struck through below so the two read as before and
                // after.
                tvPayYuanAmount.setText("¥" + Common.moneyTran(info.getOrigTxnAmt(),1));
                // The strike-through flag is added to the existing paint flags.
                tvPayYuanAmount.getPaint().setFlags(tvPayYuanAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvPayYouName.setText(info.getCouponDesc());
                // The coupon is shown as a negative figure with a 元 suffix, for example "-" +
                // converted amount + "元".
                tvPayYouAmount.setText("-" + Common.moneyTran(info.getCouponAmt(),1) + "元");
            }
            // The paid amount is set in both branches, so it shows whether or not a coupon
            // applied.
            tvPayXianAmount.setText("¥" + Common.moneyTran(info.getTxnAmt(),1));

            tvPayOrderInfo.setText(info.getMerName());
            tvPayOrderTime.setText(info.getPayTime());

        }catch (Exception e){
            // Any failure while filling the views, such as a null info, still tells the user
            // payment succeeded and closes the screen instead of showing a half-filled page.
            showToast("支付成功");
            finish();
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText("支付成功");
        TextView tvComplete = titleBarBean.getTv_menuText();
        tvComplete.setText("完成");
        tvComplete.setTextColor(Color.parseColor("#589ae3"));
        // The 完成 menu text only closes this screen, the same as the failure path above.
        RxViewUtils.click(tvComplete, (o) -> finish());
    }
}
