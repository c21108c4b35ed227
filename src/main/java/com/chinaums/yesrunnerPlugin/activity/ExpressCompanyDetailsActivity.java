/*
 * Shows one logistics company, received as a serializable "data" extra: its picture, its name, a
 * summary that collapses past 60 characters, and notices fetched from the server. The website icon
 * opens OfficialWebsiteActivity with the company's home page. The phone icon dials at once when
 * CALL_PHONE is granted; otherwise it requests the permission and dials from
 * onRequestPermissionsResult. getNotices posts "MESE" with the company's id and fills the notice
 * list, and tapping a notice opens LogisticsNoticeActivity with that item.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.MessageInfoAdapter;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ExpressCompanyBean;
import com.chinaums.yesrunnerPlugin.model.NoticeBean;
import com.chinaums.yesrunnerPlugin.model.param.NoticeParam;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流详情
 */
public class ExpressCompanyDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ImageView iv_back;
    ImageView iv_logo;
    TextView tv_name;
    ImageView iv_website;
    ImageView iv_tel;
    TextView tv_brief;
    LinearLayout ll_notice;
    ListView lv_notice;

    private ExpressCompanyBean bean;
    /**
     * Replaced wholesale by the server's notice list; onItemClick indexes it by row position.
     */
    private List<NoticeBean> list = new ArrayList<>();

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int CALL_PHONE = 1;

    /**
     * Summary state: 1 shows the shortened text ending in "全部", 2 shows the full text ending in
     * "收起".
     */
    private int openType = 1;
    private PermissionsChecker permissionsChecker;

    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_company_details);
        permissionsChecker = new PermissionsChecker(this);
        // initView reads bean straight away without a null check, so the "data" extra has to be
        // present before that call.
        bean = (ExpressCompanyBean) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {

        iv_back = findViewById(R.id.iv_back_express_details);
        iv_logo = findViewById(R.id.iv_logo_express_details);
        tv_name = findViewById(R.id.tv_name_express_details);
        iv_website = findViewById(R.id.iv_website_express_details);
        iv_tel = findViewById(R.id.iv_tel_express_details);
        tv_brief = findViewById(R.id.tv_brief_express_details);
        ll_notice = findViewById(R.id.ll_notice);
        lv_notice = findViewById(R.id.lv_notice_express_details);

        img = findViewById(R.id.img);


        iv_back.setOnClickListener(this);
        iv_back.setColorFilter(Color.WHITE);//修改返回箭头颜色
        iv_website.setOnClickListener(this);
        iv_tel.setOnClickListener(this);
        tv_brief.setOnClickListener(this);

        // Glide loads the company's picture URL into img.
        Glide.with(this).load(bean.getWlPic()).into(img);
        tv_name.setText(bean.getLogisticsName());

        String logisticsSummary = bean.getLogisticsSummary();
        // A null or empty summary leaves the layout's own text. Over 60 characters starts
        // collapsed; 60 or fewer is shown in full.
        if(logisticsSummary != null && logisticsSummary.length() != 0){
            if (logisticsSummary.length()>60){
                setTextOmit(tv_brief,logisticsSummary);
            }else {
                tv_brief.setText(logisticsSummary);
            }
        }


        lv_notice.setOnItemClickListener(this);

        getNotices();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_back_express_details:
                finish();
                break;
            case R.id.iv_website_express_details:
                Intent intent = new Intent(this,OfficialWebsiteActivity.class);
                intent.putExtra("URL",bean.getLogisticsHomePage());
                startActivity(intent);
                break;
            case R.id.iv_tel_express_details:

                if (permissionsChecker.isPermission(Manifest.permission.CALL_PHONE)){
                    // The call is placed directly with ACTION_CALL rather than through the dialer,
                    // which is why the permission check comes first.
                    Intent wlIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getLogisticsTel()));
                    startActivity(wlIntent);
                }else{
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},CALL_PHONE);
                }

                break;
            case R.id.tv_brief_express_details:
                // Summaries of 60 characters or fewer have nothing to expand, so the tap does
                // nothing.
                if (bean.getLogisticsSummary() == null || bean.getLogisticsSummary().length() <= 60){
                    break;
                }
                if (openType == 1){
                    openType = 2;
                    // Expanding appends the two-character "收起" and colours just those two
                    // characters. For example, an 80-character summary becomes 82 characters, with
                    // the span over 80 to 82.
                    tv_brief.setText(bean.getLogisticsSummary() + "收起");

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(BasicsTools.BLUE_TEXT);
                    SpannableStringBuilder spannableStr = new SpannableStringBuilder(tv_brief.getText().toString());

                    spannableStr.setSpan(colorSpan, tv_brief.getText().toString().length() - 2,
                            tv_brief.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv_brief.setText(spannableStr);
                }else if(openType == 2){
                    openType = 1;
                    setTextOmit(tv_brief,bean.getLogisticsSummary());
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this,LogisticsNoticeActivity.class);
        intent.putExtra("data",list.get(position));
        startActivity(intent);

    }

    private void getNotices(){

        showProgress();
        NoticeParam param = new NoticeParam();
        // The notices are keyed by the company's logistics id, with message type "3". Only the
        // first page of up to 100 is asked for, and every field is sent as a string.
        param.senderAccount = bean.getLogisticsId();
        param.messageType = "3";
        param.currPage = "1";
        param.pageSize = "100";

        String json = GsonUtils.gsonToJson(param);

        OKHttp.httpPost(mActivity, "MESE", json, new ResponseListener() {

            @Override
            public void onResponses(String s) {
                dismissProgress();

                printE("信息结果======"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when "messageCode" or "messageInfo" is
                    // missing; that is caught and only logged. On "00" the notice section becomes
                    // visible only when the list is non-empty, but the adapter is set either way.
                    if (jsonObject.getString("messageCode").equals("00")){
                        String list = jsonObject.getString("messageInfo");
                        ExpressCompanyDetailsActivity.this.list = GsonUtils.gsonToList(list,NoticeBean.class);
                        if (ExpressCompanyDetailsActivity.this.list.size()>0){
                            ll_notice.setVisibility(View.VISIBLE);
                        }

                        MessageInfoAdapter adapter = new MessageInfoAdapter(ExpressCompanyDetailsActivity.this.context,ExpressCompanyDetailsActivity.this.list);
                        lv_notice.setAdapter(adapter);
                    }else {
                        String message = jsonObject.getString("message");
                        showToast(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String s) {
                dismissProgress();
                showToast(s);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){

            case CALL_PHONE:
                // Empty grant results, as when the request is interrupted, count as a denial and
                // show the "enable it manually" toast.
                if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getLogisticsTel()));
                    startActivity(intent);
                }else{
                    showToast("请手动打开拨打电话权限");
                }
                break;
        }
    }

    /**
     * Texts over 60 characters keep their first 60, then "..." and "全部". For example, 100
     * characters become 65, and the last two characters get the blue span. Shorter text is kept
     * whole, but its last two characters are still coloured. Math.max keeps the span start at 0
     * for text under two characters, so "" gives a 0..0 span. The result is written to tv_brief,
     * which is what both callers pass.
     */
    public void setTextOmit(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        if (text.length() > 60) {
            text = text.substring(0, 60) + "..." + "全部";
        }
        tv.setText(text);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(BasicsTools.BLUE_TEXT);
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);

        spannableStr.setSpan(colorSpan, Math.max(0, text.length() - 2), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_brief.setText(spannableStr);
    }
}
