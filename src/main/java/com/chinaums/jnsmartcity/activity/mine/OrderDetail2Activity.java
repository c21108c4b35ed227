/*
 * Renders one bill's details from the serialized record passed under the "OrderDetail" extra. init
 * fills each bound view from that record in one pass during onCreate. It uses Common helpers for
 * the logo, the state text and colour, and money formatting. It also decides which optional blocks
 * appear: the original and discount amounts when a positive coupon exists, and a refund block with
 * a barcode of the bill number for payment-code trades. getTradeTypeStringWithType turns the
 * trade-type code into its display label.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.utils.CalculateUtils;
import com.chinaums.jnsmartcity.utils.QRCodeUtil;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.retrofitnet.api.bean.other.OrderQueryListAction;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

public class OrderDetail2Activity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    /**
     * Trade-type codes as they arrive in the record's tradeType; getTradeTypeStringWithType maps
     * each one to its matching label.
     */
    public final String UMSDYBillTradeTypeMobilePay = "MOBILE_PAY";// 手机充值；
    public final String UMSDYBillTradeTypePublicPay = "PUBLIC_PAY";//公共缴费
    public final String UMSDYBillTradeTypeAppPay = "APP_PAY";//应用支付
    public final String UMSDYBillTradeTypeScanPay = "SCAN_PAY";//扫码支付
    public final String UMSDYBillTradeTypeFkmPay = "FKM_PAY";//付款码支付
    public final String UMSDYBillTradeTypeGjccPay = "GJCC_PAY";//公交车
    public final String UMSDYBillTradeTypeScanQRPay = "SCAN_QR_PAY";//扫码付款
    @BindView(R.id.merchant_logo)
    ImageView merchantLogoIv;//账单图片
    @BindView(R.id.merchant_name_tv)
    TextView merchantNameTv;//账单名称
    @BindView(R.id.ll_order_detail_item_pay_ori_amount)
    LinearLayout orderOriAmountLl;
    @BindView(R.id.order_detail_item_pay_ori_amount)
    TextView orderOriAmountTv;//账单原始金额

    @BindView(R.id.ll_order_detail_item_pay_discount_amount)
    LinearLayout orderDiscountAmountLl;
    @BindView(R.id.order_detail_item_pay_discount_amount)
    TextView orderDiscountAmountTv;//账单优惠金额

    @BindView(R.id.order_amount_tv)
    TextView orderAmountTv;//账单实际金额
    @BindView(R.id.order_result_tv)
    TextView orderResultTv;//账单支付结果
    @BindView(R.id.order_detail_item_pay_type)
    TextView orderDetailItemPayTypeTv;//账单支付方式
    @BindView(R.id.order_desc_tv)
    TextView orderDescTv;  //账单详情信息
    @BindView(R.id.order_type_tv)
    TextView orderTypeTv;//账单类型
    @BindView(R.id.create_order_time_tv)
    TextView createOrderTimeTv;//账单创建时间
    @BindView(R.id.order_no_tv)
    TextView orderNoTv; //账单id
    @BindView(R.id.order_refund_info)
    LinearLayout orderRefundInfo;
    @BindView(R.id.order_refund_order_no)
    TextView orderRefundOrderNoTv;
    @BindView(R.id.code_bar_image)
    ImageView codeBarImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_order_detail2, this);
        init();

    }

    private void init() {
        // Every later line reads from this record, so the caller must put it under this key.
        OrderQueryListAction.Response.DataBean order = (OrderQueryListAction.Response.DataBean) getIntent().getSerializableExtra("OrderDetail");
        merchantLogoIv.setImageResource(Common.getDrawable(order));
        merchantNameTv.setText(order.getMerName());
        orderResultTv.setTextColor(Common.getPaymentStateColor(this, order.getStatus()));
        orderResultTv.setText(Common.getOrderState(order.getStatus()));
        // The headline amount is payAmt, shown in bold red; the original amount appears only in
        // the discount block below.
        orderAmountTv.setText(Common.moneyTran("" + order.getPayAmt(), 1));
        orderAmountTv.getPaint().setFakeBoldText(true);
        orderAmountTv.setTextColor(Color.RED);

        // The original and discount rows are shown only when couponAmt has a value that compares
        // greater than zero. For example, couponAmt 2 with amount 10 shows 10 as the original and
        // the discount with a leading minus sign. A value of 0 or an absent value hides both rows.
        if (StringUtil.hasValue(order.getCouponAmt())) {
            if (CalculateUtils.compare(order.getCouponAmt(), "0") > 0) { // 有优惠
                orderDiscountAmountLl.setVisibility(View.VISIBLE);
                orderOriAmountLl.setVisibility(View.VISIBLE);
                orderOriAmountTv.setText(Common.moneyTran("" + order.getAmount(), 1));
                orderDiscountAmountTv.setText("-" + Common.moneyTran("" + order.getCouponAmt(), 1));
            } else {
                orderDiscountAmountLl.setVisibility(View.GONE);
                orderOriAmountLl.setVisibility(View.GONE);
            }
        } else {
            orderDiscountAmountLl.setVisibility(View.GONE);
            orderOriAmountLl.setVisibility(View.GONE);
        }
        // With a card number, the method reads as the card info followed by the number's last four
        // characters in brackets, so a number ending 1234 gives "info(1234)"; otherwise the plain
        // payType text is used.
        if (StringUtil.isNotEmpty(order.getBankCardNo())) {
            int length = order.getBankCardNo().length();
            String bankCarNo = order.getBankCardNo().substring(length - 4, length);
            orderDetailItemPayTypeTv.setText(order.getBankCardInfo() + "(" + bankCarNo + ")");
        } else {
            orderDetailItemPayTypeTv.setText(order.getPayType());
        }


        orderDescTv.setText(order.getTradeRemark());
        orderTypeTv.setText(getTradeTypeStringWithType(order.getTradeType()));
        createOrderTimeTv.setText(order.getBillTime());
        orderNoTv.setText(order.getBillNo());

        // Payment-code trades, matched ignoring case, also get a refund block that shows the bill
        // number and a 980 by 260 barcode built from it; every other type hides that block.
        if (UMSDYBillTradeTypeFkmPay.equalsIgnoreCase(order.getTradeType())) {//付款码支付
            orderRefundInfo.setVisibility(View.VISIBLE);
            orderRefundOrderNoTv.setText(order.getBillNo());
            codeBarImage.setImageBitmap(QRCodeUtil.createBarCode(order.getBillNo(), 980, 260));
        } else {
            orderRefundInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.the_billing_details);
    }

    /**
     * Returns the label for a known code by exact, case-sensitive comparison. Null or any unknown
     * code yields an empty string, because equals is called on the constant.
     */
    private String getTradeTypeStringWithType(String type) {
        String typeString = "";
        if (UMSDYBillTradeTypeMobilePay.equals(type)) {//手机充值
            typeString = "手机充值";
        } else if (UMSDYBillTradeTypePublicPay.equals(type)) {
            typeString = "公共缴费";
        } else if (UMSDYBillTradeTypeAppPay.equals(type)) {//应用支付
            typeString = "应用支付";
        } else if (UMSDYBillTradeTypeScanPay.equals(type)) {//扫码支付
            typeString = "扫码支付";
        } else if (UMSDYBillTradeTypeFkmPay.equals(type)) {//付款码支付
            typeString = "付款码支付";
        } else if (UMSDYBillTradeTypeGjccPay.equals(type)) {//公交车
            typeString = "公交乘车";
        } else if (UMSDYBillTradeTypeScanQRPay.equals(type)) {//扫码付款
            typeString = "扫码付款";
        }
        return typeString;
    }
}
