/*
 * Shows a pageable list of coupons that cannot be used, fetched from the server with transaction
 * code "MYCP". getCoupon posts a request for the current page, and its listener parses the coupon
 * array into findList. setData then filters findList and merges it into allList before rebinding
 * the list view. The isRefresh and isLoadMore flags record which gesture started a request, so
 * dismiss can close the matching header, footer or dialog. currPage is stepped back when a
 * load-more request fails, and isLastPage blocks further load-more requests after a short page.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.CouponAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.CouponBean;
import com.chinaums.yesrunnerPlugin.model.param.CouponParam;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.widget.refresh.PullToRefreshLayout;
import com.chinaums.yesrunnerPlugin.widget.refresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不可用优惠券列表
 */
public class NotAvailableActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshLayout refresh_layout;
    private PullableListView lv_coupon;
    private CouponAdapter adapter;
    /**
     * Set by the pull-down gesture. It stops getCoupon from showing the progress dialog and makes
     * dismiss finish the refresh header. dismiss clears it.
     */
    private boolean isRefresh;
    /**
     * Set by the pull-up gesture. The response callbacks read it to decide whether to undo the
     * page increment. dismiss clears it.
     */
    private boolean isLoadMore;
    private LinearLayout ll_no_coupon;
    /**
     * Filtered coupons from every page loaded so far. It is replaced when page 1 loads and
     * appended to on later pages.
     */
    private List<CouponBean> allList = new ArrayList<>();
    /**
     * Raw coupons from the latest successful response, before filtering.
     */
    private List<CouponBean> findList;
    private int currPage=1;
    private int pageSize=10;
    /**
     * Becomes true once a response holds fewer than 10 coupons. Only a pull-down refresh resets
     * it.
     */
    private boolean isLastPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
    }

    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title= (TextView) findViewById(R.id.tv_title);
        title.setText("优惠券");
        refresh_layout = (PullToRefreshLayout) findViewById(R.id.refresh_layout_coupon);
        //刷新监听
        refresh_layout.setOnRefreshListener(new onRefreshListener());
        lv_coupon = (PullableListView) findViewById(R.id.lv_coupon);
        ll_no_coupon = (LinearLayout) findViewById(R.id.ll_no_coupon);
        getCoupon();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id== R.id.iv_back){
            finish();
        }
    }

    //请求优惠券
    private void getCoupon(){
        // A pull-down refresh already shows its own header, so the progress dialog appears only
        // for the first load and for load-more.
        if(!isRefresh) {
            showProgress();
        }
        CouponParam param=new CouponParam();
        param.userSysId=Constants.customerId;
        //0:待使用；1：已使用;2:已过期
        param.type="0";
        //当前页数
        param.currPage=currPage+"";
        param.pageSize=pageSize+"";
        String aa=GsonUtils.gsonToJson(param);
        OKHttp.httpPost(mActivity, "MYCP", aa, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                printI("优惠券====="+result);
                // dismiss clears isLoadMore, so the flag is captured first to decide afterwards
                // whether the page increment must be undone.
                boolean wasLoadMore=isLoadMore;
                dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String code=jsonObject.getString("resultCode");
                    if(code.equals("1")){
                        String coupons=jsonObject.getString("coupons");
                        findList= GsonUtils.gsonToList(coupons,CouponBean.class);
                        setData();
                    }else {
                        String message=jsonObject.getString("message");
                        showToast(message);
                        if(wasLoadMore){
                            // This undoes the increment made in onLoadMore, so the next pull-up
                            // asks for the same page again. For example, if page 3 fails, currPage
                            // goes back to 2.
                            currPage--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(wasLoadMore){
                        currPage--;
                    }
                    showToast("数据异常");
                }


            }
            @Override
            public void onError(String error) {
                // dismiss has not run yet on this path, so isLoadMore still reflects this request.
                if(isLoadMore){
                    currPage=--currPage;
                }
                dismiss();
            }
        });
    }

    private void setData() {
        //不足一页时视为最后一页
        if(findList.size()<10){
            isLastPage=true;
        }
        List<CouponBean> list=new ArrayList<>();
        for(int i=0;i<findList.size();i++){
            //筛选出不可用优惠券
            if(!findList.get(i).getIsuse().equals("0")){
                list.add(findList.get(i));
            }
        }
        // Page 1, whether from the first load or a refresh, replaces the accumulated list instead
        // of adding to it.
        if(currPage==1){
                allList = list;
        }else {
            //加载更多
            allList.addAll(list);
        }
        // The empty-state view is hidden once at least one coupon survives filtering, and shown
        // otherwise.
        if(allList.size()>0)
            ll_no_coupon.setVisibility(View.GONE);
        else
            ll_no_coupon.setVisibility(View.VISIBLE);
        //不可用优惠券
        adapter=new CouponAdapter(NotAvailableActivity.this,allList);
        // A new adapter over allList is created and set on every successful response instead of
        // notifying the old one. The adapter is flagged as showing unavailable coupons.
        adapter.isAvailable(false);
        lv_coupon.setAdapter(adapter);
    }

    //结束加载
    private void dismiss() {
        // Refresh closes only the header. Load-more closes the footer and the dialog, and a plain
        // load closes only the dialog.
        if(isRefresh){
            refresh_layout.refreshFinish(0);
        }else if(isLoadMore){
            refresh_layout.loadmoreFinish(0);
            dismissProgress();
        }else {
            dismissProgress();
        }
        // Both flags are cleared after every response or error, so the next request counts as a
        // plain load unless a gesture sets one again.
        isRefresh=false;
        isLoadMore=false;
    }


    /**
     * 上下拉刷新
     */
    private class onRefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Refresh starts again from page 1 and clears isLastPage so that load-more works again
            // afterwards.
            isRefresh=true;
            isLastPage=false;
            currPage=1;
            getCoupon();
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            isLoadMore=true;
            // When no pages remain, no request is sent. After 500 ms the footer is closed and a
            // toast is shown. isLoadMore is reset here because dismiss is not called on this path.
            if(isLastPage){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("没有更多数据");
                        isLoadMore=false;
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }, 500);
            }else {
                // The page advances before the request, and the response callbacks step it back if
                // the request fails.
                currPage=++currPage;
                getCoupon();
            }
        }
    }
}
