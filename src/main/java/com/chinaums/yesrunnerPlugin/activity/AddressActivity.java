/*
 * Shows the customer's saved addresses, loaded from a server page by page, with a local search
 * box, a manage-mode toggle and a long-press dialog to pin, edit or delete an entry. getAddress
 * posts the page request and hands the parsed list to setDatas. setDatas either replaces or
 * extends allList, pushes it into the adapter, and re-filters through searchAddress when the
 * search box has text. The isRefresh and isLoadMore flags tell dismiss which pull-to-refresh
 * indicator to close, and dismiss clears them. Adding and editing happen in AddToAddressActivity
 * through startActivityForResult; a successful result, like a successful server-side delete or
 * pin, reloads the list.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.AddressAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.chinaums.yesrunnerPlugin.model.AddressParam;
import com.chinaums.yesrunnerPlugin.model.DeleteAddressParam;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MLog;
import com.chinaums.yesrunnerPlugin.widget.refresh.PullToRefreshLayout;
import com.chinaums.yesrunnerPlugin.widget.swipmenu.SwipeMenu;
import com.chinaums.yesrunnerPlugin.widget.swipmenu.SwipeMenuCreator;
import com.chinaums.yesrunnerPlugin.widget.swipmenu.SwipeMenuItem;
import com.chinaums.yesrunnerPlugin.widget.swipmenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    /**
     * View references are all bound once in initView, so none of them may be used before onCreate
     * has run.
     */
    private ImageView null_address_xgb,iv_back;
    private TextView titleName,tv_right,tv_cancel_query;
    private SwipeMenuListView listView;
    private EditText et_query;
    private RelativeLayout title_layout;
    private AddressAdapter addressAdapter;
    private Context mContext;
    private View parentView;
    private LinearLayout ll_null_data;
    private Button btn_address;
    private Activity mActivity;
    private PullToRefreshLayout refresh_layout;

    /**
     * Page numbers start at 1; onRefresh resets to 1, onLoadMore increments, and a failed
     * load-more steps back by one.
     */
    private int page = 1;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Set in setDatas when a response returns fewer than maxData rows; onLoadMore then stops
     * requesting further pages.
     */
    private boolean isLastPage;

    /**
     * findList holds the most recent server response; queryList is rebuilt on every search, so the
     * adapter never keeps an old filter result.
     */
    private List<AddressInfoBean> findList,queryList;
    private boolean isManage;//        true = 管理模式
    private PopupWindow mPopupWindow;

    private boolean isQueryListView;//判断是否是查询结果的listView
    /**
     * Remembered by delete_manage and update_manage so the confirmation dialog's listener can read
     * the row after the dialog is shown.
     */
    private int position;
    /**
     * Request codes for startActivityForResult; onActivityResult reloads the list only for these
     * two and only on RESULT_OK.
     */
    private final int UPDATE = 2000;
    private final int ADD = 2001;

    /**
     * Created non-null so the adapter and the size check in searchAddress work before the first
     * response arrives; setDatas later swaps in the response list itself on page 1.
     */
    private List<AddressInfoBean> allList = new ArrayList<AddressInfoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        mContext = this;
        mActivity = this;
        initView();
    }

    /**
     * Binds the views and wires the listeners, then creates the adapter around allList and fires
     * the first getAddress, so the request goes out while the list is still empty.
     */
    private void initView() {
        null_address_xgb = (ImageView) findViewById(R.id.null_address_xgb);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.tv_title);
        titleName.setText("我的地址簿");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("管理");
        tv_right.setTextColor(getResources().getColor(R.color.light_blue));
        tv_right.setOnClickListener(this);
        et_query = (EditText)findViewById(R.id.et_query_address);
        et_query.setOnClickListener(this);
        et_query.setOnEditorActionListener(new actionListener());//键盘监听事件
        et_query.addTextChangedListener(textWatcher);
        // The cursor stays hidden until the search box is tapped; the et_query_address branch of
        // onClick shows it and the cancel branch hides it again.
        et_query.setCursorVisible(false);
        title_layout = (RelativeLayout)findViewById(R.id.title_layout);
        refresh_layout = (PullToRefreshLayout)findViewById(R.id.refresh_layout_logistics);
        refresh_layout.setOnRefreshListener(new refreshListener());
        listView = (SwipeMenuListView) findViewById(R.id.listView_logistics);
        listView.setOnItemClickListener(this);
        ll_null_data = (LinearLayout)findViewById(R.id.ll_null_data_layout);
        btn_address = (Button)findViewById(R.id.btn_address);
        btn_address.setOnClickListener(this);
        tv_cancel_query = (TextView)findViewById(R.id.tv_cancel_query);
        tv_cancel_query.setOnClickListener(this);
        TextView tv_null_data = (TextView)findViewById(R.id.tv_null_data);
        tv_null_data.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT,"您的地址簿空空如是，快去添加吧！","添加"));
        tv_null_data.setOnClickListener(this);

        ll_null_data.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        listView.setOnItemLongClickListener(this);

        parentView = (LinearLayout)findViewById(R.id.activityBase);
        addressAdapter = new AddressAdapter(this,parentView,allList);
        listView.setAdapter(addressAdapter);
        // maxData is declared further down but is a field initializer, so it already holds 1000
        // when this first request reads it.
        getAddress();
        LinearLayout ll_input = (LinearLayout)findViewById(R.id.ll_input);
        ll_input.setOnClickListener(this);
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists, avoiding a null token.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.
                INPUT_METHOD_SERVICE);
        if(imm.isActive()&&getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 根据姓名/电话查询本地数据，并展示出来
     */
    private void queryData(String data){
        //如果输入框为空，提示用户
        if (TextUtils.isEmpty(data)){
            // An empty query only shows a toast and leaves the adapter's current list in place.
            showToast("请输入姓名或电话号码");
            return;
        }

        //空集合填充搜索结果
        queryList = new ArrayList<>();

        //遍历数据集合，筛选出符合查找结果的项
        for (int i = 0;i < allList.size();i++){
            //姓名或电话任何一个符合，就存入结果集合
            if ( data.equals(allList.get(i).getName()) ||  data.equals(allList.get(i).getPhone())){
                // Unlike searchAddress, this keeps a row only when the query exactly equals the
                // whole name or phone; "138" would not match "13800001111".
                queryList.add(allList.get(i));
            }
        }

        //给适配器赋值查询到的结果list
        addressAdapter.setAdapterDate(queryList);
    }

    /**
     * Each return to the screen clears the search-result flag and resets the shared
     * Constants.UPDATA flag to 0, the value used for adding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isQueryListView = false;
        Constants.UPDATA = 0;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_null_data:
            case R.id.btn_address:
                // Constants.UPDATA is a static flag shared across screens; this file sets 0 before
                // opening the add screen and 1 before opening it for editing.
                Constants.UPDATA = 0;
                intent = new Intent(this, AddToAddressActivity.class);
                startActivityForResult(intent,ADD);
                break;
            case R.id.tv_right:

                // Toggles manage mode between the "管理" and "取消" labels and tells the adapter,
                // which redraws every row through notifyDataSetChanged.
                if (addressAdapter == null){
                    return;
                }

                if (isManage){
                    isManage = false;
                    tv_right.setText("管理");
                }else {
                    isManage = true;
                    tv_right.setText("取消");

                }
                addressAdapter.setManage(isManage);
                addressAdapter.notifyDataSetChanged();
                break;
            case R.id.et_query_address:
                // Entering search mode hides the title bar and widens the search box to the full
                // row width, so the cancel button appears beside it.
                title_layout.setVisibility(View.GONE);
                et_query.setCursorVisible(true);
                et_query.requestFocus();//获取焦点
                tv_cancel_query.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams et_params = et_query.getLayoutParams();
                et_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                et_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                et_query.setLayoutParams(et_params);
                break;
            case R.id.ll_input:
                break;

            case R.id.tv_cancel_query:
                tv_cancel_query.setVisibility(View.GONE);
                // Clearing the text fires the TextWatcher, which restores allList when it is
                // non-empty; the explicit setAdapterDate below also covers an empty allList, where
                // searchAddress returns early.
                et_query.setText("");

                addressAdapter.setAdapterDate(allList);

                title_layout.setVisibility(View.VISIBLE);
                //隐藏键盘
                InputMethodManager inputManager =
                        (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(((EditText)findViewById(R.id.et_query_address)).getWindowToken(), 0);

                // Shrinks the box back to WRAP_CONTENT width, undoing the layout change made when
                // search mode was entered.
                ViewGroup.LayoutParams et_ccparams = et_query.getLayoutParams();
                et_ccparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                et_ccparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                et_query.setLayoutParams(et_ccparams);
                et_query.setCursorVisible(false);
                break;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning true consumes the long press, so the same touch is not also delivered to
        // onItemClick.
        showOperationDialog(view,i);
        return true;
    }
    //点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads from the adapter's current list rather than allList, so position i matches the row
        // shown even while a filtered search result is on screen.
        AddressInfoBean addressInfoBean =new  AddressInfoBean();
        addressInfoBean = addressAdapter.list.get(i);

        // Modes 1 and 2 hand the chosen address back to the caller; -1 is Android's RESULT_OK.
        // Mode 0 opens it for editing; any other value does nothing.
        if (Constants.getInto == 1){
            Intent intent = new Intent();
            intent.putExtra("data",addressInfoBean);
            setResult(-1,intent);
            finish();
        }else if(Constants.getInto ==0 ){
            Constants.UPDATA = 1;
            Intent intent = new Intent(mContext,AddToAddressActivity.class);
            intent.putExtra("data",addressInfoBean);
            startActivityForResult(intent, UPDATE);
        }else if(Constants.getInto == 2){
            Intent intent = new Intent();
            intent.putExtra("data",addressInfoBean);
            setResult(-1,intent);
            finish();
        }
    }

    /*长按点击弹出置顶修改删除编辑框*/
    private void showOperationDialog(View view,final int position) {
        View view1 = getLayoutInflater().inflate(R.layout.item_address_operation_layout, null);

        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view1);
        dialog.setCancelable(true);
        dialog.show();
        TextView tv_top_item = (TextView) view1.findViewById(R.id.tv_top_item_address);
        // The first action reads "取消置顶" when the row's isTop is "1" and "置顶" otherwise; delete
        // later sends the matching opposite operation.
        tv_top_item.setText(addressAdapter.list.get(position).getIsTop().equals("1")?"取消置顶":"置顶");

        view1.findViewById(R.id.rl_top_item_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pin and unpin both pass "1", and delete decides the direction from isTop; the
                // delete action passes "0", which goes through a confirmation dialog first.
                delete_manage(position,"1");

                dialog.dismiss();
            }
        });

        view1.findViewById(R.id.rl_update_item_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_manage(position);
                dialog.dismiss();
            }
        });

        view1.findViewById(R.id.rl_delete_item_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete_manage(position,"0");
                dialog.dismiss();
            }
        });


    }

    /**
     * 获取常用地址list，并展示
     */
    private void getAddress(){
        // Requests one page of pageSize maxData rows for Constants.customerId; the spinner is
        // skipped during a pull-to-refresh, which already shows its own indicator.
        AddressParam addressParam = new AddressParam();
        addressParam.customerid = Constants.customerId;
        addressParam.currPage = page+"";
        addressParam.pageSize = maxData+"";
        String postData = GsonUtils.gsonToJson(addressParam);
        if (!isRefresh) {
            showProgress();
        }
        OKHttp.httpPost(AddressActivity.this, "PTX4", postData, new ResponseListener() {
            @Override
            public void onResponses(String result) {

                printE("地址列表================" + result);

                // dismiss runs before parsing and clears isRefresh and isLoadMore; setDatas relies
                // only on page, so the order is harmless. If the JSON fails to parse, setDatas is
                // not called and the list stays as it was.
                dismiss();

                try {
                    JSONObject resultObj = new JSONObject(result);
                    if (resultObj.has("tblAddressList")) {
                        String tblAddressList = resultObj.getString("tblAddressList");
                        findList = GsonUtils.gsonToList(tblAddressList, AddressInfoBean.class);
                    }else {
                        // A response without tblAddressList counts as zero rows, which setDatas
                        // treats as a last page and, on page 1, as an empty address book.
                        findList = new ArrayList<AddressInfoBean>();
                    }

                    setDatas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                showToast(error);

                // isLoadMore must be checked before the dismiss below, because dismiss resets it;
                // otherwise the page decrement after a failed load-more would never happen.
                if (page == 1) {
/*                    页面的显示*/
                    ll_null_data.setVisibility(View.VISIBLE);
                    refresh_layout.loadmoreFinish(0);
                }

                //请求失败，page--
                if (isLoadMore) {
                    page --;
                    isLastPage = false;
                }
                dismiss();

            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            String data = et_query.getText().toString();
            // Every edit, including the programmatic setText("") on cancel, re-runs the local
            // filter.
            searchAddress(data);
        }
    };

    /**
     * 根据用户输入的关键字查找结果
     * @param data
     */
    private void searchAddress(String data){

        // With nothing loaded there is nothing to filter, so the adapter is left untouched.
        if (allList.size() == 0){
            return;
        }

        if (data.equals("")){
            addressAdapter.setAdapterDate(allList);
            return;
        }

        //空集合填充搜索结果
        queryList = new ArrayList<>();

        //遍历数据集合，筛选出符合查找结果的项
        for (int i = 0;i < allList.size();i++){
            //姓名或电话任何一个包含关键字，就存入结果集合
            if (allList.get(i).getName().indexOf(data) != -1 ||  allList.get(i).getPhone().indexOf(data) != -1 ){
                // Substring match on name or phone: the query "138" keeps a row whose phone is
                // "13800001111", as would "张" for the name "张三".
                queryList.add(allList.get(i));
            }
        }

        //给适配器赋值查询到的结果list
        addressAdapter.setAdapterDate(queryList);

        // Marks that the visible list is a search result; onResume clears it again.
        isQueryListView = true;
    }

    /**
     * 刷新完毕
     */
    private void dismiss() {
        //如果是在刷新
        if (isRefresh) {
            // Closes whichever pull indicator started the request, plus the progress spinner in
            // every case, then clears both flags so the next request starts neutral.
            refresh_layout.refreshFinish(0);
            dismissProgress();
            //如果是在加载
        } else if (isLoadMore) {
            refresh_layout.loadmoreFinish(0);
            dismissProgress();
            //其它情况
        } else {
            dismissProgress();
        }
        isLoadMore = false;
        isRefresh = false;
    }

    /**
     * 刷新
     */
    private class refreshListener implements PullToRefreshLayout.OnRefreshListener {

        /**
         * 下拉刷新 + 加载更多
         */
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // A pull-down always restarts from page 1, so setDatas replaces allList instead of
            // appending to it.
            isRefresh = true;
            isLoadMore = false;
            page = 1;
            getAddress();

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            isLoadMore = true;

            // When the last page has already arrived, no request is made; dismiss closes the
            // load-more indicator because isLoadMore was just set true.
            if (isLastPage) {
                showToast("没有更多数据");
                dismiss();
                isLoadMore = false;
            } else {
                page ++;
                getAddress();
            }
        }

    }

    /**
     * Page size sent to the server and the threshold for detecting the last page.
     */
    private int maxData = 1000;

    private void setDatas() {

        //如果返回的数据量少于最大单次加载数量，则为最后一页
        if (findList.size() < maxData){
            isLastPage = true;
        }

        String inputText = et_query.getText().toString();

        // With search text present, allList is updated and the response is then re-filtered.
        if (!TextUtils.isEmpty(inputText)){//输入框有值
            if (page == 1){
                allList = findList;
            }else {
                allList.addAll(findList);
            }
            addressAdapter.setAdapterDate(allList);
            searchAddress(inputText);
            return;
        }else {
            if (page == 1){//第一页
                // On page 1 allList becomes the response list object itself, so later pages are
                // appended to that same list.
                allList = findList;
                addressAdapter.setAdapterDate(allList);

                if(findList == null || findList.size() == 0){
                    //数据为空，则显示缺省页
                    ll_null_data.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }else {
                    ll_null_data.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }else {//从第二页开始进到这里
                allList.addAll(findList);
                addressAdapter.setAdapterDate(allList);
            }
        }

        // After appending a later page, the empty placeholder follows the total size; the search
        // branch above returns before reaching this check.
        if (allList.size() == 0){
            ll_null_data.setVisibility(View.VISIBLE);
        }else {
            ll_null_data.setVisibility(View.GONE);
        }
    }

    private class actionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

            // The search key only logs the text and closes the keyboard, because filtering already
            // happened in the TextWatcher; returning false leaves the editor's default handling in
            // place.
            if (i == EditorInfo.IME_ACTION_SEARCH){//搜索键

                MLog.e("lg","key============" + et_query.getText().toString());
                hintKbTwo();
            }

            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes the progress spinner when the screen leaves view, in case a request is still
        // pending.
        dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload uses the current page value with both pull flags false, so the full-screen
        // spinner is shown.
        if (resultCode == RESULT_OK && (requestCode == UPDATE||requestCode == ADD)){
            getAddress();
        }
    }

    /**
     * Converts dp to pixels with the screen density; for example, 90 dp at density 2.0 gives 180
     * px, and the int cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void refresh(){
        getAddress();
    }

    /**
     * The position is stored before any dialog appears, because deleteDialog's confirm listener
     * reads the field later instead of taking it as a parameter.
     */
    public void delete_manage(int position,String opType) {
        this.position = position;
        if(opType.equals("0")){
            deleteDialog(opType);
        } else{
            delete(this.position,opType);
        }

    }

    public void update_manage(int position){
        this.position = position;
        // Sets the shared flag to 1, the edit value, before opening the form with the selected row
        // from the adapter's current list.
        Constants.UPDATA = 1;
        Intent intent = new Intent(mContext,AddToAddressActivity.class);
        intent.putExtra("data", addressAdapter.list.get(this.position));
        startActivityForResult(intent, UPDATE);
    }

    public void deleteDialog(final String type) {
        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_delete_layout);
        dialog.show();
        // Cancel only closes the dialog; confirm sends the delete for the stored position with the
        // given type.
        dialog.findViewById(R.id.btn_cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_delete_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(position,type);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a swipe menu with an edit and a delete item, each 90 dp wide on a light grey
     * background; the delete title is red.
     */
    private void showMenu() {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu swipeMenu) {
                //创建一个修改侧滑的item
                SwipeMenuItem updateMenuItem = new SwipeMenuItem(AddressActivity.this);
                //为修改选项设置背景颜色
                updateMenuItem.setBackground(new ColorDrawable(Color.rgb(249, 249, 249)));
                //设置宽度
                updateMenuItem.setWidth(dp2px(90));
                //设置操作按钮，图片
                updateMenuItem.setIcon(R.mipmap.ic_updata);
                //设置标题名称
                updateMenuItem.setTitle("编辑");
                //设置标题字体大小
                updateMenuItem.setTitleSize(10);
                //设置字体颜色
                updateMenuItem.setTitleColor(Color.BLACK);
                //添加到标签中
                swipeMenu.addMenuItem(updateMenuItem);

                //创建一个删除侧滑的item
                SwipeMenuItem deleteMenuItem = new SwipeMenuItem(AddressActivity.this);
                //为删除选项设置背景颜色
                deleteMenuItem.setBackground(new ColorDrawable(Color.rgb(249, 249, 249)));
                deleteMenuItem.setWidth(dp2px(90));
                deleteMenuItem.setIcon(R.mipmap.ic_delete_y);
                deleteMenuItem.setTitle("删除");
                deleteMenuItem.setTitleSize(10);
                deleteMenuItem.setTitleColor(Color.RED);
                //添加到标签中
                swipeMenu.addMenuItem(deleteMenuItem);

            }



        };
    }

    private void delete(int i,String optype){


        DeleteAddressParam addressParam = new DeleteAddressParam();
        addressParam.sid = addressAdapter.list.get(i).getSid();
        addressParam.customerid = addressAdapter.list.get(i).getCustomerid();
        // Maps the request to opType "0" for delete; for any other type it sends "2" when the row
        // is pinned and "1" when it is not, so one action both pins and unpins.
        addressParam.opType = optype.equals("0")?"0":(addressAdapter.list.get(i).getIsTop().equals("1")?"2":"1");
        String postData = GsonUtils.gsonToJson(addressParam);
        showProgress();
        OKHttp.httpPost(mActivity, "PTX2", postData, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                try {
                    JSONObject successJson = new JSONObject(result);
                    String message = successJson.getString("message");
                    String messageCode = successJson.getString("messageCode");
                    showToast(message);
                    // The server's message is shown in every case, but the list reloads only when
                    // messageCode is "00".
                    if(messageCode.equals("00")){
                        getAddress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                showToast(error);
            }
        });
    }

    /**
     * Shows a confirmation built from dialog_layout; confirming calls delete for the given
     * position and closes the dialog.
     */
    private void deleteDialog(final int position) {
        final Dialog mDialog = new Dialog(this, R.style.Dialog);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        TextView tv_content = (TextView) mView.findViewById(R.id.tv_content_dialog);
        mDialog.setContentView(mView);
        mDialog.show();

        mView.findViewById(R.id.btn_cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mView.findViewById(R.id.btn_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(position,"");
                mDialog.dismiss();
            }
        });

    }
}
