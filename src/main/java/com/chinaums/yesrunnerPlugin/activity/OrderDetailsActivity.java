/*
 * Shows one delivery order and the actions on it. The order comes from the launching intent or,
 * for push launches, from the PZX8 query. getDateView then requests BO01 tracking rows and uses
 * the order's status strings to pick which pay, cancel, print or complaint, evaluate and menu
 * controls show. Menu, cancel and complaint actions post to the backend and, on success, update
 * the shared bean and the views. Printing fetches its text once into sb, takes a Bluetooth address
 * saved in preferences or read by the scanner screen, and writes GBK bytes over an RFCOMM socket.
 * Payment gets a shop id, builds a sorted parameter string, calls the quick-pay service and
 * reports the outcome via PZX2.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinaums.pppay.quickpay.service.Function;
import com.chinaums.pppay.quickpay.service.ServiceManager;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.WayBillsAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.db.model.QueryBean;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ItemOrderBean;
import com.chinaums.yesrunnerPlugin.model.PrintParam;
import com.chinaums.yesrunnerPlugin.model.WayBillBean;
import com.chinaums.yesrunnerPlugin.model.param.CancelOrderParam;
import com.chinaums.yesrunnerPlugin.model.param.OperationParam;
import com.chinaums.yesrunnerPlugin.model.param.QueryOrderDetailParam;
import com.chinaums.yesrunnerPlugin.model.param.ScanQueryParam;
import com.chinaums.yesrunnerPlugin.utils.BaseProjectEvent;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.Common;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MLog;
import com.chinaums.yesrunnerPlugin.utils.MyPopupWindow;
import com.chinaums.yesrunnerPlugin.utils.PermissionsChecker;
import com.chinaums.yesrunnerPlugin.utils.PopupView;
import com.chinaums.yesrunnerPlugin.utils.PwFunction;
import com.chinaums.yesrunnerPlugin.utils.SharedPreferencesUtil;
import com.chinaums.yesrunnerPlugin.utils.Tools;
import com.chinaums.yesrunnerPlugin.widget.CodeTools;
import com.chinaums.yesrunnerPlugin.widget.CustomListView;
import com.chinaums.yesrunnerPlugin.widget.MProgress;
import com.chinaums.yesrunnerPlugin.widget.share.ShareDialog;
import com.chinaums.yesrunnerPlugin.widget.share.Share;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import pub.devrel.easypermissions.EasyPermissions;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Launch mode from the "Tag" extra. getDateView switches on "PUSH", "home", "query" and
     * "company", and the cancel dialog treats "company" specially.
     */
    private String Tag = "";
    private TextView tv_title;
    private RadioGroup group;
    /**
     * These three values match the type numbers setOrderData takes: 1 for sender, 2 for recipient,
     * 3 for goods.
     */
    private final int SENDER = 1;
    private final int RECIPIENTS = 2;
    private final int GOODSINFO = 3;
    private ImageView iv_right, iv_back;
    private RelativeLayout rl_right;
    private PopupWindow window;
    private CustomListView listView;
    /**
     * The order every view and request reads from. In PUSH mode it stays null until PZX8 answers.
     * successToast and onActivityResult change its collect, delete and pay flags in place after
     * server-confirmed actions.
     */
    private ItemOrderBean.OrderInfo bean;
    private TextView tv_title_1, tv_name_order_details, tv_title_2, tv_tel_order_details, tv_title_3, tv_address;
    private TextView tv_order_number, tv_time;
    private LinearLayout ll_contacts, ll_print,wait_for_prompt;
    private LinearLayout ll_btn;
    private ImageView iv_express_logo,iv_logistics_tel;
    private TextView tv_logistics_name, tv_waybill_id, tv_state, tv_copy;
    /**
     * source is the "str" extra; only "0" lets the reorder button stay visible, and PUSH mode
     * derives it from the waybill type. status2 decides which close event the back key posts.
     */
    private String source,status2;
    private TextView cancelBtn;
    /**
     * handler queues the scroll runnable after tracking rows load. uiHandler moves the PUSH-mode
     * view build from the response callback onto the thread that created the activity.
     */
    private Handler handler = new Handler();
    private Handler uiHandler = new Handler();
    private View parentView;
    /**
     * Number waiting on a CALL_PHONE permission request. It is stored before the request so
     * onRequestPermissionsResult can dial it once access is granted.
     */
    private String phoneNumber;
    /**
     * Code dialog for coupon labels, created on first use and reused after that. onPause dismisses
     * it.
     */
    private Dialog mDialog;
    /**
     * Cancel-order dialog, replaced each time cancelDialog opens. The CO02 and PGB3 callbacks
     * dismiss whichever dialog the field holds when the reply arrives.
     */
    Dialog dialog;
    private Button btn_evaluation;
    private RelativeLayout title_layout;
    WayBillsAdapter adapter;
    /**
     * Becomes "jspsTag" only for orders with source "0" and waybill type "2". In that mode the
     * print area acts as the complaint entry, and cancellation goes through CO02 with waybill type
     * "2".
     */
    private String JSPSTag = "";
    /**
     * "1" means a complaint already exists, so the print area opens complaint progress instead of
     * a new complaint. onActivityResult sets it after a complaint is submitted.
     */
    private String isCompaint = "";
    private Context context;
    private QueryBean data;
    /**
     * BO03 operation code, "1" to "5", set just before operationRquest and read back by
     * successToast when the reply arrives. A second request sent before the first answers
     * overwrites it.
     */
    private String operateType;
    private PermissionsChecker permissionsChecker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // The extras must be read before initView, which reads bean and, through getDateView, Tag
        // and source.
        Tag = getIntent().getStringExtra("Tag");
        source = getIntent().getStringExtra("str");
        status2 = getIntent().getStringExtra("status2");

        permissionsChecker = new PermissionsChecker(this);
        // Read from shared preferences and stored only in the field.
        oaId = SharedPreferencesUtil.getInstance().getString("oaId");


        btn_again = (Button) findViewById(R.id.btn_again);
        // Push launches carry only an order id. bean is fetched asynchronously, so initView sees
        // null and skips getDateView; getPushBean calls it later.
        if (Tag.equals("PUSH")) {
            btn_again.setVisibility(View.GONE);
            getPushBean(getIntent().getStringExtra("orderId"));
        } else {
            bean = (ItemOrderBean.OrderInfo) getIntent().getSerializableExtra("data");
        }

        //注册广播
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);//每搜索到一个设备就会发送一个该广播
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//当绑定状态改变时就会发送该广播
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);//当扫描模式改变时发送的广播
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//当蓝牙设备打开和关闭时的广播
        // Paired with unregisterReceiver in onDestroy. The state-change branch of this receiver
        // completes a print that was waiting for the adapter to turn on.
        registerReceiver(mBroadcastReceiver, filter);
        //获取蓝牙适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Must be assigned before initView, because getDateView passes context to Glide and to the
        // list adapter.
        context = this;

        initView();
    }


    private void initView() {
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // The pay button opens a confirmation popup; getDateView decides whether it shows.
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        parentView = findViewById(R.id.ll_order_details_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("物流详情");

        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // The right-hand title area opens the share, collect and delete menu; cancelBtn is the
        // title bar's text button that opens the cancel dialog.
        iv_right.setImageResource(R.mipmap.ic_more);
        rl_right.setOnClickListener(this);
        cancelBtn = (TextView) findViewById(R.id.tv_right);
        cancelBtn.setOnClickListener(this);
        cancelBtn.setTextColor(getResources().getColor(R.color.light_blue));


        iv_express_logo = (ImageView) findViewById(R.id.iv_express_logo_order_details);
        iv_express_logo.setFocusable(true);
        iv_express_logo.setFocusableInTouchMode(true);
        // Requesting focus on the logo puts initial focus at the top of the page.
        iv_express_logo.requestFocus();
        tv_copy = (TextView) findViewById(R.id.tv_copy_order_details);
        tv_copy.setOnClickListener(this);
        tv_logistics_name = (TextView) findViewById(R.id.tv_logistics_name_details);
        tv_state = (TextView) findViewById(R.id.tv_state_order_details);
        ll_print = (LinearLayout) findViewById(R.id.ll_print_order);
        ll_print.setOnClickListener(this);
        // This label shows the waybill number, or in company view the order id when there is no
        // waybill. The copy button copies whatever it currently shows.
        tv_waybill_id = (TextView) findViewById(R.id.tv_waybill_id);

        group = (RadioGroup) findViewById(R.id.radioGroup_order_details);
        // Switching tabs refills or hides the contact panel through setOrderData.
        group.setOnCheckedChangeListener(new groupListener());

        ll_contacts = (LinearLayout) findViewById(R.id.ll_contacts);
        tv_title_1 = (TextView) findViewById(R.id.tv_title_1);
        tv_name_order_details = (TextView) findViewById(R.id.tv_name_order_details);
        tv_title_2 = (TextView) findViewById(R.id.tv_title_2);
        tv_tel_order_details = (TextView) findViewById(R.id.tv_tel_order_details);
        tv_title_3 = (TextView) findViewById(R.id.tv_title_3);
        tv_address = (TextView) findViewById(R.id.tv_address_order_details);
        wait_for_prompt = (LinearLayout) findViewById(R.id.wait_for_prompt);
        listView = (CustomListView) findViewById(R.id.lv_order_details);
        listView.setOnItemClickListener(this);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number_details);
        tv_time = (TextView) findViewById(R.id.tv_time_order_details);
        btn_evaluation = (Button) findViewById(R.id.btn_evaluation);
        btn_evaluation.setOnClickListener(this);
        iv_logistics_tel = (ImageView) findViewById(R.id.iv_logistics_tel);
        iv_logistics_tel.setOnClickListener(this);

        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        // btn_again was looked up in onCreate, before this method, because the PUSH branch hides
        // it there.
        btn_again.setOnClickListener(this);
        // Icon and label of the print area. In complaint mode getDateView and onActivityResult
        // repaint them as the complaint or progress entry.
        imPrintImage = (ImageView) findViewById(R.id.im_order_omplaint);
        imPrintInfo = (TextView) findViewById(R.id.tv_print);

        // bean is null for push launches. getPushBean repeats the complaint-mode check and calls
        // getDateView itself.
        if (bean != null) {
            // The empty checks keep the equals calls below from running on missing fields.
            if (!TextUtils.isEmpty(bean.getOrderSource()) && !TextUtils.isEmpty(bean.getWaybillType())) {
                if (bean.getOrderSource().equals("0") && bean.getWaybillType().equals("2")) {
                    JSPSTag = "jspsTag";
                    isCompaint = bean.getIsComplain();
                }
            }
            getDateView();
        }

    }

    /**
     * Later rules here override earlier ones, so the order of steps matters. For example, a
     * company order with status "13" and pay status "3": setCompanyView shows cancel and print,
     * then the final block hides cancel and keeps print unless the waybill type is "0".
     */
    private void getDateView() {
        // The tracking request runs asynchronously; the list fills when BO01 answers, after the
        // rest of this method has run.
        getLogisticeInfos();
        switch (JSPSTag) {
            case "jspsTag":
                btn_again.setVisibility(View.GONE);
                String statusNum = bean.getStatusNum();
                // In complaint mode, status "10" with pay status "2" hides the complaint area.
                // Every other case shows it and queries TD03.
                if (statusNum.equals("10") && "2".equals(bean.getPayStatus())) {
                    ll_print.setVisibility(View.GONE);
                } else {
                    ll_print.setVisibility(View.VISIBLE);
                    if ("1".equals(isCompaint)) {
                        imPrintImage.setImageResource(R.mipmap.ic_detail_complaint_progress);
                        imPrintInfo.setTextColor(getResources().getColor(R.color.colorPrimary));
                        imPrintInfo.setText("查询进度");
                    } else {
                        imPrintImage.setImageResource(R.mipmap.ic_detail_complaint);
                        imPrintInfo.setTextColor(getResources().getColor(R.color.text_detail_complaint));
                        imPrintInfo.setText("投诉建议");
                    }
                    imPrintInfo.setVisibility(View.VISIBLE);
                    // A TD03 network error closes the whole screen.
                    getLocationTD03();
                }
                break;
            default:
                iv_right.setImageResource(R.mipmap.ic_more);
                break;
        }

        switch (Tag) {
            case "PUSH":
                // Each branch ends with its own break, so the PUSH case never falls into "home".
                // Waybill type "1" gives the company view with source "1"; any other or empty type
                // gives the home view with source "0".
                if (!TextUtils.isEmpty(bean.getWaybillType())) {
                    if ("1".equals(bean.getWaybillType())) {
                        //企业单
                        source = "1";
                        setCompanyView();
                        break;
                    } else {
                        //个人单
                        source = "0";
                        setHomeView();
                        break;

                    }
                } else {
                    source = "0";
                    setHomeView();
                    break;
                }


            case "home":
                setHomeView();
                break;

            // Query mode is read-only. The phone icon is hidden, the order date is left blank and
            // the four tabs can't be pressed.
            case "query":
                iv_logistics_tel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getWlPic())) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.ic_default_express);
                    Glide.with(context).load(bean.getWlPic()).apply(options).into(iv_express_logo);
                }
                tv_logistics_name.setText(bean.getWlName());
                tv_waybill_id.setText("运单号：" + bean.getWaybillNo());
                tv_state.setVisibility(View.INVISIBLE);
                tv_order_number.setText("订单号：" + bean.getOrderId());
                tv_time.setText("下单时间：");

                findViewById(R.id.rbtn_sender).setClickable(false);
                findViewById(R.id.rbtn_recipients).setClickable(false);
                findViewById(R.id.rbtn_goods_info).setClickable(false);
                findViewById(R.id.rbtn_is_show).setClickable(false);
                break;

            case "company":
                setCompanyView();
                break;
        }
        // Both reorder rules run after the switch, so they hide the button even where a mode
        // branch left it visible.
        if (TextUtils.isEmpty(bean.getSenderAddress())) {
            btn_again.setVisibility(View.GONE);
        }
        if (!("0".equals(source))) {
            btn_again.setVisibility(View.GONE);
        }
        String orderSource = bean.getOrderSource();
        // Orders with source "7" hide the button bar, cancel, menu and status label unless their
        // category is "签购单".
        if (!TextUtils.isEmpty(orderSource) && orderSource.equals("7")) {
            //不是签购单的订单隐藏右上角和底部按钮
            if (!"签购单".equals(bean.getOrderCategory())) {
                findViewById(R.id.ll_btn).setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                rl_right.setVisibility(View.GONE);
                tv_state.setVisibility(View.GONE);
            }
        }
        // This can re-show cancel after the source "7" rule hid it. For example, a company order
        // with source "7", another category and status "13" ends up with cancel visible.
        if (Tag.equals("company")) {
            if (bean.getStatusNum() != null && bean.getStatusNum().equals("13")) {
                cancelBtn.setVisibility(View.VISIBLE);
            }
        }

        if ("签购单".equals(bean.getOrderCategory())){
            rl_right.setVisibility(View.GONE);       //右上角菜单
            btn_evaluation.setVisibility(View.GONE); //去评价
        }

        // Pay shows whenever pay status is "2" and the status isn't "20". It also re-shows the
        // button bar that setHomeView hides for statuses "10" and "11".
        if ("2".equals(bean.getPayStatus())&&!"20".equals(bean.getStatusNum())){ //去支付按钮显示
            btn_pay.setVisibility(View.VISIBLE);
            ll_btn.setVisibility(View.VISIBLE);
        }
        // A null pay status never enters, because the last test rejects it. Pay status "1" passes
        // the first tests but is excluded by the inner check.
        if (!"2".equals(bean.getPayStatus())&&"13".equals(bean.getStatusNum())&&bean.getPayStatus()!=null){ //取消
            if (!"1".equals(bean.getPayStatus())){
                cancelBtn.setVisibility(View.GONE);
                // Print shows only when the waybill type is not "0", and a missing type counts as
                // not "0".
                if (!"0".equals(bean.getWaybillType())){//打印
                    ll_print.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 企业单显示
     */
    private void setCompanyView() {
        // Status "13" shows cancel and print. Any other status leaves them as the layout set them.
        if (bean.getStatusNum()!=null&&bean.getStatusNum().equals("13")) {
            cancelBtn.setVisibility(View.VISIBLE);
            ll_print.setVisibility(View.VISIBLE);
        }
        // The print icon is tinted green once the order has been printed at least once, and blue
        // otherwise.
        if (bean.getPrintTimes()>0){
            Tools.setImgColor(imPrintImage ,this.context ,this.mActivity.getApplicationContext().getResources().getColor(R.color.green));
        }else {
            Tools.setImgColor(imPrintImage ,this.context ,this.mActivity.getApplicationContext().getResources().getColor(R.color.light_blue_xgb));
        }
        tv_order_number.setText("订单号：" + bean.getOrderId());
        tv_time.setText("下单时间：" + bean.getOrderDate());
        tv_logistics_name.setText(bean.getWlName());
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_default_express);
        Glide.with(context).load(bean.getWlPic()).apply(options).into(iv_express_logo);
        // The waybill number is preferred; the order id is the fallback. When both are empty the
        // label keeps its layout text.
        if (!TextUtils.isEmpty(bean.getWaybillNo())) {
            tv_waybill_id.setText(bean.getWaybillNo());
        } else if (!TextUtils.isEmpty(bean.getOrderId())) {
            tv_waybill_id.setText(bean.getOrderId());
        } else {
            return;
        }
    }


    /**
     * 个人单显示
     */
    private void setHomeView() {
        // Hides the call icon when there is no logistics number, so the click handler's empty
        // check is rarely reached.
        if (TextUtils.isEmpty(bean.getLogisticsTel())) {
            iv_logistics_tel.setVisibility(View.GONE);
        }
        if (bean.getStatusNum()!=null) {
            // Any status other than "10" or "11" shows the menu and button bar with evaluate
            // hidden. Only status "18" outside "签购单" shows evaluate, and a "1" evaluate flag turns
            // it into a disabled "已评价" button. Statuses "10" and "11" show cancel and hide the
            // bar.
            if (!bean.getStatusNum().equals("11")&&!bean.getStatusNum().equals("10")) {
                rl_right.setVisibility(View.VISIBLE);
                ll_btn.setVisibility(View.VISIBLE);
                btn_evaluation.setVisibility(View.GONE);
                if (bean.getStatusNum().equals("18")&&!("签购单".equals(bean.getOrderCategory()))){
                    btn_evaluation.setVisibility(View.VISIBLE);
                    if (bean.getIsEvaluate()!=null&&bean.getIsEvaluate().equals("1")){
                        btn_evaluation.setText("已评价");
                        btn_evaluation.setEnabled(false);
                        btn_evaluation.setBackgroundResource(R.drawable.selected_btn_bg_commit);
                    }
                }
            }else {
                cancelBtn.setVisibility(View.VISIBLE);
                ll_btn.setVisibility(View.GONE);
            }

        }
        if (!TextUtils.isEmpty(bean.getWlPic())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_default_express);
            Glide.with(context).load(bean.getWlPic()).apply(options).into(iv_express_logo);
        }
        tv_logistics_name.setText(bean.getWlName());
        tv_waybill_id.setText(bean.getWaybillNo());
        // Without a waybill number there is nothing to copy, so the copy button is hidden.
        if (TextUtils.isEmpty(bean.getWaybillNo())) {
            tv_copy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getStatusNum())) {
            // BasicsTools renders the status code into the label.
            BasicsTools.setStatus("", bean.getStatusNum(), tv_state);
        }
        // Fills the contact panel with sender details before any tab change.
        setOrderData(1);


        tv_order_number.setText("订单号：" + bean.getOrderId());
        tv_time.setText("下单时间：" + bean.getOrderDate());
    }

    //请求 TD03 接口，出错时关闭页面
    public void getLocationTD03() {
        showProgress();
        try {
            // The body carries the customer id and the order id.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("senderAccount", Constants.customerId);
            jsonObject.put("umsbillNo", bean.getOrderId());

            String data = jsonObject.toString();
            printE("data ===" + data);
            OKHttp.httpPost(mActivity, "TD03",
                    data, new ResponseListener() {

                        @Override
                        public void onResponses(String result) {
                            printE("------------result===" + result);

                            try {
                                JSONObject jo = new JSONObject(result);
                                // Only "00" is silent; any other code shows the server's message.
                                // A malformed reply is logged and the progress still closes.
                                switch (jo.getString("messageCode")) {
                                    case "00":
                                        break;
                                    default:
                                        showToast(jo.getString("message"));
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismissProgress();
                        }

                        @Override
                        public void onError(String str) {
                            dismissProgress();
                            finish();
                        }
                    });

        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(BaseProjectEvent event) {
        super.onEventMainThread(event);
        // Only CLOSE ends this screen; every other command goes only to the base handler.
        if (event.getCommand().equals(BaseProjectEvent.CLOSE)) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // status2 "0" posts CLOSE and "1" posts QTCLOSE. Any other non-empty value posts
            // nothing but still finishes. A null or empty value posts CLOSE.
            if (status2 != null&&!"".equals(status2)) {
                switch (status2) {
                    case "0":
                        EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.CLOSE));
                        break;
                    case "1":
                        EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.QTCLOSE));
                        break;
                }
                finish();
            }else {
                EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.CLOSE));
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pay) {
            // Pay first asks for confirmation; the confirm button reaches pay through payactivity.
            dialogDropOut("1");
        } else if (id == R.id.iv_back) {
            // paystatus becomes "1" only after a successful payment result. In that case leaving
            // also clears the shared bill number and posts CLOSE to other screens.
            if ("1".equals(paystatus)){
                Constants.umsbillNo = "";
                EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.CLOSE));
            }
            finish();
        } else if (id == R.id.tv_right) {
            cancelDialog();
        } else if (id == R.id.btn_evaluation) {
            Intent intent = new Intent(context, ServiceCommentActivity.class);
            intent.putExtra("orderInfo", bean);
            startActivity(intent);
        } else if (id == R.id.iv_logistics_tel) {
            if (bean.getLogisticsTel() == null || bean.getLogisticsTel().equals("")) {
                showToast("电话号码无效");
            } else {
                MyPopupWindow.communalWindow(context, parentView, new PwFunction() {
                    @Override
                    public void Function1() {

                    }

                    @Override
                    public void Function2() {
                        // With permission the call starts at once. Otherwise the number is kept in
                        // phoneNumber and the permission result handler dials it.
                        if (permissionsChecker.isPermission(android.Manifest.permission.CALL_PHONE)) {
                            String logisticsTel = bean.getLogisticsTel();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + logisticsTel));
                            startActivity(intent);
                        } else {
                            phoneNumber = bean.getLogisticsTel();
                            ActivityCompat.requestPermissions(OrderDetailsActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, CALL_PHONE_OK);
                        }
                    }
                }, "您确定呼叫" + bean.getLogisticsTel() + "吗？", "取消", "呼叫", "呼叫");
            }
        } else if (id == R.id.btn_again) {
            // Starts the send screen with this order so it can be placed again. The "again" tag
            // and the title and login extras are read by that screen.
            Intent intent = new Intent(context, SendActivity.class);
            intent.putExtra("orderInfo", bean);
            intent.putExtra("title", "2");
            intent.putExtra("login", "1");
            intent.putExtra("Tag", "again");
            startActivity(intent);
        } else if (id == R.id.rl_right) {
            // The menu opens only for a logged-in user; others get the login prompt.
            if (BasicsTools.isLogin()) {
                showPopupWindow(rl_right);

            } else
                showToast(getResources().getString(R.string.login_prompt));
        } else if (id == R.id.tv_copy_order_details) {
            //复制到剪切板
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("text", tv_waybill_id.getText()));
            showToast("已复制到剪切板");
        } else if (id == R.id.ll_print_order) {
            //投诉建议或打印
            switch (JSPSTag) {
                // In complaint mode an existing complaint opens its progress. A new one starts for
                // result 101, so a submitted complaint turns the entry into progress in
                // onActivityResult.
                case "jspsTag":
                    Intent intent;
                    if ("1".equals(isCompaint)) {
                        intent = new Intent(context, ComplaintProgressActivity.class);
                        intent.putExtra("umsbillNo",bean.getOrderId());
                        startActivity(intent);
                    }else {
                        intent = new Intent(context, ComplaintActivity.class);
                        intent.putExtra("umsbillNo",bean.getOrderId());
                        startActivityForResult(intent, 101);  //投诉建议
                    }

                    break;
                default:
                    // Outside complaint mode the area prints, after the confirmation popup runs
                    // getPrintCallback.
                    MyPopupWindow.isGetPrint(context, parentView, getPrintCallback);
                    break;
            }
        }
    }

    PwFunction getPrintCallback = new PwFunction() {
        @Override
        public void Function1() {
        }

        @Override
        public void Function2() {
            // Confirming the print popup starts getPrint, which fetches the text if needed and
            // then goes to goScan.
            getPrint();
        }
    };

    /**
     * 扫码
     */
    private void goScan() {
        // goScan is reached only from getPrint after sb is set, so sb.toString() below has text. A
        // saved address prints directly; without one the scanner screen is used to read a printer
        // address.
        mBtDevChosen = SharedPreferencesUtil.getInstance().getString("BLUETOOTH");//取出蓝牙
        if (!TextUtils.isEmpty(mBtDevChosen)) {
            if (!bluetoothAdapter.isEnabled()) {
                MyPopupWindow.closePopup();
                // pwFunction enables the adapter and prints either at once or from the receiver
                // when the adapter reports STATE_ON.
                MyPopupWindow.showOpenBluetooth(context, parentView, (pwFunction));
            } else {
                bonded_devices_get();
                print(sb.toString());

            }
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                MyPopupWindow.closePopup();
                MyPopupWindow.showOpenBluetooth(context, parentView, new PwFunction() {
                    @Override
                    public void Function1() {

                    }

                    @Override
                    public void Function2() {
                        // enable() only starts the switch-on. The scanner opens without waiting,
                        // and onActivityResult refuses the scan if the adapter still reports off.
                        bluetoothAdapter.enable();//打开蓝牙

                        bonded_devices_get();

                        Intent intent = new Intent();
                        intent.putExtra("from", "openlight");

                        intent.setClass(context, MipcaActivityCapture.class);
                        OrderDetailsActivity.this.startActivityForResult(intent, 10);
                    }
                });
            } else {
                if (permissionsChecker.isPermission(android.Manifest.permission.CAMERA)) {
                    bonded_devices_get();
                    Intent intent = new Intent();
                    intent.putExtra("from", "openlight");

                    intent.setClass(context, MipcaActivityCapture.class);
                    // Request code 10 routes the scanned address to the resultCode 10 branch of
                    // onActivityResult.
                    OrderDetailsActivity.this.startActivityForResult(intent, 10);
                } else {
                    // The camera permission result reopens the scanner from
                    // onRequestPermissionsResult under CAMERA_OK.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_OK);
                }
            }

        }
    }


    PwFunction pwFunction = new PwFunction() {
        @Override
        public void Function1() {

        }

        @Override
        public void Function2() {
            //打开蓝牙，已开启则立即打印，否则开启完成后在广播中打印
            printAfterEnable = bluetoothAdapter.enable();
            // When enable() succeeds and the adapter already reports enabled, printing happens now
            // and the flag is cleared. Otherwise the flag stays set and the receiver prints once
            // on STATE_ON.
            if (printAfterEnable && bluetoothAdapter.isEnabled()) {
                printAfterEnable = false;
                bonded_devices_get();
                print(sb.toString());
            }
        }
    };

    /**
     * 查询已配对的蓝牙设备
     */
    private void bonded_devices_get() {
        // The list is rebuilt as "name\naddress" strings, so repeated calls don't pile up entries.
        // With nothing bonded, discovery starts and the receiver appends the unbonded devices it
        // finds.
        mAvailableDevList.clear();
        //获取已配对的蓝牙设备
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        //遍历已配对的蓝牙设备
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String msg = device.getName() + "\n" + device.getAddress();
                mAvailableDevList.add(msg);
            }

        } else {
            //开启自动搜索
            bluetoothAdapter.startDiscovery();
        }
    }


    /**
     * 支付、投诉及设备扫描的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shared bill number is cleared on every result, before the result code is checked.
        Constants.umsbillNo = "";
        // Dispatch is by result code first, then by request code. Result 1 carries payment (100)
        // or complaint (101), result 2 with request 100 closes the flow, and result 10 carries the
        // scanned printer address.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 100:
                        if (data.hasExtra("paystatus")) {
                            paystatus = data.getStringExtra("paystatus");
                            // A successful payment marks the bean's pay status "3" locally. For
                            // status "13" it also swaps cancel for print, matching what
                            // getDateView shows for a paid order.
                            if ("1".equals(paystatus)){
                                bean.setPayStatus("3");
                                if (bean.getStatusNum().equals("13")){
                                    ll_print.setVisibility(View.VISIBLE);
                                    cancelBtn.setVisibility(View.GONE);
                                }
                                btn_pay.setVisibility(View.GONE);
                            }else {
                                btn_pay.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 101:
                            imPrintImage.setImageResource(R.mipmap.ic_detail_complaint_progress);
                            isCompaint = "1";
                            imPrintInfo.setTextColor(getResources().getColor(R.color.colorPrimary));
                            imPrintInfo.setText("查询进度");
                        break;
                }
                break;
            case 2:
                switch (requestCode) {
                    case 100:
                        // Result 2 from request 100 closes this screen and posts CLOSE to the
                        // others.
                        EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.CLOSE));
                        finish();
                        break;
                }
                break;
            case 10:
                if (requestCode == 10) {
                    String ret = "";
                    if (data.hasExtra("result")) {
                        ret = data.getStringExtra("result");
                    } else
                        ret = "";

                    // An empty scan result means no printer address was read, so nothing is saved.
                    if (TextUtils.isEmpty(ret)) {
                        //如果附近没有打印机
                        ret = "附近没有设备开启蓝牙";
                        showToast(ret);
                        return;
                    }

                    //1、直接扫码功能，在蓝牙没有开启的情况下，要提示打开蓝牙！
                    if (!bluetoothAdapter.isEnabled()) {
                        Toast.makeText(this, "您的蓝牙没有打开", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!TextUtils.isEmpty(ret)) {
                        mBtDevChosen = ret;
                        // sb is normally set because the scanner is opened from goScan, which
                        // getPrint reaches only after filling it.
                        if (sb == null) {
                            printE("sb内容为空===============================================");
                            return;
                        }

                        //存蓝牙
                        SharedPreferencesUtil.getInstance().setString("BLUETOOTH", mBtDevChosen);
                        //弹出打印中窗口
                        MyPopupWindow.showOpenBluetoothPrint(context, parentView, new PwFunction() {
                            @Override
                            public void Function1() {
                                // The popup's first action sends the cached text to the newly
                                // chosen device.
                                print(sb.toString());
                            }

                            @Override
                            public void Function2() {

                            }
                        });

                    } else {
                        ret = "扫码异常请重新再来";
                        showToast(ret);
                    }
                }
                break;
        }
    }

    /**
     * 获取打印内容，已有内容时直接去扫码打印
     */
    private void getPrint() {
        // The print text is fetched from PT01 once per screen. Later prints, including print's
        // retry, reuse sb and go straight to goScan.
        final MProgress progress = new MProgress(this);
        if (sb != null) {
            progress.dismiss();
            goScan();
            return;
        }
        progress.show();
        PrintParam param = new PrintParam();
        param.umsbillNo = bean.getOrderId();
        String data = GsonUtils.gsonToJson(param);
        OKHttp.httpPost(mActivity, "PT01", data, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                progress.dismiss();
                // An empty reply closes the progress and stops without a toast.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                printE("多单查询结果================" + result);
                try {
                    String waybillInfo = new JSONObject(result).getString("waybillInfo");
                    if (TextUtils.isEmpty(waybillInfo)) {
                        showToast("打印码为空请重试");
                        return;
                    }
                    //按转义后的换行符拆分
                    String[] lines = waybillInfo.split("\\\\r\\\\n");
                    // The lines are joined back with real CRLF. For example, the six characters A,
                    // backslash, r, backslash, n, B become "A\r\nB\r\n".
                    sb = new StringBuilder();
                    for (int i = 0; i < lines.length; i++) {
                        sb.append(lines[i] + "\r\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    printE("JSONException====================" + e.toString());
                    return;
                }
                // Only a successfully parsed reply reaches the device step; a parse failure
                // returns before it.
                goScan();
            }

            @Override
            public void onError(String str) {
                showToast(str);
                progress.dismiss();
            }
        });
    }

    /**
     * Display strings of bonded and discovered devices. print doesn't read them; it uses
     * mBtDevChosen.
     */
    private ArrayList<String> mAvailableDevList = new ArrayList<String>();
    /**
     * Counts failed connects for the current print. One retry is allowed, and success or the final
     * failure resets it to 0.
     */
    private int printRetryCount = 0;

    /**
     * Socket of the latest print attempt, closed by clossBlue after the delayed success step or on
     * failure.
     */
    BluetoothSocket TmpSock = null;

    /**
     * 通过选中的蓝牙设备打印内容
     *
     * @param content
     */
    private boolean print(String content) {
        // The return value is false on every path, and no caller reads it. Outcomes reach the user
        // only through popups and toasts.
        String msg = "";
        if (bluetoothAdapter.isEnabled()) {
            MyPopupWindow.showSelectLoading(context, parentView);
            byte[] context_in_byte;
            try {
                // The printer receives GBK bytes. If the platform lacks that charset the method
                // returns without a message.
                context_in_byte = content.getBytes("GBK");
            } catch (UnsupportedEncodingException ex) {
                return false;
            }

            if (TextUtils.isEmpty(mBtDevChosen)) {
                MyPopupWindow.closePopup();
                msg = "没有搜到对应设备";
            } else {
                BluetoothDevice dev = null;
                try {
                    // getRemoteDevice rejects a malformed address by throwing. The saved address
                    // is then cleared, and getPrint leads back through goScan to the scanner.
                    dev = bluetoothAdapter.getRemoteDevice(mBtDevChosen);
                } catch (Exception e) {
                    //地址无效时清除并重新获取
                    BasicsTools.showToast(context, "扫码异常请重新再来");
                    SharedPreferencesUtil.getInstance().setString("BLUETOOTH", "");
                    getPrint();
                }
                if (dev != null) {
                    if (null != dev) {
                        try {
                            //串口服务 (SPP) UUID
                            TmpSock = dev.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                            // connect() blocks until the link is up or fails, on whichever thread
                            // calls print.
                            TmpSock.connect();
                            TmpSock.getOutputStream().write(context_in_byte, 0, context_in_byte.length);
                            MyPopupWindow.closePopup();
                            MyPopupWindow.showPrintIng(context, parentView);
                            // After one second the printing popup closes, the retry count resets
                            // and the socket closes. Closing sooner could cut off the data just
                            // written.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyPopupWindow.closePopup();
                                    printRetryCount = 0;
                                    clossBlue();
                                }
                            }, 1000);


                            return false;
                        } catch (IOException e) {
                            e.printStackTrace();
                            MyPopupWindow.closePopup();
                            //连接不上的话再重试一次
                            printRetryCount++;
                            // First failure: the count becomes 1, the socket closes and getPrint
                            // reruns the whole path with the same saved address. Second failure:
                            // the count becomes 2, it resets and the saved address is cleared, so
                            // the next print scans again.
                            if (printRetryCount <= 1) {
                                if (TmpSock != null) {
                                    clossBlue();
                                }
                                getPrint();
                                e.printStackTrace();
                                return false;
                            } else {
                                clossBlue();
                                printRetryCount = 0;

                                msg = "连接失败,请手动连接，或者重新扫描";
                                Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                                toast.show();
                                SharedPreferencesUtil.getInstance().setString("BLUETOOTH", "");
                            }

                        }
                    }
                    // A device was found, so the closing toast is skipped; the connect paths above
                    // have already told the user the outcome.
                    return false;
                } else {
                    MyPopupWindow.closePopup();
                    msg = "连接失败";
                }
            }
        } else {
            msg = "您的蓝牙没有打开";
        }

        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();

        return false;
    }

    /**
     * TmpSock must already hold a socket, because a null one would throw before the IOException
     * catch.
     */
    public void clossBlue() {
        try {
            TmpSock.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Either choice closes the socket. Only confirming saves the device address for later prints,
     * and it also closes the screen.
     */
    PwFunction closeSocketFunction = new PwFunction() {
        @Override
        public void Function1() {
            try {
                TmpSock.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Function2() {
            try {
                TmpSock.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //点击确定时才保存打印机的蓝牙地址
            SharedPreferencesUtil.getInstance().setString("BLUETOOTH", mBtDevChosen);

            finish();


        }
    };

    //创建广播接收者--注册接收者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND
                    .equals(action)) {
                //获取远程蓝牙设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because bonded_devices_get already listed them.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    //该设备是已配对的设备
                } else {
                    mAvailableDevList.add(device.getName() + "\n" + device.getAddress());
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                // When discovery is finished, change the Activity title
                setProgressBarIndeterminateVisibility(false);
                // At the end of discovery the window title changes, and an empty result gets a
                // placeholder line.
                setTitle("Choose Device");
                if (mAvailableDevList.size() == 0) {
                    mAvailableDevList.add("No availabel devices!");
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Only a pending print from pwFunction reacts to the adapter turning on. The flag
                // is cleared first so one enable prints once. Bond and scan-mode broadcasts match
                // no branch and are ignored.
                if (printAfterEnable && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    printAfterEnable = false;
                    bonded_devices_get();
                    print(sb.toString());
                }
            }
        }
    };

    private void showPopupWindow(View rl_right) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_layout, null);
        PopupView popup = (PopupView) contentView.findViewById(R.id.popup_view);
        // A new popup is built on every open, so its labels always reflect the bean's current
        // collect and delete flags.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置window的背景,否则不能消失
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // 显示在按钮下方
        if (window != null && !window.isShowing()) {
            window.showAsDropDown(rl_right);
        }

        //微信分享
        shareDialog = new ShareDialog(mActivity, "waybill");
        //如果运单号为空或已删除不显示分享按钮
        if (TextUtils.isEmpty(bean.getWaybillNo()) || bean.getIsDelete().equals("1")) {
            popup.ll_share.setVisibility(View.GONE);
        }

        // For a deleted order the collect slot becomes "revoke" and the delete slot becomes
        // permanent delete.
        if (bean.getIsDelete().equals("1")) {
            popup.iv_collection.setImageResource(R.mipmap.revoke_gray);
            popup.tv_collection.setText("撤销");
        } else {
            if (bean.getIsCollect().equals("1")) {
                popup.iv_collection.setImageResource(R.mipmap.star_yellow_v2);
                popup.tv_collection.setText("已收藏");
            }
        }

        if (bean.getIsDelete().equals("1")) {
            popup.tv_delete.setText("彻底刪除");
        }

        popup.setOnClickListener(new PopupView.OnBtnClickListener() {
            @Override
            public void onClick(int type) {
                // Menu item 0 shares, 1 collects, uncollects or restores, and 2 deletes. The
                // chosen operateType travels to BO03, and successToast applies the result.
                popupItem = type;
                switch (type) {
                    case 0:
                        shareDialog.show();
                        break;

                    case 1:
                        // Deleted gives "4" (restore), not collected gives "1" (collect), and
                        // otherwise "2" (uncollect). For example, isDelete "0" and isCollect "1"
                        // send "2".
                        if (bean.getIsDelete().equals("1")) {
                            operateType = "4";
                            operationRquest();
                        } else if (bean.getIsCollect().equals("0")) {
                            operateType = "1";
                            operationRquest();
                        } else {
                            operateType = "2";
                            operationRquest();
                        }
                        // Sets the shared update flag before the request answers, whether or not
                        // it later succeeds.
                        Constants.isUpdate = true;
                        break;

                    case 2:
                        Constants.isUpdate = true;
                        // Not deleted gives "3" (move to recycle bin); deleted gives "5"
                        // (permanent delete).
                        if (bean.getIsDelete().equals("0")) {
                            operateType = "3";
                            operationRquest();
                        } else if (bean.getIsDelete().equals("1")) {
                            if (bean.getStatusNum().equals("11"))
                                cancel();
                            // cancel only sends PGB3, and the BO03 delete is issued right after
                            // without waiting for its reply.
                            operateType = "5";
                            operationRquest();
                        }
                        break;
                }
                // The menu closes after any item, including share, whose dialog stays open on its
                // own.
                window.dismiss();
            }

        });

        //微信分享
        shareDialog.setOnClickLinstener(new ShareDialog.OnClickListener() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case 0:
                        Share share = Share.getInstance(context);
                        share.init();
                        printE("Constants.waybillIdUrl()====="+Constants.waybillIdUrl());
                        // The shared text is the waybill link base from Constants followed by the
                        // order id.
                        share.weChatShareText(Constants.waybillIdUrl() + bean.getOrderId());
                        break;
                    case 1:
                        // Share item 1 collects only when the order isn't already collected, and
                        // uses the same BO03 path as the menu.
                        if (bean != null && bean.getIsCollect().equals("1"))
                            showToast("订单已收藏");
                        else {
                            operateType = "1";
                            operationRquest();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancel() {
        // Logs the PGB3 outcome, shows a failure as a toast and leaves the page unchanged. It is
        // called before the permanent delete of a status "11" order.
        CancelOrderParam param = new CancelOrderParam();
        // The same PGB3 body as cancelOrder: logistics id and order id, serialized by Gson.
        param.logisticsId = bean.getLogisticsId();
        param.orderId = bean.getOrderId();
        String data = GsonUtils.gsonToJson(param);
        OKHttp.httpPost(mActivity, "PGB3", data, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    String message = jo.getString("message");
                    if (jo.getString("messageCode").equals("00")) {
                        MLog.e("lg", "取消成功");
                    } else {
                        MLog.e("lg", "取消失败");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String str) {
                MLog.e("lg", "error===========" + str);
                showToast(str);
            }
        });
    }

    /**
     * 操作收藏删除
     **/
    private void operationRquest() {
        // The body is customer id, order id and the pending operateType. The bean's flags change
        // only in successToast, after the server confirms with "00".
        OperationParam param = new OperationParam();
        param.senderAccount = Constants.customerId;
        param.orderId = bean.getOrderId();
        param.operateType = operateType;
        String data = GsonUtils.gsonToJson(param);
        printE("收藏删除参数===================" + data);
        showProgress();
        OKHttp.httpPost(mActivity, "BO03", data, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                Log.e("lg", " order操作 result ============" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    String errorNo = json.getString("messageCode");
                    // Any other code, a network error or a reply without messageCode gives no bean
                    // change. Only the first two show the failure toast.
                    if ("00".equals(errorNo)) {
                        successToast();
                    } else
                        BasicsTools.showToast(context, "操作失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String str) {
                dismissProgress();
                BasicsTools.showToast(context, "操作失败");
            }
        });
    }

    private void successToast() {

        // Applies the confirmed operation to the bean: "1" and "2" set isCollect to "1" and "0",
        // "3" and "4" set isDelete to "1" and "0", and "5" closes the screen because the order no
        // longer exists.
        if (operateType.equals("1")) {
            BasicsTools.showToast(context, "已收藏");
            bean.setIsCollect("1");
        } else if (operateType.equals("2")) {
            BasicsTools.showToast(context, "取消收藏");
            bean.setIsCollect("0");
        } else if (operateType.equals("3")) {
            BasicsTools.showToast(context, "已放入回收站");
            bean.setIsDelete("1");
        } else if (operateType.equals("4")) {
            BasicsTools.showToast(context, "已撤销");
            bean.setIsDelete("0");
        } else if (operateType.equals("5")) {
            BasicsTools.showToast(context, "已删除");
            finish();
        }

    }

    /**
     * Fetches the full order for a push launch. The whole reply is parsed as the bean, so PZX8
     * must return the order fields at its top level.
     */
    public void getPushBean(String orderId) {
        QueryOrderDetailParam pa = new QueryOrderDetailParam();
        pa.umsbillNo = orderId;
        // The user id comes from shared preferences, stored under "userId".
        pa.userId = SharedPreferencesUtil.getInstance().getString("userId");
        String data = GsonUtils.gsonToJson(pa);
        printE("查询订单===================" + data);
        showProgress();
        OKHttp.httpPost(mActivity, "PZX8", data, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                Log.e("lg", " order操作 result ============" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorNo = jsonObject.getString("messageCode");
                    switch (errorNo) {
                        case "00":
                            //成功
                            bean = GsonUtils.gsonToBean(result, ItemOrderBean.OrderInfo.class);
                            // View work is posted to uiHandler, which belongs to the thread that
                            // created the activity. This keeps it off whatever thread delivers the
                            // reply.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean != null) {
                                        // Unlike initView, this check calls equals on orderSource
                                        // and waybillType directly, so it assumes both are present
                                        // in the PZX8 reply.
                                        if (bean.getOrderSource().equals("0") && bean.getWaybillType().equals("2")) {
                                            JSPSTag = "jspsTag";
                                            isCompaint = bean.getIsComplain();
                                        }
                                        getDateView();
                                    }
                                }
                            });
                            break;
                        default:
                            BasicsTools.showToast(context, jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    printE("JSONException====================" + e.toString());
                }
            }

            @Override
            public void onError(String str) {
                dismissProgress();
                BasicsTools.showToast(context, "操作失败");
            }
        });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Scrolls the page to y = 20 after the tracking list is set. It is queued rather than
            // run inline, so it runs after the adapter change has been handled.
            ScrollView mScrollView = (ScrollView) findViewById(R.id.scrollView_order);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;

            mScrollView.scrollTo(0, 20);
        }
    };

    private void getLogisticeInfos() {
        ScanQueryParam pa = new ScanQueryParam();
        // The waybill number is sent only when present; the order id, bill type "0" and the
        // customer id and mobile are always sent.
        if (!TextUtils.isEmpty(bean.getWaybillNo())) {
            pa.waybillNo = bean.getWaybillNo();
        }
        pa.orderId = bean.getOrderId();
        pa.billType = "0";
        pa.senderAccount = Constants.customerId;
        pa.customerMobile = Constants.customerMobile;
        String data = GsonUtils.gsonToJson(pa);
        printE("BO01查询请求参数================" + data);
        showProgress();
        OKHttp.httpPost(mActivity, "BO01", data, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                printE("BO01查询结果================" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String messageCode = jsonObject.getString("messageCode");
                    if ("00".equals(messageCode)) {
                        JSONArray multWlInfoList = jsonObject.getJSONArray("multWlInfoList");
                        // An empty result list shows a toast and leaves the list and its waiting
                        // prompt as they were.
                        if (multWlInfoList.length() == 0) {
                            showToast("运单号不存在");
                            return;
                        }
                        List<QueryBean> mData = new ArrayList<>();
                        for (int i = 0; i < multWlInfoList.length(); i++) {
                            QueryBean data = new QueryBean();
                            JSONObject jo = multWlInfoList.getJSONObject(i);
                            data.setOrderId(jo.getString("orderId"));
                            data.setWaybillNo(jo.getString("waybillNo"));
                            data.setWlName(jo.getString("wlName"));
                            data.setWlPic(jo.getString("wlPic"));
                            // Each entry's wlInfoList arrives as a JSON string, parsed with Gson
                            // into WayBillBean rows.
                            String wlInfoList = jo.getString("wlInfoList");
                            data.setWlInfoList(GsonUtils.gsonToList(wlInfoList, WayBillBean.class));
                            mData.add(data);
                        }
                        // Every entry is parsed, but only the first entry's rows are shown. The
                        // waiting prompt hides only when that entry has at least one row.
                        if (mData.get(0).getWlInfoList().size() > 0) {
                            wait_for_prompt.setVisibility(View.GONE);
                        }
                        adapter = new WayBillsAdapter(context, mData.get(0).getWlInfoList());
                        listView.setAdapter(adapter);


                        handler.post(runnable);

                    } else {
                        // A failed query still installs an empty adapter. onItemClick reads
                        // adapter.list, so the list never stays without one.
                        adapter = new WayBillsAdapter(context, new ArrayList<WayBillBean>());
                        listView.setAdapter(adapter);
                        handler.post(runnable);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    printE("JSONException====================" + e.toString());
                }
            }

            @Override
            public void onError(String str) {
                showToast(str);
                dismissProgress();
            }
        });

    }

    /**
     * 取消订单
     */
    private void cancelDialog() {
        // A new dialog is created on every open and stored in the shared field that the cancel
        // replies dismiss.
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_cancel_layout);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        ImageView image = (ImageView) dialog.findViewById(R.id.image_cancel);
        image.setImageResource(R.mipmap.cancel_order);

        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        getWindowManager().getDefaultDisplay().getMetrics(d);     //自定义dialog window属性
        int width = d.widthPixels;                     //指定dialog宽
        int height = d.heightPixels;

        // The size is 70% of the screen width and 40% of its height. For example, a 1080 x 1920
        // screen gives 756 x 768 pixels.
        lp.height = (int) (height * 0.4); //指定dialog高
        lp.width = (int) (width * 0.7); //指定dialog宽

        dialogWindow.setAttributes(lp); //让dialog属性生效
        dialog.show();

        //取消
        dialog.findViewById(R.id.btn_cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company orders send CO02 with operation "1" and waybill type "1". In complaint
                // mode, status "10" sends operation "4" and any other status sends "1", both with
                // waybill type "2". All other orders use PGB3 through cancelOrder.
                if (Tag.equals("company")) {
                    gscancelOrder("1", "1");
                } else if (JSPSTag.equals("jspsTag")) {
                    String statusNum = bean.getStatusNum();
                    // The switch needs a non-null status, so it relies on complaint-mode orders
                    // carrying statusNum.
                    switch (statusNum) {
                        case "10":
                            gscancelOrder("4", "2");
                            break;
                        default:
                            gscancelOrder("1", "2");
                            break;
                    }
                } else {
                    cancelOrder();
                }

            }
        });
        //等会
        dialog.findViewById(R.id.btn_wait_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts CO02 with the order id and the given codes, serialized from GcorderParam by field
     * name.
     */
    private void gscancelOrder(String operateType, final String waybillType) {
        GcorderParam param = new GcorderParam();
        param.umsbillNo = bean.getOrderId();
        param.waybillType = waybillType;
        param.operateType = operateType;
        String data = GsonUtils.gsonToJson(param);
        OKHttp.httpPost(mActivity, "CO02", data, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    String message = jo.getString("message");
                    // On success only the views change: cancel, pay and print hide and the label
                    // shows status "20". The bean keeps its old status.
                    if (jo.getString("messageCode").equals("00")) {
                        cancelBtn.setVisibility(View.GONE);
                        BasicsTools.setStatus("", "20", tv_state);
                        Constants.isUpdate = true;
                        showToast("取消成功");
                        btn_pay.setVisibility(View.GONE);
                        ll_print.setVisibility(View.GONE);

                    } else
                        showToast(message);
                    // Any parsed reply closes the dialog. A network error only shows a toast and
                    // leaves the dialog open.
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String str) {
                showToast(str);
            }
        });

    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        CancelOrderParam param = new CancelOrderParam();
        param.logisticsId = bean.getLogisticsId();
        param.orderId = bean.getOrderId();
        String data = GsonUtils.gsonToJson(param);
        // Uses the same PGB3 request as cancel. Here the server message is shown whether or not
        // the cancel succeeded.
        OKHttp.httpPost(mActivity, "PGB3", data, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    String message = jo.getString("message");
                    if (jo.getString("messageCode").equals("00")) {
                        cancelBtn.setVisibility(View.GONE);
                        BasicsTools.setStatus("", "20", tv_state);
                        Constants.isUpdate = true;
                        btn_pay.setVisibility(View.GONE);
                        ll_print.setVisibility(View.GONE);
                    }
                    dialog.dismiss();
                    showToast(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String str) {
                showToast(str);
            }
        });
    }


    private class groupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            printE("点击显示==============================================");
            int type = 1;
            // The panel is shown first, so every tab except the hide tab leaves it visible.
            // Unknown ids return with the panel shown but its content unchanged.
            ll_contacts.setVisibility(View.VISIBLE);
            if (i == R.id.rbtn_sender) {
                type = 1;
            } else if (i == R.id.rbtn_recipients) {
                type = 2;
            } else if (i == R.id.rbtn_goods_info) {
                type = 3;
            } else if (i == R.id.rbtn_is_show) {
                ll_contacts.setVisibility(View.GONE);
                return;
            } else {
                return;
            }
            setOrderData(type);
        }
    }

    /**
     * 显示发件人、收件人或物品信息
     */
    private void setOrderData(int type) {

        // Types 1, 2 and 3 fill sender, recipient and goods; any other value changes nothing. The
        // padded labels keep the three rows aligned.
        if (type == 1) {

            tv_title_1.setText("联系人");
            tv_name_order_details.setText(bean.getSenderName());
            tv_title_2.setText("电话    ");
            tv_tel_order_details.setText(bean.getSenderTel());
            tv_title_3.setText("地址    ");
            tv_address.setText(bean.getSenderAddress());

        } else if (type == 2) {

            tv_title_1.setText("联系人");
            tv_name_order_details.setText(bean.getReceiverName());
            tv_title_2.setText("电话    ");
            tv_tel_order_details.setText(bean.getReceiverTel());
            tv_title_3.setText("地址    ");
            tv_address.setText(bean.getReceiverAddress());
        } else if (type == 3) {

            tv_title_1.setText("物品    ");
            tv_name_order_details.setText(bean.getOrderCategory());
            tv_title_2.setText("重量    ");
            // Weight is shown with a "KG" suffix, for example 2.5 shows as "2.5KG".
            tv_tel_order_details.setText(bean.getWeight() + "KG");
            tv_title_3.setText("留言    ");
            // Spaces are stripped from the memo, so the bean's memo must be non-null here.
            tv_address.setText(bean.getMemo().replace(" ",""));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.list == null && adapter.list.size() > 0) {
            return;
        }
        // Each tracking row's sign address is checked first for a coupon code and then for a
        // mobile number.
        String addressLabel = adapter.list.get(position).getSignAddress();

        //优惠码支持中英文冒号分隔，否则尝试提取电话号码
        if (addressLabel.contains("优惠码") && addressLabel.contains(":")) {
            // Only the part after the first colon is used, so "优惠码:A:B" shows the code "A".
            String[] addressLabelSplit = addressLabel.split(":");
            if (addressLabelSplit.length > 1) {
                qrCode(OrderDetailsActivity.this, "优惠码", addressLabelSplit[1]);
            }
        } else if (addressLabel.contains("优惠码") && addressLabel.contains("：")) {
            String[] addressLabelSplit = addressLabel.split("：");
            if (addressLabelSplit.length > 1) {
                qrCode(OrderDetailsActivity.this, "优惠码", addressLabelSplit[1]);
            }
        } else {
            // With no mobile number in the text the click does nothing. The confirm step extracts
            // the number again from the same text.
            final String phone = getPhoneNumber(addressLabel);
            if (!phone.equals("")) {
                MyPopupWindow.communalWindow(context, parentView, new PwFunction() {
                    @Override
                    public void Function1() {

                    }

                    @Override
                    public void Function2() {
                        String sb = getPhoneNumber(addressLabel);
                        if (!sb.equals("")) {
                            phoneNumber = sb;
                            getCallPhonePermessions(sb);
                        }
                    }
                }, "您确定呼叫" + getPhoneNumber(addressLabel) + "吗？", "取消", "呼叫", "呼叫");

            }

        }
    }


    private void getCallPhonePermessions(String sb) {
        // The caller has already stored the number in phoneNumber, so a granted permission can
        // still dial it after the request returns.
        if (permissionsChecker.isPermission(android.Manifest.permission.CALL_PHONE)) {
            bean.getLogisticsTel();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sb));
            startActivity(intent);
        } else {
            //授权权限
            ActivityCompat.requestPermissions(OrderDetailsActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, CALL_PHONE_OK);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求权限结果回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        switch (requestCode) {
            case CAMERA_OK:
                // A granted camera permission resumes the print flow where goScan stopped: bonded
                // devices are listed and the scanner opens with request code 10.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bonded_devices_get();
                    Intent intent = new Intent();
                    intent.putExtra("from", "openlight");

                    intent.setClass(context, MipcaActivityCapture.class);
                    OrderDetailsActivity.this.startActivityForResult(intent, 10);
                } else {
                    showToast("请手动打开相机权限");
                }
                break;
            case CALL_PHONE_OK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意后事件
                    String logisticsTel = phoneNumber;
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + logisticsTel));
                    startActivity(intent);
                } else {
                    showToast("请手动打开拨打电话权限");
                }
                break;

        }
    }

    /**
     * 同意授权
     *
     * @param requestCode
     * @param list
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        printI("同意授權 requestCode ===" + requestCode + "; perms ====" + list.toString());

    }

    /**
     * 拒绝或不再提示用户 授权之后
     *
     * @param requestCode
     * @param list
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        printI("拒绝或不在提示 requestCode ====" + requestCode + "; perms ====" + perms.toString());
    }

    private void callPhone() {
        new AlertDialog.Builder(this)
                .setTitle("是否拨打电话？")
                .setMessage(phoneNumber)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // A call that fails, for example without the call permission, is
                            // caught here and turned into a toast.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                            dialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("请打开拨打电话权限");
                        }

                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    /**
     * 动态码 条形码
     *
     * @param
     */
    private void qrCode(Context mContext, String type, String content) {
        // The dialog is built once with the first context and reused. Each call replaces its
        // content view, so only the latest code shows.
        if (mDialog == null)
            mDialog = new Dialog(mContext, R.style.qrCodeDialogStyle);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_qrcode_layout, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        dialogTitle.setText(type);
        ImageView barCode = (ImageView) view.findViewById(R.id.dialog_barCode);
        ImageView qrCode = (ImageView) view.findViewById(R.id.dialog_qrCode);
        TextView orderId = (TextView) view.findViewById(R.id.dialog_orderId);

        // The same content is shown three ways: as a QR code, as a barcode and as text.
        qrCode.setImageBitmap(CodeTools.createQRCode(content));
        barCode.setImageBitmap(CodeTools.createBarcode(content));
        orderId.setText(content);

        view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        // The dialog can't be cancelled by back or an outside touch; only its button or onPause
        // closes it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 从文本中提取手机号
     *
     * @param str
     * @return
     */

    private String getPhoneNumber(String str) {
        List<String> mPhones = new ArrayList<>();
        // Matches 11 digits that start with "1" followed by 3 to 9. For example,
        // "派件员13900000000已签收" gives "13900000000".
        String pattern = "([1][3-9][\\d]{9})";

        // 创建 Pattern 对象
        Pattern r = Pattern.compile(pattern);

        // 现在创建 matcher 对象
        Matcher m = r.matcher(str);
        // find runs once, so only the first number in the text is used.
        if (m.find()) {
            mPhones.add(m.group(1).toString());
        }
        String phone = "";
        for (int i = 0; i < mPhones.size(); i++) {
            phone = mPhones.get(i).toString();
            // A match is always 11 characters and passes this test. With no match the result is
            // the empty string, which callers check.
            if (!(phone.length() > 8)) {
                phone = "";
            }
        }
        return phone;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Open cancel, code and share dialogs are closed whenever the screen leaves the
        // foreground.
        if (dialog != null)
            dialog.dismiss();
        if (mDialog != null)
            mDialog.dismiss();
        if (shareDialog != null)
            shareDialog.dismiss();
    }

    //支付
    private String paystatus = "";

    /**
     * Package whose presence decides between paying and offering the bundled plug-in.
     */
    private static final String PACKAGE_NAME = "com.chinaums.pppay";

    /**
     * Payment mode sent both inside the signed parameters and in the pay bundle, so the two must
     * stay equal.
     */
    private static final String MODE = "2";
    private Button btn_pay;
    //商户号
    private String shopId = "";
    private String oaId = "";
    //签名
    private String sign = "";

    /**
     * Amount in fen as a plain string. It stays "0" until getShopId computes it from the order's
     * freight.
     */
    private String mAmount = "0";

    private void pay() {
        try {
            //判断是否安装插件
            if (Common.checkApkExist(this.context, PACKAGE_NAME)) {
                //安装了，获取签名进行支付
                getShopId();
            } else {
                //没有安装，提示安装
                showToast(getString(R.string.not_install_ppplugin_prompt));
                installPayAPK();
            }
        } catch (Exception e) {
        }
    }

    public BigDecimal toBigDecimal(String str) {
        // Truncates to two decimals without rounding. For example, "12.349" becomes 12.34, and
        // getShopId then moves the point to give "1234" fen. Text that isn't a number throws
        // NumberFormatException.
        return new BigDecimal(str).setScale(2, BigDecimal.ROUND_DOWN);
    }

    /**
     * Asks the backend for the merchant (shop) id that takes this order's payment, then signs and
     * pays the order's freight (cod, in yuan) in fen.
     */
    public void getShopId() {
        printE("请求shopId  ===" + Constants.API_GETSHOPID);
        showProgress();
        // A plain OkHttp form post to a fixed URL, outside the OKHttp helper. The body has the
        // order id and the customer id.
        RequestBody body = new FormBody.Builder().add("orderId", bean.getOrderId())
                .add("senderAccount", Constants.customerId).build();
        // Callbacks arrive on an OkHttp worker thread, so every view change is wrapped in
        // runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(Constants.API_GETSHOPID).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast("服务器忙，请稍后发送请求!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread before switching, because a response body
                // can be read only once.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (!"00".equals(jo.getString("messageCode"))) {
                                showToast(jo.getString("message"));
                                return;
                            }
                            shopId = jo.getString("shopId");
                            // shopId and mAmount must be set before getsign, since getSignDataJson
                            // reads both. payOrder then reads the sign that getsign stored.
                            mAmount = toBigDecimal(bean.getCod()).movePointRight(2).toPlainString();
                            getsign();
                            payOrder();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public void getsign() {
        // Builds the parameter JSON and converts it to the sorted string stored in sign.
        sign = getSignData(getSignDataJson());
    }

    public String getSignDataJson() {
        // Empty fields are left out, so they don't appear in the string or shift the key order.
        // mode is always present.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(shopId)) {
                jsonObject.put("merchantId", shopId);
            }
            if (!TextUtils.isEmpty(Constants.customerId)) {

                jsonObject.put("merchantUserId", Constants.customerId);
            }

            if (!TextUtils.isEmpty(Constants.customerMobile)) {

                jsonObject.put("mobile", Constants.customerMobile);
            }

            if (!TextUtils.isEmpty(bean.getOrderId())) {

                jsonObject.put("merOrderId", bean.getOrderId());
            }

            if (!TextUtils.isEmpty(mAmount)) {

                jsonObject.put("amount", mAmount);
            }

            jsonObject.put("mode", MODE);


            // notifyUrl is the API base with the shop id appended. The pay bundle sends the same
            // value.
            if (!TextUtils.isEmpty(Constants.API_URL + shopId)) {

                jsonObject.put("notifyUrl", Constants.API_URL + shopId);
            }
            printE("签名参数===" + jsonObject.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null only when a put fails, which gives getSignData no JSON to read.
        return null;
    }

    /**
     * 获取签名字符串
     */
    public static String getSignData(String jsonStr) {
        //将json转化为map
        Map<String, String> map = GsonUtils.gsonToMap(jsonStr);
        //将获取的map存入TreeMap，TreeMap为键值对容器，并排序。
        Map<String, String> tree = new TreeMap<>();
        //遍历map，得到key与value

        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Null values are dropped before sorting, so they never appear as "key=" pairs.
            if (entry.getValue() != null) {
                tree.put(entry.getKey(), entry.getValue());
            }
        }

        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural String order, where uppercase sorts first. A full set
        // comes out as amount, merOrderId, merchantId, merchantUserId, mobile, mode, notifyUrl.
        for (String key : tree.keySet()) {
            sb.append("&");
            sb.append(key);
            sb.append("=");
            if (tree.get(key) != null) {
                sb.append(tree.get(key));
            }
        }
        // Every pair starts with "&", and substring(1) drops the first one. For example, amount
        // 1234 and mode 2 give "amount=1234&mode=2".
        return sb.substring(1).toString();
    }


    public void dialogDropOut(String str) {
        MyPopupWindow.exitPay(context, parentView, new PwFunction() {
            @Override
            public void Function2() {
                // The confirm button in the exit-pay popup starts payment; the other button does
                // nothing.
                payactivity();
            }

            @Override
            public void Function1() {

            }
        });
    }

    public void payactivity(){
        pay();
    }

    /**
     * 支付
     */
    public void payOrder() {
        // The bundle repeats the signed fields and adds the sign, a signType of RSA and the
        // production flag. The values must match those used in getSignDataJson.
        Bundle bundle = new Bundle();
        //商户号
        bundle.putString("merchantId", shopId);
        //商户用户号
        bundle.putString("merchantUserId", Constants.customerId);
        //商户订单号
        bundle.putString("merOrderId", bean.getOrderId());
        //金额
        bundle.putString("amount", mAmount);
        //手机号
        bundle.putString("mobile", Constants.customerMobile);

        //签名字符串
        bundle.putString("sign", sign);
        //支付方式
        bundle.putString("mode", MODE);
        //notifyUrl
        bundle.putString("notifyUrl", Constants.API_URL + shopId);
        //签名类型
        bundle.putString("signType", "RSA");
        //是否生产环境(true生产环境，false测试环境)
        bundle.putBoolean("isProductEnv", true);
        printE("支付参数 ====" + bundle.toString());
        // The quick-pay plug-in's merchant entry (mode 2) answers through its service's callback.
        try {
            ServiceManager.getInstance().mUmsQuickPayService.getService().pay(bundle, new Function() {
                @Override
                public void callback(final Bundle result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String status = result.getString("resultStatus");
                            // The plug-in's "success" is reported to the backend as "0000". Any
                            // other status, including null, is passed on unchanged.
                            payOver("success".equals(status) ? "0000" : status);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            // If the service call fails remotely, it is only logged; the user sees no message.
            e.printStackTrace();
        }
    }

    public void payOver(final String str) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("senderAccount", Constants.customerId);
            jsonObject.put("umsbillno", bean.getOrderId());
            jsonObject.put("payStatus", str);
            jsonArray.put(jsonObject);
            String data = jsonArray.toString();
            // The one-element array's brackets are cut off, leaving a bare object. For example,
            // [{"payStatus":"0000"}] becomes {"payStatus":"0000"}.
            data = data.substring(1, data.length() - 1);
            printE("data ===" + data);
            OKHttp.httpPost(mActivity, "PZX2",
                    data, new ResponseListener() {

                        @Override
                        public void onResponses(String result) {
                            printE("------------result===" + result);
                            // Only "0000" tells other screens through the OVER_PAY broadcast and
                            // the shared flags, then closes. Other statuses are reported, but the
                            // screen stays open.
                            if ("0000".equals(str)) {
                                sendBroadcast(new Intent(Constants.OVER_PAY));
                                Constants.isPaySuccess = true;
                                Constants.isUpdate = true;
                                finish();
                            }
                        }

                        @Override
                        public void onError(String str) {
                            // A failed report still closes the screen.
                            dismissProgress();
                            finish();
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //全民付
    public void installPayAPK() {
        //1、从assets的文件中获得  pp插件
        //2、再写到应用私有存储中
        String assetsApkPath = "qmf.apk";
        String storeApkName = "qmf.apk";

        // The copy lives in the app's private files directory, under the same name as the asset.
        final String apkStoreFullName = new File(getFilesDir(), storeApkName).getAbsolutePath();

        boolean success = copyApkFromAssets(this, assetsApkPath, apkStoreFullName);
        // If the copy fails, no dialog appears; the user has already seen the not-installed toast.
        if (success) {
            //自行拼接提示信息
            View inflate = LayoutInflater.from(context).inflate(R.layout.ms_dialog_drop_out_layout, null);
            TextView tvContent = (TextView) inflate.findViewById(R.id.tv_drop_out_content);
            tvContent.setText("是否安装POS通安全支付插件？");
            final Dialog dialog = new Dialog(this, R.style.MyDialog);
            dialog.setContentView(inflate);
            dialog.setCancelable(true);
            dialog.show();

            inflate.findViewById(R.id.tv_drop_out_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The installer reads the file through this app's file provider, with
                    // authority package name plus ".fileprovider", so it needs the read grant.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                            new File(apkStoreFullName)), "application/vnd.android.package-archive");
                    context.startActivity(install);
                    dialog.dismiss();
                }
            });
            inflate.findViewById(R.id.tv_drop_out_determine).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * @param context
     * @param assetsApkName  参数为assets中的apk文件名称
     * @param storeApkName 参数为要存储的文件路径
     * @return
     */
    public boolean copyApkFromAssets(Context context, String assetsApkName, String storeApkName) {
        boolean copyIsFinish = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            //拿到相关流
            is = context.getAssets().open(assetsApkName);

            //创建文件
            File file = new File(storeApkName);
            // createNewFile returns false for an existing file, but the stream below truncates and
            // rewrites it anyway.
            file.createNewFile();
            //写入流
            fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // read returns -1 at the end of the asset, which ends the loop after the last full or
            // partial block.
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }

            //关闭流
            fos.close();
            // The streams are closed here and again in finally. The finally closes matter when an
            // exception skips these lines.
            is.close();

            //安装程序需要读取该文件
            file.setReadable(true, false);

            // Set only after every byte is written and the file is readable, so a failure anywhere
            // returns false.
            copyIsFinish = true;

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copyIsFinish;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The shared pay-success flag is reset so it doesn't carry into the next screen that
        // checks it.
        if (Constants.isPaySuccess) {
            Constants.isPaySuccess = false;
        }
        // A comment written on the evaluation screen sets this shared flag. This screen then shows
        // the evaluated state without reloading the order.
        if (Constants.isComment) {
            btn_evaluation.setText("已评价");
            btn_evaluation.setEnabled(false);
            btn_evaluation.setBackgroundResource(R.drawable.selected_btn_bg_commit);
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        // Matches the registerReceiver in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }


    /**
     * 取消订单请求参数
     */

    public class GcorderParam {
        /**
         * CO02 body. Gson serializes the field names as they are, so they must match the server's
         * keys.
         */
        public String operateType;
        public String umsbillNo;
        public String waybillType;
    }


    /***
     * ---------------- 蓝牙的相关数据 -----------------------------------
     * */
    //蓝牙适配器
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Printer address from the "BLUETOOTH" preference or the scanner. print passes it to
     * getRemoteDevice.
     */
    private String mBtDevChosen;
    private int popupItem = -1;
    /**
     * Set when pwFunction has asked the adapter to turn on. The receiver prints and clears it on
     * STATE_ON.
     */
    private boolean printAfterEnable = false;
    private Button btn_again;
    /**
     * Cached print text from PT01 with CRLF line ends. While it is null, getPrint fetches it; once
     * set, every later print reuses it.
     */
    private StringBuilder sb;
    ShareDialog shareDialog;

    private TextView imPrintInfo;
    private ImageView imPrintImage;

    /**
     * Request codes for camera and call permissions, matched in onRequestPermissionsResult.
     */
    private final int CAMERA_OK = 2;//相机调用
    private final int CALL_PHONE_OK = 3;//拨打电话
    private final int CALL_PHONE = 1;
    private final int LIGHT = 10;
}
