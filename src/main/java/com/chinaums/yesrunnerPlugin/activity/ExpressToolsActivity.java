/*
 * Runs a delivery time-and-freight lookup screen: the user picks a sender region and a recipient
 * region through a three-wheel bottom dialog, and a weight from 1 to 50. Once both address fields
 * hold text, a text watcher posts a query and lists the returned couriers in an expandable list.
 * Results are split by featureType into commonList and ordinaryList, sorted in place into
 * childrenList1 and childrenList2, and published through dataMaps to LogisticsExpandableAdapter.
 * Each sort control sets one of the type1/type2/type3 flags, plus onClickItem or
 * freightBtnClickNum, and then calls sortList, which re-sorts both lists and rebinds them through
 * sortRefresh. restoreSettings reads check-mark views created in showPopupWindow, so it relies on
 * that method having run first.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.LogisticsExpandableAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.chinaums.yesrunnerPlugin.model.LogisticBean;
import com.chinaums.yesrunnerPlugin.model.param.LogisticsParam;
import com.chinaums.yesrunnerPlugin.model.param.TransmitParam;
import com.chinaums.yesrunnerPlugin.utils.ContactItemInterface;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.ReadFile;
import com.chinaums.yesrunnerPlugin.widget.BottomDialog;
import com.chinaums.yesrunnerPlugin.widget.CashierInputFilter;
import com.chinaums.yesrunnerPlugin.widget.ListViewForScrollView;
import com.chinaums.yesrunnerPlugin.widget.LoopView;
import com.chinaums.yesrunnerPlugin.widget.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时效运费查询界面
 */
