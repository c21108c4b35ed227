/*
 * Shows a list of logistics carriers, parsed from the JSON string passed in the "data" intent
 * extra, in an ExpandableListView with up to two groups, "常用" for featureType "0" and "更多" for all
 * others. onCreate reads the extras, then initView wires the views, then initData parses the
 * carriers and moreData builds parentList, dataMaps and the LogisticsExpandableAdapter, so the
 * extras must be read before initView runs. The sort bar and its popup reorder childrenList1 and
 * childrenList2 in place, and sortRefresh then pushes them back through dataMaps into the adapter.
 * Scrolling updates a floating group header, and tapping a carrier stores it in param.logisticInfo
 * and opens ConfirmOrderActivity.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.LogisticsExpandableAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.model.LogisticBean;
import com.chinaums.yesrunnerPlugin.model.param.TransmitParam;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
  物流选择页面
 */
public class LogisticsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    private TextView titleName;
    private ImageView iv_back;
    private ImageView iv_colligate;
    private ImageView iv_freight;
    private TextView tv_colligate;
    private TextView tv_freight;
    private Button btn_number;
    private ExpandableListView lv_logistics;
    private PopupWindow window;
    private RelativeLayout title_layout;
    private RelativeLayout rl_comprehensive;
    private RelativeLayout rl_evaluate;
    private RelativeLayout rl_pickup;
    private RelativeLayout rl_send;
    private ImageView iv_send;
    private ImageView iv_pickup;
    private ImageView iv_evaluate;
    private ImageView iv_comprehensive;
    /**
     * Every carrier parsed from the "logisticss" array, in JSON order; onItemClick indexes this
     * list by flat position.
     */
    private List<LogisticBean> datas = new ArrayList<LogisticBean>();
    /**
     * Maps each group title in parentList to its child list; the adapter is built with this same
     * map instance.
     */
    private Map<String, List<LogisticBean>> dataMaps = new HashMap<>();
    private LogisticsExpandableAdapter adapter;
    /**
     * Group titles in display order, with one or two entries; it stays null when both carrier
     * lists are empty, and then no adapter is created.
     */
    private String[] parentList;
    private LinearLayout ll_colligate;
    /**
     * Number of groups; onScroll shows the floating header only while this is above zero.
     */
    private int count_expand = 0;
    /**
     * Group whose row is at the top of the list, or -1 before onScroll has placed one.
     */
    private int the_group_expand_position = -1;
    private TransmitParam param;
    ;
    private View parentView;
    /**
     * childrenList1 holds the "常用" carriers and childrenList2 the others; each sort method
     * reorders the list in place and returns that same list.
     */
    private List<LogisticBean> childrenList1 = new ArrayList<LogisticBean>();
    private List<LogisticBean> childrenList2 = new ArrayList<LogisticBean>();
    private List<LogisticBean> commonList = new ArrayList<LogisticBean>();//常用
    private List<LogisticBean> ordinaryList = new ArrayList<LogisticBean>();//普通
    private String Tag;
    private LinearLayout view_flotage;
    /**
     * Its parity picks the direction of costSort: odd sorts ascending, even descending; the other
     * sort buttons reset it to 0.
     */
    private int freightBtnClickNum = 0;
    private FrameLayout fl_top_group_logistics;
    private TextView group_content;
    private String jsonData;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    private int moreClickNum = 0;
    private boolean isShow = false;

    /**
     * Index 0 to 3 of the chosen popup option; restoreSettings uses it to pick which tick icon to
     * show.
     */
    private int onClickItem = 0;
    /**
     * Last carrier chosen; null until a child is tapped, which btn_sure_logistics checks.
     */
    private LogisticBean data;
    private String str;
    private String login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // param carries the order being built; Tag, str and login are only passed on to
        // ConfirmOrderActivity when a child is tapped.
        param = (TransmitParam) getIntent().getSerializableExtra("param");
        jsonData = getIntent().getStringExtra("data");
        Tag = getIntent().getStringExtra("Tag");
        str = getIntent().getStringExtra("str");
        login = getIntent().getStringExtra("login");
        printE("jsonData==============" + jsonData);
        // initView ends by calling initData, which needs jsonData, so the extras have to be read
        // first.
        initView();
    }

    private void initView() {
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        parentView = (View) findViewById(R.id.activityBase);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.tv_title);
        titleName.setText("选择物流公司");
        findViewById(R.id.ll_colligate).setOnClickListener(this);
        findViewById(R.id.ll_freight).setOnClickListener(this);
        ll_colligate = (LinearLayout) findViewById(R.id.ll_colligate);
        ll_colligate.setOnClickListener(this);
        findViewById(R.id.ll_freight).setOnClickListener(this);
        iv_colligate = (ImageView) findViewById(R.id.iv_colligate);
        iv_freight = (ImageView) findViewById(R.id.iv_freight);
        tv_colligate = (TextView) findViewById(R.id.tv_colligate_logistics);
        btn_number = (Button) findViewById(R.id.btn_number_logistics);
        btn_number.setOnClickListener(this);
        tv_freight = (TextView) findViewById(R.id.tv_freight_logistics);
        lv_logistics = (ExpandableListView) findViewById(R.id.listView_logistics);
        view_flotage = (LinearLayout) findViewById(R.id.ll_topGroup_logistics);
        group_content = (TextView) findViewById(R.id.tv_item_group_logistics);
        fl_top_group_logistics = (FrameLayout) findViewById(R.id.fl_top_group_logistics);
        lv_logistics.setOnScrollListener(this);//滑动监听
        lv_logistics.setGroupIndicator(null);//不显示左侧图标
        lv_logistics.setOnChildClickListener(new itemOnClick());
        // Group 0 ignores taps, so the group that moreData expands stays open; any other group
        // toggles.
        lv_logistics.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (groupPosition != 0) {
                    if (lv_logistics.isGroupExpanded(groupPosition)) {
                        lv_logistics.collapseGroup(groupPosition);
                    } else {
                        lv_logistics.expandGroup(groupPosition, false);
                        // Scrolls to the first child of group 1: with 3 children in group 0, flat
                        // positions are header 0, children 1 to 3, group 1 header 4, so the target
                        // is 3 + 2 = 5.
                        lv_logistics.smoothScrollToPosition(adapter.getChildrenCount(0) + 2);
                    }
                }
                return true;//返回true,表示已处理点击,不走默认的展开/收起逻辑
            }
        });
        findViewById(R.id.btn_sure_logistics).setOnClickListener(this);
        initData();
    }

    /**
     * Looks the carrier up by group title through parentList and dataMaps, so it matches the order
     * the adapter shows after any sort, then forwards it with Tag "again".
     */
    private class itemOnClick implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            data = dataMaps.get(parentList[groupPosition]).get(childPosition);
            param.logisticInfo = data;
            Intent intent = new Intent(LogisticsActivity.this, ConfirmOrderActivity.class);
            intent.putExtra("data", param);
            intent.putExtra("Tag", "again");
            intent.putExtra("str", str);
            intent.putExtra("login",login);
            startActivity(intent);
            return true;
        }
    }

    /**
     * Handles two things: the adapter's tag visibility and the header background, chosen by
     * firstVisibleItem, and the title and visibility of the floating group header.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        printE("firstVisibleItem====================" + firstVisibleItem);
        if (adapter != null) {
            // Flat position childrenCount(0) + 1 is the header row of group 1; with 3 children in
            // group 0 that is position 4, where the rounded white background is used instead.
            if (firstVisibleItem <= 2) {
                adapter.setTagInVisible(false);
                fl_top_group_logistics.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else if (firstVisibleItem == adapter.getChildrenCount(0) + 1) {
                //上下滚动的时候  当firstVisibleItem == adapter.getChildrenCount(0) + 1 的时情况要特殊处理
                fl_top_group_logistics.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_right_bottom_white_bg));
            } else {
                adapter.setTagInVisible(true);
                fl_top_group_logistics.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
        //获取当前位置信息
        int pos = view.pointToPosition(0, 0);

        if (pos != -1) {
            // Packs the flat position into group and child indexes; a child index of -1 means the
            // top row is a group header.
            long longPos = lv_logistics.getExpandableListPosition(pos);
            int groupPos = ExpandableListView.getPackedPositionGroup(longPos);
            int childPos = ExpandableListView.getPackedPositionChild(longPos);
            printE("pos" + "====" + longPos + ";" + "childPos" + "====" + childPos + ";" + "groupPos" + "=====" + groupPos + ";" + ";" + "-1");
            if (childPos == -1) {
                // getChildAt takes an index among the visible rows, so the flat position is
                // shifted by getFirstVisiblePosition.
                indicatorGroupHeight = lv_logistics.getChildAt(pos - lv_logistics.getFirstVisiblePosition()).getHeight();
            }
            printE("indicatorGroupHeight========" + indicatorGroupHeight);
            // Until a group header row has been measured, the floating header is left as it is.
            if (indicatorGroupHeight == 0) {
                return;
            }
            if (count_expand > 0) {
                // groupPos comes from the adapter, whose groups are built from parentList, so it
                // is a valid index into parentList.
                the_group_expand_position = groupPos;    // 当前展开的组的位置
                String title = (String) parentList[the_group_expand_position].toString();
                printE("title ================" + title);
                group_content.setText(title);
                printE("the_group_expand_position====" + the_group_expand_position);
                // The field was just set to groupPos, so visibility depends only on whether that
                // group is expanded.
                if (the_group_expand_position == groupPos
                        && lv_logistics.isGroupExpanded(groupPos)) {
                    view_flotage.setVisibility(View.VISIBLE);

                } else {
                    view_flotage.setVisibility(View.GONE);

                }
            }

            // With no groups, the floating header stays hidden.
            if (count_expand == 0) {
                view_flotage.setVisibility(View.GONE);
            }
        }

        if (the_group_expand_position != -1) {//如果当前有展开的分组的话
        }
    }

    /**
     * Height in pixels of a group header row; 0 until onScroll measures one.
     */
    private int indicatorGroupHeight;

    /**
     * Finds the row at y = indicatorGroupHeight; if it belongs to another group, returns that
     * row's top so the next header pushes the floating one up. Example: a 40px header with the
     * next group's header at top 25 gives 25; otherwise it returns the full 40.
     */
    private int getHeight() {// 返回的是当前展开的View的高度
        int showHeight = indicatorGroupHeight;
        int nEndPos = lv_logistics.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos == AdapterView.INVALID_POSITION) {
            return showHeight;
        }
        long pos = lv_logistics.getExpandableListPosition(nEndPos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        if (groupPos != the_group_expand_position) {
            View viewNext = lv_logistics.getChildAt(nEndPos
                    - lv_logistics.getFirstVisiblePosition());
            showHeight = viewNext.getTop();
        }
        return showHeight;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    /**
     * Parses the "logisticss" array with GsonUtils and splits carriers by featureType before
     * moreData builds the groups; on a JSONException the lists stay empty and no adapter is made.
     */
    private void initData() {
        try {
            datas = GsonUtils.gsonToList(new JSONObject(jsonData)
                    .getString("logisticss"), LogisticBean.class);

            for (int i = 0; i < datas.size(); i++) {
                // equals is called on the featureType value, so each carrier needs a non-null
                // featureType.
                if (datas.get(i).getFeatureType().equals("0")) {
                    commonList.add(datas.get(i));
                }else {
                    ordinaryList.add(datas.get(i));
                }
            }
            moreData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single "常用" group from commonList sorted by composite score and expands it; when
     * commonList is empty and parentList is still null it returns without touching the adapter.
     */
    private void commonData() {

        if (commonList.size() > 0) {
            parentList = new String[]{"常用"};
        }

        if (parentList == null) {
            return;

        }
        count_expand = parentList.length;//有多少个group

        childrenList1 = comprehensiveSort(commonList);

        dataMaps.clear();
        dataMaps.put(parentList[0], childrenList1);
        adapter = new LogisticsExpandableAdapter(this, param, dataMaps, parentList);
        lv_logistics.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            lv_logistics.expandGroup(i);
        }
    }

    /**
     * Picks titles from which lists are non-empty: 2 common and 0 ordinary carriers give {"常用"}, 0
     * and 3 give {"更多"}, and both non-empty give both titles.
     */
    private void moreData() {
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

        count_expand = parentList.length;//有多少个group
        printE("parentList==========" + parentList.toString());
        // Both lists start in composite-score order, matching the default "综合排序" label.
        childrenList1 = comprehensiveSort(commonList);
        childrenList2 = comprehensiveSort(ordinaryList);
        dataMaps.clear();
        if (parentList.length == 2) {
            dataMaps.put(parentList[0], childrenList1);
            dataMaps.put(parentList[1], childrenList2);
        } else {
            dataMaps.put(parentList[0], childrenList1);
        }
        // Overrides the mapping above for the single-group case, so "更多" gets childrenList2 rather
        // than childrenList1.
        if (commonList.size() > 0 && ordinaryList.size() > 0) {
            dataMaps.put(parentList[0], childrenList1);
            dataMaps.put(parentList[1], childrenList2);
        } else if (commonList.size() == 0 && ordinaryList.size() > 0) {
            dataMaps.put(parentList[0], childrenList2);
        } else if (commonList.size() > 0 && ordinaryList.size() == 0) {
            dataMaps.put(parentList[0], childrenList1);
        }

        adapter = new LogisticsExpandableAdapter(this, param, dataMaps, parentList);
        lv_logistics.setAdapter(adapter);
        // Each pass expands group 0, so only the first group starts open and a second group stays
        // closed until its header is tapped.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            lv_logistics.expandGroup(0);
        }
    }

    /**
     * Puts the sorted lists back under their group titles, using the same non-empty cases as
     * moreData, then hands the map to the adapter.
     */
    private void sortRefresh() {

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
     * Converts dp to pixels using the display density; for example, 10dp at density 3.0 gives
     * 30px, and the cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 综合排序
     */
    private List<LogisticBean> comprehensiveSort(List<LogisticBean> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {
                if (list.get(j - 1).getCompositeScore() < list.get(j).getCompositeScore()) {
                    //交换两者
                    LogisticBean tempBean = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, tempBean);
                }
            }
        }

        return list;
    }

    /**
     * 数量排序
     */
    private List<LogisticBean> quantitySort(List<LogisticBean> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {
                if (list.get(j - 1).getBillQuantity() < list.get(j).getBillQuantity()) {
                    LogisticBean tempBean = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, tempBean);
                }
            }
        }

        return list;
    }

    /**
     * 运费排序
     */
    private List<LogisticBean> costSort(List<LogisticBean> list) {
        //升序
        if (freightBtnClickNum % 2 == 1) {
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 1; j < list.size() - i; j++) {
                    if (Float.parseFloat(list.get(j - 1).getNcod()) > Float.parseFloat(list.get(j).getNcod())) {
                        LogisticBean tempBean = list.get(j - 1);
                        list.set(j - 1, list.get(j));
                        list.set(j, tempBean);
                    }
                }
            }
            //降序
        } else {
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 1; j < list.size() - i; j++) {
                    if (Float.parseFloat(list.get(j - 1).getNcod()) < Float.parseFloat(list.get(j).getNcod())) {
                        LogisticBean tempBean = list.get(j - 1);
                        list.set(j - 1, list.get(j));
                        list.set(j, tempBean);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 用户评价   降序
     */
    private List<LogisticBean> userCommentSort(List<LogisticBean> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {
                if (list.get(j - 1).getServiceStar() < list.get(j).getServiceStar()) {
                    LogisticBean tempBean = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, tempBean);
                }
            }
        }

        return list;
    }

    /**
     * 取件时效 根据时间段排序
     */
    private List<LogisticBean> pickupTimeSort(List<LogisticBean> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {

                long[] hour = list.get(j - 1).getPickTime();
                long[] hour2 = list.get(j).getPickTime();
                long time1 = 1440 * hour[0] + 60 * hour[1] + hour[2];
                long time2 = 1440 * hour2[0] + 60 * hour2[1] + hour2[2];
                //需要对00：00 排序
                if (time1 == 0 && time2 != 0) {
                    LogisticBean tempBean = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, tempBean);
                } else if (time1 > time2 && time2 != 0) {
                    LogisticBean tempBean = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, tempBean);
                }
            }
        }
        return list;
    }

    /**
     * 送件时效 根据时间段排序
     */
    private List<LogisticBean> sendTimeSort(List<LogisticBean> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {

                long[] hour = list.get(j - 1).getDeliveryTime();
                long[] hour2 = list.get(j).getDeliveryTime();
                long time1 = 1440 * hour[0] + 60 * hour[1] + hour[2];
                long time2 = 1440 * hour2[0] + 60 * hour2[1] + hour2[2];
                //需要对00：00 排序
                if (time1 == 0) {
                    LogisticBean tempBean = list.get(j);
                    list.set(j, list.get(j - 1));
                    list.set(j - 1, tempBean);
                } else if (time1 > time2 && time2 != 0) {
                    LogisticBean tempBean = list.get(j);
                    list.set(j, list.get(j - 1));
                    list.set(j - 1, tempBean);
                }
            }
        }
        return list;
    }


    /**
     * Parses the carriers again into datas and bubble-sorts them descending by composite score;
     * the adapter is not changed here.
     */
    private void setAdapter() {
        try {
            datas = GsonUtils.gsonToList(new JSONObject(jsonData)
                    .getString("logisticss"), LogisticBean.class);


            for (int i = 0; i < datas.size() - 1; i++) {
                for (int j = 1; j < datas.size() - i; j++) {
                    if (datas.get(j - 1).getCompositeScore() < datas.get(j).getCompositeScore()) {
                        LogisticBean tempBean = datas.get(j - 1);
                        datas.set(j - 1, datas.get(j));
                        datas.set(j, tempBean);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Once Constants.isPlaceOrder is set, returning to this screen closes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.isPlaceOrder) {
            finish();
        }
    }

    /**
     * Dispatches on the clicked view's id, covering both the sort bar and the popup options, since
     * showPopupWindow registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_colligate) {
            // Resetting here means the next freight click makes the count 1, so it sorts
            // ascending.
            freightBtnClickNum = 0;
            // The composite button opens the popup and also sorts by composite score at once, so
            // the "综合排序" option below only updates the label and tick.
            showPopupWindow();
            tv_colligate.setTextColor(getResources().getColor(R.color.light_blue_xgb));
            tv_freight.setTextColor(getResources().getColor(R.color.black_xgb));
            btn_number.setTextColor(getResources().getColor(R.color.black_xgb));
            childrenList1 = comprehensiveSort(childrenList1);
            childrenList2 = comprehensiveSort(childrenList2);
            sortRefresh();
            adapter.refresh(dataMaps);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.btn_number_logistics) {
            freightBtnClickNum = 0;
            tv_colligate.setTextColor(getResources().getColor(R.color.black_xgb));
            tv_freight.setTextColor(getResources().getColor(R.color.black_xgb));
            btn_number.setTextColor(getResources().getColor(R.color.light_blue_xgb));
            childrenList1 = quantitySort(childrenList1);
            childrenList2 = quantitySort(childrenList2);
            sortRefresh();
            adapter.refresh(dataMaps);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.ll_freight) {
            // Incremented before costSort, which reads its parity to choose the direction.
            freightBtnClickNum++;
            tv_colligate.setTextColor(getResources().getColor(R.color.black_xgb));
            tv_freight.setTextColor(getResources().getColor(R.color.light_blue_xgb));
            btn_number.setTextColor(getResources().getColor(R.color.black_xgb));
            childrenList1 = costSort(childrenList1);
            childrenList2 = costSort(childrenList2);
            sortRefresh();
            adapter.refresh(dataMaps);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_comprehensive_popup) {
            window.dismiss();
            onClickItem = 0;
            restoreSettings();
            tv_colligate.setText("综合排序");
        } else if (id == R.id.rl_evaluate_popup) {
            window.dismiss();
            onClickItem = 1;
            restoreSettings();
            tv_colligate.setText("用户评价");
            childrenList1 = userCommentSort(childrenList1);
            childrenList2 = userCommentSort(childrenList2);
            sortRefresh();
            adapter.refresh(dataMaps);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.rl_pickup_popup) {
            window.dismiss();
            onClickItem = 2;
            restoreSettings();
            tv_colligate.setText("取件时效");
            childrenList1 = pickupTimeSort(childrenList1);
            childrenList2 = pickupTimeSort(childrenList2);
            sortRefresh();
            adapter.refresh(dataMaps);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.rl_send_popup) {
            window.dismiss();
            onClickItem = 3;
            restoreSettings();
            tv_colligate.setText("送件时效");
            childrenList1 = sendTimeSort(childrenList1);
            childrenList2 = sendTimeSort(childrenList2);
            sortRefresh();
            adapter.refresh(dataMaps);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.btn_sure_logistics) {
            // Sends only the param extra, without the Tag, str or login extras that the
            // child-click path adds.
            if (data == null) {
                showToast("请选择物流公司");
                return;
            }
            param.logisticInfo = data;
            Intent intent = new Intent(LogisticsActivity.this, ConfirmOrderActivity.class);
            intent.putExtra("data", param);
            startActivity(intent);
        }
    }


    /**
     * Indexes datas, the list in JSON order, not the grouped and sorted lists the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        data = datas.get(position);
        param.logisticInfo = data;
        Intent intent = new Intent(LogisticsActivity.this, ConfirmOrderActivity.class);
        intent.putExtra("data", param);
        intent.putExtra("Tag", "again");
        startActivity(intent);
    }

    /**
     * Shows the tick for the option in onClickItem and hides the other three; values outside 0 to
     * 3 leave the icons as they are. The icon fields are bound in showPopupWindow, so that must
     * run first.
     */
    private void restoreSettings() {
        switch (onClickItem) {//综合排序
            case 0:
                iv_send.setVisibility(View.GONE);
                iv_pickup.setVisibility(View.GONE);
                iv_evaluate.setVisibility(View.GONE);
                iv_comprehensive.setVisibility(View.VISIBLE);
                break;
            case 1://用户评价
                iv_send.setVisibility(View.GONE);
                iv_pickup.setVisibility(View.GONE);
                iv_evaluate.setVisibility(View.VISIBLE);
                iv_comprehensive.setVisibility(View.GONE);
                break;
            case 2://取件时效
                iv_send.setVisibility(View.GONE);
                iv_pickup.setVisibility(View.VISIBLE);
                iv_evaluate.setVisibility(View.GONE);
                iv_comprehensive.setVisibility(View.GONE);
                break;
            case 3://送件时效
                iv_send.setVisibility(View.VISIBLE);
                iv_pickup.setVisibility(View.GONE);
                iv_evaluate.setVisibility(View.GONE);
                iv_comprehensive.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Inflates a new popup on each call, binds its four options and tick icons to the fields, and
     * shows it full size below ll_colligate. Because it is focusable and has a background, a touch
     * outside closes it, and view_touch_dismiss closes it too.
     */
    private void showPopupWindow() {
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.popup_logistics_layout, null);

        rl_comprehensive = (RelativeLayout) popupView.findViewById(R.id.rl_comprehensive_popup);
        rl_comprehensive.setOnClickListener(this);
        rl_evaluate = (RelativeLayout) popupView.findViewById(R.id.rl_evaluate_popup);
        rl_evaluate.setOnClickListener(this);
        rl_pickup = (RelativeLayout) popupView.findViewById(R.id.rl_pickup_popup);
        rl_pickup.setOnClickListener(this);
        rl_send = (RelativeLayout) popupView.findViewById(R.id.rl_send_popup);
        rl_send.setOnClickListener(this);
        iv_send = (ImageView) popupView.findViewById(R.id.iv_send);
        iv_pickup = (ImageView) popupView.findViewById(R.id.iv_pickup);
        iv_evaluate = (ImageView) popupView.findViewById(R.id.iv_evaluate);
        iv_comprehensive = (ImageView) popupView.findViewById(R.id.iv_comprehensive);
        // 创建PopupWindow对象
        window = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        //设置窗口的背景
        window.setBackgroundDrawable(new ColorDrawable(0x00));
        window.setOutsideTouchable(true);
        window.setFocusable(true);

        if (window != null && !window.isShowing()) {
            window.showAsDropDown(ll_colligate, 0, 0);
        }
        //点击空白处时，隐藏掉pop窗口
        View view_dismiss = popupView.findViewById(R.id.view_touch_dismiss);
        view_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        // Runs after the icon fields point at this popup's views, so the current option is ticked
        // in the window now showing.
        restoreSettings();
    }


    /**
     * Sets the alpha of the whole activity window; 1f is fully opaque.
     */
    private void BackgroudAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    /**
     * Sets the window alpha back to fully opaque when a popup it is attached to is dismissed.
     */
    class popupwindowdismisslistener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            BackgroudAlpha(1f);
        }
    }
}
