/*
 * Fetches the waybills named by the launching screen from the server, lists them, and lets the
 * user save them. On creation it reads a tag, a single "result" string and a string list from the
 * intent, and builds one query string. It posts that string under code "BO01", and each parsed
 * entry is appended to the shared list field that backs the ListView. A row tap opens a details
 * screen for that entry. The save button either uploads the whole list under "BO09" when logged
 * in, or writes each entry locally through QueryDao otherwise.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.WaybillAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.db.Dao.QueryDao;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.QueryBean;
import com.chinaums.yesrunnerPlugin.model.WayBillBean;
import com.chinaums.yesrunnerPlugin.model.param.ScanQueryParam;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaybillActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView lv_waybill;

    /**
     * Used as the query string only when Tag is "PHOTO"; otherwise the "list" extra is used
     * instead.
     */
    private String result;
    private String Tag;

    private String queryStr = "";
    private Button btn_save;
    /**
     * Filled only by the query callback and read by row clicks and both save paths; its positions
     * match the adapter rows. Pressing save before a response arrives works on an empty list.
     */
    private List<QueryBean> list = new ArrayList<>();
    private QueryDao dao;
    private List<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill);
        Tag = getIntent().getStringExtra("Tag");
        result = getIntent().getStringExtra("result");
        data = getIntent().getStringArrayListExtra("list");
        dao = new QueryDao(this);
        initView();

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("快递单");

        lv_waybill = (ListView) findViewById(R.id.lv_waybill_order);
        lv_waybill.setOnItemClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        // The PHOTO path sends the raw result as is. Otherwise the items are joined with commas,
        // e.g. ["A1","B2"] becomes "A1,B2". A null list leaves queryStr as "".
        if (!TextUtils.isEmpty(Tag) && Tag.equals("PHOTO")) {
            queryStr = result;
        } else {
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    if ("".equals(queryStr)) {
                        queryStr = data.get(i);
                    } else {
                        queryStr += "," + data.get(i);
                    }
                }
            }
        }
        // The query is issued on every onCreate, so recreating the activity queries again and
        // rebuilds the list from the response.
        queryWaybill();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                // Logged in means one upload of all entries; otherwise each entry is added to the
                // local database one by one.
                if (BasicsTools.isLogin()) {
                    saveDates();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        QueryBean bean = list.get(i);
                        dao.add(bean);
                    }
                }

                break;
        }

    }

    /**
     * 获取数据
     */
    private void queryWaybill() {
        showProgress();
        ScanQueryParam param = new ScanQueryParam();
        param.senderAccount = Constants.customerId;
        // The check covers the whole joined string, so if any one entry contains "DH", every entry
        // is sent as orderId rather than waybillNo.
        if (queryStr.contains("DH")) {
            param.orderId = queryStr;
        } else {
            param.waybillNo = queryStr;
        }
        // billType is fixed at "0" and shipperCode is left empty for this multi-order query.
        param.billType = "0";
        param.shipperCode = "";
        String json = GsonUtils.gsonToJson(param);
        printE("多单查询请求参数================" + json);
        OKHttp.httpPost(mActivity, "BO01", json, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                printE("多单查询结果================" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    String messageCode = jo.getString("messageCode");
                    // "00" is the success code; any other code shows the server's "message" field
                    // instead.
                    if ("00".equals(messageCode)) {
                        JSONArray array = jo.getJSONArray("multWlInfoList");
                        // An empty result only shows a toast; no adapter is set, so the list view
                        // stays as it was.
                        if (array.length() == 0) {
                            showToast("运单号不存在");
                            return;
                        }
                        for (int i = 0; i < array.length(); i++) {
                            // Per-entry try: an entry missing any field is logged and skipped. The
                            // bean is added only after all its fields are set, so the other
                            // entries still appear.
                            try {
                                QueryBean bean = new QueryBean();
                                JSONObject po = array.getJSONObject(i);
                                bean.setOrderId(po.getString("orderId"));
                                bean.setWaybillNo(po.getString("waybillNo"));
                                bean.setWlName(po.getString("wlName"));
                                bean.setWlPic(po.getString("wlPic"));
                                bean.setLogisticsId(po.getString("logisticsId"));
                                bean.setShipperCode(po.getString("shipperCode"));
                                List<WayBillBean> wlInfo = GsonUtils.gsonToList(po.getString("wlInfoList"), WayBillBean.class);
                                bean.setWlInfoList(wlInfo);
                                list.add(bean);
                            } catch (JSONException e) {
                                printE("JSONException====================" + e.toString());
                            }
                        }
                        printE("list====================" + list.toString());
                        // A new adapter is built over the same list object on each successful
                        // response.
                        WaybillAdapter adapter = new WaybillAdapter(context, list);
                        lv_waybill.setAdapter(adapter);
                    } else {
                        String message = jo.getString("message");
                        WaybillActivity.this.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    printE("JSONException====================" + e.toString());
                }
            }

            @Override
            public void onError(String error) {
                // On a transport error the progress dialog is closed too, so the screen is not
                // left blocked.
                WaybillActivity.this.showToast(error);
                WaybillActivity.this.dismissProgress();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen QueryBean travels as the "data" extra, so it must be a type that putExtra
        // accepts, such as Serializable or Parcelable. The "query" tag tells the details screen
        // how it was opened.
        Intent intent = new Intent(context, WaybillDateilsActivity.class);
        intent.putExtra("Tag", "query");
        intent.putExtra("data", list.get(position));
        startActivity(intent);
    }


    /**
     * 保存单据上传
     */
    private void saveDates() {
        showProgress();
        // Each QueryBean becomes one SaveWaybill, and all of them are sent in a single request.
        List<SaveWaybill> wlInfo = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            QueryBean bean = list.get(i);
            SaveWaybill waybill = new SaveWaybill();
            waybill.waybillNo = bean.getWaybillNo();
            waybill.customerMobile = Constants.customerMobile;
            waybill.logisticsId = bean.getLogisticsId();
            waybill.senderAccount = Constants.customerId;
            waybill.shipperCode = bean.getShipperCode();
            List<WayBillBean> infoList = bean.getWlInfoList();
            // Status and last-update time come from the first track entry and the order date from
            // the last. With three entries, indexes 0 and 2 are used; with one entry both dates
            // are the same sign time.
            if (infoList.size() > 0) {
                waybill.waybillStatus = bean.getWlInfoList().get(0).getWlStatusNum();
                waybill.lastUpdateDate = bean.getWlInfoList().get(0).getSignTime();
                waybill.orderDate = bean.getWlInfoList().get(infoList.size() - 1).getSignTime();
            } else {
                // With no track entries, status "15" is sent and both dates are set to the current
                // time.
                String currentTime = BasicsTools.getCurrentTime();
                waybill.waybillStatus = "15";
                waybill.lastUpdateDate = currentTime;
                waybill.orderDate = currentTime;
            }
            wlInfo.add(waybill);
        }

        // Gson serializes by field name, so the field names of SaveParam and SaveWaybill are the
        // JSON keys the server receives.
        SaveParam param = new SaveParam();
        param.waybillInfo = wlInfo;
        String json = GsonUtils.gsonToJson(param);
        printE("保存数据上传参数==========" + json);
        OKHttp.httpPost(mActivity, "BO09", json, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                printE("保存数据result======" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    String messageCode = jo.getString("messageCode");
                    // Only a "00" code counts as saved; any other code shows the server's message.
                    if ("00".equals(messageCode)) {
                        WaybillActivity.this.showToast("保存成功");
                    } else {
                        String message = jo.getString("message");
                        WaybillActivity.this.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    WaybillActivity.this.showToast("保存失败");
                }
            }

            @Override
            public void onError(String error) {
                // Close the progress dialog first, then report the transport error.
                WaybillActivity.this.dismissProgress();
                WaybillActivity.this.showToast(error);
            }
        });
    }


    /**
     * Request body for "BO09", holding all waybills under one waybillInfo array.
     */
    private class SaveParam {
        public List<SaveWaybill> waybillInfo;
    }

    /**
     * One upload record per displayed entry. The customer fields come from Constants, and the rest
     * from the QueryBean and its track list.
     */
    private class SaveWaybill {
        public String waybillNo;
        public String customerMobile;
        public String logisticsId;
        public String senderAccount;
        public String shipperCode;
        public String waybillStatus;
        public String orderDate;
        public String lastUpdateDate;
    }

}
