/*
 * Shows a home screen with a themed header of shortcut buttons, an ad carousel, and a tabbed,
 * pull-to-refresh list of the customer's orders. Each of the first six tabs maps to a filter set
 * by requestData, which resets to page 1 and calls getOrderDates. That method posts a BO02 request
 * and passes the parsed orders to setData, which fills allList and the current tab's adapter. The
 * calls share several fields (position, page, the filter strings, adapter, main_no_data,
 * isLastPage, isAnginLoadMore), so choiceAdapter must run before requestData whenever the tab
 * changes. Scan results come back through onActivityResult and lead either to a single waybill
 * lookup (BO01) or to a scan login (PTX7).
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.CustomPagerAdapter;
import com.chinaums.yesrunnerPlugin.adapter.MainAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.db.Dao.QueryWaybillDao;
import com.chinaums.yesrunnerPlugin.controller.db.model.QueryBaybillBean;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.controller.impl.PSO2Data;
import com.chinaums.yesrunnerPlugin.model.ADInfo;
import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.chinaums.yesrunnerPlugin.model.ExpressCompanyBean;
import com.chinaums.yesrunnerPlugin.model.ItemOrderBean;
import com.chinaums.yesrunnerPlugin.model.PromptParam;
import com.chinaums.yesrunnerPlugin.model.QueryBean;
import com.chinaums.yesrunnerPlugin.model.TokenParam;
import com.chinaums.yesrunnerPlugin.model.WayBillBean;
import com.chinaums.yesrunnerPlugin.model.param.BO02Param;
import com.chinaums.yesrunnerPlugin.model.param.ERC0;
import com.chinaums.yesrunnerPlugin.model.param.ScanQueryParam;
import com.chinaums.yesrunnerPlugin.utils.BaseProjectEvent;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MLog;
import com.chinaums.yesrunnerPlugin.utils.PermissionsChecker;
import com.chinaums.yesrunnerPlugin.utils.SharedPreferencesUtil;
import com.chinaums.yesrunnerPlugin.widget.ClassicsFooter;
import com.chinaums.yesrunnerPlugin.widget.MyListView;
import com.chinaums.yesrunnerPlugin.widget.flyn.Eyes;
import com.chinaums.yesrunnerPlugin.widget.viewpage.ImageCycleView;
import com.chinaums.yesrunnerPlugin.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks through onClick. Every view it uses comes from
 * R.layout.activity_plugin_main and is looked up in initView before initData or initListener touch
 * it.
 */
public class MainPluginActivity extends BaseActivity implements View.OnClickListener {

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapse_toolbar;
    private CustomPagerAdapter customPagerAdapter;

    LinearLayout ll_main_top; //标题部分样式Banner
    private ImageCycleView icv_banner;

    private Activity mActivity;
    private Context mContext;

    private PermissionsChecker permissionsChecker;
    private DisplayImageOptions options;
    private SmartRefreshLayout smartRefreshLayout;
    MainAdapter adapter;
    private ViewPager viewPager;
    private Object promptContent;
    private Handler parentHandler;

    /**
     * Becomes true when a page returns fewer than 10 orders, or whenever the user is not logged
     * in. While it is true, a load-more pull ends at once without sending a request.
     */
    private boolean isLastPage;
    /**
     * Set only by pull-to-refresh. The BO02 response and error handlers use it to close the
     * refresh header, then clear it.
     */
    private boolean isRefresh;
    private boolean isLoadMore;

    /**
     * requestData rebuilds these four filter strings on every tab change. A filter left empty is
     * omitted from the BO02 request rather than sent as an empty value.
     */
    private String status;//运单状态
    private String evaluate;//是否评价
    private String recovery;//是否进入回收站
    private String collection;//是否收藏
    /**
     * Holds the last scanned text. The QUERY result and getToken read it later, so it must survive
     * until the follow-up activity returns.
     */
    private String queryId;//查询运单号
    private TextView txt_print;

    private TextView textView;

    private List<String> listTitle;
    private LinearLayout ll_top_layout; //标题部分样式Banner
    private RelativeLayout rl_banner_layout;
    private TabLayout tabLayout;

    private RelativeLayout main_no_data, main_no_data_1
            , main_no_data_2, main_no_data_3, main_no_data_4, main_no_data_5, main_no_data_6, main_no_data_7;

    /**
     * QRCODE is the request code for the scanner activity, CAMERA_OK for the camera permission
     * request, and QUERY for the express company picker. onActivityResult and
     * onRequestPermissionsResult switch on these codes.
     */
    private final int QRCODE = 0x01;
    private final int CAMERA_OK = 0x02;
    private final int QUERY = 0x03;
    /**
     * Index of the selected tab, from 0 to 6. getOrderDates also reads it to choose between the
     * local store and the server.
     */
    private int position = 0;//点击的Tab
    /**
     * One adapter per list tab. The field adapter always points at the one for the current tab,
     * and setData writes only through that field.
     */
    private MainAdapter adapter1;//全部
    private MainAdapter adapter2;//取件中
    private MainAdapter adapter3;//送件中
    private MainAdapter adapter4;//待评价
    private MainAdapter adapter5;//已收藏
    private MainAdapter adapter6;//回收站

    private MyListView recyclerView1;
    private MyListView recyclerView2;
    private MyListView recyclerView3;
    private MyListView recyclerView4;
    private MyListView recyclerView5;
    private MyListView recyclerView6;

    /**
     * Holds seven inflated pages, where index i belongs to tab i. The pager adapter receives this
     * list before the pages are added to it.
     */
    private List<View> views = new ArrayList<>();
    private List<View> views_no = new ArrayList<>();

