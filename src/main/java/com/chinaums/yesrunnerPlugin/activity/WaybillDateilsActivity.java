/*
 * Shows the tracking history for one waybill and lets the user act on it. onCreate binds the
 * views, then reads the launching Intent's "Tag". For "PUSH" and "home" it posts a BO01 query
 * keyed by order id or waybill number and renders the first result; for "query" it renders the
 * QueryBean passed in. Tapping a tracking entry either shows a QR and barcode dialog for a coupon
 * code or dials a number found in its text, requesting CALL_PHONE first. The top-right popup sends
 * collect, recycle, restore and delete operations through BO03 and mirrors successful changes onto
 * the in-memory order.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.WayBillsAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ItemOrderBean;
import com.chinaums.yesrunnerPlugin.model.QueryBean;
import com.chinaums.yesrunnerPlugin.model.WayBillBean;
import com.chinaums.yesrunnerPlugin.model.param.CancelOrderParam;
import com.chinaums.yesrunnerPlugin.model.param.OperationParam;
import com.chinaums.yesrunnerPlugin.model.param.ScanQueryParam;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.PermissionsChecker;
import com.chinaums.yesrunnerPlugin.utils.PopupView;
import com.chinaums.yesrunnerPlugin.widget.CodeTools;
import com.chinaums.yesrunnerPlugin.widget.CustomListView;
import com.chinaums.yesrunnerPlugin.widget.share.Share;
import com.chinaums.yesrunnerPlugin.widget.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks and the tracking list's item clicks, so onClick and onItemClick
 * dispatch on view id and row index.
 */
