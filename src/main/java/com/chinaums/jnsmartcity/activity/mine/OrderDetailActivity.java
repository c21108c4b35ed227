/*
 * Shows a compact bill detail from the serialized record passed under the "OrderDetail" extra. It
 * fills six bound text views once in onCreate: the payment state in its state colour, the trade
 * remark as the type, the paid amount in bold red, the bill number, the pay time and the bill
 * time.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.retrofitnet.api.bean.other.OrderQueryListAction;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

/*账单详情界面
 * */
public class OrderDetailActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.order_tv_statu)
    TextView orderTvStatus;//账单支付结果
    @BindView(R.id.order_tv_type)
    TextView orderTvType;//账单付款类型
    @BindView(R.id.order_tv_money)
    TextView orderTvMoney;//交易金额
    @BindView(R.id.order_tv_number)
    TextView orderTvNumber;//订单编号
    @BindView(R.id.order_tv_tradetime)
    TextView orderTvTradeTime;//交易时间
    @BindView(R.id.order_tv_time)
    TextView orderTvTime;//订单时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_order_detail,this);
        init();

    }

    private void init() {
        // Uses the same key and record type as the second detail screen, so one intent extra can
        // open either screen.
        OrderQueryListAction.Response.DataBean order = (OrderQueryListAction.Response.DataBean) getIntent().getSerializableExtra("OrderDetail");
        orderTvStatus.setTextColor(Common.getPaymentStateColor(this, order.getStatus()));
        orderTvStatus.setText(Common.getOrderState(order.getStatus()));
        // The type row shows tradeRemark, not the trade-type code.
        orderTvType.setText(order.getTradeRemark());
        // Formats payAmt through Common.moneyTran with mode 1, the same call the other detail
        // screen uses for its amount.
        orderTvMoney.setText(Common.moneyTran("" + order.getPayAmt(), 1));
        orderTvMoney.getPaint().setFakeBoldText(true);
        orderTvMoney.setTextColor(Color.RED);
        orderTvNumber.setText(order.getBillNo());
        orderTvTradeTime.setText(order.getPayTime());
        orderTvTime.setText(order.getBillTime());
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.the_billing_details);
    }
}
