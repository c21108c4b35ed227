/*
 * Searches waybills by a typed key (waybill number, phone or name) and lists the matching orders.
 * A search runs when the keyboard's search action fires, and again on every onResume. queryWaybill
 * builds a paged request from the edit text and the shared Constants.customerId and posts it under
 * "BO04". On a "00" reply it passes the parsed orders to setData, which either replaces allList or
 * appends to it, depending on page. Item clicks read from allList, and each way of leaving the
 * screen sets the shared Constants.isCQABack flag; onCreate sets Constants.isSearch.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.ItemOrderAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ItemOrderBean;
import com.chinaums.yesrunnerPlugin.model.WaybillQueryParam;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条件查询
 */
public class ConditionQueryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private EditText query_editText;
    TextView query_cancle;
    private ListView query_listView;

    private LinearLayout ll_fh_main_layout;
    private TextView tv_prompt_query;

    /**
     * Orders parsed from the latest reply; on page 1 this same list instance becomes allList and
     * the adapter's data.
     */
    private List<ItemOrderBean.OrderInfo> findList;
    /**
     * Every order currently listed; onItemClick indexes it by row position, so it must stay in the
     * adapter's order.
     */
    private List<ItemOrderBean.OrderInfo> allList = new ArrayList<>();

    private ItemOrderAdapter adapter;
    /**
     * Sent as currPage; the pull-to-refresh listener resets it to 1 or advances it by one.
     */
    private int page = 1;
    private int pageSize = 100;
    /**
     * Set by setData when a reply has fewer than 10 orders; onLoadMore then stops requesting
     * further pages.
     */
    private boolean isLastPage = false;
    private PullToRefreshLayout refresh_layout;
    /**
     * The refresh listener sets it to 2 (pull-down) or 3 (load-more), which are the same values
     * the handler uses for those two finishes; onRestart resets it to 0.
     */
    private int refreshCode;

    private String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_query);

        Constants.isSearch = true;

        initView();
    }

    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("运单搜索");

        query_editText = findViewById(R.id.query_editText);
        query_cancle = findViewById(R.id.query_cancle);
        query_cancle.setTextColor(Constants.themeColor);

        query_cancle.setOnClickListener(this);

        ll_fh_main_layout = findViewById(R.id.ll_fh_main_layout);
        query_listView = findViewById(R.id.query_listView);
        query_listView.setOnItemClickListener(this);
        tv_prompt_query = findViewById(R.id.tv_prompt_query);

        query_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the search action starts a query. The old rows are cleared and the adapter
                // notified first, so stale results vanish before the request. Returning false
                // leaves the action unconsumed.
                if (i == EditorInfo.IME_ACTION_SEARCH){
                    allList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    queryWaybill();
                }

                return false;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshCode = 0;
    }

    @Override
    public void onClick(View v) {

        // The back icon and the cancel text behave the same: they flag the return through
        // Constants.isCQABack and then close the screen.
        switch (v.getId()){

            case R.id.iv_back:
                Constants.isCQABack = true;
                finish();
                break;
            case R.id.query_cancle:

                Constants.isCQABack = true;
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(context,OrderDetailsActivity.class);
        intent.putExtra("Tag", "home");
        // position maps straight into allList, which holds because the adapter was built on that
        // same list.
        intent.putExtra("data", allList.get(position));
        printE("点击 position ====== "+position+"\nitem"+allList.get(position));
        startActivity(intent);

    }

    /**
     * Message codes: 1 dismisses the progress dialog, 2 ends a pull-down refresh, 3 ends a
     * load-more.
     */
    Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismissProgress();
            } else if (msg.what == 2) {
                refresh_layout.refreshFinish(0);
            } else if (msg.what == 3) {
                refresh_layout.loadmoreFinish(0);
            }
        }
    };


    /**
     * 查询运单号
     */
    private void queryWaybill(){

        content = query_editText.getText().toString();
        // With an empty field no request is sent; the toast shows, including when onResume calls
        // in with nothing typed.
        if (TextUtils.isEmpty(content)){
            showToast("请输入运单号、电话或姓名");
            return;
        }

        showProgress();

        // The request carries the customer account, the raw search text and the current page, with
        // pageSize 100.
        WaybillQueryParam param = new WaybillQueryParam();
        param.senderAccount = Constants.customerId;
        param.searchKey = content;
        param.currPage = page;
        param.pageSize = pageSize;

        String json = GsonUtils.gsonToJson(param);
        printE("查询参数============="+json);

        OKHttp.httpPost(this, "BO04", json, new ResponseListener() {

            @Override
            public void onResponses(String s) {
                // The progress dialog is closed before parsing, so it goes away for every reply,
                // even if the parse fails.
                dismissProgress();
                printE("搜查运单================"+s);

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if ("00".equals(jsonObject.getString("messageCode"))){

                        // getJSONArray throws JSONException when "orderInfo" is missing or is not
                        // an array; that lands in the catch below. The array is then read again as
                        // a string so Gson can map it.
                        JSONArray jsonArray = jsonObject.getJSONArray("orderInfo");
                        if (jsonArray != null && jsonArray.length() != 0) {
                            String list = jsonObject.getString("orderInfo");
                            findList = GsonUtils.gsonToList(list, ItemOrderBean.OrderInfo.class);
                            setData();

                        } else {
                            // An empty result shows a toast and a "nothing found for <key>"
                            // prompt; allList is left as it was.
                            showToast("单号不存在");
                            tv_prompt_query.setVisibility(View.VISIBLE);
                            tv_prompt_query.setText("没有搜到与" + content + "相关的订单");
                        }
                    }else{
                        String message = jsonObject.getString("message");
                        showToast(message);
                    }



                } catch (JSONException e) {
                    // A malformed reply is only logged; nothing on screen changes.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                showToast(s);
                dismissProgress();

            }
        });
    }

    private void setData(){

        if (findList==null){
            return;
        }
        // For example, a reply with 7 orders marks the last page, while one with 10 or more leaves
        // paging open.
        if (findList.size()<10){
            isLastPage = true;
        }

        // Page 1 swaps in the new list and a fresh adapter. Later pages append to allList and
        // notify the existing adapter.
        if (page==1){
            allList = findList;

            adapter = new ItemOrderAdapter(ConditionQueryActivity.this,allList);
            query_listView.setAdapter(adapter);
        }else{

            //将列表中的数据添加到总数据源集合中
            allList.addAll(findList);
            // 刷新数据
            adapter.notifyDataSetChanged();
            adapter.refresh();
        }

        // Any orders hide ll_fh_main_layout. An empty total shows the prompt instead.
        if (allList.size()>0){
            ll_fh_main_layout.setVisibility(View.GONE);

        }else{
            tv_prompt_query.setVisibility(View.VISIBLE);
            tv_prompt_query.setText("没有搜到与" + content + "相关的订单");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Constants.isCQABack) {
            Constants.isCQABack = false;
        }
        // The query re-runs on every resume with the field's current text and page, so coming back
        // from the details screen reloads the results.
        queryWaybill();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sets the same flag as the on-screen buttons before the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Constants.isCQABack = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class refreshLinstener implements PullToRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // A pull-down starts over at page 1 and re-enables paging.
            page = 1;
            refreshCode = 2;
            isLastPage = false;
            queryWaybill();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            refreshCode = 3;

            if (isLastPage) {

                // When no pages remain, the toast and the end of the load-more animation wait 500
                // ms instead of sending a request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("没有更多数据");
                        refresh_layout.loadmoreFinish(0);
                    }
                }, 500);
            } else {
                page++;
                queryWaybill();
            }
        }
    }
}
