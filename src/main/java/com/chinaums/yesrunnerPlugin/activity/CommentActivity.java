/*
 * Shows ratings and user reviews for one logistics company on a route, using the TransmitParam
 * passed as the Serializable "data" extra. onCreate fills the header from that object's
 * logisticInfo, senderInfo and recipientsInfo, then posts a BO07 query. A successful reply fills
 * hotList and evaluateList. initData then turns them into zero to two titled groups, keyed in
 * dataMaps, shows them in an ExpandableListView and opens every group. The adapter gets the
 * activity's Handler, and any message sent to it reruns the whole query and rebuilds the list.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.ExpandableAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.CommentBean;
import com.chinaums.yesrunnerPlugin.model.LogisticBean;
import com.chinaums.yesrunnerPlugin.model.param.QueryCommentParam;
import com.chinaums.yesrunnerPlugin.model.param.TransmitParam;
import com.chinaums.yesrunnerPlugin.utils.FlexibleRatingBar;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener  {
    private TransmitParam data;
    private LogisticBean bean;
    /**
     * Group title ("热门" hot or "最新" latest) mapped to that group's comments. It is rebuilt by
     * initData and shared with the adapter.
     */
    private Map<String, List<CommentBean>> dataMaps = new HashMap<>();
    private LinearLayout view_flotage;
    private TextView group_content;
    private int indicatorGroupHeight;
    /**
     * Number of groups shown, set from parentList's length in initData.
     */
    private int count_expand = 0;
    private int the_group_expand_position = -1;
    private ExpandableListView expandableList;
    private ExpandableAdapter adapter;
    //当前页面
    private int page = 1;
    //每页笔数
    private int pageSize = 1000;
    /**
     * Group titles in display order; the adapter indexes groups through this array.
     */
    private String[] parentList;
    private List<CommentBean> hotList = new ArrayList<>();
    private List<CommentBean> evaluateList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // The "data" extra must be present with non-null logisticInfo, senderInfo and
        // recipientsInfo, since initView and queryComments dereference all three.
        data = (TransmitParam) getIntent().getSerializableExtra("data");
        bean = data.logisticInfo;
        initView();
        queryComments();
    }

    private void initView(){
        ImageView iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText("用户评价");

        ImageView logo = (ImageView) findViewById(R.id.iv_express_logo_comment);
        TextView company_name = (TextView) findViewById(R.id.tv_express_name_comment);
        TextView sender_address = (TextView) findViewById(R.id.tv_express_sender_address_comment);
        TextView recipients_address = (TextView) findViewById(R.id.tv_express_recipient_address_comment);
        TextView number = (TextView) findViewById(R.id.tv_number_comment);

        view_flotage = (LinearLayout) findViewById(R.id.ll_topGroup);
        group_content = (TextView) findViewById(R.id.tv_item_group);
        expandableList = (ExpandableListView) findViewById(R.id.listView_comment);
        FlexibleRatingBar user_ratingBar = (FlexibleRatingBar) findViewById(R.id.user_ratingBar_comment);
        // Consuming every touch keeps the rating bar display-only, so the user cannot change the
        // shown score.
        user_ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView user_score = (TextView) findViewById(R.id.tv_user_score_comment);
        TextView timeEfficiency = (TextView) findViewById(R.id.tv_time_efficiency);
        TextView goods_security = (TextView) findViewById(R.id.tv_goods_security);
        TextView service = (TextView) findViewById(R.id.tv_service);
        TextView user_score_2 = (TextView) findViewById(R.id.tv_user_score_2);

        View view_header = new View(this);
        expandableList.addHeaderView(view_header);
        expandableList.setOnScrollListener(this);
        // Null removes the default expand arrow from group rows.
        expandableList.setGroupIndicator(null);

        if (!TextUtils.isEmpty(bean.getImage())){
            Glide.with(context).load(bean.getImage()).into(logo);
        }
        company_name.setText(bean.getLogisticsName());
        sender_address.setText(data.senderInfo.getCityName());
        recipients_address.setText(data.recipientsInfo.getCityName());

        // A zero service score is taken as "no rating". The stars and second score label are
        // hidden, and a smaller grey "no valid score" text is shown instead. Otherwise the
        // attitude score fills both the stars and the number.
        if (bean.getServiceStar() == 0.0f){
            user_ratingBar.setVisibility(View.GONE);
            user_score.setText("暂无有效评分");
            user_score.setTextSize(12);
            user_score.setTextColor(getResources().getColor(R.color.font_black_3));
            user_score_2.setVisibility(View.GONE);
        }else {
            user_ratingBar.setRating(bean.getAttitudeStar());
            user_score.setText(""+ bean.getAttitudeStar());
        }

        number.setText(bean.getEvaluationQuantity()+"条");
        // A zero score shows "--". For example, timeStar 4.5 gives "物流时效4.5分" and 0.0 gives
        // "物流时效--".
        timeEfficiency.setText(bean.getTimeStar() == 0.0f ? "物流时效--" : "物流时效" + bean.getTimeStar() + "分");
        goods_security.setText(bean.getSafeStar() == 0.0f ? "物品安全--" : "物品安全" + bean.getSafeStar() + "分");
        service.setText(bean.getServiceStar() == 0.0f ? "服务态度--" : "服务态度" + bean.getServiceStar() + "分");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    private int getHeight() {
        int height = indicatorGroupHeight;

        int tempY = indicatorGroupHeight;
        //获取hovertoppoint下的子view的position
        int pos = expandableList.pointToPosition(0, tempY);
        if (pos != AdapterView.INVALID_POSITION) {
            long expandPos = expandableList.getExpandableListPosition(pos);
            int groupPos = ExpandableListView.getPackedPositionGroup(expandPos);
            if (groupPos != the_group_expand_position) {
                View item = expandableList.getChildAt(pos - expandableList.getFirstVisiblePosition());
                height = item.getTop();
            }
        }
        return height;
    }

    /**
     * Queries reviews for this company and route, identified by the customer id, logistics id and
     * the sender and receiver city codes.
     */
    private void queryComments(){
        QueryCommentParam param = new QueryCommentParam();
        param.senderAccount = Constants.customerId;
        param.logisticsId = bean.getLogisticsId();
        param.senderCityNum = data.senderInfo.getCityCode();
        param.receiverCityNum = data.recipientsInfo.getCityCode();
        param.currPage = page;
        param.pageSize = pageSize;
        String json = GsonUtils.gsonToJson(param);
        OKHttp.httpPost(mActivity, "BO07", json, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                printE("评价查询 result==========" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String messageCode = jsonObject.getString("messageCode");
                    // On "00" both lists are replaced from the reply and the list view is rebuilt.
                    // getString throws if "hotList" or "evaluateList" is missing, which skips
                    // initData.
                    if ("00".equals(messageCode)){
                        String hotList_ = jsonObject.getString("hotList");
                        String evaluateList_ = jsonObject.getString("evaluateList");
                        hotList = GsonUtils.gsonToList(hotList_, CommentBean.class);
                        evaluateList = GsonUtils.gsonToList(evaluateList_, CommentBean.class);
                        initData();
                    }else{
                        // Any other code shows a fixed "no reviews yet" toast rather than the
                        // server's message. getString still throws when "message" is absent, so
                        // that toast then does not appear.
                        String message = jsonObject.getString("message");
                        showToast("暂时还没有评价！");
                    }
                } catch (JSONException e) {
                    // Malformed replies are only logged, and the list keeps whatever it showed
                    // before.
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(String errorMes) {
                showToast(errorMes);
            }
        });
    }

    private void initData(){
        // Only non-empty lists get a group. For example, an empty hotList with three latest
        // comments gives {"最新"}, and two empty lists give an empty array and no groups.
        if (hotList.size() > 0 && evaluateList.size() > 0){
            parentList = new String[]{"热门", "最新"};
        }else if (hotList.size() > 0 && evaluateList.size() == 0){
            parentList = new String[]{"热门"};
        }else if (hotList.size() == 0 && evaluateList.size() > 0){
            parentList = new String[]{"最新"};
        }else {
            parentList = new String[0];
        }

        count_expand = parentList.length;
        printE("parentList==========" + parentList.toString());
        //热门
        List<CommentBean> mList = hotList;
        //最新
        List<CommentBean> lList = evaluateList;

        // Cleared first so a group from an earlier query cannot stay in the map after its list
        // comes back empty.
        dataMaps.clear();
        // Mirrors the branches above, so each title in parentList maps to exactly the list it was
        // chosen for.
        if (hotList.size() > 0 && evaluateList.size() > 0){
            dataMaps.put(parentList[0], mList);
            dataMaps.put(parentList[1], lList);
        }else if (hotList.size() > 0 && evaluateList.size() == 0){
            dataMaps.put(parentList[0], mList);
        }else if (hotList.size() == 0 && evaluateList.size() > 0){
            dataMaps.put(parentList[0], lList);
        }

        // A new adapter is built on every load instead of updating the old one, which also resets
        // scroll position.
        adapter = new ExpandableAdapter(this, dataMaps, parentList, handler);
        expandableList.setAdapter(adapter);
        // Opening every group shows all comments at once; the list has no arrows to open them by
        // hand.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableList.expandGroup(i);
        }
    }

    /**
     * Created with no Looper argument during construction on the main thread, so it runs there.
     * The message content is ignored, and any message triggers a fresh queryComments.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryComments();
        }
    };
}