public class WaybillDateilsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ImageView iv_back, iv_logo, iv_phone;
    TextView tv_title, tv_waybillId, tv_logistics_name, tv_goods_type, tv_copy;
    RelativeLayout rl_right;
    CustomListView listView;
    ScrollView sv_waybill;
    LinearLayout wait_for_prompt;
    /**
     * Request code passed to requestPermissions in callPhone and matched again in
     * onRequestPermissionsResult.
     */
    private final int CALL_PHONE = 1;
    String orderId;
    private PermissionsChecker permissionsChecker;
    private Dialog mDialog;
    private String shipperCode;
    /**
     * Order passed in only when Tag is "home"; its isDelete and isCollect flags ("0" or "1")
     * decide the popup labels and which operateType is sent.
     */
    private ItemOrderBean.OrderInfo data;
    /**
     * Tracking entries behind the list; onItemClick indexes into it, so it must stay the same list
     * handed to the adapter in setData.
     */
    private List<WayBillBean> list = new ArrayList<>();
    /**
     * phoneNumber is what callPhone dials, with "" meaning nothing to dial; it is kept in a field
     * so the permission callback can retry the same number. operateType is the code sent to BO03
     * and read back in successToast.
     */
    private String phoneNumber = "", Tag, operateType;
    private int popupItem = -1;
    private PopupWindow window;
    ShareDialog shareDialog;
    /**
     * Waybill being shown: either taken from the Intent or replaced by the first BO01 result; its
     * order id is what BO03 and PGB3 act on.
     */
    private QueryBean bean;
    private boolean isSave;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_dateils);
        permissionsChecker = new PermissionsChecker(this);
        mActivity = this;
        // initListener runs first because initData and setData write to views that are only bound
        // there.
        initListener();
        initData();
    }

    private void initData() {
        Tag = getIntent().getStringExtra("Tag");
        isSave = getIntent().getBooleanExtra("isSave", false);
        orderId = getIntent().getStringExtra("orderId");

        // The "home" caller puts an ItemOrderBean.OrderInfo under "data"; every other caller puts
        // a QueryBean under the same key.
        if (!TextUtils.isEmpty(Tag) && Tag.equals("home")) {
            data = (ItemOrderBean.OrderInfo) getIntent().getSerializableExtra("data");
            rl_right.setVisibility(View.VISIBLE);
        } else {
            bean = (QueryBean) getIntent().getSerializableExtra("data");
        }
        if (!TextUtils.isEmpty(Tag)) {
            if (Tag.equals("PUSH")) {
                // Prefers the order id and falls back to the waybill number when the order id is
                // empty.
                orderId = !TextUtils.isEmpty(bean.getOrderId()) ? bean.getOrderId() : (bean.getWaybillNo());
                queryWaybill(orderId);
            } else if (Tag.equals("home")) {
                orderId = !TextUtils.isEmpty(data.getOrderId()) ? data.getOrderId() : (data.getWaybillNo());
                queryWaybill(orderId);
            } else if (Tag.equals("query")) {
                // A "query" caller already supplies the tracking list, so no network call is made.
                setData();
            }
        }
        tv_title.setText("物流详情");
        iv_phone.setFocusableInTouchMode(true);
        iv_phone.setFocusable(true);
    }

    private void initListener() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);

        iv_logo = (ImageView) findViewById(R.id.iv_logo_waybill);
        tv_logistics_name = (TextView) findViewById(R.id.tv_logistics_name_waybill);
        iv_phone = (ImageView) findViewById(R.id.iv_phone_waybill);
        tv_waybillId = (TextView) findViewById(R.id.tv_waybillId_waybill);
        listView = (CustomListView) findViewById(R.id.lv_waybill);
        sv_waybill = (ScrollView) findViewById(R.id.sv_waybill);
        tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
        wait_for_prompt = (LinearLayout) findViewById(R.id.wait_for_prompt_waybill_dateils);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        iv_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        tv_copy.setOnClickListener(this);


        if (!TextUtils.isEmpty(Tag) && Tag.equals("home")) {
            rl_right.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both branches take the tracking list from bean; only the logo, carrier name and number come
     * from data on the "home" path. With a null or empty list it shows a toast and returns before
     * any adapter is set, leaving the waiting prompt visible.
     */
    private void setData() {
        if (!TextUtils.isEmpty(Tag) && Tag.equals("home")) {
            Glide.with(context).load(data.getWlPic()).into(iv_logo);
            tv_logistics_name.setText(data.getWlName());
            tv_waybillId.setText(data.getWaybillNo());
            list = bean.getWlInfoList();
            if (list == null || list.size() == 0) {
                showToast("没有物流信息");
                return;
            }
            wait_for_prompt.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(bean.getWlPic()).into(iv_logo);
            tv_logistics_name.setText(bean.getWlName());
            tv_waybillId.setText(bean.getWaybillNo());
            list = bean.getWlInfoList();
            if (list == null || list.size() == 0) {
                showToast("没有物流信息");
                return;
            }
            wait_for_prompt.setVisibility(View.GONE);
        }

        WayBillsAdapter adapter = new WayBillsAdapter(this, list);
        listView.setAdapter(adapter);
        // Resets the scroll position once the list content has been replaced.
        sv_waybill.scrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.rl_right) {
            showPopupWindow(rl_right);


        } else if (id == R.id.iv_phone_waybill) {
            // The phone icon clears any pending number and only reports that none is available.
            phoneNumber = "";
            showToast("没有电话号码");

        } else if (id == R.id.tv_copy) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies whatever text the waybill number view currently shows.
            ClipData clipData = ClipData.newPlainText("text", tv_waybillId.getText());
            cmb.setPrimaryClip(clipData);
            showToast("已复制到剪切板");

        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        phoneNumber = "";
        String address = list.get(i).getSignAddress();
        if (address.contains("优惠码") && address.contains(":")) {
            String[] parts = address.split(":");
            if (parts.length > 1) {
                qrCode(this, "优惠码", parts[1]);
            }

        } else if (address.contains("优惠码") && address.contains("：")) {
            String[] parts = address.split("：");
            if (parts.length > 1) {
                qrCode(this, "优惠码", parts[1]);
            }
        } else {
            // Any other row is searched for a phone number; callPhone does nothing when the
            // extracted number is "".
            phoneNumber = BasicsTools.getTelNumber(address);
            callPhone();

        }
    }

    private void qrCode(Context context, String title, String code) {
        // The Dialog is created once and reused, but its content is re-inflated on each call.
        // Being non-cancelable, it closes only through its cancel button.
        if (mDialog == null)
            mDialog = new Dialog(context, R.style.qrCodeDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode_layout, null);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        ImageView dialog_qrCode = (ImageView) view.findViewById(R.id.dialog_qrCode);
        dialog_qrCode.setImageBitmap(CodeTools.createQRCode(code));
        ImageView dialog_barCode = (ImageView) view.findViewById(R.id.dialog_barCode);
        dialog_barCode.setImageBitmap(CodeTools.createBarcode(code));

        TextView dialog_orderId = (TextView) view.findViewById(R.id.dialog_orderId);
        dialog_orderId.setText(code);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.show();
        View dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PHONE:
                // On grant, retries callPhone with the number stored before the request; an empty
                // result array (an interrupted request) counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    // 权限被拒绝
                    showToast("请手动打开拨号权限");
                }
                break;
        }
    }

    private void callPhone() {
        if (phoneNumber.equals("")) {
            return;
        }
        // ACTION_CALL dials without user confirmation and needs CALL_PHONE; without it the request
        // is made and the call resumes in onRequestPermissionsResult.
        if (permissionsChecker.isPermission(Manifest.permission.CALL_PHONE)) {
            printE("有权限");
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        } else {
            printE("没权限，获取权限");
            // 申请授权。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
        }
    }

    private void showPopupWindow(View v) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_layout, null);
        PopupView popupView = (PopupView) view.findViewById(R.id.popup_view);

        LinearLayout shareLayout = (LinearLayout) popupView.findViewById(R.id.ll_share_popup);

        // Sharing is hidden when there is no waybill number or the order is in the recycle bin
        // (isDelete "1"). In that state the first item becomes "撤销" (restore) and the second "删除"
        // (permanent delete).
        if (TextUtils.isEmpty(data.getWaybillNo()) || data.getIsDelete().equals("1")) {
            shareLayout.setVisibility(View.GONE);
        }

        if (data.getIsDelete().equals("1")) {
            popupView.iv_collection.setImageResource(R.mipmap.revoke_gray);
            popupView.tv_collection.setText("撤销");
        } else if (data.getIsCollect().equals("1")) {
            popupView.iv_collection.setImageResource(R.mipmap.star_yellow_v2);
            popupView.tv_collection.setText("已收藏");
        }
        if (data.getIsDelete().equals("1")) {
            popupView.tv_delete.setText("删除");
        }
        // Passing focusable true together with a background drawable lets a touch outside dismiss
        // the popup.
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        window.setOutsideTouchable(true);
        window.setTouchable(true);
        if (window != null && !window.isShowing()) {

            window.showAsDropDown(v);
        }
        // A new share dialog and listener are created each time the popup opens.
        shareDialog = new ShareDialog(mActivity, "waybill");


        popupView.setOnClickListener(new PopupView.OnBtnClickListener() {
            @Override
            public void onClick(int pos) {
                popupItem = pos;
                // Item 1 sends "4" (restore) for recycled orders, otherwise "1" when not collected
                // or "2" when collected. Item 2 sends "5" for recycled orders, also calling cancel
                // first when statusNum is "11", or "3" when isDelete is "0". Constants.isUpdate is
                // set before the request's outcome is known.
                switch (pos) {
                    case 0://分享
                        if (BasicsTools.isLogin(WaybillDateilsActivity.this)) {
                            shareDialog.show();
                        }
                        break;
                    case 1://收藏
                        if (data.getIsDelete().equals("1")) {
                            operateType = "4";
                        } else if (data.getIsCollect().equals("0")) {
                            operateType = "1";//收藏
                        } else {
                            operateType = "2";//取消收藏
                        }
                        operationRquest();
                        Constants.isUpdate = true;
                        break;
                    case 2://删除
                        Constants.isUpdate = true;
                        if (data.getIsDelete().equals("1")) {
                            if (data.getStatusNum().equals("11")) {
                                cancel();
                            }
                            operateType = "5";
                        } else if (data.getIsDelete().equals("0")) {
                            operateType = "3";//删除
                        } else {
                            // Any isDelete value other than "0" or "1" sends nothing; the popup is
                            // still dismissed below.
                            break;
                        }
                        operationRquest();
                        break;

                }
                window.dismiss();
            }
        });
        shareDialog.setOnClickLinstener(new ShareDialog.OnClickListener() {
            @Override
            public void onClick(int pos) {
                // Item 0 shares a WeChat link built from Constants.waybillIdUrl() plus the order
                // id. The description is the first tracking entry's address, or a fixed prompt
                // when there are no entries.
                Share share = Share.getInstance(context);
                share.init();
                switch (pos) {
                    case 0:
                        String address = "";
                        if (bean.getWlInfoList() == null || bean.getWlInfoList().size() == 0) {
                            address = "点击查看物流详情";
                        } else {
                            address = bean.getWlInfoList().get(0).getSignAddress();
                        }
                        printE("url======" + Constants.waybillIdUrl() + bean.getWaybillNo());
                        share.weChatShareUrl(Constants.waybillIdUrl() + bean.getOrderId(), bean.getWlName(), bean.getOrderId(), address);
                        break;
                    case 1:
                        break;
                }
            }
        });

    }

    private void operationRquest() {

        // Posts BO03 with the customer id, bean's order id and operateType. messageCode "00" leads
        // to successToast, while any other code or a transport error shows a failure toast.
        // Malformed JSON is only printed, after the progress indicator is already dismissed.
        showProgress();
        OperationParam param = new OperationParam();
        param.senderAccount = Constants.customerId;
        param.orderId = bean.getOrderId();
        param.operateType = operateType;//收藏 1；取消收藏 2；放入回收站 3；撤销 4；删除 5

        String s = GsonUtils.gsonToJson(param);
        printE("收藏删除参数===================" + s);
        OKHttp.httpPost(mActivity, "BO03", s, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();

                Log.e("lg", " order操作 result ============" + result);

                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("messageCode");
                    if ("00".equals(code)) {
                        successToast();

                    } else {
                        BasicsTools.showToast(context, "操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                dismissProgress();
                BasicsTools.showToast(context, "操作失败");
            }
        });
    }

    /**
     * Mirrors the server change onto data so the next popup shows matching labels. For example,
     * after "3" isDelete becomes "1", and reopening the popup offers "撤销" and "删除" and hides
     * sharing. Code "5" closes the screen.
     */
    private void successToast() {
        if (operateType.equals("1")) {
            BasicsTools.showToast(context, "已收藏");
            data.setIsCollect("1");
        } else if (operateType.equals("2")) {
            BasicsTools.showToast(context, "取消收藏");
            data.setIsCollect("0");
        } else if (operateType.equals("3")) {
            BasicsTools.showToast(context, "已放入回收站");
            data.setIsDelete("1");
        } else if (operateType.equals("4")) {
            BasicsTools.showToast(context, "已撤销");
            data.setIsDelete("0");
        } else if (operateType.equals("5")) {
            BasicsTools.showToast(context, "已删除");
            finish();
        }

    }

    /**
     * Posts PGB3 with the logistics id from data and the order id from bean. The response is
     * parsed, but neither outcome changes the UI.
     */
    private void cancel() {
        CancelOrderParam param = new CancelOrderParam();
        param.logisticsId = data.getLogisticsId();
        param.orderId = bean.getOrderId();
        String params = GsonUtils.gsonToJson(param);
        OKHttp.httpPost(mActivity, "PGB3", params, new ResponseListener() {
            @Override
            public void onResponses(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    String messageCode = obj.getString("messageCode");
                    if (messageCode.equals("00")) {

                    } else {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }


    private void queryWaybill(final String orderId) {
        showProgress();
        ScanQueryParam scanQuery = new ScanQueryParam();

        scanQuery.senderAccount = Constants.customerId;
        scanQuery.customerMobile = Constants.customerMobile;
        // Ids containing "DH" are sent as orderId and anything else as waybillNo. For example,
        // "DH123" goes in orderId and "7712345" in waybillNo.
        if (orderId.contains("DH")) {
            scanQuery.orderId = orderId;
        } else {
            scanQuery.waybillNo = orderId;
        }

        // shipperCode is only added when set, so a null value stays out of the request.
        if (!TextUtils.isEmpty(shipperCode)) {
            scanQuery.shipperCode = shipperCode;
        }
        scanQuery.billType = "0";

        String params = GsonUtils.gsonToJson(scanQuery);

        printE("多单查询请求参数================" + params);

        OKHttp.httpPost(this, "BO01", params, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                printE("多单查询结果================" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String messageCode = obj.getString("messageCode");
                    if (messageCode.equals("00")) {
                        JSONArray array = obj.getJSONArray("multWlInfoList");
                        // A successful reply with an empty multWlInfoList is reported as an
                        // unknown waybill, and the screen stays unrendered.
                        if (array.length() == 0) {
                            showToast("运单号不存在");
                            return;
                        }
                        List<QueryBean> beanList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // This local bean shadows the field; each entry's wlInfoList arrives
                            // as a JSON string and is parsed into WayBillBean objects.
                            QueryBean bean = new QueryBean();
                            JSONObject json = array.getJSONObject(i);
                            bean.setOrderId(json.getString("orderId"));
                            bean.setWaybillNo(json.getString("waybillNo"));
                            bean.setWlName(json.getString("wlName"));
                            bean.setWlPic(json.getString("wlPic"));
                            bean.setWlInfoList(GsonUtils.gsonToList(json.getString("wlInfoList"), WayBillBean.class));
                            beanList.add(bean);
                        }
                        // Only the first result is kept, assigned to the field since the loop
                        // variable is out of scope here, then rendered.
                        bean = beanList.get(0);

                        setData();
                    } else {
                        // For a non-"00" code, the server's own message text is shown to the user.
                        String message = obj.getString("message");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    // Parse failures show a generic failure toast; the progress indicator was
                    // already dismissed at the top of the callback.
                    e.printStackTrace();
                    printE("JSONException====================" + e.toString());
                    showToast("查询失败");
                }
            }

            @Override
            public void onError(String e) {
                showToast(e);
                dismissProgress();
            }
        });
    }

}
