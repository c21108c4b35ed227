/*
 * Shows how far a complaint has progressed for the order given by the "umsbillNo" intent extra,
 * using a three-step indicator. onCreate reads the order number and, when it is present, starts a
 * "TD01" query. Then initView binds the views and the back button. The reply's resultCode decides
 * which lines and steps are filled in and which step label is copied into the info text.
 * resultContent, when non-empty, fills the detail text. A missing order number only shows a toast
 * and sends no request.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉进度查询页面
 * <p>
 * 通过订单号查询投诉的处理进度，然后将进度显示在页面上
 */

public class ComplaintProgressActivity extends BaseActivity implements View.OnClickListener {


    ImageView ivBack;
    TextView tvTitle;
    ImageView imComplaintProgress1;
    TextView tvComplaintProgress1;
    ImageView imComplaintLine1;
    ImageView imComplaintProgress2;
    TextView tvComplaintProgress2;
    ImageView imComplaintLine2;
    ImageView imComplaintProgress3;
    TextView tvComplaintProgress3;
    TextView tvComplaintInfo;
    TextView tvComplaintDetail;

    LinearLayout activityBase;

    RelativeLayout titleLayout;

    /**
     * Empty or absent order numbers stop the query in initData.
     */
    private String umsbillNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_progress_activity);
        initData();
        initView();
    }

    private void initData() {
        umsbillNo = getIntent().getStringExtra("umsbillNo");
        if (TextUtils.isEmpty(umsbillNo)) {
            showToast("订单号不存在，请返回尝试。");
        } else {
            getSuggestInfos();
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imComplaintProgress1 = (ImageView) findViewById(R.id.im_complaint_progress1);
        tvComplaintProgress1 = (TextView) findViewById(R.id.tv_complaint_progress1);
        imComplaintLine1 = (ImageView) findViewById(R.id.im_complaint_line1);
        imComplaintProgress2 = (ImageView) findViewById(R.id.im_complaint_progress2);
        tvComplaintProgress2 = (TextView) findViewById(R.id.tv_complaint_progress2);
        imComplaintLine2 = (ImageView) findViewById(R.id.im_complaint_line2);
        imComplaintProgress3 = (ImageView) findViewById(R.id.im_complaint_progress3);
        tvComplaintProgress3 = (TextView) findViewById(R.id.tv_complaint_progress3);
        tvComplaintInfo = (TextView) findViewById(R.id.tv_complaint_info);
        tvComplaintDetail = (TextView) findViewById(R.id.tv_complaint_detail);
        activityBase = (LinearLayout) findViewById(R.id.activityBase);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        ivBack.setOnClickListener(this);
        tvTitle.setText("进度查询");
    }

    private void getSuggestInfos() {
        showProgress();
        // Built by string concatenation with the value unquoted. For example, order 12345 gives
        // {umsbillNo:12345}.
        String suggestParam = "{umsbillNo:" + umsbillNo + "}";
        OKHttp.httpPost(mActivity, "TD01", suggestParam, new ResponseListener() {
            @Override
            public void onResponses(String s) {
                printE("SUGM查询结果================" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String messageCode = jsonObject.getString("messageCode");
                    switch (messageCode) {
                        case "00":
                            String resultCode = jsonObject.getString("resultCode");
                            // "0" keeps the layout as first drawn. "2" fills the first line and
                            // step 2 and copies step 2's label into the info text. "1" fills both
                            // lines and steps 2 and 3 and copies step 3's label. Any other code
                            // changes nothing.
                            switch (resultCode) {
                                case "0":
                                    break;
                                case "1":
                                    imComplaintLine1.setBackgroundResource(R.mipmap.ic_full_line);
                                    imComplaintLine2.setBackgroundResource(R.mipmap.ic_full_line);
                                    imComplaintProgress2.setBackgroundResource(R.mipmap.ic_detail_complaint_progress);
                                    imComplaintProgress3.setBackgroundResource(R.mipmap.ic_complaint_progress3);
                                    tvComplaintProgress2.setTextColor(Color.WHITE);
                                    tvComplaintProgress3.setTextColor(Color.WHITE);
                                    tvComplaintInfo.setText(tvComplaintProgress3.getText());
                                    break;
                                case "2":
                                    imComplaintLine1.setBackgroundResource(R.mipmap.ic_full_line);
                                    imComplaintProgress2.setBackgroundResource(R.mipmap.ic_detail_complaint_progress);
                                    tvComplaintProgress2.setTextColor(Color.WHITE);
                                    tvComplaintInfo.setText(tvComplaintProgress2.getText());
                                    break;
                            }
                            // A missing resultContent key throws JSONException after the step
                            // styling has already been applied. The catch only logs it, with no
                            // toast.
                            if (!TextUtils.isEmpty(jsonObject.getString("resultContent"))) {
                                tvComplaintDetail.setText(jsonObject.getString("resultContent"));
                            }
                            break;
                        default:
                            showToast(jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    printE("JSONException====================" + e.toString());
                }
                // Reached after both the success path and the catch, so the progress indicator
                // always closes on a response.
                dismissProgress();
            }

            @Override
            public void onError(String e) {
                showToast(e);
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view registered with this listener.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
