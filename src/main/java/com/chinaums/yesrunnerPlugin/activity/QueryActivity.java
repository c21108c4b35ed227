/*
 * Looks up a shipment by a typed or scanned number, keeps a history list of past lookups and opens
 * a details screen for a result. At start, records from QueryWaybillDao fill the history in
 * reverse order, and their stored event JSON is parsed back into lists. queryWaybill posts the
 * number with transaction code "BO01" and builds QueryBaybillBean objects from the returned array.
 * It passes the first one to setData, which puts new results at the head of the history, stores
 * them through the dao and opens WaybillDateilsActivity. The scan button opens
 * MipcaActivityCapture, asking for the camera permission first when needed. The company row and
 * the save switch change what the next query sends.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.QueryAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.db.Dao.QueryWaybillDao;
import com.chinaums.yesrunnerPlugin.controller.db.model.QueryBaybillBean;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ExpressCompanyBean;
import com.chinaums.yesrunnerPlugin.model.QueryBean;
import com.chinaums.yesrunnerPlugin.model.WayBillBean;
import com.chinaums.yesrunnerPlugin.model.param.ScanQueryParam;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递单查询
 */
public class QueryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText et_order;
    private Button btn_query;
    private ListView lv_order;
    private QueryAdapter adapter;
    private List<QueryBaybillBean> list = new ArrayList<>();
    private LinearLayout ll_logistics;
    private TextView tv_logistics_name;
    private ImageView iv_logo;
    private QueryWaybillDao dao;
    private PermissionsChecker permissionsChecker;
    /**
     * Request code for the camera permission. It has the same value as QRCODE, but one is
     * delivered to onRequestPermissionsResult and the other to onActivityResult.
     */
    private final int CAMERA_OK = 2;
    /**
     * The number being looked up, taken from the text field or the scan result. queryWaybill reads
     * it.
     */
    private String queryId;
    /**
     * Holds the chosen company's logisticsId. The query sends logisticsShortName instead.
     */
    private String shipperCode;
    /**
     * Follows the switch and is passed to the details screen when a new query result opens it.
     */
    private boolean isSave = true; //保存快递单
    /**
     * Follows the switch. It is sent only when a customer id is present.
     */
    private String saveFlag = "1"; //保存标识1-保存，0-不保存
    /**
     * Request code for the logistics company picker.
     */
    private final int QUERY = 3;
    private final int QRCODE = 2;
    /**
     * When empty, no company code is sent with the query. Otherwise it is sent as shipperCode.
     */
    private String logisticsShortName = "";//物流公司简码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        permissionsChecker = new PermissionsChecker(this);
        dao = new QueryWaybillDao(this);
        initView();
    }

    /**
     * Only the camera request is handled. When it is granted, the scanner opens with
     * Constants.intoScan set to 0, while the direct path in onClick sets it to 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_OK:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 动态授权成功调用相机
                    Constants.intoScan = 0;
                    //查询
                    Intent queryIntent = new Intent();
                    queryIntent.setClass(context, MipcaActivityCapture.class);
                    queryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(queryIntent, QRCODE);

                } else {
                    // 动态授权失败调用相机
                    showToast("请手动打开相机权限");
                }
                break;
        }
    }

    private void initView() {
        findViewById(R.id.iv_query).setOnClickListener(this);
        et_order = (EditText) findViewById(R.id.et_order_query);
        findViewById(R.id.tv_cancel_query).setOnClickListener(this);
        btn_query = (Button) findViewById(R.id.btn_query);

        //根据app来源调控颜色
        if(!TextUtils.isEmpty(Constants.customerSource)){
            // Only sources "03" and "01" get a specific background. An empty or other source keeps
            // the layout's default.
            if(Constants.customerSource.equals("03")){
                btn_query.setBackground(getResources().getDrawable(R.drawable.shape_btn_bg));
            }else if(Constants.customerSource.equals("01")){
                btn_query.setBackground(getResources().getDrawable(R.drawable.shape_btn_orange_bg));
            }
        }
        btn_query.setOnClickListener(this);
        lv_order = (ListView) findViewById(R.id.lv_order_query);
        lv_order.setOnItemClickListener(this);
        findViewById(R.id.tv_cancel_history).setOnClickListener(this);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        Switch swt = (Switch) findViewById(R.id.switch_1);
        //根据app来源调控颜色
        if(!TextUtils.isEmpty(Constants.customerSource)){
            if(Constants.customerSource.equals("01")){
                swt.setTrackDrawable(getResources().getDrawable(R.drawable.selected_switch_orange_btn));
            }else if(Constants.customerSource.equals("03")){
                swt.setTrackDrawable(getResources().getDrawable(R.drawable.selected_switch_btn));
            }
        }
        swt.setOnCheckedChangeListener(new switchListener());
        ll_logistics = (LinearLayout) findViewById(R.id.ll_logistics_query);
        ll_logistics.setOnClickListener(this);
        iv_logo = (ImageView) findViewById(R.id.iv_logo_query);
        tv_logistics_name = (TextView) findViewById(R.id.tv_logistics_name_query);

        // dbList is copied in reverse, so its last entry shows first. setData also places new
        // results at the top.
        List<QueryBaybillBean> dbList = dao.getData();
        if (dbList != null && dbList.size() > 0) {
            printE("数据库中获取数据=====" + dbList.toString());
            for (int i = dbList.size() - 1; i >= 0; i--) {
                list.add(dbList.get(i));
            }
            //解析快递信息
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i).getWlInfo();
                List<WayBillBean> listInfo = GsonUtils.gsonToList(str, WayBillBean.class);
                list.get(i).setWlInfoList(listInfo);
            }
        }
        adapter = new QueryAdapter(context, list);
        lv_order.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_query) {
            finish();
        } else if (id == R.id.btn_query) {
            queryId = et_order.getText().toString().trim();
            if (TextUtils.isEmpty(queryId)) {
                showToast("请输入运单号");
                return;
            }
            // The button stays disabled until the response or error callback enables it again, so
            // repeated taps do not send overlapping queries.
            btn_query.setClickable(false);
            queryWaybill();
        } else if (id == R.id.tv_cancel_history) {
            // The dao receives the current list to delete before the list is cleared in memory.
            // The adapter is notified only when there was something to remove.
            dao.deleteAll(list);
            if (list.size() > 0) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.iv_scan) {
            // With the permission already granted, the scanner opens at once. Otherwise the result
            // arrives in onRequestPermissionsResult under CAMERA_OK.
            if (permissionsChecker.isPermission(Manifest.permission.CAMERA)) {
                // 1. 已经合拍摄权限
                Constants.intoScan = 1;
                //查询
                Intent queryIntent = new Intent();
                queryIntent.setClass(context, MipcaActivityCapture.class);
                queryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(queryIntent, QRCODE);

            } else {
                // 2. 动态申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK);
            }
        } else if (id == R.id.ll_logistics_query) {
            Intent intent = new Intent(this, QueryExpressCompanyActivity.class);
            intent.putExtra("Tag","query");
            startActivityForResult(intent, QUERY);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled scan or picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case QRCODE:
                    // The scanner returns the decoded text under "result". An empty value fills
                    // nothing and starts no query.
                    queryId = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(queryId)) {
                        et_order.setText(queryId);
                        queryWaybill();
                    }
                    break;

            case QUERY:
                // The picker returns an ExpressCompanyBean under "data". The logo and name update
                // only when they are non-empty, while both ids are taken as given.
                ExpressCompanyBean bean = (ExpressCompanyBean) data.getSerializableExtra("data");
                if (data != null) {
                    if (!TextUtils.isEmpty(bean.getWlPic())) {
                        Glide.with(mActivity).load(bean.getWlPic()).into(iv_logo);
                    }
                    if (!TextUtils.isEmpty(bean.getLogisticsName())) {
                        tv_logistics_name.setText(bean.getLogisticsName());
                    }
                    shipperCode = bean.getLogisticsId();
                    // Kept for the next query, where queryWaybill sends it as shipperCode.
                    logisticsShortName = bean.getLogisticsShortName();

                }
            break;
            }
        }
    }

    /**
     * 多单查询
     */
    private void queryWaybill() {
        showProgress();
        //上传参数
        ScanQueryParam param = new ScanQueryParam();
        // A number containing "DH" is sent as an order id, and any other as a waybill number. For
        // example, "DH123" goes to orderId and "7700123" goes to waybillNo.
        if(queryId.contains("DH")){
            //订单号
            param.orderId = queryId;
        }else {
            //运单号
            param.waybillNo = queryId;
        }
        // saveFlag travels only with the customer id, so a query without a customer id carries
        // neither.
        if(!TextUtils.isEmpty(Constants.customerId)){
            param.senderAccount = Constants.customerId;
            param.saveFlag = saveFlag;
        }
        if(!TextUtils.isEmpty(Constants.customerMobile)){
            param.customerMobile = Constants.customerMobile;
        }
        if(!TextUtils.isEmpty(logisticsShortName)){
            param.shipperCode = logisticsShortName;
        }
        final String aa = GsonUtils.gsonToJson(param);
        this.printE("多单查询请求参数================"+aa);
        OKHttp.httpPost(mActivity, "BO01", aa, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                // The button is enabled again before any other check, so it works even when the
                // result is empty or fails to parse.
                btn_query.setClickable(true);
                dismissProgress();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                printE("多单查询结果================" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String messageCode = jsonObject.getString("messageCode");
                    // messageCode "00" means success. Any other code shows the server's message as
                    // a toast.
                    if ("00".equals(messageCode)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("multWlInfoList");
                        if (jsonArray.length() == 0) {
                            showToast("运单不存在");
                            return;
                        }
                        List<QueryBaybillBean> wlInfoList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            QueryBaybillBean bean = new QueryBaybillBean();
                            JSONObject object = jsonArray.getJSONObject(i);
                            // The value read into this local is the item's orderId.
                            String wlStatus = object.getString("orderId");
                            bean.setOrderId(wlStatus);
                            String waybillNo = object.getString("waybillNo");
                            bean.setWaybillNo(waybillNo);
                            String wlName = object.getString("wlName");
                            bean.setWlName(wlName);
                            String wlPic = object.getString("wlPic");
                            bean.setWlPic(wlPic);
                            // Each optional key is read only when this item carries it.
                            if(object.has("logisticsId")){
                                String logisticsId = object.getString("logisticsId");
                                bean.setLogisticsId(logisticsId);
                            }
                            if(object.has("shipperCode")){
                                String shipperCode = object.getString("shipperCode");
                                bean.setShipperCode(shipperCode);
                            }

                            // wlInfoList arrives as JSON text. It is kept raw for the database
                            // record and also parsed into WayBillBean objects for display.
                            String wlInfo = object.getString("wlInfoList");
                            bean.setWlInfo(wlInfo);
                            List<WayBillBean> listInfo = GsonUtils.gsonToList(wlInfo, WayBillBean.class);
                            bean.setWlInfoList(listInfo);
                            wlInfoList.add(bean);
                        }
                        //保存数据-- 订单显示
                        setData(wlInfoList.get(0));
                        Constants.isSearchReturn=true;
                    } else {
                        String msg = jsonObject.getString("message");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged. The button and progress dialog were already
                    // reset above.
                    e.printStackTrace();
                    printE("JSONException====================" + e.toString());
                }
            }

            @Override
            public void onError(String error) {
                btn_query.setClickable(true);
                showToast(error);
                dismissProgress();
            }
        });
    }

    private class switchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isSave = isChecked;
            // Both fields follow the switch. isSave goes to the details screen, and saveFlag goes
            // into the next query.
            saveFlag = isChecked ? "1" : "0";
        }
    }

    /**
     * 判断单号是否重复
     *
     * @param bean
     */
    private boolean isRepeat(QueryBaybillBean bean) {
        // An entry with a waybill number is matched on that number, and an entry without one is
        // matched on order id. For example, an entry with an empty waybill number and orderId
        // "DH1" matches a new result whose orderId is "DH1".
        for (QueryBaybillBean baybill : list) {
            if (!TextUtils.isEmpty(baybill.getWaybillNo())) {
                if (baybill.getWaybillNo().equals(bean.getWaybillNo())) {
                    return true;
                }
            } else {
                if (baybill.getOrderId().equals(bean.getOrderId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The new result goes first, followed by the old history, so the newest lookup is at the top.
     * A repeated result leaves the list and database unchanged but still opens the details screen.
     */
    private void setData(QueryBaybillBean bean) {
        List<QueryBaybillBean> beanList = new ArrayList<>();
        if (!isRepeat(bean)) {
            beanList.add(bean);
            for (int i = 0; i < list.size(); i++) {
                beanList.add(list.get(i));
            }
            list.clear();
            list.addAll(beanList);
            //保存数据库
            dao.add(bean);
            adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(this, WaybillDateilsActivity.class);
        intent.putExtra("data", getQueryData(bean));
        intent.putExtra("Tag", "query");
        // Only this path passes isSave. Opening a history item in onItemClick does not.
        intent.putExtra("isSave", isSave);
        startActivity(intent);
    }

    /**
     * An upload through saveDates happens only when the switch is on and BasicsTools reports a
     * login.
     */
    private void saveData(QueryBaybillBean bean){
        if(isSave){ //保存
            if(BasicsTools.isLogin()){
                //保存到服务器
                saveDates(bean);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, WaybillDateilsActivity.class);
        intent.putExtra("data", getQueryData(list.get(position)));
        intent.putExtra("Tag", "query");
        startActivity(intent);
    }

    /**
     * 多单查询进详情
     *
     * @param bean
     * @return
     */
    private QueryBean getQueryData(QueryBaybillBean bean) {
        // Copies each field into the QueryBean that the details screen reads from the "data"
        // extra. The parsed event list is included along with the raw JSON string.
        QueryBean data = new QueryBean();
        data.setOrderId(bean.getOrderId());
        data.setWaybillNo(bean.getWaybillNo());
        data.setWlName(bean.getWlName());
        data.setWlPic(bean.getWlPic());
        data.setLogisticsId(bean.getLogisticsId());
        data.setShipperCode(bean.getShipperCode());
        data.setWlInfo(bean.getWlInfo());
        data.setWlInfoList(bean.getWlInfoList());
        return data;
    }

    /**************************************save快递单***********************************************************/
    private void saveDates(QueryBaybillBean bean) {
        // Each tracking event is reduced to its time, address, status and status number before
        // upload. The loop reads the already parsed list, not the raw string.
        List<WlInfo> wlInfoList = new ArrayList<>();
        List<WayBillBean> infoList = bean.getWlInfoList();
        for (int i = 0; i < infoList.size(); i++) {
            WlInfo info = new WlInfo();
            info.signAddress = infoList.get(i).getSignAddress();
            info.signTime = infoList.get(i).getSignTime();
            info.wlStatus = infoList.get(i).getWlStatus();
            info.wlStatusNum = infoList.get(i).getWlStatusNum();
            wlInfoList.add(info);
        }
        // The waybill carries the current customer id and mobile from Constants, together with the
        // bean's ids.
        SaveWaybill data = new SaveWaybill();
        data.waybillNo = bean.getWaybillNo();
        data.logisticsId = bean.getLogisticsId();
        data.shipperCode = bean.getShipperCode();
        data.senderAccount = Constants.customerId;
        data.customerMobile = Constants.customerMobile;
        data.wlInfoList = wlInfoList;
        // The request body wraps this single waybill in the waybillInfo list.
        List<SaveWaybill> list = new ArrayList<>();
        list.add(data);
        SaveParam param = new SaveParam();
        param.waybillInfo = list;
        String aa = GsonUtils.gsonToJson(param);
        printE("保存数据上传参数==========" + aa);
        // The BO09 response only produces a toast. messageCode "00" reports success, and other
        // codes show the server message.
        OKHttp.httpPost(mActivity, "BO09", aa, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                printE("保存数据result======" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String messageCode = jsonObject.getString("messageCode");
                    if ("00".equals(messageCode)) {
                        showToast("保存成功");
                    } else {
                        String msg = jsonObject.getString("message");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    /**
     * Request body for BO09, holding the list of waybills to save.
     */
    private class SaveParam {
        public List<SaveWaybill> waybillInfo;
    }

    /**
     * One waybill entry in the BO09 request. The fields not set by saveDates stay null.
     */
    private class SaveWaybill {
        public String waybillNo;
        public String logisticsId;
        public String shipperCode;
        public String orderDate;
        public String waybillStatus;
        public String lastUpdateDate;
        public String senderAccount;
        public String customerMobile;
        public List<WlInfo> wlInfoList;
    }

    /**
     * One tracking event in the BO09 request, copied from a WayBillBean.
     */
    private class WlInfo {
        public String signTime;
        public String signAddress;
        public String wlStatus;
        public String wlStatusNum;
    }
}
