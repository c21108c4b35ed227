/*
 * Displays a payment outcome page and reports that outcome when the user leaves. onCreate reads
 * every value once from intent extras, defaulting missing ones to empty strings. It then hides
 * each section whose data is absent or that does not fit the order state. onKeyDown and onClick
 * share the same reporting steps: they reset ActivityNFCPay, then broadcast errCode "0000" for
 * state "1" and "1011" for anything else. Only onClick then closes this activity and every
 * activity tracked by AppManager.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.StringUtil;

/**
 * Payment result page driven by intent extras. orderState "1" is success, "2" is failure, and an
 * empty state hides the icon and text. Both back paths report the outcome by broadcast and through
 * WelcomeActivity.broadcastResultAndExit.
 */
public class ActivityPayResult extends Activity implements View.OnClickListener {

    private String orderState = "";
    private String orderAmount = "";
    private String totalAmount = "";
    private String bankName = "";
    private String orderId = "";
    private String respInfo = "";

    private ImageView backButton;
    private ImageView resultIcon;
    private TextView resultText;
    private LinearLayout topAmountLayout;
    private TextView preferentialAmountView;
    private TextView originalAmountView;
    private LinearLayout respInfoLayout;
    private TextView respInfoText;
    private LinearLayout bankNameLayout;
    private TextView bankOfCardText;
    private TextView orderNumberText;

    private TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Missing extras become empty strings. The amount extras are read under the keys
        // "orderAmt" and "totalamt", which differ from the field names.
        orderState = getIntent().hasExtra("orderState") ? getIntent().getStringExtra("orderState") : "";
        orderAmount = getIntent().hasExtra("orderAmt") ? getIntent().getStringExtra("orderAmt") : "";
        totalAmount = getIntent().hasExtra("totalamt") ? getIntent().getStringExtra("totalamt") : "";
        Log.d("test123", "000 orderAmt = " + orderAmount + " , totalamt = " + totalAmount);
        bankName = getIntent().hasExtra("bankName") ? getIntent().getStringExtra("bankName") : "";
        orderId = getIntent().hasExtra("orderId") ? getIntent().getStringExtra("orderId") : "";
        respInfo = getIntent().hasExtra("respInfo") ? getIntent().getStringExtra("respInfo") : "";

        findViewById(R.id.layout_title).setBackgroundResource(R.color.color_F7F7F7);

        titleView = (TextView) findViewById(R.id.uptl_title);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setText(R.string.result_page_title);

        backButton = (ImageView) findViewById(R.id.uptl_return);
        backButton.setBackgroundResource(R.color.transparent);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        resultIcon = (ImageView) findViewById(R.id.iv_pay_result_icon);
        resultText = (TextView) findViewById(R.id.tv_pay_result_txt);
        // A state other than empty, "1" or "2" falls through every branch and leaves the icon and
        // text as the layout defines them.
        if (Common.isNullOrEmpty(orderState)) {
            resultIcon.setVisibility(View.GONE);
            resultText.setVisibility(View.GONE);
        } else if("1".equals(orderState)) {
            resultIcon.setImageDrawable(getResources().getDrawable(R.drawable.result_page_ok));
            resultText.setText(R.string.pos_pay_status_0000);
            resultText.setTextColor(getResources().getColor(R.color.result_ok_color));
        }else if("2".equals(orderState)) {
            resultIcon.setImageDrawable(getResources().getDrawable(R.drawable.result_page_false));
            resultText.setText(R.string.pos_pay_status_1011);
            resultText.setTextColor(getResources().getColor(R.color.result_false_color));
            // Failure hides the amount block here, and the check below hides it again for any
            // state other than "1".
            findViewById(R.id.top_amount_layout).setVisibility(View.GONE);
        }
        Log.d("test123","orderAmt = "+orderAmount+" , totalamt = "+totalAmount);
        topAmountLayout = (LinearLayout) findViewById(R.id.top_amount_layout);
        // The amount block is shown only for state "1" with a non-empty orderAmt that is not
        // exactly the string "0". The test is a string comparison, so "0" hides the block while
        // "0.00" does not.
        if(Common.isNullOrEmpty(orderAmount) || "0".equals(orderAmount) || Common.isNullOrEmpty(orderState) || !"1".equals(orderState)) {
            topAmountLayout.setVisibility(View.GONE);
        } else {
            topAmountLayout.setVisibility(View.VISIBLE);
            preferentialAmountView = (TextView) findViewById(R.id.tv_acount_preferential);
            if(!Common.isNullOrEmpty(orderAmount)) {
                preferentialAmountView.setText("¥ " + Common.moneyTran(orderAmount, 1));
                preferentialAmountView.setTextColor(Color.BLACK);
            }
            originalAmountView = (TextView) findViewById(R.id.origAmt);
            // The struck-through original amount is shown only when totalamt is non-empty and
            // differs from orderAmt as a string. For example, orderAmt "900" with totalamt "1000"
            // shows both amounts, and "1000" against "1000.00" also counts as different.
            if(!Common.isNullOrEmpty(totalAmount) && !orderAmount.equals(totalAmount)) {
                originalAmountView.setText(" ¥ " + Common.moneyTran(totalAmount, 1));
                originalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalAmountView.setVisibility(View.VISIBLE);
            }

        }
        respInfoLayout = (LinearLayout) findViewById(R.id.resp_info_layout);
        respInfoText = (TextView) findViewById(R.id.resp_info_tv);
        // The response message appears only for failed orders (state "2") that carry a non-empty
        // respInfo.
        if(Common.isNullOrEmpty(respInfo) || Common.isNullOrEmpty(orderState) || !"2".equals(orderState)){
            respInfoLayout.setVisibility(View.GONE);
        } else {
            respInfoLayout.setVisibility(View.VISIBLE);
            respInfoText.setText(respInfo);
        }

