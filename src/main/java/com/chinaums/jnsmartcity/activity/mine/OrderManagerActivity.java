/*
 * Shows a paged, filterable list of the user's bills with a pinned month header, and lets the user
 * open a bill or delete it with a long press. onCreate builds the views in initView and then calls
 * refreshData. refreshData empties the static list orderListDatas, resets page to 1 and asks
 * getBillList for the category in select, which getOperType maps to a request type. Each
 * successful page is appended to that list, increments page and decides from its size whether
 * onLastLoad may fetch another. Picking a category, in OrderCategoryActivity through
 * onActivityResult or in the popup list, replaces select and reloads from page one.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.secondpay.view.PinnedReFreshHeaderListView;
import com.chinaums.jnsmartcity.activity.secondpay.view.RefreshableListView;
import com.chinaums.jnsmartcity.adapter.mine.OrderCategoryListAdapter;
import com.chinaums.jnsmartcity.adapter.mine.OrderListAdapter;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.other.OrderDeleteAction;
import com.chinaums.retrofitnet.api.bean.other.OrderQueryListAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @描述 账单管理
 */

public class OrderManagerActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher,
        View.OnTouchListener, AdapterView.OnItemClickListener,
        RefreshableListView.OnRefreshListener,
        RefreshableListView.OnLastLoadListener, AdapterView.OnItemLongClickListener {

    public static final String E_CARD_TAG = "e卡通移动支付";
    public static final String QUAN_MING_FU_TAG = "全民付移动支付";
    public static final String TYPE_WANGGOU = "6,10,20,23,41";
    /**
     * Request code for the bill detail screen started from onItemClick; onActivityResult only
     * handles 9001, so nothing is done with this request's result.
     */
    private static final int FORBILLDETAIL = 101;
    /**
     * Page size sent to the server; a returned page with at least this many rows is taken to mean
     * that more pages exist.
     */
    private static final int COUNT_PER_PAGE = 20;
    /**
     * Static field that holds the bill chosen in the long-press delete dialog; being static, it
     * outlives the activity instance.
     */
    public static OrderQueryListAction.Response.DataBean item;
    /**
     * Static list shared by the adapter and every handler; initView replaces it with a new list,
     * while refreshData, onSuccess and the delete callback change it in place.
     */
    public static ArrayList<OrderQueryListAction.Response.DataBean> orderListDatas;
    /**
     * Last request type passed to getBillList, reused when a failed request is retried.
     */
    public String rqInfo;
    @BindView(R.id.uptl_return)
    ImageView uptlReturn;
    @BindView(R.id.uptl_icon)
    RelativeLayout uptlIcon;
    @BindView(R.id.uptl_title)
    TextView uptlTitle;
    @BindView(R.id.iv_arrow_down)
    ImageView ivArrowDown;
    @BindView(R.id.upivl_down_arrow)
    LinearLayout titleDownArrow;
    @BindView(R.id.title_certain)
    Button titleCertain;
    @BindView(R.id.ll_top_navigater)
    LinearLayout llTopNavigater;
    @BindView(R.id.rl_noorder_view)
    RelativeLayout rlNoOrderlistContainer;
    @BindView(R.id.ci_ilife_mygroupbuy_list_pay)
    PinnedReFreshHeaderListView lvOrders;
    @BindView(R.id.fl_order_container)
    FrameLayout fllOrderListContainer;
    /**
     * Counts retries of failed list requests; it is reset only in onCreate, so at most two retries
     * happen over the activity's life.
     */
    public int retryTimes = 0;
    private OrderListAdapter orderAdapter;
    private View view;
    private PopupWindow popMenu;
    /**
     * Category labels; getOperType maps each label to a request type and the first label to an
     * empty one, so a new label needs a matching branch there.
     */
    private String[] strArr = {"全部账单", "手机充值", "公共缴费", "应用支付", "扫码支付", "付款码支付", "公交乘车",
            "扫码付款"};
    /**
     * Current category label; it starts at the first entry and getBillList shows it as the title.
     */
    private String select = strArr[0];
    private OrderCategoryListAdapter orderCatergroyListAdapter;
    /**
     * Index in orderListDatas of the bill being deleted; it is set before the delete request so
     * that onSuccess removes the right row.
     */
    private int delPosition = 0;
    /**
     * Next page number to request, counting from 1; onSuccess increments it after each page.
     */
    private int page = 1;
    /**
     * Set from the size of the last page; onLastLoad only fetches when it is true.
     */
    private boolean hasMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_orderlist_manage, this);
        // initView must run before refreshData, which uses the list and adapter that initView
        // creates.
        initView();
        retryTimes = 0;
        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears the list and the adapter at once, so old bills vanish before the request returns,
     * then fetches page one for the current category.
     */
    private void refreshData() {
        page = 1;
        orderListDatas.clear();
        orderAdapter.updateList(orderListDatas);
        orderAdapter.notifyDataSetChanged();
        // Footer state 3 is set while loading; resetFooter later switches it to 1 or 2.
        lvOrders.setFootViewState(3);
        getBillList(getOperType(select));
    }

    /**
     * Sets the pinned header from the first bill's time. It shows the current-month label when the
     * first seven characters equal today's yyyy-MM; otherwise it shows the month number with a
     * leading zero dropped, so "07" gives "7" plus the month suffix and "11" stays "11". It
     * expects getBillTime to start with a yyyy-MM prefix.
     */
    private void setHead() {
        if (orderListDatas.size() > 0) {
            //        判断是否有数据显示表头
            lvOrders.setVisibility(View.VISIBLE);
            //            获取当前时间的月份
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String format = sdf.format(new Date());
            TextPaint paint = ((TextView) view.findViewById(R.id.head_text)).getPaint();
            paint.setFakeBoldText(true);
            if (format.equals(orderListDatas.get(0).getBillTime().subSequence(0, 7))) {
                ((TextView) view.findViewById(R.id.head_text)).setText("本月");
            } else {
                //        截取月份
                String numbyte = orderListDatas.get(0).getBillTime().substring(5, 7);
                // 48 is the char code of '0'.
                if (numbyte.charAt(0) == 48) {
                    ((TextView) view.findViewById(R.id.head_text)).setText(numbyte.charAt(1) + "月");
                } else {
                    ((TextView) view.findViewById(R.id.head_text)).setText(numbyte + "月");
                }
            }

        }
    }

    /**
     * true shows the list container and hides the empty view; false does the reverse.
     */
    private void updateUI(boolean isShowContent) {
        rlNoOrderlistContainer.setVisibility(isShowContent ? View.GONE : View.VISIBLE);
        fllOrderListContainer.setVisibility(isShowContent ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests page number page with COUNT_PER_PAGE rows for requestInfo, where an empty string
     * means all types, and remembers the type in rqInfo for retries.
     */
    private void getBillList(String requestInfo) {
        uptlTitle.setText(select);
        this.rqInfo = requestInfo;
        AppNetUtils.queryOrderList(String.valueOf(page), String.valueOf(COUNT_PER_PAGE), requestInfo)
                .subscribe(new JsonObserverWithLoading<OrderQueryListAction.Response>(this) {
                    @Override
                    public void onSuccess(OrderQueryListAction.Response t) {

                        List<OrderQueryListAction.Response.DataBean> data = t.getData();
                        // A null data field shows the empty view and sets the footer as for no
                        // more data, even when earlier pages are already in the list.
                        if (data == null) {
                            updateUI(false);
                            resetFooter(false);
                            return;
                        } else if ((data.size() == 0) && (orderListDatas.size() <= 0)) {
                            updateUI(false);
                            return;
                        }
                        // Example: 20 rows set hasMoreData and move page from 1 to 2; 7 rows end
                        // paging, although page still increments.
                        hasMoreData = (data.size() >= COUNT_PER_PAGE);
                        page++;
                        resetFooter(hasMoreData);
                        orderListDatas.addAll(data);
                        updateUI(orderListDatas.size() > 0 ? true : false);
                        orderAdapter.updateList(orderListDatas);
                        orderAdapter.notifyDataSetChanged();
                        // Only ends the pull-to-refresh animation when one is running.
                        if (lvOrders.isRunningState()) {
                            lvOrders.onRefreshComplete();
                        }
                        setHead();
                    }

                    @Override
                    public void onFail(ResponseThrowable t) {
                        super.onFail(t);
                        // Retries only for code "132" while retryTimes is below 2, with page
                        // unchanged, so the same page is requested again. Other failures just
                        // choose between the list and the empty view from what is already loaded.
                        if ("132".equals(t.getCode()) && retryTimes < 2) {
                            retryTimes++;
                            getBillList(rqInfo);
                        } else {
                            updateUI(orderListDatas.size() > 0);
                        }
                    }
                });
    }

    /**
     * Sets up the top bar, the list with its adapter, pinned header and listeners, and the
     * category popup; the list stays hidden until the first successful page.
     */
    private void initView() {

        llTopNavigater.setVisibility(View.VISIBLE);
        uptlReturn.setVisibility(View.VISIBLE);
        uptlTitle.setText(strArr[0]);
        uptlTitle.setClickable(true);
        fllOrderListContainer.setVisibility(View.GONE);
        // Replaces the static list, so any list left by an earlier instance is dropped here.
        orderListDatas = new ArrayList<>();
        lvOrders.setDividerHeight(0);
        // The header is inflated against the list for its layout params but not attached; setHead
        // later writes into its head_text.
        view = LayoutInflater.from(this).inflate(R.layout.listview_head, lvOrders, false);
        orderAdapter = new OrderListAdapter(this, orderListDatas);
        lvOrders.setAdapter(orderAdapter);
        lvOrders.setOnItemClickListener(this);
        lvOrders.setOnItemLongClickListener(this);
        lvOrders.setPinnedHeaderView(view);
        lvOrders.setOnRefreshListener(this);
        lvOrders.setOnLastLoadListener(this);
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_listview, null);
        ListView listView = (ListView) popView.findViewById(R.id.lv_data);
        listView.setAdapter(orderCatergroyListAdapter);
        popMenu = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        popMenu.setOutsideTouchable(true);
        popMenu.setFocusable(true);
        // On dismiss, rotates the arrow back and restores full window alpha, undoing showPopmenu.
        popMenu.setOnDismissListener(() -> {
            ivArrowDown.startAnimation(getRotateAnimation(180, 0, 300));
            WindowManager.LayoutParams para = getWindow().getAttributes();
            para.alpha = 1f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(para);
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Empty labels cannot be picked; a real pick marks the row, closes the popup and
            // reloads from page one.
            if (strArr[position].equals("")) {
                return;
            }
            orderCatergroyListAdapter.setCheckedPosition(position);
            orderCatergroyListAdapter.notifyDataSetChanged();
            select = strArr[position];
            popMenu.dismiss();
            refreshData();
        });
        // When the activity is opened with from set to lifePay, the category is fixed to the third
        // label and the title and arrow are disabled, so the picker cannot be opened.
        if (TextUtils.equals(getIntent().getStringExtra("from"), "lifePay")) {
            select = strArr[2];
            uptlTitle.setText(strArr[2]);
            uptlTitle.setEnabled(false);
            titleDownArrow.setEnabled(false);
        }
    }

    @OnClick({R.id.title_certain, R.id.uptl_title, R.id.upivl_down_arrow, R.id.uptl_return})
    public void onViewClicked(View view) {
        // isFastClick drops rapid repeat taps before any branch runs.
        if (isFastClick()) return;
        switch (view.getId()) {
            // title_certain flips the arrow and closes the popup.
            case R.id.title_certain:
                ivArrowDown.startAnimation(getRotateAnimation(0, 180, 300));
                popMenu.dismiss();
                break;
            // The title and the arrow both open OrderCategoryActivity with the current label under
            // category and request code 9001, which onActivityResult reads back.
            case R.id.upivl_down_arrow:
            case R.id.uptl_title:
                Intent intent = new Intent();
                intent.putExtra("category",select);
                intent.setClass(this, OrderCategoryActivity.class);
                startActivityForResult(intent,9001);
                break;
            case R.id.uptl_return:
                finish();
                break;
        }
    }

    /**
     * Footer state 1 when more pages remain, 2 otherwise.
     */
    private void resetFooter(boolean hasMoreData) {
        lvOrders.setFootViewState(hasMoreData ? 1 : 2);
    }

    /**
     * Rotates about the view's centre and keeps the end angle after finishing, so the arrow stays
     * flipped.
     */
    private Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * Drops the popup under the top bar, flips the arrow and dims the window to 0.4 alpha; the
     * dismiss listener undoes both.
     */
    private void showPopmenu() {
        ivArrowDown.startAnimation(getRotateAnimation(0, 180, 300));
        popMenu.showAsDropDown(llTopNavigater);
        WindowManager.LayoutParams para = getWindow().getAttributes();
        para.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(para);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's own handling.
        return false;
    }

    /**
     * Ignores taps on the footer. List position 0 is the header, so positions above 0 are shifted
     * down by one to index orderListDatas; for example, position 3 opens orderListDatas.get(2).
     * Bills with no trade remark do not open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (view != lvOrders.getFootView()) {
            if (position > 0)
                position--;
            if (null == orderListDatas.get(position).getTradeRemark()) return;
            Intent intent = new Intent(this, OrderDetail2Activity.class);
            intent.putExtra("OrderDetail", orderListDatas.get(position));
            startActivityForResult(intent, FORBILLDETAIL);
        }

    }

    /**
     * Deletes the bill on the server by the given id and, on success, removes the row at
     * delPosition and refreshes the adapter. No failure handler is defined here.
     */
    private void deleteSomeOrderRequest(String id) {


        AppNetUtils.deleteOrderByBillNo(id).subscribe(new JsonObserverWithLoading<OrderDeleteAction.Response>(this) {
            @Override
            public void onSuccess(OrderDeleteAction.Response t) {
                showToast("删除订单成功");
                orderListDatas.remove(delPosition);
                orderAdapter.updateList(orderListDatas);
                orderAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // Skips the header at position 0 and the footer at size + 1; the bill itself is at
        // position - 1.
        if (position > 0 && position != (orderListDatas.size() + 1)) {
            String billNum;
            if (null != orderListDatas.get(position - 1).getTradeRemark()) {
                billNum = orderListDatas.get(position - 1).getBillNo();

                // The prompt is the trade remark plus the last four characters of billNo, which
                // therefore needs at least four characters.
                Common.showHintDialog(this, null,
                        orderListDatas.get(position - 1).getTradeRemark() + " 尾号"
                                + billNum.substring(billNum.length() - 4),
                        getResources().getString(R.string.delete),
                        getResources().getString(R.string.cancel), Gravity.CENTER, () -> {
                            // Recomputes the list index when the user confirms, stores it in
                            // delPosition and item, and then deletes by getMerOrderId rather than
                            // by billNo.
                            int mPosition = position;
                            if (mPosition > 0) mPosition--;

                            item = orderListDatas.get(mPosition);
                            delPosition = mPosition;
                            deleteSomeOrderRequest(item.getMerOrderId());

                        }, () -> {

                        });


            }
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Maps a category label to the request type string; the all-bills label and any unknown label
     * both give an empty string.
     */
    private String getOperType(String category) {
        String result = "";
        if (category.equals("手机充值")) {
            result = "MOBILE_PAY";
        } else if (category.equals("公共缴费")) {
            result = "PUBLIC_PAY";
        } else if (category.equals("应用支付")) {
            result = "APP_PAY";
        } else if (category.equals("扫码支付")) {
            result = "SCAN_PAY";
        } else if (category.equals("全部账单")) {
            result = "";
        } else if (category.equals("付款码支付")) {
            result = "FKM_PAY";
        } else if (category.equals("公交乘车")) {
            result = "GJCC_PAY";
        } else if (category.equals("扫码付款")) {
            result = "SCAN_QR_PAY";
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back closes the popup first when it is showing.
        if (popMenu != null && popMenu.isShowing()) {
            popMenu.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        // Hides the base layout's title bar; this screen shows its own top navigator instead.
        titleBarBean.getRoot_container().setVisibility(View.GONE);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onLastLoad() {
        // Fetches the next page only while the last page was full.
        if (hasMoreData) getBillList(getOperType(select));
    }

    @Override
    public void onRefresh() {
        page = 1;
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 9001:
                // Only a non-empty category from OrderCategoryActivity replaces select and
                // reloads; a cancelled or empty result keeps the current list.
                if (data != null && StringUtil.isNotEmpty(data.getStringExtra("category"))){
                    select = data.getStringExtra("category");
                    refreshData();
                }
                break;
        }
    }
}
