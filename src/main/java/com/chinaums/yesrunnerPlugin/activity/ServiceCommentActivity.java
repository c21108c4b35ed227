/*
 * Collects a three-part star rating and an optional text for one order and posts them to the
 * backend. onCreate reads the order from the intent before initView, which needs it to fill the
 * company header and to decide whether the commit button works. commit checks the stars, builds an
 * EvaluateParam and sends it through OKHttp. The listener then either closes the page or shows the
 * server's message. The progress dialog opened before the request is dismissed first in both
 * callbacks.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ItemOrderBean;
import com.chinaums.yesrunnerPlugin.utils.FlexibleRatingBar;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluate a finished order (extra "orderInfo"): stars for delivery time, goods safety and service
 * attitude, and a text of up to 100 characters. All three stars are needed. The evaluation is sent
 * as BO06; on messageCode "00" Constants.isComment is set (the order pages then show it as done)
 * and the page closes, otherwise the server's message shows.
 */
public class ServiceCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cap on the evaluation text; the counter shows characters used out of this.
     */
    private static final int MAX_LENGTH = 100;

    /**
     * Null when the intent carries no orderInfo; initView then disables the commit button, so
     * commit is not reached through it.
     */
    private ItemOrderBean.OrderInfo orderInfo;
    private FlexibleRatingBar rb_time;
    private FlexibleRatingBar rb_safe;
    private FlexibleRatingBar rb_attitude;
    private EditText et_content;
    private TextView tv_counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_comment);
        orderInfo = (ItemOrderBean.OrderInfo) getIntent().getSerializableExtra("orderInfo");
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("服务评价");
        ImageView iv_logo = findViewById(R.id.iv_logo_service_comment);
        TextView tv_name = findViewById(R.id.tv_name_service_comment);
        TextView tv_number = findViewById(R.id.tv_number_service_comment);
        rb_time = findViewById(R.id.rb_time_service_comment);
        rb_safe = findViewById(R.id.rb_safe_service_comment);
        rb_attitude = findViewById(R.id.rb_attitude_service_comment);
        // Each bar is made editable and snaps to whole stars, so the int casts in commit drop
        // nothing; commit treats a rating of 0 as unrated.
        for (FlexibleRatingBar bar : new FlexibleRatingBar[]{rb_time, rb_safe, rb_attitude}) {
            bar.setIsIndicator(false);
            bar.setStepSize(1f);
        }
        et_content = findViewById(R.id.et_content_service_comment);
        tv_counter = findViewById(R.id.tv_counter_service_comment);
        // Set up front because the watcher only runs on edits.
        tv_counter.setText("0/" + MAX_LENGTH);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text past 100 characters is deleted in place; pasting 120 characters leaves 100,
                // and the counter reads 100/100.
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                }
                tv_counter.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        Button btn_commit = findViewById(R.id.btn_commit_service_comment);
        btn_commit.setOnClickListener(this);

        // Views and listeners stay set up; only submitting is blocked, and the toast says why.
        if (orderInfo == null) {
            showToast("订单不存在");
            btn_commit.setEnabled(false);
            return;
        }
        // The logo is loaded only when a picture URL exists; otherwise the layout's image stays.
        if (!TextUtils.isEmpty(orderInfo.getWlPic())) {
            Glide.with(context).load(orderInfo.getWlPic()).into(iv_logo);
        }
        tv_name.setText(orderInfo.getWlName());
        // A null or empty waybill number shows the label with nothing after it.
        tv_number.setText("运单号：" + (TextUtils.isEmpty(orderInfo.getWaybillNo()) ? "" : orderInfo.getWaybillNo()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_commit_service_comment) {
            commit();
        }
    }

    private void commit() {
        // Any bar at 0 blocks the request: ratings of 5, 4 and 0 show the toast and send nothing.
        if (rb_time.getRating() == 0 || rb_safe.getRating() == 0 || rb_attitude.getRating() == 0) {
            showToast("请为每一项打分");
            return;
        }
        // Ratings go out as whole-number strings, so 4.0 becomes "4"; the text is trimmed and may
        // be empty.
        EvaluateParam param = new EvaluateParam();
        param.senderAccount = Constants.customerId;
        param.orderId = orderInfo.getOrderId();
        param.logisticsId = orderInfo.getLogisticsId();
        param.timeStar = String.valueOf((int) rb_time.getRating());
        param.safeStar = String.valueOf((int) rb_safe.getRating());
        param.attitudeStar = String.valueOf((int) rb_attitude.getRating());
        param.evaluateContent = et_content.getText().toString().trim();
        // Shown before posting; each response callback dismisses it first.
        showProgress();
        OKHttp.httpPost(mActivity, "BO06", GsonUtils.gsonToJson(param), new ResponseListener() {
            @Override
            public void onResponses(String response) {
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only messageCode "00" counts as success, and the shared flag is set before
                    // finish so it is already true when the previous screen comes back.
                    if ("00".equals(jsonObject.getString("messageCode"))) {
                        Constants.isComment = true;
                        showToast("评价成功");
                        finish();
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // The page stays open, so the user can send again with the same ratings.
                dismissProgress();
                showToast(error);
            }
        });
    }

    /**
     * The BO06 request; Gson takes the field names as the JSON keys.
     */
    private static class EvaluateParam {
        /**
         * Taken from Constants.customerId at commit time.
         */
        public String senderAccount;
        public String orderId;
        public String logisticsId;
        /**
         * The star fields hold the integer rating as text and are never "0", since commit rejects
         * zero.
         */
        public String timeStar;
        public String safeStar;
        public String attitudeStar;
        public String evaluateContent;
    }
}