public class ExpressToolsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    ImageView iv_back;
    TextView tv_title;
    ImageView iv_exchange;
    TextView et_sender;
    TextView et_recipient;
    ImageView iv_reduce;
    ImageView iv_plus;
    EditText et_weight;
    ListViewForScrollView listView;
    LinearLayout view_flotage;
    TextView group_content;
    TextView tv_shi;
    CollapsingToolbarLayout collapsing_tool_bar_test_ctl;//折叠控件
    private PopupWindow window;
    private LinearLayout ll_colligate;//综合
    private RelativeLayout rl_comprehensive;//综合排序
    private RelativeLayout rl_evaluate;//用户评价
    private RelativeLayout rl_pickup;//取件时效
    private RelativeLayout rl_send;//送件时效
    private LinearLayout ll_sort;//排序
    private TextView tv_colligate;//综合排序
    private TextView tv_freight;//运费排序
    private ImageView iv_freight;
    private ImageView iv_comprehensive;
    private ImageView iv_evaluate;
    private ImageView iv_pickup;
    private ImageView iv_send;
    private LogisticsExpandableAdapter adapter;
    private ReadFile file;
    private Button btn_number;
    private List<String> proList;
    private String province;
    private String provinceCode;
    private List<String> cityList;
    private String city;
    private String cityCode;
    private List<String> areaList;
    private String county;
    private String countyCode;
    private int type = -1;//0：寄件，1：收件
    private double weight = 1;//物品重量
    private List<LogisticBean> list = new ArrayList<>();
    /**
     * Its parity picks the freight order in costSort: odd sorts cheapest first, even most
     * expensive first. The composite and quantity buttons reset it to 0.
     */
    private int freightBtnClickNum = 0;
    /**
     * Set by the dialog's confirm button; the exchange button swaps the sendData and recipientData
     * references.
     */
    private AddressData sendData;
    private AddressData recipientData;
    /**
     * 0 is composite, 1 user rating, 2 pickup time and 3 delivery time; the same value also picks
     * the visible check mark in restoreSettings.
     */
    private int onClickItem = 0;//排序目标值
    /**
     * onClick sets exactly one of type1/type2/type3 to pick the sortList branch: the
     * composite/popup sorts, the quantity sort or the freight sort.
     */
    private boolean type1 = true;
    private boolean type2 = false;
    private boolean type3 = false;
    /**
     * Maps a group title to its child list. moreData and commonData rebuild it, sortRefresh
     * rebinds it, and it is handed to the adapter.
     */
    private Map<String, List<LogisticBean>> dataMaps = new HashMap<>();
    private int count_expand = 0;
    /**
     * Group number that getHeight compares against; no code in this class reassigns it.
     */
    private int the_group_expand_position = -1;
    /**
     * Passes every message straight to Handler's default handling.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /* 记录是否点击了交换地址 */
    private boolean isChangedClicked;
    private boolean isShow = false;
    /**
     * childrenList1 and childrenList2 hold the sorted common and "更多" lists. Because every sort
     * works in place, after moreData they are the same objects as commonList and ordinaryList.
     */
    private List<LogisticBean> childrenList1 = new ArrayList<>();
    private List<LogisticBean> childrenList2 = new ArrayList<>();
    private List<LogisticBean> commonList = new ArrayList<>();
    private List<LogisticBean> ordinaryList = new ArrayList<>();
    /**
     * Its parity chooses between moreData and commonData in isShow.
     */
    private int moreClickNum = 0;
    /**
     * Group titles for the adapter. It is only replaced when at least one list has items, so
     * otherwise it keeps its last value.
     */
    private String[] parentList;
    /**
     * Carries the chosen sender and recipient regions to the adapter; the response handler fills
     * it before initData builds a new adapter.
     */
    private TransmitParam transmitParam = new TransmitParam();
    private int indicatorGroupHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_tools1);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_exchange = findViewById(R.id.iv_exchange);
        et_sender = findViewById(R.id.et_sender_express_tools);
        et_recipient = findViewById(R.id.et_recipient_express_tools);
        iv_reduce = findViewById(R.id.iv_reduce_express_tools);
        iv_plus = findViewById(R.id.iv_plus_express_tools);
        et_weight = findViewById(R.id.et_weight_express_tools);
        listView = findViewById(R.id.lv_express_tools);
        view_flotage = findViewById(R.id.ll_topGroup_express_tools);
        group_content = findViewById(R.id.tv_item_group__express_tools);
        collapsing_tool_bar_test_ctl = findViewById(R.id.collapsing_tool_bar_test_ctl);

        // ReadFile supplies the province, city and county lists and codes for the address dialog,
        // so it must exist before showAddressDialog runs.
        file = new ReadFile(context);
        initView();
    }

    /**
     * Wires listeners and theme colours. The weight field starts with a hidden cursor, which
     * weightWatcher shows only after it clamps an over-limit value.
     */
    private void initView() {

        //初始化颜色
        et_weight.setTextColor(Constants.themeColor);
        tv_shi = findViewById(R.id.tv_shi);
        tv_shi.setTextColor(Constants.themeColor);

        iv_back.setOnClickListener(this);
        tv_title.setText("时效运费查询");
        iv_exchange.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        iv_plus.setOnClickListener(this);
        et_sender.setOnClickListener(this);
        et_recipient.setOnClickListener(this);
        et_weight.setCursorVisible(false);
        CashierInputFilter[] filters = {new CashierInputFilter(1)};
        et_weight.setFilters(filters);
        et_weight.addTextChangedListener(new weightWatcher());
        // Both address fields use the same watcher class, so a change to either one can start a
        // query once both hold text.
        et_sender.addTextChangedListener(new addressTextWatcher());
        et_recipient.addTextChangedListener(new addressTextWatcher());
        ll_colligate = findViewById(R.id.ll_colligate);
        ll_colligate.setOnClickListener(this);
        findViewById(R.id.ll_freight).setOnClickListener(this);
        btn_number = (Button) findViewById(R.id.btn_number_logistics);
        btn_number.setOnClickListener(this);
        tv_colligate = findViewById(R.id.tv_colligate_logistics);
        tv_freight = findViewById(R.id.tv_freight_logistics);
        iv_freight = findViewById(R.id.iv_freight);

        //按客户来源设置排序图标
        if (!TextUtils.isEmpty(Constants.customerSource)) {
            // The same "03"/"01" icon mapping appears in costSort, where the ic_sort_2 icons mark
            // ascending order.
            if (Constants.customerSource.equals("03")) {
                iv_freight.setImageResource(R.mipmap.ic_sort_2);
            } else if (Constants.customerSource.equals("01")) {
                iv_freight.setImageResource(R.mipmap.ic_sort_2_orange);
            }
        }

        ll_sort = findViewById(R.id.ll_sort);

        et_weight.setOnClickListener(this);

        listView.setOnScrollListener(this);

        listView.setGroupIndicator(null);
        // Every branch returns true, which stops the list's own toggle, so a group opens or closes
        // only through the calls here.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //不可点第一项
                if (groupPosition == 0) {
                    return true;
                }
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroup(groupPosition);
                } else {
                    listView.expandGroup(groupPosition, false);
                    // Group 0 stays expanded because its clicks are ignored. Its header is
                    // position 0, its count children follow, and group 1's header is at count + 1;
                    // with 3 children, position 5 is group 1's first child.
                    int count = adapter.getChildrenCount(0);
                    listView.smoothScrollToPosition(count + 2);
                }
                return true;
            }
        });

    }


    //获得转变时离顶部的高度
    private int getHeight() {
        int groupHeight = indicatorGroupHeight;
        int topGroupPos = listView.pointToPosition(0, indicatorGroupHeight);
        if (topGroupPos != AdapterView.INVALID_POSITION) {
            long netgrouppos = listView.getExpandableListPosition(topGroupPos);
            int ngrouppos = ExpandableListView.getPackedPositionGroup(netgrouppos);
            if (ngrouppos != the_group_expand_position) {
                // pointToPosition returns an adapter position while getChildAt takes an index
                // among visible children, so the first visible position is subtracted.
                View tobeview = listView.getChildAt(topGroupPos - listView.getFirstVisiblePosition());
                groupHeight = tobeview.getTop();
            }
        }
        return groupHeight;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_weight_express_tools) {
            // Clearing the exchange flag here, and in the address clicks, lets later address edits
            // start queries again.
            isChangedClicked = false;
        } else if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.et_sender_express_tools) {//寄件
            type = 0;
            isChangedClicked = false;
            showAddressDialog();
        } else if (id == R.id.et_recipient_express_tools) {//收件
            type = 1;
            isChangedClicked = false;
            showAddressDialog();
        } else if (id == R.id.iv_exchange) {
            // Both addresses must exist. The flag is set before the two setText calls so the
            // address watcher does not post a query for each field; one getLogistics follows.
            if (sendData == null || recipientData == null) {
                return;
            }
            AddressData addressData = sendData;
            sendData = recipientData;
            recipientData = addressData;
            isChangedClicked = true;
            et_sender.setText(sendData.province + sendData.city + sendData.county);
            et_recipient.setText(recipientData.province + recipientData.city + recipientData.county);
            getLogistics();
        } else if (id == R.id.iv_reduce_express_tools) {//减
            // The buttons step by 1 and stop at 1 and 50. setText writes the double as text, e.g.
            // 2.0 plus one gives "3.0", and weightWatcher parses it back into weight.
            if (weight > 1) {
                weight = weight - 1;
            } else {
                showToast("不能再减了，亲");
            }
            et_weight.setText(weight + "");
        } else if (id == R.id.iv_plus_express_tools) {//加
            if (weight < 50) {
                weight = weight + 1;
            } else {
                showToast("不能再加了，亲");
            }
            et_weight.setText(weight + "");
        } else if (id == R.id.ll_colligate) {//综合排序
            // Order matters: sortList first runs the sort for the current onClickItem, then the
            // popup is built. After that, both lists are re-sorted by composite score whatever
            // onClickItem holds.
            type1 = true;
            type2 = false;
            type3 = false;
            freightBtnClickNum = 0;
            sortList();

            showPopupWindow();
            //颜色改变，去掉之前的颜色
            tv_colligate.setTextColor(getResources().getColor(R.color.light_blue));//综合排序
            tv_freight.setTextColor(getResources().getColor(R.color.black_xgb));//运费排序
            btn_number.setTextColor(getResources().getColor(R.color.black_xgb));//件数排序
            //排序列表
            childrenList1 = comprehensiveSort(childrenList1);
            childrenList2 = comprehensiveSort(childrenList2);
            sortRefresh();
            //刷新
            adapter.refresh(dataMaps);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.rl_comprehensive_popup) {//综合排序
            // The popup options exist only while the popup does, and only the composite button
            // shows it with type1 true. So sortList takes its type1 branch and can move the check
            // mark.
            window.dismiss();
            onClickItem = 0;
            sortList();
        } else if (id == R.id.rl_evaluate_popup) {//用户评价
            window.dismiss();
            onClickItem = 1;
            sortList();
        } else if (id == R.id.rl_pickup_popup) {//取件时效
            window.dismiss();
            onClickItem = 2;
            sortList();
        } else if (id == R.id.rl_send_popup) {//送件时效
            window.dismiss();
            onClickItem = 3;
            sortList();
        } else if (id == R.id.btn_number_logistics) {//件数排序
            // sortList also resets freightBtnClickNum here, so the next freight click starts again
            // with ascending order.
            type1 = false;
            type2 = true;
            type3 = false;
            sortList();
        } else if (id == R.id.ll_freight) {//运费排序
            type1 = false;
            type2 = false;
            type3 = true;
            sortList();
        }
    }


    //重量输入监听
    class weightWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s.toString())) {
                weight = Double.parseDouble(s.toString());
                if (Double.parseDouble(s.toString()) > 50) {
                    weight = 50;
                    et_weight.setText(weight + "");
                    et_weight.setCursorVisible(true);
                    et_weight.requestFocus();
                    et_weight.setFocusableInTouchMode(true);
                    et_weight.setSelection(et_weight.getText().toString().length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            TextUtils.isEmpty(s.toString());
        }
    }


    //点击展开列表折叠更多
    private void isShow() {
        // Even click counts show both groups and odd counts show only the common group, starting
        // with both.
        if (moreClickNum % 2 == 0) {
            moreData();
        } else {
            commonData();
        }
        moreClickNum++;
    }


    /**
     * Dispatches on the mode flags. Every branch re-sorts childrenList1 and childrenList2 in
     * place, rebinds them through sortRefresh, and refreshes the adapter.
     */
    private void sortList() {
        if (type1) {//综合排序界面点击
            // Options 1 to 3 call restoreSettings to move the check mark. Option 0 leaves that to
            // showPopupWindow, which calls restoreSettings itself.
            if (onClickItem == 0) {//综合排序
                tv_colligate.setText("综合排序");
                childrenList1 = comprehensiveSort(childrenList1);
                childrenList2 = comprehensiveSort(childrenList2);
                sortRefresh();
                //刷新
                adapter.refresh(dataMaps);
            } else if (onClickItem == 1) {//用户评价
                restoreSettings();
                tv_colligate.setText("用户评价");
                childrenList1 = userCommentSort(childrenList1);
                childrenList2 = userCommentSort(childrenList2);
                sortRefresh();
                //刷新
                adapter.refresh(dataMaps);
                adapter.notifyDataSetChanged();
            } else if (onClickItem == 2) {//取件时效
                restoreSettings();
                tv_colligate.setText("取件时效");
                childrenList1 = pickupTimeSort(childrenList1);
                childrenList2 = pickupTimeSort(childrenList2);
                sortRefresh();
                //刷新
                adapter.refresh(dataMaps);
                adapter.notifyDataSetChanged();
            } else if (onClickItem == 3) {//送件时效
                restoreSettings();
                tv_colligate.setText("送件时效");
                childrenList1 = sendTimeSort(childrenList1);
                childrenList2 = sendTimeSort(childrenList2);
                sortRefresh();
                //刷新
                adapter.refresh(dataMaps);
                adapter.notifyDataSetChanged();
            }
        } else if (type2) {//件数排序按钮点击
            freightBtnClickNum = 0;
            tv_colligate.setTextColor(getResources().getColor(R.color.black_xgb));//综合排序
            tv_freight.setTextColor(getResources().getColor(R.color.black_xgb));//运费排序
            btn_number.setTextColor(getResources().getColor(R.color.light_blue));//件数排序
            //排序列表
            childrenList1 = quantitySort(childrenList1);
            childrenList2 = quantitySort(childrenList2);
            sortRefresh();
            //刷新
            adapter.refresh(dataMaps);
            adapter.notifyDataSetChanged();
        } else if (type3) {//运费排序按钮点击
            // Incremented before costSort reads it: the first click gives 1 (ascending), the
            // second gives 2 (descending), and so on.
            freightBtnClickNum++;
            tv_colligate.setTextColor(getResources().getColor(R.color.black_xgb));//综合排序
            tv_freight.setTextColor(Constants.themeColor);//运费排序
            btn_number.setTextColor(getResources().getColor(R.color.black_xgb));//件数排序
            //排序列表
            childrenList1 = costSort(childrenList1);
            childrenList2 = costSort(childrenList2);
            sortRefresh();
            //刷新
            adapter.refresh(dataMaps);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a new popup on each press of the composite button, hooks its four options to onClick
     * and anchors it under ll_colligate. restoreSettings runs last because it needs the check-mark
     * views looked up here.
     */
    private void showPopupWindow() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_logistics_layout, null);
        rl_comprehensive = contentView.findViewById(R.id.rl_comprehensive_popup);
        rl_comprehensive.setOnClickListener(this);
        rl_evaluate = contentView.findViewById(R.id.rl_evaluate_popup);
        rl_evaluate.setOnClickListener(this);
        rl_pickup = contentView.findViewById(R.id.rl_pickup_popup);
        rl_pickup.setOnClickListener(this);
        rl_send = contentView.findViewById(R.id.rl_send_popup);
        rl_send.setOnClickListener(this);

        iv_send = contentView.findViewById(R.id.iv_send);
        iv_pickup = contentView.findViewById(R.id.iv_pickup);
        iv_evaluate = contentView.findViewById(R.id.iv_evaluate);
        iv_comprehensive = contentView.findViewById(R.id.iv_comprehensive);

        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touch lets a tap outside the popup close
        // it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        if (window != null && !window.isShowing()) {
            window.showAsDropDown(ll_colligate, 0, 0);
        }

        // A separate area in the popup layout also closes the popup when tapped.
        View view_dismiss = contentView.findViewById(R.id.view_touch_dismiss);
        view_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });

        //设置点击后取消打勾
        restoreSettings();

    }


    /**
     * Shows only the check mark that matches onClickItem; values outside 0 to 3 leave the icons
     * unchanged.
     */
    private void restoreSettings() {
        switch (onClickItem) {
            case 0:
                iv_send.setVisibility(View.GONE);
                iv_pickup.setVisibility(View.GONE);
                iv_evaluate.setVisibility(View.GONE);
                iv_comprehensive.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv_send.setVisibility(View.GONE);
                iv_pickup.setVisibility(View.GONE);
                iv_evaluate.setVisibility(View.VISIBLE);
                iv_comprehensive.setVisibility(View.GONE);
                break;
            case 2:
                iv_send.setVisibility(View.GONE);
                iv_pickup.setVisibility(View.VISIBLE);
                iv_evaluate.setVisibility(View.GONE);
                iv_comprehensive.setVisibility(View.GONE);
                break;
            case 3:
                iv_send.setVisibility(View.VISIBLE);
                iv_pickup.setVisibility(View.GONE);
                iv_evaluate.setVisibility(View.GONE);
                iv_comprehensive.setVisibility(View.GONE);
                break;
        }
    }


    //解析得到物流数据
    private void getLogistics() {
        //收寄件地址不为空时，才请求数据
        if (sendData == null) {
            showToast("请选择寄件地址");
            return;
        }
        if (recipientData == null) {
            showToast("请选择收件地址");
            return;
        }
        String weightStr = et_weight.getText().toString();
        //重量为空或0.0时设为1.0
        if (TextUtils.isEmpty(weightStr) || weightStr.equals("0.0"))
            et_weight.setText("1.0");
        showProgress();
        LogisticsParam param = new LogisticsParam();
        //senderAccount,senderName,senderPhone,senderNum,
        param.senderAccount = Constants.customerId;
        param.senderName = "";
        param.senderPhone = "";
        param.senderNum = sendData.countyCode;
        param.senderAddress = sendData.province + sendData.city + sendData.county;
        //收件人信息
        //receiverName,receiverPhone,receiverNum,weight,cargoType，submitDate
        param.receiverName = "";
        param.receiverPhone = "";
        param.receiverNum = recipientData.countyCode;
        param.receiverAddress = recipientData.province + recipientData.city + recipientData.county;
        param.cargoType = "";
        param.memo = "";
        param.weight = "" + weight;
        param.submitDate = "";
        param.submitTime = "";
        String json = GsonUtils.gsonToJson(param);
        OKHttp.httpPost(mActivity, "PGB1", json, new ResponseListener() {
            @Override
            public void onResponses(String response) {
                printE("物流查询=======" + response);
                dismissProgress();
                // On a JSONException or a missing list, list is emptied, and the sort bar and
                // groups are rebuilt from that.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // The items are read from the "logisticss" field and converted to LogisticBean
                    // objects.
                    String str = jsonObject.getString("logisticss");
                    list = GsonUtils.gsonToList(str, LogisticBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    list = null;
                }
                if (list == null) {
                    list = new ArrayList<>();
                }

                // The sort bar is hidden when the response has no items.
                if (list == null || list.size() == 0) {
                    ll_sort.setVisibility(View.GONE);
                } else {
                    ll_sort.setVisibility(View.VISIBLE);
                }
                //地址放入model中
                AddressInfoBean senderInfo = new AddressInfoBean();
                senderInfo.setProvName(sendData.province);
                senderInfo.setProvCode(sendData.provinceCode);
                senderInfo.setCityName(sendData.city);
                senderInfo.setCityCode(sendData.cityCode);
                senderInfo.setAreaName(sendData.county);
                senderInfo.setAreaCode(sendData.countyCode);
                transmitParam.senderInfo = senderInfo;

                AddressInfoBean recipientInfo = new AddressInfoBean();
                recipientInfo.setProvName(recipientData.province);
                recipientInfo.setProvCode(recipientData.provinceCode);
                recipientInfo.setCityName(recipientData.city);
                recipientInfo.setCityCode(recipientData.cityCode);
                recipientInfo.setAreaName(recipientData.county);
                recipientInfo.setAreaCode(recipientData.countyCode);
                transmitParam.recipientsInfo = recipientInfo;

                initData();
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                showToast(error);
            }
        });

    }


    /**
     * Clears both lists so a new query replaces the old one. Items with featureType "0" go to
     * commonList and all others to ordinaryList; for example, types "0","1","0" give 2 common
     * items and 1 "更多" item. moreData then builds the view.
     */
    private void initData() {

        commonList.clear();
        ordinaryList.clear();
        for (int i = 0; i < list.size(); i++) {
            //常用
            if (list.get(i).getFeatureType().equals("0")) {
                commonList.add(list.get(i));
            } else {//普通
                ordinaryList.add(list.get(i));
            }
        }
        moreData();
    }


    //显示常用
    private void commonData() {
        // Shows only the common group. parentList is replaced only when commonList has items, and
        // its first title keys the sorted common list.
        if (commonList.size() > 0) {
            parentList = new String[]{"常用"};
        }
        if (parentList == null) {
            return;
        }
        count_expand = parentList.length;

        childrenList1 = comprehensiveSort(commonList);

        dataMaps.clear();
        dataMaps.put(parentList[0], childrenList1);
        adapter = new LogisticsExpandableAdapter(this, transmitParam, dataMaps, parentList);//传入的列表是二层数据
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // expandGroup(0) runs once per group, so only the first group opens.
            listView.expandGroup(0);//默认展开第一个分组
        }
    }


    //更多情况
    private void moreData() {
        // Titles follow which lists have items: both give {"常用","更多"}, and one alone gives just
        // its title.
        if (commonList.size() > 0 && ordinaryList.size() > 0) {
            parentList = new String[]{"常用", "更多"};
        } else if (commonList.size() > 0 && ordinaryList.size() == 0) {
            parentList = new String[]{"常用"};
        } else if (commonList.size() == 0 && ordinaryList.size() > 0) {
            parentList = new String[]{"更多"};
        }
        if (parentList == null) {
            return;
        }
        count_expand = parentList.length;

        printE("parentList==========" + parentList.toString());
        childrenList1 = comprehensiveSort(commonList);
        childrenList2 = comprehensiveSort(ordinaryList);

        dataMaps.clear();
        // The first block keys the lists by position, and the second overrides it by which list
        // has items. With only ordinary items, the single title "更多" ends up mapped to
        // childrenList2 instead of the empty childrenList1.
        if (parentList.length == 2) {
            dataMaps.put(parentList[0], childrenList1);
            dataMaps.put(parentList[1], childrenList2);
        } else {
            dataMaps.put(parentList[0], childrenList1);
        }

        if (commonList.size() > 0 && ordinaryList.size() > 0) {
            dataMaps.put(parentList[0], childrenList1);
            dataMaps.put(parentList[1], childrenList2);
        } else if (commonList.size() == 0 && ordinaryList.size() > 0) {
            dataMaps.put(parentList[0], childrenList2);
        } else if (commonList.size() > 0 && ordinaryList.size() == 0) {
            dataMaps.put(parentList[0], childrenList1);
        }
        // A new adapter is built on each call, so earlier expansion state is dropped and only
        // group 0 opens again.
        adapter = new LogisticsExpandableAdapter(this, transmitParam, dataMaps, parentList);//传入的列表是二层数据
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(0);//默认展开第一个分组
        }

    }


    //排序刷新
    private void sortRefresh() {
        // Repeats moreData's mapping with the freshly sorted lists. It expects parentList to have
        // a second title whenever both lists have items. When both lists are empty, nothing is
        // put.
        if (childrenList1.size() > 0 && childrenList2.size() > 0) {
            dataMaps.put(parentList[0], childrenList1);
            dataMaps.put(parentList[1], childrenList2);
        } else if (childrenList1.size() == 0 && childrenList2.size() > 0) {
            dataMaps.put(parentList[0], childrenList2);
        } else if (childrenList1.size() > 0 && childrenList2.size() == 0) {
            dataMaps.put(parentList[0], childrenList1);
        }
        adapter.refresh(dataMaps);
    }


    /**
     * Opens a bottom sheet with three linked wheels. Each wheel starts on its first entry, so
     * confirming without scrolling picks the first province, its first city and that city's first
     * county.
     */
    private void showAddressDialog() {
        BottomDialog dialog = new BottomDialog(this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_address_layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //初始化省份数据
        LoopView province_dialog = view.findViewById(R.id.province_dialog_select);
        proList = itemNameList(file.getSampleProvinceList());
        setAdapter(province_dialog, proList);
        province = proList.get(0);
        provinceCode = file.getProvinceCode(province);
        //初始化城市数据
        LoopView city_dialog = view.findViewById(R.id.city_dialog_select);
        cityList = itemNameList(file.getSampleCityList(provinceCode));
        setAdapter(city_dialog, cityList);
        city = cityList.get(0);
        cityCode = file.getCityCode(city, provinceCode);
        //初始化区域数据
        LoopView county_dialog = view.findViewById(R.id.county_dialog_select);
        areaList = itemNameList(file.getSampleCountyList(cityCode));
        setAdapter(county_dialog, areaList);
        county = areaList.get(0);
        countyCode = file.getCountyCode(cityCode, county);

        //选择省份
        province_dialog.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                province = proList.get(index);
                provinceCode = file.getProvinceCode(province);
                //更新城市
                cityList = itemNameList(file.getSampleCityList(provinceCode));
                city_dialog.setItems(cityList);
                city = cityList.get(0);
                cityCode = file.getCityCode(city, provinceCode);
                //更新区域
                areaList = itemNameList(file.getSampleCountyList(cityCode));
                county_dialog.setItems(areaList);
                county = areaList.get(0);
                countyCode = file.getCountyCode(cityCode, county);
            }
        });
        //选择城市
        city_dialog.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                city = cityList.get(index);
                cityCode = file.getCityCode(city, provinceCode);
                //更新区域
                areaList = itemNameList(file.getSampleCountyList(cityCode));
                county_dialog.setItems(areaList);
                county = areaList.get(0);
                countyCode = file.getCountyCode(cityCode, county);
            }
        });
        //选择区域
        county_dialog.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                county = areaList.get(index);
                countyCode = file.getCountyCode(cityCode, county);
            }
        });

        TextView sure = (TextView) dialog.findViewById(R.id.tv_sure_select_address);
        sure.setTextColor(Constants.themeColor);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type of 0 fills the sender and any other value fills the recipient. Each
                // confirm creates a new AddressData, so later picks never change the objects
                // swapped by the exchange button.
                if (type == 0) {
                    sendData = new AddressData();
                    sendData.province = province;
                    sendData.provinceCode = provinceCode;
                    sendData.city = city;
                    sendData.cityCode = cityCode;
                    sendData.county = county;
                    sendData.countyCode = countyCode;
                    // setText fires addressTextWatcher, which queries once both fields hold text
                    // and no exchange is pending.
                    et_sender.setText(province + city + county);
                } else {
                    recipientData = new AddressData();
                    recipientData.province = province;
                    recipientData.provinceCode = provinceCode;
                    recipientData.city = city;
                    recipientData.cityCode = cityCode;
                    recipientData.county = county;
                    recipientData.countyCode = countyCode;
                    et_recipient.setText(province + city + county);
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Styling shared by all three wheels: text size 14 and four visible rows.
     */
    private void setAdapter(LoopView loopView, List<String> list) {
        loopView.setItems(list);
        loopView.setTextSize(14);
        loopView.setDividerColor(R.color.transparent_xgb);
        loopView.setNotLoop();
        //可见条目数
        loopView.setItemsVisibleCount(4);
    }


    /**
     * Keeps the source order, so an index reported by a wheel points back into the list it was
     * built from.
     */
    private List<String> itemNameList(List<ContactItemInterface> list) {
        List<String> nameList = new ArrayList<>();
        printI("list === " + nameList.size());
        for (int i = 0; i < list.size(); i++) {
            nameList.add(list.get(i).getDisplayInfo().toString());
        }
        return nameList;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    //综合排序
    private List<LogisticBean> comprehensiveSort(List<LogisticBean> childrenList) {
        // Bubble sort on the caller's list in place, highest composite score first. It swaps only
        // on strict less-than, so equal scores keep their order. Example: scores 3,5,4 become
        // 5,3,4 and then 5,4,3 in the first pass.
        List<LogisticBean> newList = childrenList;
        for (int i = 0; i < newList.size() - 1; i++) {
            for (int j = 1; j < newList.size() - i; j++) {
                LogisticBean tempData = null;
                if (newList.get(j - 1).getCompositeScore() < newList.get(j).getCompositeScore()) {
                    tempData = newList.get(j - 1);
                    newList.set(j - 1, newList.get(j));
                    newList.set(j, tempData);
                }
            }
        }
        return newList;
    }


    //件数排序
    private List<LogisticBean> quantitySort(List<LogisticBean> childrenList) {
        // Same in-place bubble sort, largest billQuantity first.
        List<LogisticBean> newList = childrenList;
        for (int i = 0; i < newList.size() - 1; i++) {
            for (int j = 1; j < newList.size() - i; j++) {
                LogisticBean tempData = null;
                if (newList.get(j - 1).getBillQuantity() < newList.get(j).getBillQuantity()) {
                    tempData = newList.get(j - 1);
                    newList.set(j - 1, newList.get(j));
                    newList.set(j, tempData);
                }
            }
        }
        return newList;
    }


    //运费排序
    private List<LogisticBean> costSort(List<LogisticBean> childrenList) {
        List<LogisticBean> newList = childrenList;
        //升序或降序
        if (freightBtnClickNum % 2 == 1) {
            if (!TextUtils.isEmpty(Constants.customerSource)) {
                if (Constants.customerSource.equals("03")) {
                    iv_freight.setImageResource(R.mipmap.ic_sort_2);
                } else if (Constants.customerSource.equals("01")) {
                    iv_freight.setImageResource(R.mipmap.ic_sort_2_orange);
                }
            }
            for (int i = 0; i < newList.size() - 1; i++) {
                for (int j = 1; j < newList.size() - i; j++) {
                    LogisticBean tempData = null;
                    //注意，此处的数据类型为String，需转化类型
                    if (Float.parseFloat(newList.get(j - 1).getNcod()) > Float.parseFloat(newList.get(j).getNcod())) {
                        tempData = newList.get(j - 1);
                        newList.set(j - 1, newList.get(j));
                        newList.set(j, tempData);
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(Constants.customerSource)) {
                if (Constants.customerSource.equals("03")) {
                    iv_freight.setImageResource(R.mipmap.ic_sort_1);
                } else if (Constants.customerSource.equals("01")) {
                    iv_freight.setImageResource(R.mipmap.ic_sort_1_orange);
                }
            }
            for (int i = 0; i < newList.size() - 1; i++) {
                for (int j = 1; j < newList.size() - i; j++) {
                    LogisticBean tempData = null;
                    if (Float.parseFloat(newList.get(j - 1).getNcod()) < Float.parseFloat(newList.get(j).getNcod())) {
                        tempData = newList.get(j - 1);
                        newList.set(j - 1, newList.get(j));
                        newList.set(j, tempData);
                    }
                }
            }
        }
        return newList;
    }


    //用户评价排序
    private List<LogisticBean> userCommentSort(List<LogisticBean> childrenList) {
        // Same in-place bubble sort, highest serviceStar first.
        List<LogisticBean> newList = childrenList;
        for (int i = 0; i < newList.size() - 1; i++) {
            for (int j = 1; j < newList.size() - i; j++) {
                LogisticBean tempData = null;
                if (newList.get(j - 1).getServiceStar() < newList.get(j).getServiceStar()) {
                    tempData = newList.get(j - 1);
                    newList.set(j - 1, newList.get(j));
                    newList.set(j, tempData);
                }
            }
        }
        return newList;
    }


    //取件时效排序
    private List<LogisticBean> pickupTimeSort(List<LogisticBean> childrenList) {
        List<LogisticBean> newList = childrenList;
        for (int i = 0; i < newList.size() - 1; i++) {
            for (int j = 1; j < newList.size() - i; j++) {
                LogisticBean tempData = null;
                long[] pickupTime = newList.get(j - 1).getPickTime();
                long[] pickupTime2 = newList.get(j).getPickTime();
                // Converts the three array slots to minutes, treating them as days, hours and
                // minutes: {1, 2, 30} gives 1440 + 120 + 30 = 1590.
                long pickupTimeLong1 = pickupTime[0] * 24 * 60 + pickupTime[1] * 60 + pickupTime[2];
                long pickupTimeLong2 = pickupTime2[0] * 24 * 60 + pickupTime2[1] * 60 + pickupTime2[2];
                // Sorts ascending by minutes and treats 0 as no value. A zero on the left is
                // swapped past any non-zero value, so items without a pickup time end up last.
                if ((pickupTimeLong1 > pickupTimeLong2 && pickupTimeLong2 != 0) || (pickupTimeLong1 == 0 && pickupTimeLong2 != 0)) {
                    tempData = newList.get(j - 1);
                    newList.set(j - 1, newList.get(j));
                    newList.set(j, tempData);
                }
            }
        }
        return newList;
    }


    //送件时效排序
    private List<LogisticBean> sendTimeSort(List<LogisticBean> childrenList) {
        List<LogisticBean> newList = childrenList;
        for (int i = 0; i < newList.size() - 1; i++) {
            for (int j = 1; j < newList.size() - i; j++) {
                LogisticBean tempData = null;
                long[] sendTime = newList.get(j - 1).getDeliveryTime();
                long[] sendTime2 = newList.get(j).getDeliveryTime();
                // Uses the same minute conversion as pickupTimeSort. Sorting is ascending, and a
                // zero delivery time on the left is always swapped rightward, so zero-time items
                // move toward the end.
                long sendTimeLong1 = sendTime[0] * 24 * 60 + sendTime[1] * 60 + sendTime[2];
                long sendTimeLong2 = sendTime2[0] * 24 * 60 + sendTime2[1] * 60 + sendTime2[2];
                if ((sendTimeLong1 > sendTimeLong2 && sendTimeLong2 != 0) || sendTimeLong1 == 0) {
                    tempData = newList.get(j);
                    newList.set(j, newList.get(j - 1));
                    newList.set(j - 1, tempData);
                }
            }
        }
        return newList;
    }


    private class addressTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Queries after any change to either address field, but only when both fields hold text
         * and the exchange flag is clear; the exchange path calls getLogistics itself.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String senderStr = et_sender.getText().toString();
            String recipientStr = et_recipient.getText().toString();
            if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(senderStr) && !TextUtils.isEmpty(recipientStr)) {
                if (!isChangedClicked) {
                    getLogistics();
                }
            }
        }
    }


    /**
     * Names and codes of one chosen region. The county code becomes the request's sender or
     * receiver number, and all six values fill the adapter's address beans.
     */
    private class AddressData {
        public String province;
        public String provinceCode;
        public String city;
        public String cityCode;
        public String county;
        public String countyCode;
    }


}