    /**
     * The current tab's page number, counted from 1. It goes up by one on each load-more and back
     * down when that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Orders of the current tab, in the same order as the adapter rows. Item clicks index into
     * this list by row position, so it has to match what is displayed.
     */
    private List<ItemOrderBean.OrderInfo> allList = new ArrayList<>();
    /**
     * Gate that lets only one load-more request run at a time. onLoadmore clears it, and setData
     * or a failed request sets it again.
     */
    private boolean isAnginLoadMore = true;

    private String oaId = "";

    /**
     * Text received through refreshHandler. It is cleared on the next load-more or on a reloading
     * resume.
     */
    private String TAG = "";

    /**
     * Looks up the tapped row in allList by its position. An order whose source is "8" opens
     * WaybillDateilsActivity; any other source, including the "0" given to locally stored
     * waybills, opens OrderDetailsActivity. Both are started with Tag "home" and the order as a
     * Serializable extra.
     */
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            printE("position==========================" + position);
            if (allList.get(position).getOrderSource().equals("8")) {
                Intent intent = new Intent(context, WaybillDateilsActivity.class);
                intent.putExtra("Tag", "home");
                intent.putExtra("data", (Serializable) allList.get(position));
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("Tag", "home");
                intent.putExtra("data", (Serializable) allList.get(position));
                startActivity(intent);
            }
        }
    };

    private List<QueryBaybillBean> list = new ArrayList<>();

    /**
     * Set by initApplication on every create. Because it is static, the last value set is shared
     * by all instances.
     */
    public static IWXAPI sApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters. initView must run before initData, which uses
        // viewPager and tabLayout. initData then builds the adapters and empty views that
        // initListener's callbacks switch between.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_main);

        initApplication();
        // The theme color is computed once and stored in Constants. The header here and the tab
        // indicator in initView read it from there.
        Constants.themeColor = BasicsTools.setThemecolor(MainPluginActivity.this, "00");
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.dark_blue), false);
        ll_top_layout = (LinearLayout) findViewById(R.id.ll_top_layout); //标题部分样式Banner
        ll_top_layout.setBackgroundColor(Constants.themeColor); //标题部分样式Banner

        ll_main_top = (LinearLayout) findViewById(R.id.ll_banner_layout2); //标题部分样式Banner
        ll_main_top.setBackgroundColor(Constants.themeColor); //标题部分样式Banner

        mActivity = this;
        mContext = this;
        configImageLoader();


        permissionsChecker = new PermissionsChecker(mActivity);
        initView();
        initData();
        initListener();

        // The prompt response is only saved into shared preferences. Nothing on this screen reads
        // it back.
        getPromptContent();
        // PS02 by this customer: the banners fill the carousel once they are loaded
        new PSO2Data().getData(this, Constants.customerId, Constants.customerMobile, bannerHandler);
        // The REC0 request is started from a worker thread, and its response is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getREC0();
            }
        }).start();
    }

    /**
     * Prepares the messaging API handle, gives SharedPreferencesUtil a context, and configures
     * ImageLoader. It must run before any banner image is displayed.
     */
    public void initApplication() {
        sApi = WXEntryActivity.initWeiXin(this, "WX_APP_ID_PLACEHOLDER");
        SharedPreferencesUtil.getInstance().setContext(this.context);
        // The memory image cache is 2 MiB (2 * 1024 * 1024 bytes) and the disk image cache is 50
        // MiB.
        int MEM_CACHE_SIZE = 2 * 1024 * 1024;
        int MEM_DISK_CACHE_SIZE = 50 * 1024 * 1024;

        // Uses three loader threads below normal priority and caches images in memory at no more
        // than 480x800. LIFO order loads the most recently requested image first. The downloader
        // times out after 5 s to connect and 30 s to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheExtraOptions(480, 800)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(MEM_CACHE_SIZE))
                .diskCacheSize(MEM_DISK_CACHE_SIZE)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(Constants.getDisplayOptions())
                .imageDownloader(
                        new BaseImageDownloader(this, 5 * 1000, 30 * 1000)).writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Inflates without a parent, so the root's layout parameters from the XML are not applied. The
     * ViewPager adds the page itself.
     */
    private View setLayout(int resId) {
        View view = LayoutInflater.from(context).inflate(resId, null);
        return view;
    }

    /**
     * Sets the seven tab titles and binds the pager to the tab layout. It then inflates one page
     * per tab, gives tabs 0 to 5 their own list and adapter, and loads tab 0.
     */
    private void initData() {
        findViewById(R.id.iv_back).setOnClickListener(MainPluginActivity.this);
        listTitle = new ArrayList<>();
        listTitle.add("全部");
        listTitle.add("取件中");
        listTitle.add("送件中");
        listTitle.add("待评价");
        listTitle.add("已收藏");
        listTitle.add("回收站");
        listTitle.add("搜索");
        customPagerAdapter = new CustomPagerAdapter(MainPluginActivity.this, listTitle, views);
        viewPager.setAdapter(customPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // This adapter is replaced by adapter1 further down, before the first request is sent.
        adapter = new MainAdapter(this, refreshHandler);

        // Creates seven identical pages, one for each title in listTitle.
        for (int i = 0; i < 7; i++) {
            views.add(setLayout(R.layout.fragment_main_fragment_2));
        }

        // temp runs one ahead of i, so each page's label is numbered from 1. For example, i = 0
        // gives "第1页" and i = 6 gives "第7页".
        for (int i = 0, temp = 1; i < views.size(); i++, temp++) {
            textView = (TextView) views.get(i).findViewById(R.id.texttext);
            textView.setText("第" + temp + "页");
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Tabs 0 to 5 each get a list, an adapter sharing refreshHandler, the common item
            // click listener and an empty-data view.
            if (i == 0) {
                recyclerView1 = (MyListView) views.get(0).findViewById(R.id.recyclerView);
                adapter1 = new MainAdapter(this, refreshHandler);
                recyclerView1.setAdapter(adapter1);
                recyclerView1.setOnItemClickListener(itemClick);
                main_no_data_1 = (RelativeLayout) views.get(0).findViewById(R.id.rl_main_no_data);
            } else if (i == 1) {
                recyclerView2 = (MyListView) views.get(1).findViewById(R.id.recyclerView);
                adapter2 = new MainAdapter(this, refreshHandler);
                recyclerView2.setAdapter(adapter2);
                recyclerView2.setOnItemClickListener(itemClick);
                main_no_data_2 = (RelativeLayout) views.get(1).findViewById(R.id.rl_main_no_data);
            } else if (i == 2) {
                recyclerView3 = (MyListView) views.get(2).findViewById(R.id.recyclerView);
                adapter3 = new MainAdapter(this, refreshHandler);
                recyclerView3.setAdapter(adapter3);
                recyclerView3.setOnItemClickListener(itemClick);
                main_no_data_3 = (RelativeLayout) views.get(2).findViewById(R.id.rl_main_no_data);
            } else if (i == 3) {
                recyclerView4 = (MyListView) views.get(3).findViewById(R.id.recyclerView);
                adapter4 = new MainAdapter(this, refreshHandler);
                recyclerView4.setAdapter(adapter4);
                recyclerView4.setOnItemClickListener(itemClick);
                main_no_data_4 = (RelativeLayout) views.get(3).findViewById(R.id.rl_main_no_data);
            } else if (i == 4) {
                recyclerView5 = (MyListView) views.get(4).findViewById(R.id.recyclerView);
                adapter5 = new MainAdapter(this, refreshHandler);
                recyclerView5.setAdapter(adapter5);
                recyclerView5.setOnItemClickListener(itemClick);
                main_no_data_5 = (RelativeLayout) views.get(4).findViewById(R.id.rl_main_no_data);
            } else if (i == 5) {

                recyclerView6 = (MyListView) views.get(5).findViewById(R.id.recyclerView);
                adapter6 = new MainAdapter(this, refreshHandler);
                recyclerView6.setAdapter(adapter6);
                recyclerView6.setOnItemClickListener(itemClick);


                main_no_data_6 = (RelativeLayout) views.get(5).findViewById(R.id.rl_main_no_data);
            } else if (i == 6) {
                main_no_data_7 = (RelativeLayout) views.get(6).findViewById(R.id.rl_main_no_data);
            }
        }
        // Starts on tab 0 with its adapter and empty view selected, then loads its first page.
        adapter = adapter1;
        main_no_data = main_no_data_1;
        requestData(0);
    }

    /**
     * Installs the custom refresh header and footer, the pull-to-refresh and load-more callbacks,
     * and the tab listener.
     */
    private void initListener() {
        smartRefreshLayout.setRefreshHeader(new MainPluginActivity.ClassicsHeader(this));
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // When the user is not logged in, no request is sent. The header is closed after
                // 200 ms so the pull animation can still finish.
                if (!BasicsTools.isLogin()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smartRefreshLayout.finishRefresh();
                        }
                    }, 200);
                    return;
                }
                // isRefresh tells the response handler to close the header. isLastPage is cleared
                // so load-more works again after the reload.
                isRefresh = true;
                isLastPage = false;
                refresh(position);
            }
        });
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Another load-more is still in flight. The spinner is closed as failed and no
                // second request is sent.
                if (!isAnginLoadMore) {
                    if (smartRefreshLayout.isLoading()) {
                        smartRefreshLayout.finishLoadmore(false);
                    }
                    return;
                }
                isAnginLoadMore = false;
                if (!isLastPage) {
                    // Moves to the next page. For example, after a first page of 10 orders the
                    // next pull asks for page 2.
                    page = page + 1;
                    if (!TextUtils.isEmpty(TAG)) {
                        TAG = "";
                    }
                    getOrderDates();
                } else {
                    if (smartRefreshLayout.isLoading()) {
                        smartRefreshLayout.finishLoadmore(false);
                    }
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            }
        });
        // Scrollable mode lets all seven titles fit on narrow screens by scrolling sideways.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(new MainPluginActivity.tabListener());
    }

    /**
     * Switches the adapter and empty view to the chosen tab and then reloads that tab from page 1.
     */
    private class tabListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // choiceAdapter must run before requestData, so that setData writes into the new tab's
            // adapter and empty view.
            position = tab.getPosition();
            choiceAdapter(position);

            requestData(position);
            printE("onTabSelected= position====================" + tab.getPosition() + ";;;" + tab.getText());
            // For the search tab, requestData(6) sends nothing. If Constants.isSearch is set, the
            // condition query screen opens instead.
            if (Constants.isSearch && tab.getPosition() == 6) {
                startActivity(new Intent(context, ConditionQueryActivity.class));
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Sends PS02 with the customer id and mobile number. From the reply it takes the reminder
     * entry keyed "0003" and stores it in shared preferences as "prompt".
     */
    public void getPromptContent() {
        final PromptParam pro = new PromptParam();
        pro.setCustomerid(Constants.customerId);
        pro.setCustomerMobile(Constants.customerMobile);
        OKHttp.httpPost(this, "PS02", new Gson().toJson(pro), new ResponseListener() {
            @Override
            public void onResponses(String result) {
                try {
                    JSONObject object = new JSONObject(result);

                    String message = object.getString("message");
                    JSONObject dataJSONObject = new JSONObject(message);
                    String reminder = dataJSONObject.getString("reminder");
                    JSONArray jsonArray = new JSONArray(reminder);
                    String reminderString = "";
                    // Keeps the last element whose text contains "0003". If none matches,
                    // reminderString stays empty, the parse on the next step throws, and the catch
                    // leaves the stored prompt unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getString(i).contains("0003")) {
                            reminderString = jsonArray.getString(i);
                        }
                    }
                    JSONObject jsonObject = new JSONObject(reminderString);
                    String prompt = jsonObject.getString("0003");
                    SharedPreferencesUtil.getInstance().setString("prompt", prompt);

                    dataJSONObject.getString("authority");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request only dismisses the progress dialog; no message is shown.
            @Override
            public void onError(String errMsg) {
                dismissProgress();
            }
        });
    }


    public void setPromptContent(Object promptContent) {
        this.promptContent = promptContent;
    }

    /**
     * Maps a tab index to BO02 filters and loads page 1. Tab 0 sets status "0", tab 1 status "1",
     * tab 2 status "2", tab 3 status "3" with evaluate "0", tab 4 sets collection "1", and tab 5
     * sets recovery "1".
     */
    public void requestData(int post) {
        page = 1;
        status = "";//运单状态
        evaluate = "";
        recovery = "";
        collection = "";
        switch (post) {
            case 0:
                status = "0";
                getOrderDates();
                break;
            case 1:
                status = "1";
                getOrderDates();
                break;
            case 2:
                status = "2";
                getOrderDates();
                break;
            case 3:
                status = "3";
                evaluate = "0";
                getOrderDates();
                break;
            case 4:
                collection = "1";
                getOrderDates();
                break;
            case 5:
                recovery = "1";
                getOrderDates();
                break;
            // Tab 6 and any other index send no request, although page and the filters have still
            // been reset above.
            default:
                break;
        }
    }

    /**
     * 刷新
     */
    public void refresh(int post) {
        // Empties the current list before the page-1 reload. setData would replace the list on
        // page 1 in any case.
        allList.clear();
        requestData(post);
    }

    /**
     * For a logged-out user on tab 0, shows locally saved waybills. Otherwise it requests the
     * current page of the current filters from BO02 and passes the reply to setData.
     */
    private void getOrderDates() {
        if (!BasicsTools.isLogin() && position == 0) {
            isLastPage = true;
            dao = new QueryWaybillDao(this);
            List<QueryBaybillBean> orderInfos = dao.getData();

            List<ItemOrderBean.OrderInfo> info = new ArrayList<>();
            // Walks the stored list from its end, so the entry stored last appears first on
            // screen.
            for (int i = orderInfos.size() - 1; i >= 0; i--) {
                ItemOrderBean itemOrderBean = new ItemOrderBean();
                ItemOrderBean.OrderInfo orderInfoList = itemOrderBean.new OrderInfo();
                orderInfoList.setOrderId(orderInfos.get(i).getOrderId());
                orderInfoList.setWaybillNo(orderInfos.get(i).getWaybillNo());
                orderInfoList.setWlName(orderInfos.get(i).getWlName());
                orderInfoList.setWlPic(orderInfos.get(i).getWlPic());
                orderInfoList.setLogisticsId(orderInfos.get(i).getLogisticsId());
                // Source "0" means a click on this row opens OrderDetailsActivity.
                orderInfoList.setOrderSource("0");
                info.add(orderInfoList);
            }

            // setData runs only when at least one waybill is stored. With none stored, the method
            // returns and leaves the list and empty view as they were.
            if (info != null && info.size() > 0) {
                setData(info);
                return;
            }
        } else {
            BO02Param bo02Param = new BO02Param();
            bo02Param.senderAccount = Constants.customerId;
            if (!TextUtils.isEmpty(status)) {
                bo02Param.wlStatus = status;
            }
            if (!TextUtils.isEmpty(evaluate)) {
                bo02Param.isEvaluate = evaluate;
            }
            if (!TextUtils.isEmpty(recovery)) {
                bo02Param.isDelete = recovery;
            }
            if (!TextUtils.isEmpty(collection)) {
                bo02Param.isCollect = collection;
            }
            // Page and size are sent as strings. For example, the second load-more sends currPage
            // "3" and pageSize "10".
            bo02Param.currPage = "" + page;
            bo02Param.pageSize = "" + pageSize;
            bo02Param.queryType = "0";
            String param = new Gson().toJson(bo02Param);
            printE("请求数据参数======" + param);

            OKHttp.httpPost(mActivity, "BO02", param, new ResponseListener() {
                @Override
                public void onResponses(String result) {
                    // Closes any load-more spinner before parsing, so the footer stops even when
                    // parsing fails.
                    if (smartRefreshLayout.isLoading()) {
                        smartRefreshLayout.finishLoadmore(true);
                    }
                    // Announces the finished refresh to EventBus subscribers, both here and in
                    // onError.
                    EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.REFRESH_OK));
                    if (isRefresh) {
                        smartRefreshLayout.finishRefresh();
                        isRefresh = false;
                    }

                    printE("BO02   获取订单列表=====================" + result);
                    try {
                        // The reply must hold an "orderInfo" string. That string is turned into
                        // order objects by GsonUtils.
                        JSONObject jsonObject = new JSONObject(result);
                        String orderInfoStr = jsonObject.getString("orderInfo");
                        List<ItemOrderBean.OrderInfo> orderInfos = GsonUtils.gsonToList(orderInfoStr, ItemOrderBean.OrderInfo.class);

                        setData(orderInfos);
                    } catch (JSONException e) {
                        Log.e("lg", "JSONException===========" + e.toString());
                        e.printStackTrace();
                        // The page that failed is asked for again on the next pull.
                        isAnginLoadMore = true;
                        if (page > 1) {
                            page = page - 1;
                        }
                    }
                }

                @Override
                public void onError(String errMsg) {
                    if (smartRefreshLayout.isLoading()) {
                        smartRefreshLayout.finishLoadmore(true);
                    }
                    showToast(errMsg);
                    if (isRefresh) {
                        smartRefreshLayout.finishRefresh();
                        isRefresh = false;
                    }
                    EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.REFRESH_OK));
                    isAnginLoadMore = true;
                    // Steps back one page so the next pull asks for the same page again. For
                    // example, page 3 becomes 2, and page 1 stays 1.
                    if (page > 1) {
                        page = page - 1;
                    } else {
                        page = 1;
                    }
                }
            });
        }
    }

    /**
     * Reloads every row the current tab shows in a single request, instead of page by page.
     * refreshHandler triggers it.
     */
    private void getOrderDatesV2() {

        if (!BasicsTools.isLogin() && position == 0) {
            isLastPage = true;

            dao = new QueryWaybillDao(this);
            List<QueryBaybillBean> orderInfos = dao.getData();

            List<ItemOrderBean.OrderInfo> info = new ArrayList<>();
            for (int i = orderInfos.size() - 1; i >= 0; i--) {
                ItemOrderBean itemOrderBean = new ItemOrderBean();
                ItemOrderBean.OrderInfo orderInfoList = itemOrderBean.new OrderInfo();
                orderInfoList.setOrderId(orderInfos.get(i).getOrderId());
                orderInfoList.setWaybillNo(orderInfos.get(i).getWaybillNo());
                orderInfoList.setWlName(orderInfos.get(i).getWlName());
                orderInfoList.setWlPic(orderInfos.get(i).getWlPic());
                orderInfoList.setLogisticsId(orderInfos.get(i).getLogisticsId());
                orderInfoList.setOrderSource("0");
                info.add(orderInfoList);
            }

            if (info != null && info.size() > 0) {
                setData(info);
                return;
            }
        } else {
            BO02Param bo02Param = new BO02Param();
            bo02Param.senderAccount = Constants.customerId;
            if (!TextUtils.isEmpty(status)) {
                bo02Param.wlStatus = status;
            }
            if (!TextUtils.isEmpty(evaluate)) {
                bo02Param.isEvaluate = evaluate;
            }
            if (!TextUtils.isEmpty(recovery)) {
                bo02Param.isDelete = recovery;
            }
            if (!TextUtils.isEmpty(collection)) {
                bo02Param.isCollect = collection;
            }
            bo02Param.currPage = "1"; // 默认第一页
            // Asks for as many rows as are on screen, starting from page 1. For example, 30 shown
            // rows send currPage "1" and pageSize "30".
            bo02Param.pageSize = adapter.datas.size() + "";
            bo02Param.queryType = "0";
            String param = new Gson().toJson(bo02Param);
            printE("请求数据参数======" + param);

            OKHttp.httpPost(mActivity, "BO02", param, new ResponseListener() {
                @Override
                public void onResponses(String result) {
                    if (smartRefreshLayout.isLoading()) {
                        smartRefreshLayout.finishLoadmore(true);

                    }
                    EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.REFRESH_OK));
                    if (isRefresh) {
                        smartRefreshLayout.finishRefresh();
                        isRefresh = false;
                    }

                    printE("BO02   获取订单列表=====================" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String orderInfoStr = jsonObject.getString("orderInfo");
                        List<ItemOrderBean.OrderInfo> orderInfos = GsonUtils.gsonToList(orderInfoStr, ItemOrderBean.OrderInfo.class);
                        // Replaces allList and the adapter content directly, without going through
                        // setData. page, isLastPage and the empty view are left unchanged.
                        allList.clear();
                        allList = orderInfos;
                        adapter.clearDatas();
                        adapter.addDatas(allList);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        Log.e("lg", "JSONException===========" + e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errMsg) {
                    if (smartRefreshLayout.isLoading()) {
                        smartRefreshLayout.finishLoadmore(true);
                    }
                    showToast(errMsg);
                    if (isRefresh) {
                        smartRefreshLayout.finishRefresh();
                        isRefresh = false;
                    }
                    EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.REFRESH_OK));
                    if (page > 1) {
                        page = page - page;
                    } else {
                        page = 1;
                    }
                }
            });
        }
    }

    /**
     * 刷新获取统一Handler处理
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each MainAdapter receives this handler. what == 1 must carry a String in obj, which
            // is stored in TAG before the current tab is reloaded through getOrderDatesV2.
            super.handleMessage(msg);
            if (msg.what == 1) {
                TAG = (String) msg.obj;
                getOrderDatesV2();
            }

        }
    };

    /** PSO2Data sends what 1 once it has loaded the banners into PSO2Data.ads. */
    Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Fills the carousel with the loaded ads and hands image loading to
                // mAdCycleViewListener.
                icv_banner.setImageResources(PSO2Data.ads, new MainPluginActivity.mAdCycleViewListener());
            }
        }
    };

    /**
     * Created on demand in the logged-out, tab-0 paths of getOrderDates and getOrderDatesV2.
     */
    private QueryWaybillDao dao;

    /**
     * Decides whether more pages exist, merges the new orders into allList, toggles the empty
     * view, re-arms load-more and rebuilds the adapter from the full list.
     */
    private void setData(List<ItemOrderBean.OrderInfo> orderInfos) {
        // The threshold 10 matches pageSize. A full page of 10 may have more behind it, while 7
        // orders marks the last page.
        if (orderInfos.size() < 10) {
            isLastPage = true;
        } else {
            isLastPage = false;
        }
        if (!BasicsTools.isLogin()) {
            isLastPage = true;
        }

        // On page 1, allList becomes the very list object passed in. Later pages are appended to
        // that same object.
        if (page == 1) {
            allList.clear();
            allList = orderInfos;
        } else {
            allList.addAll(orderInfos);
        }
        if (allList.size() > 0) {
            main_no_data.setVisibility(View.GONE);
        } else {
            main_no_data.setVisibility(View.VISIBLE);
        }
        // Load-more is re-armed here, and by a failed page request. onLoadmore clears the flag
        // before each request.
        isAnginLoadMore = true;

        // The adapter is rebuilt from the whole of allList each time, not just from the new page.
        adapter.clearDatas();
        adapter.addDatas(allList);
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onEventMainThread(BaseProjectEvent event) {
        super.onEventMainThread(event);

    }

    /**
     * 将position和Tab绑定
     */
    private void choiceAdapter(int position) {
        // Empties the outgoing tab's adapter first, so it holds no stale rows when that tab is
        // shown again. Tab 6 keeps the previous adapter and switches only the empty view.
        adapter.clearDatas();
        switch (position) {
            case 0:
                adapter = adapter1;
                main_no_data = main_no_data_1;
                break;
            case 1:
                adapter = adapter2;
                main_no_data = main_no_data_2;
                break;
            case 2:
                adapter = adapter3;
                main_no_data = main_no_data_3;
                break;
            case 3:
                adapter = adapter4;
                main_no_data = main_no_data_4;
                break;
            case 4:
                adapter = adapter5;
                main_no_data = main_no_data_5;
                break;
            case 5:
                adapter = adapter6;
                main_no_data = main_no_data_6;
                break;
            case 6:
                main_no_data = main_no_data_7;
                break;
            default:

                break;

        }

    }

    @Override
    public void onResume() {
        // Load-more is allowed again on every resume, except for a logged-out user.
        isLastPage = false;
        if (!BasicsTools.isLogin()) {
            isLastPage = true;
        }
        super.onResume();

        printE("onResume---------------------------");
        // If another screen set any of these flags, the list is reloaded from page 1 of tab 0 and
        // the flags are cleared.
        if (Constants.isUpdate || Constants.isPlaceOrder || Constants.isComment || Constants.isSearchReturn) {
            Constants.isUpdate = false;
            Constants.isPlaceOrder = false;
            Constants.isComment = false;
            page = 1;
            status = "0";//运单状态
            evaluate = "";
            recovery = "";
            collection = "";
            // Moves the pager back to the first page before the reload.
            viewPager.setCurrentItem(0);
            if (!TextUtils.isEmpty(TAG)) {
                TAG = "";
            }
            getOrderDates();
            Constants.isSearchReturn = false;
        }
        // Returning from the condition query screen only moves the pager back to the first page;
        // no reload is sent from here.
        if (Constants.isCQABack) {
            Constants.isCQABack = false;
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Looks up the views, wires the shortcut buttons and sets the banner and tab colors. It must
     * run before initData, which needs viewPager and tabLayout.
     */
    private void initView() {
        txt_print = (TextView) findViewById(R.id.txt_print);
        if (!TextUtils.isEmpty(oaId)) {
            txt_print.setVisibility(View.VISIBLE);
        } else {
            txt_print.setVisibility(View.GONE);
        }
        txt_print.setOnClickListener(this);
        findViewById(R.id.rl_query_layout).setOnClickListener(this);//查询
        findViewById(R.id.ll_import).setOnClickListener(this);//手动输入下单
        findViewById(R.id.ll_send_top_btn).setOnClickListener(this);//寄件下单
        findViewById(R.id.ll_scan_top_btn).setOnClickListener(this);//扫码下单
        findViewById(R.id.ll_address_top_btn).setOnClickListener(this);//地址簿
        findViewById(R.id.ll_purchase_order).setOnClickListener(this);//采购下单
        findViewById(R.id.ll_aging_freight).setOnClickListener(this);//时效运费

        icv_banner = (ImageCycleView) findViewById(R.id.icv_banner_frag_4);
        rl_banner_layout = (RelativeLayout) findViewById(R.id.rl_banner_layout);
        findViewById(R.id.iv_close_ad).setOnClickListener(MainPluginActivity.this);
        // The banner area stays hidden when Constants.isShowBanner is off.
        if (!Constants.isShowBanner) {
            rl_banner_layout.setVisibility(View.GONE);
        }
        // Ads that are already loaded are shown at once. Otherwise bannerHandler fills the
        // carousel once PSO2Data reports them.
        if (PSO2Data.ads.size() > 0) {
            icv_banner.setImageResources(PSO2Data.ads, new MainPluginActivity.mAdCycleViewListener());
        }
        if (!TextUtils.isEmpty(oaId)) {
            txt_print.setVisibility(View.VISIBLE);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The selected tab uses the theme color and unselected tabs are black, matching the header
        // background.
        tabLayout.setSelectedTabIndicatorColor(Constants.themeColor);
        tabLayout.setTabTextColors(getResources().getColor(R.color.black), Constants.themeColor);


        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        collapse_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

    }


    /**
     * Returns false when there is no customer id, and then also sets Constants.intoLoginActivity
     * to 2.
     */
    private boolean isLogin() {
        if (TextUtils.isEmpty(Constants.customerId)) {
            Constants.intoLoginActivity = 2;
            return false;
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Sending requires the local login check, while the
        // address book and purchase order use BasicsTools.isLogin(mContext) instead.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_query_layout) {//查询
            Intent query = new Intent(mContext, QueryActivity.class);
            startActivity(query);
        } else if (id == R.id.ll_send_top_btn) {//寄件下单
            if (!isLogin()) {
                return;
            }
            Intent intent = new Intent(mContext, SendActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_scan_top_btn) {//扫码下单
            if (permissionsChecker.isPermission(Manifest.permission.CAMERA)) {
                printE("有权限");
                //扫描二维码相关，需要用到CAMERA权限
                Constants.intoScan = 0;
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(mContext, MipcaActivityCapture.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a scanner already in the task and closes the
                // activities above it. The scan comes back to onActivityResult under QRCODE.
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(openCameraIntent, QRCODE);
            } else {
                printE("获取权限");
                // requestPermissions is an Activity method added in API level 23, which the NewApi
                // suppression on this method covers.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_OK);
            }
        } else if (id == R.id.ll_address_top_btn) {//地址簿
            if (!BasicsTools.isLogin(mContext)) {
                return;
            }
            Constants.getInto = 0;
            Intent intent3 = new Intent(mContext, AddressActivity.class);
            startActivity(intent3);
        } else if (id == R.id.ll_purchase_order) {//采购下单
            if (!BasicsTools.isLogin(mContext)) {
                return;
            }
            Constants.getInto = 0;
            Intent intent4 = new Intent(mContext, PurchaseOrderPluginActivity.class);
            startActivity(intent4);
        } else if (id == R.id.ll_aging_freight) {//时效运费
            Intent aging = new Intent(context, ExpressToolsActivity.class);
            startActivity(aging);
        } else if (id == R.id.iv_close_ad) {//关闭广告
            rl_banner_layout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        printE("权限返回requestCode======" + requestCode);

        // A grant does not start the scanner, so the user taps scan again. A denial or a cancelled
        // request, which leaves the arrays empty, shows a toast asking for the camera permission
        // to be enabled by hand.
        switch (requestCode) {
            case CAMERA_OK: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // Permission Denied

                    showToast("请手动打开相机权限");
                }
                return;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QRCODE handles the scanned text. QUERY handles the express company picked for a scanned
        // waybill number.
        switch (requestCode) {
            case QRCODE:
                if (resultCode == RESULT_OK) {
                    // 处理扫描结果
                    queryId = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(queryId)) {
                        // BasicsTools.result classifies the text. 0 means a waybill number, which
                        // first needs an express company chosen; 1 means a login code.
                        switch (BasicsTools.result(queryId)) {
                            case 0:  //扫描快递单号
                                Intent intent = new Intent(context, QueryExpressCompanyActivity.class);
                                intent.putExtra("Tag", "query");
                                startActivityForResult(intent, QUERY);
                                break;
                            case 1: //扫描登录二维码


                                boolean positionFlag;
                                // "&personalCode=" is 14 characters long, so the code starts right
                                // after it.
                                int personalFlag = queryId.indexOf("&personalCode=");
                                String personalCode = queryId.substring(personalFlag + 14);
                                if (personalFlag > 1) {
                                    positionFlag = false;
                                } else {
                                    positionFlag = isLogin();
                                }
                                String sid = "";
                                if (isLogin()) {
                                    // The sid lies between "sid=" and "&token". For example, in
                                    // "x?sid=42&token=t", start is 2, start + 4 is 6 and end is 8,
                                    // which gives "42". The offset end + 7 skips "&token=".
                                    int start = queryId.indexOf("sid");
                                    int end = queryId.indexOf("&token");
                                    sid = queryId.substring(start + 4, end);
                                    if (personalFlag > 0) {
                                        String token = queryId.substring(end + 7, personalFlag);
                                    } else {
                                        String token = queryId.substring(end + 7);
                                    }
                                    getToken(sid);
                                } else {
                                    showToast("还未登录，请先登录");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case QUERY://查询快递公司
                if (data != null) {
                    // The picked company supplies the shipper code. The waybill number is the
                    // queryId kept from the scan.
                    ExpressCompanyBean expressCompanyBean = (ExpressCompanyBean) data.getSerializableExtra("data");
                    shipperCode = "";
                    if (data != null) {
                        shipperCode = expressCompanyBean.getLogisticsShortName();
                        queryWaybill(queryId);
                    } else {
                        shipperCode = "";
                    }
                }

                break;
        }
    }

    /**
     * Set from the company picked in the QUERY result and sent with the BO01 lookup.
     */
    private String shipperCode = "";

    /**
     * 单个运单查询（BO01）
     */
    private void queryWaybill(String waybillNo) {
        // Sends BO01 with the waybill number, billType "0" and the chosen shipper code. When
        // results come back, the first one opens in WaybillDateilsActivity.
        showProgress();
        ScanQueryParam param = new ScanQueryParam();
        param.senderAccount = Constants.customerId;
        param.waybillNo = waybillNo;
        param.billType = "0";
        param.shipperCode = shipperCode;
        String paramJson = GsonUtils.gsonToJson(param);
        printE("多单查询请求参数================" + paramJson);
        OKHttp.httpPost(this, "BO01", paramJson, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                printE("多单查询结果================" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String messageCode = object.getString("messageCode");
                    // "00" means success. Any other code shows the server's message.
                    if ("00".equals(messageCode)) {
                        JSONArray arr = object.getJSONArray("multWlInfoList");
                        if (arr.length() == 0) {
                            showToast("运单号不存在");
                        } else {
                            List<QueryBean> data = new ArrayList<>();
                            for (int i = 0; i < arr.length(); i++) {
                                QueryBean bean = new QueryBean();
                                JSONObject temp = arr.getJSONObject(i);
                                bean.setOrderId(temp.getString("orderId"));//订单id
                                bean.setWaybillNo(temp.getString("waybillNo"));//运单号
                                bean.setWlName(temp.getString("wlName"));//物流公司名称
                                bean.setWlPic(temp.getString("wlPic"));//物流公司logo
                                List<WayBillBean> wlInfoList = GsonUtils.gsonToList(temp.getString("wlInfoList"), WayBillBean.class);
                                bean.setWlInfoList(wlInfoList);
                                data.add(bean);
                            }
                            // Only the first result is opened, even when several are parsed.
                            if (data.get(0) != null) {
                                Intent intent = new Intent(MainPluginActivity.this, WaybillDateilsActivity.class);
                                intent.putExtra("Tag", "query");
                                intent.putExtra("data", (Serializable) data.get(0));
                                startActivity(intent);
                            }
                        }
                    } else {
                        String message = object.getString("message");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    printE("JSONException====================" + e.toString());
                }
            }

            @Override
            public void onError(String errMsg) {
                showToast(errMsg);
                dismissProgress();
            }
        });
    }

    /**
     * Builds the display options that mAdCycleViewListener uses for banners: a placeholder for
     * loading, failure or an empty URI, memory and disk caching, and RGB_565 decoding. It also
     * sets up ImageLoader again with these options as the default.
     */
    private void configImageLoader() {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.new_banner) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.new_banner) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.mipmap.new_banner) // 设置图片加载中显示的图片
                .cacheInMemory(true)// 设置下载的图片缓存在内存中
                .cacheOnDisc(true).cacheOnDisk(true)// 设置下载的图片缓存在SD卡中
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
                .displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
                .build();// 构建完成
        // 配置图片下载器
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPoolSize(3)// 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 内存緩存的最大值
                .diskCacheSize(50 * 1024 * 1024)// SD卡缓存的最大值
                .defaultDisplayImageOptions(options)// 上面的options对象，一些属性配置
                .imageDownloader(
                        new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), // readTimeout
                // (30 s）超时时间
                .writeDebugLogs() // 打印debug log
                .build(); // 开始构建
        ImageLoader.getInstance().init(config);// 初始化imageLoader
    }


    /**
     * Posts REC0 with the customer id and page type "00". The reply is only logged and errors are
     * ignored.
     */
    private void getREC0() {
        final ERC0 c0 = new ERC0();
        c0.senderAccount = Constants.customerId;
        c0.pageType = "00";
        String param = GsonUtils.gsonToJson(c0);
        OKHttp.httpPost(mActivity, "RECO", param, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                printE("result =======" + result);
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }

    /**
     * 扫描登录
     */
    private void getToken(String sid) {
        // Sends PTX7 with the scanned sid and opType "1". The returned tblAddress is passed to
        // SendActivity, together with the scanned text and title "2".
        showProgress();
        TokenParam tp = new TokenParam();
        tp.sid = sid;
        tp.opType = "1";
        String param = GsonUtils.gsonToJson(tp);
        OKHttp.httpPost(mActivity, "PTX7", param, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                MLog.e("lg", "result================" + result);
                dismissProgress();
                // A null reply, like a network error, ends with a toast asking the user to scan
                // again.
                if (result == null) {
                    BasicsTools.showToast(mActivity, "扫描失败，请重新尝试。");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String address = jsonObject.getString("tblAddress");
                    AddressInfoBean addressInfoBean = GsonUtils.gsonToBean(address, AddressInfoBean.class);
                    Intent intent = new Intent();
                    intent.putExtra("addressData", addressInfoBean);
                    intent.putExtra("title", "2");
                    intent.putExtra("result", queryId);
                    intent.setClass(MainPluginActivity.this, SendActivity.class);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {
                dismissProgress();
                BasicsTools.showToast(mActivity, "扫描失败，请重新尝试。");
            }
        });
    }

    /**
     * Pull-to-refresh header that shows an animated GIF while pulling and a frame animation while
     * refreshing.
     */
    public static class ClassicsHeader extends LinearLayout implements RefreshHeader {

        private LayoutInflater inflater;

        public ClassicsHeader(Context context) {
            super(context);
            initView(context);
        }

        public ClassicsHeader(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }


        /**
         * Inflates the header layout with the application context. The pull image gets a GIF with
         * full disk caching, and the refreshing image gets a frame animation.
         */
        private void initView(Context context) {

            inflater = LayoutInflater.from(context.getApplicationContext());
            View headerView = inflater.inflate(R.layout.swipe_refresh_header, null);
            ImageView imageView = (ImageView) headerView.findViewById(R.id.pull_img);
            ImageView refreshing_img = (ImageView) headerView.findViewById(R.id.refreshing_img);
            setGravity(Gravity.CENTER);
            // 加载GIF动态图
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide
                    .with(context)
                    .asGif()
                    .apply(requestOptions)
                    .load(R.mipmap.refresh_bg)
                    .into(imageView);

            refreshing_img.setImageResource(R.drawable.anim_progress);
            // The anim_progress drawable must be an AnimationDrawable, otherwise this cast throws.
            mAnimDrawable = (AnimationDrawable) refreshing_img.getDrawable();
            addView(headerView);

        }

        private AnimationDrawable mAnimDrawable;


        @NonNull
        @Override
        public View getView() {
            return this;
        }

        /**
         * Translate moves the header together with the content as it is pulled.
         */
        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }


        @Override
        public void setPrimaryColors(@ColorInt int... colors) {
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

        }

        @Override
        public void onPullingDown(float percent, int offset, int height, int extendHeight) {

        }

        @Override
        public void onReleasing(float percent, int offset, int height, int extendHeight) {

        }

        @Override
        public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
            mAnimDrawable.start();
        }

        /**
         * Stops the frame animation. The returned 500 makes the layout wait 500 ms before the
         * header springs back.
         */
        @Override
        public int onFinish(RefreshLayout layout, boolean success) {
            mAnimDrawable.stop();
            return 500;//延迟500毫秒之后再弹回
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

        }

        /**
         * Starts the animation when the header returns to rest or is pulled down. The Refreshing
         * state changes nothing here.
         */
        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            switch (newState) {
                case None:
                case PullDownToRefresh:
                    mAnimDrawable.start();
                    break;
                case Refreshing:
                    break;
            }
        }
    }

    /**
     * Loads each carousel image through ImageLoader, using the banner options from
     * configImageLoader.
     */
    private class mAdCycleViewListener implements ImageCycleView.ImageCycleViewListener {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView, options);
        }

        @Override
        public void onImageClick(ADInfo info, int position, View view) {
            TextUtils.isEmpty(PSO2Data.ads.get(position).getContent());
        }
    }
}
