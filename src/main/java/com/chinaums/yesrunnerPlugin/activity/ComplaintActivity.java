/*
 * Collects a complaint about one order, identified by the "umsbillNo" intent extra, and posts it
 * to the "SUGM" service. onCreate builds a fixed list of eight complaint categories, then initView
 * hands that list to a grid adapter and passes each item click to the adapter's isChecked. On
 * submit, any typed text becomes an entry under the last category's code, and every bean whose
 * getChoise is true is added after it. The combined list is sent through getSuggestInfos. A "00"
 * reply sets result 1 and closes the page.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.ComplaintTypeAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ComplantBean;
import com.chinaums.yesrunnerPlugin.model.param.SUGMParam;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ...投诉页面
 * 这个类是用来给用户投诉的信息展示页面
 */

public class ComplaintActivity extends BaseActivity implements View.OnClickListener {

    ImageView ivBack;

    TextView tvTitle;

    TextView tvRight;

    GridView complaintType;

    EditText tvContentComplaintType;

    TextView tvCounterComplaintType;

    Button btnSubmitComplaint;

    LinearLayout activityBase;

    RelativeLayout titleLayout;

    /**
     * Categories shown in the grid, in display order. Submit treats the final entry as the
     * free-text category, so it must stay last.
     */
    private List<ComplantBean> complantBeanList;
    /**
     * Rebuilt on every submit press and read by getSuggestInfos as the request's suggestList.
     */
    private List<ComplantBean> commitComplantBeanList;
    private ComplaintTypeAdapter complaintTypeAdapter;
    private Context context;
    private String umsbillNo;
    /**
     * Becomes true only on a "00" reply, and the back button reads it to decide whether to set
     * result 1.
     */
    private boolean isComplaintSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        // Must run before initView, because initView passes complantBeanList to the adapter.
        initDate();
        initView();
    }

    private void initDate() {
        context = this;
        isComplaintSuccess = false;
        umsbillNo = getIntent().getStringExtra("umsbillNo");
        complantBeanList = new ArrayList<>();
        commitComplantBeanList = new ArrayList<>();
        // The code of the last entry, "0204105", is reused at submit for the typed complaint text.
        complantBeanList.add(new ComplantBean("020489", "没人接单/派单太晚"));
        complantBeanList.add(new ComplantBean("020499", "配送员无故取消"));
        complantBeanList.add(new ComplantBean("0204100", "配送员没来取货"));
        complantBeanList.add(new ComplantBean("0204101", "配送员到达后不愿意配送"));
        complantBeanList.add(new ComplantBean("0204102", "配送员货物没送到"));
        complantBeanList.add(new ComplantBean("0204103", "配送费计算错误"));
        complantBeanList.add(new ComplantBean("0204104", "配送员不礼貌/态度恶劣"));
        complantBeanList.add(new ComplantBean("0204105", "其他订单有关问题"));
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        complaintType = (GridView) findViewById(R.id.complaint_type);
        tvContentComplaintType = (EditText) findViewById(R.id.tv_content_complaint_type);
        tvCounterComplaintType = (TextView) findViewById(R.id.tv_counter_complaint_type);
        btnSubmitComplaint = (Button) findViewById(R.id.btn_submit_complaint);
        activityBase = (LinearLayout) findViewById(R.id.activityBase);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        tvRight = (TextView) findViewById(R.id.tv_right);

        ivBack.setOnClickListener(this);
        btnSubmitComplaint.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvTitle.setText("投诉举报");

        // Tapping the field focuses it, shows the cursor and moves the cursor past the existing
        // text.
        tvContentComplaintType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvContentComplaintType.requestFocus();
                tvContentComplaintType.setCursorVisible(true);
                tvContentComplaintType.setSelection(tvContentComplaintType.getText().toString().length());
            }
        });

        tvContentComplaintType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                printE("onTextChanged =========" + charSequence.toString());
                // Moves the selection to the end after every change, which keeps the cursor at the
                // end of the text.
                if (charSequence instanceof Spannable) {
                    Spannable text = (Spannable) charSequence;
                    Selection.setSelection(text, charSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                printE("afterTextChanged =========" + editable.toString());
                String text = editable.toString();
                if (!TextUtils.isEmpty(text)) {
                    int textLength = text.length();
                    // The remaining count is shown against 150. For example, 12 characters gives
                    // "138/150". When the text becomes empty, the label goes back to "150/150".
                    tvCounterComplaintType.setText((150 - textLength) + "/150");
                } else {
                    tvCounterComplaintType.setText("150/150");
                }
            }
        });
        complaintTypeAdapter = new ComplaintTypeAdapter(context, complantBeanList);
        complaintType.setAdapter(complaintTypeAdapter);
        complaintType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Submit reads each bean's getChoise, so the grid's selection only counts if it
                // ends up on the beans in complantBeanList.
                complaintTypeAdapter.isChecked(i);
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN is checked. If BasicsTools decides the keyboard should close for the
        // focused view and hideInputMethod returns true, the touch is consumed. In every other
        // case it is dispatched normally.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (BasicsTools.isShouldHideInput(view, motionEvent)) {
                if (BasicsTools.hideInputMethod(this, view)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Expects commitComplantBeanList to be already filled, which onClick ensures before calling.
     * The param carries feedBackType "1", the list, the order number and Constants.customerId, and
     * is serialized with GsonUtils.
     */
    private void getSuggestInfos() {
        showProgress();
        SUGMParam param = new SUGMParam();
        param.feedBackType = "1";
        param.suggestList = commitComplantBeanList;
        param.umsbillNo = umsbillNo;
        param.userSysId = Constants.customerId;
        String gsonToJson = GsonUtils.gsonToJson(param);
        OKHttp.httpPost(mActivity, "SUGM", gsonToJson, new ResponseListener() {
            @Override
            public void onResponses(String s) {
                printE("SUGM查询结果================" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when the key is missing, so a reply without
                    // messageCode lands in the catch and shows the retry toast.
                    String messageCode = jsonObject.getString("messageCode");
                    switch (messageCode) {
                        case "00":
                            showToast("投诉成功");
                            isComplaintSuccess = true;
                            btnSubmitComplaint.setEnabled(false);
                            // The result is set before finish, so the calling screen receives code
                            // 1.
                            setResult(1);
                            finish();
                            break;
                        default:
                            showToast(jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    printE("JSONException====================" + e.toString());
                    showToast("投诉失败，请重试");
                }
                // Runs after the switch or after the catch, so the progress indicator is dismissed
                // on every parsed or unparsed response.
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
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Result 1 is set only after a successful submit. Otherwise the page closes without
            // setting a result.
            if (isComplaintSuccess) {
                setResult(1);
                finish();
            }
            finish();
        } else if (id == R.id.tv_right) {
            // The right title text has a listener but does nothing.
            return;
        } else if (id == R.id.btn_submit_complaint) {
            //先提交投诉举报内容
            commitComplantBeanList.clear();
            String tvComplaintType = tvContentComplaintType.getText().toString().trim();
            if (!TextUtils.isEmpty(tvComplaintType)) {
                // Clearing the last category's choice stops it from being sent twice. For example,
                // typed text "late" with the last category checked sends one entry, ("0204105",
                // "late"), and not a second entry carrying the category label.
                commitComplantBeanList.add(new ComplantBean("0204105", tvComplaintType));
                complantBeanList.get(complantBeanList.size() - 1).setChoise(false);
            }
            for (ComplantBean complantBean : complantBeanList) {
                if (complantBean.getChoise()) {
                    commitComplantBeanList.add(complantBean);
                }
            }
            // With nothing typed and nothing chosen, no request is made and a toast asks for
            // input.
            if (commitComplantBeanList.size() > 0) {
                getSuggestInfos();
            } else {
                showToast("请填写或选择他投诉内容");
            }
        }
    }
}
