/*
 * Collects a delivery order form with merchant number and name, contact, two phones, region,
 * detailed address and memo, validates it, asks for confirmation in a dialog, and posts it as JSON
 * to the server. The region's names and its province, city and county codes can come from three
 * places: a three-wheel dialog filled through ReadFile, a result returned by AddressActivity, or a
 * device location resolved through WRFile. Each path writes the same shared name and code fields.
 * getParamater validates the form and opens showDialog, whose confirm button calls httpRquest. A
 * success response with a non-empty orderId finishes the activity, and location results reach the
 * views through mHandler.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.chinaums.yesrunnerPlugin.model.PurchaseOrderParm;
import com.chinaums.yesrunnerPlugin.utils.BasicTools;
import com.chinaums.yesrunnerPlugin.utils.ContactItemInterface;
import com.chinaums.yesrunnerPlugin.utils.CsvInfo;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.LocationTools;
import com.chinaums.yesrunnerPlugin.utils.MTextWatcher;
import com.chinaums.yesrunnerPlugin.utils.PermissionsChecker;
import com.chinaums.yesrunnerPlugin.utils.ReadFile;
import com.chinaums.yesrunnerPlugin.utils.WRFile;
import com.chinaums.yesrunnerPlugin.widget.BottomDialog;
import com.chinaums.yesrunnerPlugin.widget.LoopView;
import com.chinaums.yesrunnerPlugin.widget.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseOrderPluginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_merchantNo;
    private EditText et_merchant_name;
    private EditText et_contacs;
    private EditText et_phone1;
    private EditText et_phone2;
    private TextView address;
    private EditText detailedAddress;
    private EditText et_remake;
    private Button btn_submit;
    private ImageView iv_add;

    /**
     * Snapshot of the form text taken by getParamater; showDialog and httpRquest read these fields
     * rather than the views, so they hold the values as they were at submit time.
     */
    private String shopid;
    private String shopname;
    private String name;
    private String phone1;
    private String phone2;
    private String detailaddress;
    private String remake;


    private boolean isSelect;
    private ReadFile file;
    //定位
    private LocationClient mLocationClient;
    /**
     * Region codes sent with the request; getParamater rejects the form if any of them is null or
     * empty.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;

    private AlertDialog alertDialog;

    /**
     * Working names from the current wheel selection or the last location fix; the dialog's
     * confirm button copies them into provinceName, cityName and countyName.
     */
    private String province;
    private String city;
    private String county;
    /**
     * Text built by MyLocationListener and written into the views by mHandler.
     */
    private String address_str;
    private String detailedAddress_str;
    private AddressInfoBean info;
    /**
     * Region names sent in the request; they are set by the dialog's confirm button or by
     * onActivityResult.
     */
    private String provinceName;
    private String cityName;
    private String countyName;

    private PermissionsChecker permissionsChecker;
    private final String Tag = "PurchaseOrderActivity";
    /**
     * Request code passed to requestPermissions when asking for fine location.
     */
    private final int LOCATION = 4;
    /**
     * Starts true; only the watcher below sets it, and within this class it is never set back to
     * true.
     */
    private boolean shopIdIsEmpty = true;
    //商户号监听
    TextWatcher shopIdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only null is tested, so any edit clears the flag, including one that leaves the
            // field empty.
            if (s != null) {
                shopIdIsEmpty = false;
            }
            if (!addressIsEmpty && !shopIdIsEmpty && !nameIsEmpty) {
            }
        }
    };
    private boolean nameIsEmpty = true;
    //联系人输入监听
    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                nameIsEmpty = false;
            }
            if (!addressIsEmpty && !shopIdIsEmpty && !nameIsEmpty) {
            }
        }
    };
    private boolean addressIsEmpty = true;
    //详细地址输入监听
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                addressIsEmpty = false;
            }
            if (!addressIsEmpty && !shopIdIsEmpty && !nameIsEmpty) {
            }
            // The toast fires on every edit that leaves more than 48 characters, for example when
            // the 49th character is typed; this watcher does not shorten the text.
            if (s.toString().length() > 48) {
                BasicTools.showToast(getApplicationContext(), "最多可输入50字");
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order_plugin);
        permissionsChecker = new PermissionsChecker(this);
        // The location client and its listener exist before initView, so the locate button can
        // start the client at once.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        initView();
    }

    private void initView() {
        //返回键监听
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("签购单");
        TextView tv_location = (TextView) findViewById(R.id.tv_right);
        tv_location.setVisibility(View.VISIBLE);
        tv_location.setText("定位");

        tv_location.setTextColor(Constants.themeColor);
        // The title bar's right-hand text starts a location lookup through locationAddress.
        tv_location.setOnClickListener(new locationAddress());

        et_merchantNo = (EditText) findViewById(R.id.et_merchantNo_purchase);
        et_merchantNo.addTextChangedListener(shopIdWatcher);
        et_merchant_name = (EditText) findViewById(R.id.et_merchant_name_purchase);
        et_contacs = (EditText) findViewById(R.id.et_contacs_purchase);
        et_contacs.addTextChangedListener(nameWatcher);
        et_phone1 = (EditText) findViewById(R.id.et_phone1_purchase);
        et_phone2 = (EditText) findViewById(R.id.et_phone2_purchase);
        address = (TextView) findViewById(R.id.et_address_purchase);
        address.setOnClickListener(this);
        detailedAddress = (EditText) findViewById(R.id.et_details_address_purchase);
        detailedAddress.addTextChangedListener(watcher);
        et_remake = (EditText) findViewById(R.id.et_remake_purchase);
        // The memo field gets an MTextWatcher built with 50.
        et_remake.addTextChangedListener(new MTextWatcher(this, 50).textWatcher);
        iv_add = (ImageView) findViewById(R.id.iv_add_purchase);
        // The icon and the submit button's background depend on Constants.customerSource; an empty
        // source leaves the layout's defaults.
        if (!TextUtils.isEmpty(Constants.customerSource)) {

            if (Constants.customerSource.equals("01")) {
                iv_add.setImageResource(R.mipmap.ic_into_address_orange);
            } else if (Constants.customerSource.equals("03")) {
                iv_add.setImageResource(R.mipmap.ic_into_address);
            }
        }

        iv_add.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit_purchase);
        if (!TextUtils.isEmpty(Constants.customerSource)) {

            if (Constants.customerSource.equals("01"))
                btn_submit.setBackground(getResources().getDrawable(R.drawable.shape_btn_orange_bg));
            else if (Constants.customerSource.equals("03"))
                btn_submit.setBackground(getResources().getDrawable(R.drawable.shape_btn_bg));
        }
        btn_submit.setOnClickListener(this);
        if (Constants.customerSource.equals("03") && Constants.customerSource.equals("03"))
            tv_location.setTextColor(BasicTools.BLUE_TEXT);

        // When the source is "02", the submit button is hidden, so the form cannot be submitted
        // from this screen.
        if (Constants.customerSource.equals("02")) {
            btn_submit.setVisibility(View.GONE);
        }
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());

        findViewById(R.id.rl_add_purchase).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_add_purchase) {
            // Sets the shared static Constants.getInto to 2 before launching AddressActivity with
            // request code 5001, which onActivityResult matches.
            Constants.getInto = 2;
            startActivityForResult(new Intent(this, AddressActivity.class), 5001);
        } else if (id == R.id.et_address_purchase) {
            //选择地址
            showAddressDialog();
        } else if (id == R.id.btn_submit_purchase) {
            getParamater();
        }
    }

    //选择省市区的dialog
    private void showAddressDialog() {
        // The wheels are filled from the top down: provinces, then the cities of the first
        // province, then the counties of the first city. Each level needs the code of the level
        // above to query ReadFile.
        final BottomDialog dialog = new BottomDialog(this);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_select_address_layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);// true // false不能取消
        dialog.setCanceledOnTouchOutside(true);// true // false触摸外部不能取消
        dialog.show();

        LoopView pro_dialog = (LoopView) view
                .findViewById(R.id.province_dialog_select);
        file = new ReadFile(context);
        proList = itemNameList(file.getSampleProvinceList());
        setAdapter(pro_dialog, proList);

        // Each wheel starts on index 0, so the lists are expected to be non-empty; an empty list
        // would throw IndexOutOfBoundsException here.
        province = proList.get(0);
        provinceCode = file.getProvinceCode(province);

        final LoopView city_dialog = (LoopView) view
                .findViewById(R.id.city_dialog_select);
        cityList = itemNameList(file.getSampleCityList(provinceCode));

        setAdapter(city_dialog, cityList);

        city = cityList.get(0);
        cityCode = file.getCityCode(city, provinceCode);

        final LoopView county_dialog = (LoopView) view
                .findViewById(R.id.county_dialog_select);
        areaList = itemNameList(file.getSampleCountyList(cityCode));

        setAdapter(county_dialog, areaList);

        county = areaList.get(0);
        countyCode = file.getCountyCode(cityCode, county);

        // Changing the province reloads the city wheel, selects its first city, reloads that
        // city's counties and selects the first county. For example, picking province index 2
        // resets both lower wheels to index 0 and recomputes all three codes.
        pro_dialog.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                province = proList.get(index);
                provinceCode = file.getProvinceCode(province);

                cityList = itemNameList(file.getSampleCityList(provinceCode));

                city_dialog.setItems(cityList);

                city = cityList.get(0);
                cityCode = file.getCityCode(city, provinceCode);

                areaList = itemNameList(file.getSampleCountyList(cityCode));

                county_dialog.setItems(areaList);

                county = areaList.get(0);
                countyCode = file.getCountyCode(cityCode, county);

            }
        });

        // Changing the city keeps the province, reloads only the county wheel and resets it to its
        // first entry.
        city_dialog.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                city = cityList.get(index);
                cityCode = file.getCityCode(city, provinceCode);

                areaList = itemNameList(file.getSampleCountyList(cityCode));

                county_dialog.setItems(areaList);

                county = areaList.get(0);
                countyCode = file.getCountyCode(cityCode, county);

            }
        });

        // Only the county name and code change here; the list indices line up with the wheel
        // because itemNameList keeps the order.
        county_dialog.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                county = areaList.get(index);
                countyCode = file.getCountyCode(cityCode, county);

            }
        });

        final TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure_select_address);
        tv_sure.setTextColor(Constants.themeColor);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The display text and the names the request sends are set here; the codes were
                // already updated by the wheel listeners.
                provinceName = province;
                cityName = city;
                countyName = county;
                // The three names are joined without separators for display; only the confirm
                // button updates this text and the request names.
                String str = province + city
                        + county;
                address.setText(str);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shared wheel styling: 14-size text, no looping, and four visible items.
     */
    private void setAdapter(LoopView loop, List<String> list) {
        loop.setItems(list);
        loop.setTextSize(14);
        loop.setDividerColor(R.color.transparent_xgb);
        loop.setNotLoop();
        loop.setItemsVisibleCount(4);
    }

    private List<String> proList;
    private List<String> cityList;
    private List<String> areaList;

    // 转化为规定输出数据的格式
    private List<String> itemNameList(List<ContactItemInterface> item) {
        List<String> listS = new ArrayList<String>();
        printI("list === " + listS.size());
        for (int i = 0; i < item.size(); i++) {
            listS.add(item.get(i).getDisplayInfo().toString());
        }

        return listS;
    }

    //result返回的地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 5001 carries an AddressInfoBean under "data" that fills the contact, both
        // phones, the region and the detailed address. Request 5002 carries only the region names
        // and codes as string extras under the keys shown. Any other result, including a cancel,
        // leaves the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5001 && resultCode == RESULT_OK) {
            info = (AddressInfoBean) data.getSerializableExtra("data");
            provinceName = info.getProvName();
            provinceCode = info.getProvCode();
            cityName = info.getCityName();
            cityCode = info.getCityCode();
            countyName = info.getAreaName();
            countyCode = info.getAreaCode();
            et_contacs.setText(info.getName());
            et_phone1.setText(info.getPhone());
            et_phone2.setText(info.getPhone2());
            address.setText(provinceName + cityName + countyName);
            detailedAddress.setText(info.getDetailAddress());
        } else if (requestCode == 5002 && resultCode == RESULT_OK) {
            provinceName = data.getStringExtra("proinceName");
            provinceCode = data.getStringExtra("provinceCode");
            cityName = data.getStringExtra("cityName");
            cityCode = data.getStringExtra("cityCode");
            countyName = data.getStringExtra("countyName");
            countyCode = data.getStringExtra("countyCode");

            address.setText(provinceName + cityName + countyName);
        }
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and returns. Only when
     * every check passes does the confirmation dialog open. For example, a merchant number of
     * "123456" has six characters and stops at the minimum-length message.
     */
    private void getParamater() {
        shopid = et_merchantNo.getText().toString();
        if (shopid.equals("")) {
            showToast("请输入商户号");
            return;
        }else if(shopid.length()<7){
            showToast("商户号不能少于7位");
            return;
        }
        // The merchant number is not trimmed, while the merchant name, contact name and other
        // trimmed fields lose surrounding whitespace before they are checked.
        shopname = et_merchant_name.getText().toString().trim();
        if (BasicTools.containsEmoji(shopname)) {//商户名称不能使用表情字符
            BasicTools.showToast(this, "商户名不支持表情符");
            return;
        }
        name = et_contacs.getText().toString().trim();
        if (name.equals("")) {
            showToast("请输入联系人");
            return;
        }
        // find() succeeds if the name contains at least one Latin letter or CJK character
        // anywhere; for example, "1A" passes and "123" fails.
        Pattern pUsername = Pattern.compile("[A-Za-z]|[\u4e00-\u9fa5]");
        Matcher m = pUsername.matcher(name);
        boolean checkUsername = m.find();
        if (!checkUsername) {
            showToast("联系人只能是中文或字母开头");
            return;
        }
        if (BasicTools.containsEmoji(name)) {//联系人不能使用表情字符
            showToast("联系人不支持表情符");
            return;
        }

        phone1 = et_phone1.getText().toString();
        if (TextUtils.isEmpty(phone1)){
            showToast("请输入电话号码");
            return;
        }
        // The first phone is required and must pass isMobileAndPhone; the second is optional and
        // is checked only when it is non-empty.
        if (!BasicTools.isMobileAndPhone(phone1)) {
            showToast("电话号码错误");
            return;
        }
        phone2 = et_phone2.getText().toString();
        if (!TextUtils.isEmpty(phone2) && !BasicTools.isMobileAndPhone(phone2)) {
            showToast("联系方式2电话号码错误");
            return;
        }
        // The region is checked here only through the displayed text; the codes behind it are
        // checked last.
        if ((address.getText().toString()).equals("")) {
            showToast("请选择配送地区");
            return;
        }
        detailaddress = detailedAddress.getText().toString();
        if (detailaddress.equals("")) {
            showToast("请输入详细地址");
            return;
        } else if (BasicTools.containsEmoji(detailaddress)) {
            showToast("详细地址不支持表情符");
            return;
        }
        remake = et_remake.getText().toString();
        if (BasicTools.containsEmoji(remake)) {//备注不能使用表情字符
            showToast("备注信息不支持表情符");
            return;
        }

        // If any code is missing, for example after a location lookup that found no match in
        // WRFile, the region and detailed address are cleared so the user must choose them again.
        if ((this.provinceCode == null) || (this.provinceCode.equals(""))
                || (this.cityCode == null) || (this.cityCode.equals(""))
                || (this.countyCode == null) || (countyCode.equals(""))) {
            showToast("地址信息错误，请重新添加地址");
            address.setText("");
            detailedAddress.setText("");
            return;
        }
        showDialog();
    }

    private void httpRquest() {
        // Disabling the button and showing progress before the post keeps the order from being
        // submitted twice while the request is in flight.
        btn_submit.setEnabled(false);
        showProgress();
        PurchaseOrderParm purchaseOdr = new PurchaseOrderParm();
        purchaseOdr.setCustomerid(Constants.customerId);
        purchaseOdr.setName(name);
        purchaseOdr.setPhone1(phone1);
        purchaseOdr.setPhone2(phone2);
        purchaseOdr.setProvname(provinceName);
        purchaseOdr.setProvcode(provinceCode);
        purchaseOdr.setCityname(cityName);
        purchaseOdr.setCitycode(cityCode);
        purchaseOdr.setAreaname(countyName);
        purchaseOdr.setAreacode(countyCode);
        purchaseOdr.setDetailaddress(detailaddress);
        purchaseOdr.setShopid(shopid);
        purchaseOdr.setMemo(remake);
        purchaseOdr.setShopname(shopname);
        // The order is built from the snapshot fields plus Constants.customerId, serialized with
        // GsonUtils and posted under "PS01".
        OKHttp.httpPost(this, "PS01", GsonUtils.gsonToJson(purchaseOdr), new ResponseListener() {
            @Override
            public void onResponses(String response) {
                dismissProgress();
                // The button is re-enabled before parsing, so a malformed response that throws
                // JSONException still leaves it usable; the exception is only printed.
                btn_submit.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(response);
                    String messageCode = object.getString("messageCode");
                    //请求成功
                    if (messageCode.equals("00")) {
                        String orderId = object.getString("orderId");
                        String message = object.getString("message");
                        // A "00" code with an empty orderId is treated as a message to show, and
                        // the form stays open.
                        if (orderId.equals("")) {
                            BasicTools.showToast(PurchaseOrderPluginActivity.this, message);
                        } else {
                            PurchaseOrderPluginActivity.this.finish();
                        }
                    } else {//其它返回码
                        String message = object.getString("message");
                        message = message.replaceAll("//S*", "");
                        BasicTools.showToast(PurchaseOrderPluginActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dismissProgress();
            }
        });
    }

    //确认填写信息的dialog
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_purchase_order, null);
        TextView tv_cantacs = (TextView) view.findViewById(R.id.tv_cantacs);
        tv_cantacs.setText("联系人：" + name);
        TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        tv_tel.setText("联系方式：" + phone1);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setText("地址：" + address.getText().toString() + detailedAddress.getText().toString());
        TextView tv_remake = (TextView) view.findViewById(R.id.tv_remake);
        tv_remake.setText("备注：" + remake);
        Button cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button sure = (Button) view.findViewById(R.id.btn_sure);

        final Dialog mDialog = new Dialog(this, R.style.dialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.show();

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so the progress indicator
                // from httpRquest is not covered by it.
                mDialog.dismiss();
                //提交数据接口
                httpRquest();
            }
        });
    }

    /**
     * If fine location is granted, the client is configured through LocationTools and started, and
     * progress shows until mHandler gets message 1. Any exception while starting shows a toast
     * asking the user to turn on location permission by hand. Without the permission, it requests
     * it using the LOCATION code.
     */
    private class locationAddress implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            isSelect = true;
            if (permissionsChecker.isPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                try {
                    LocationTools.initLocation(PurchaseOrderPluginActivity.this, mLocationClient);
                    mLocationClient.start();
                    showProgress();
                } catch (Exception ex) {
                    showToast("请手动打开定位权限");
                }
            } else {
                ActivityCompat.requestPermissions(PurchaseOrderPluginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION);
            }

        }
    }

    /**
     * Builds a high-accuracy option that also asks for address details and applies it to
     * mLocationClient.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
    }

    /**
     * Message 1 puts the location text into the two fields, hides progress and stops the client,
     * so later fixes do not overwrite what the user edits.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismissProgress();
                address.setText(address_str);
                detailedAddress.setText(detailedAddress_str);
                mLocationClient.stop();
            }
        }
    };

    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Only GPS or network fixes update the names and the street text; for other fix types,
            // the previous province, city and county values are still looked up and shown below.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                province = location.getProvince().toString();
                city = location.getCity().toString();
                county = location.getDistrict().toString();
                String street = location.getStreet().toString();
                String streetNumber = location.getStreetNumber().toString();
                printE("address ===" + location.getAddrStr().toString());
                // The street and street number are joined without a separator to form the detailed
                // address.
                detailedAddress_str = street + streetNumber;
                printE("privince ===" + province + "\n city ===" + city + " \n county ===" + county);
            }
            // The lookup runs before address_str is built, so the displayed province is the name
            // returned by WRFile rather than the raw fix text.
            getCodeAndAddrStr(province, city, county);
            address_str = province + city + county;
            mHandler.sendEmptyMessage(1);
        }
    }


    /**
     * Resolves the codes in a chain: the province's CSV entry gives its code, then the city code
     * is found under that province code, and the county code under that city code, so a failed
     * step leaves the later lookups without a parent code. The parameters cityName and countyName
     * shadow the fields of the same names, so those fields are not changed here.
     */
    private void getCodeAndAddrStr(String prename, String cityName, String countyName) {
        WRFile reading = new WRFile(this);
        //获取检索信息
        CsvInfo proinceInfo = reading.getprovinceInfo(prename);
        // The province field is replaced with the area name from the CSV entry, which is the name
        // later shown by mHandler.
        province = proinceInfo.getAreaName();
        provinceCode = proinceInfo.getCode();
        cityCode = reading.getCityCode(cityName, provinceCode);
        countyCode = reading.getCountyCode(countyName, cityCode);
        printE("provinceCode ==" + provinceCode + "\n cityCode ==" + cityCode + "\n countyCode==" + countyCode);

    }
}