        bankNameLayout = (LinearLayout) findViewById(R.id.bank_name_layout);
        bankOfCardText = (TextView) findViewById(R.id.tv_bank_of_card);
        // Without a bank name the whole bank row is hidden, not just its text.
        if(!Common.isNullOrEmpty(bankName)) {
            bankOfCardText.setText(bankName);
        } else {
            bankNameLayout.setVisibility(View.GONE);
        }
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        // The order number is regrouped by StringUtil.separateString before display. With no
        // orderId the view keeps its layout text.
        if(!Common.isNullOrEmpty(orderId)) {
            String temp = StringUtil.separateString(orderId, 4, 4, ' ');
            orderNumberText.setText(temp);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled. Returning true consumes it, so the
        // superclass's default handling for this key press is skipped, and this method itself
        // never calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // ActivityNFCPay.reset runs before the result is reported, on both exit paths.
            ActivityNFCPay.reset();
            // Any state except "1", including empty and "2", is broadcast with errCode "1011" and
            // the failure text. State "1" broadcasts "0000" with the success text.
            if (Common.isNullOrEmpty(orderState) || !"1".equals(orderState)){
                Intent intent = new Intent(WelcomeActivity.payResultAction);
                intent.putExtra("errCode","1011");
                intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1011));
                sendBroadcast(intent);
                WelcomeActivity.broadcastResultAndExit("1011", getResources().getString(R.string.pos_pay_status_1011));
            } else {
                Intent intent = new Intent(WelcomeActivity.payResultAction);
                intent.putExtra("errCode","0000");
                intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_0000));
                sendBroadcast(intent);
                WelcomeActivity.broadcastResultAndExit("1011", getResources().getString(R.string.pos_pay_status_1011));

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Repeats the back-key reporting. Unlike onKeyDown, it then finishes this activity and
        // calls AppManager finishAll.
        if(v.getId() == R.id.uptl_return){
            ActivityNFCPay.reset();
            if (Common.isNullOrEmpty(orderState) || !"1".equals(orderState)){
                Intent intent = new Intent(WelcomeActivity.payResultAction);
                intent.putExtra("errCode","1011");
                intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1011));
                sendBroadcast(intent);
                WelcomeActivity.broadcastResultAndExit("1011", getResources().getString(R.string.pos_pay_status_1011));
            } else {
                Intent intent = new Intent(WelcomeActivity.payResultAction);
                intent.putExtra("errCode","0000");
                intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_0000));
                sendBroadcast(intent);
                WelcomeActivity.broadcastResultAndExit("1011", getResources().getString(R.string.pos_pay_status_1011));
            }
            finish();
            AppManager.getInstance().finishAll();
        }

    }
}
