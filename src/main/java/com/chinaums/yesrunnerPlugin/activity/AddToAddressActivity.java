/*
 * Collects a recipient's name, phone, region and detailed address, either to add a new address or
 * to edit one the caller passes as the "data" extra, and then posts it to a server or hands it
 * back to the caller. Region names and codes live in shared fields that four paths fill: the wheel
 * picker dialog, a location fix, parsing of pasted text, or the passed bean. On submit,
 * getEditText validates the input and copies it into fields, and confirm then picks add, modify or
 * transmitParam. Constants.UPDATA selects add mode (0) or edit mode (1), and a Tag of "SF" shows
 * the save checkbox and routes through isSaveEvent. The submit button stays disabled until a
 * network callback re-enables it.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.AddAddressParam;
import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.ContactItemInterface;
import com.chinaums.yesrunnerPlugin.utils.CsvInfo;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.LocationTools;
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

/**
 * The activity is the click listener for every view registered in initView. Its own
 * onCheckedChanged is not attached to cb_save, which uses checkListener instead.
 */
public class AddToAddressActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the location permission, matched in onRequestPermissionsResult. ACCOUNTS_OK
     * is the permission code for contacts, while CONTACTS and REMAKE are matched in
     * onActivityResult.
     */
    private final int LOCATION = 4;
    private final int ACCOUNTS_OK = 3;//读取通讯录权限的请求码
    private final int REMAKE = 5;//备注页返回时的请求码
    private View parentView;
    private RelativeLayout title_layout;
    private ImageView deng, iv_back, location, person;
    private Button btn_sure;
    private String username;//联系人名字
    private String usernumber;//联系人电话
    private EditText et_name, et_phone, et_details_address, et_name_add, et_cut_address;
    private LinearLayout ll_campus;
    private TextView tv_choice_address, tv_remake, tv_campus;
    /**
     * Set by the phone field's key listener: 0 when delete is pressed on three or fewer
     * characters, 1 when pressed on more. The phone watcher adds an area-code dash only while it
     * is 0, and modify shows progress only while it is not 1.
     */
    private int type = 0;//电话输入框的删除状态标示
    private CheckBox cb_save;
    /**
     * Source of the province, city and county lists and of their codes, used by both the picker
     * dialog and the pasted-text parser.
     */
    private ReadFile file;
    /**
     * The six region fields below are shared by the picker, the location listener, the text parser
     * and the submit path. In add mode and after any selection, they are what gets sent.
     */
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String campus;
    private String county;
    private String countyCode;
    private boolean isCampus;//判断是否是学校
    /**
     * Mirrors the save checkbox through checkListener and starts true. isSaveEvent reads it to
     * decide whether a network save follows the hand-back.
     */
    private boolean isSave = true;
    private final int CONTACTS = 2;//判断联系人获取权限返回的标记
    private PermissionsChecker permissionsChecker;//判断权限的工具类
    private List<String> proList;
    private List<String> cityList;
    private List<String> areaList;
    private LinearLayout cb_savelayout;
    /**
     * True from the moment the picker opens until its confirm button is pressed.
     */
    private boolean citystu;//判断地址选择器

    /**
     * Address being edited, or the address the caller passes with Tag "SF". It may be null in add
     * mode, and the submit paths check for that before reading it.
     */
    private AddressInfoBean bean;

    /**
     * Filled by getEditText with trimmed form values. add, modify and transmitParam read these
     * fields, not the views, so validation must run first.
     */
    private String name, phone, detailedAddress, address, Tag, remake;
    private TextView txt_cut_address_num;
    private String title;
    private TextView titleName;
    //定位相关
    private LocationClient mLocationClient = null;
    /**
     * Set when the picker or the location flow is started. In edit mode it decides whether the
     * shared region fields or the values in bean are validated and sent.
     */
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_address);
        permissionsChecker = new PermissionsChecker(this);
        bean = (AddressInfoBean) getIntent().getSerializableExtra("data");
        printE("接收到的bean ========" + bean);
        file = new ReadFile(context);
        Tag = getIntent().getStringExtra("Tag");//Tag为SF时显示是否保存地址的选项
        title = getIntent().getStringExtra("title");

        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(new MyLocationListener());    //注册监听函数
        initView();
    }

    /***
     * 点空白处自动隐藏软键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a down event outside the focused input is checked. When the keyboard is hidden, the
        // event is consumed, so that tap does not also reach the view underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (BasicsTools.isShouldHideInput(v, ev)) {
                if (BasicsTools.hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /***
     * 初始化View
     */
    private void initView() {

        cb_savelayout = (LinearLayout) findViewById(R.id.cb_savelayout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        parentView = findViewById(R.id.activityBase);

        deng = (ImageView) findViewById(R.id.deng);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        location = (ImageView) findViewById(R.id.location);
        person = (ImageView) findViewById(R.id.person);
        iv_back.setOnClickListener(this);

        et_name_add = (EditText) findViewById(R.id.et_name_add);
        et_name_add.setOnClickListener(this);

        titleName = ((TextView) findViewById(R.id.tv_title));
        titleName.setText("联系人");
        et_name = (EditText) findViewById(R.id.et_name_add);
        et_phone = (EditText) findViewById(R.id.et_phone_add);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (type == 0) {
                    String num = s.toString();
                    // When the whole text equals an area-code prefix, a dash is appended and the
                    // cursor is moved after it. For example, typing "021" matches 0(10|2[0-9]) and
                    // becomes "021-". The setText call fires this watcher again with "021-", which
                    // matches neither pattern, so the dash is added once.
                    if (Pattern.matches("^0(10|2[0-9])$", num) || Pattern.matches("^(00852|00853|0([1-7]|9)\\d{2}|08[1-9][0-9]|080\\d{2})$", num)) {
                        et_phone.setText(num + "-");
                        et_phone.setSelection(num.length() + 1);
                    }
                }
            }
        });

        et_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Deleting from "010-" (four characters) sets type to 1, so the watcher does not
                // re-append the dash once the text is back to "010". Deleting at three characters
                // or fewer resets type to 0, which lets the dash return on the next exact match.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (et_phone.getText().toString().length() <= 3) {
                        type = 0;
                        return false;
                    } else {
                        type = 1;
                    }
                }
                // Returning false lets the delete key still remove the character.
                return false;
            }
        });
        tv_choice_address = (TextView) findViewById(R.id.tv_choice_address_add);
        tv_choice_address.setOnClickListener(this);


        et_details_address = (EditText) findViewById(R.id.et_details_address);

        watcher watcher = new watcher();
        et_details_address.addTextChangedListener(watcher);

        tv_remake = (TextView) findViewById(R.id.tv_remake_address_add);
        tv_remake.setOnClickListener(this);

        tv_campus = (TextView) findViewById(R.id.tv_campus_add);
        ll_campus = (LinearLayout) findViewById(R.id.ll_campus);

        cb_save = (CheckBox) findViewById(R.id.cb_save);
        cb_save.setOnCheckedChangeListener(new checkListener());


        btn_sure = (Button) findViewById(R.id.btn_sure_add);
        btn_sure.setOnClickListener(this);
        // Only a Tag of "SF" shows the option to save the address. Any other Tag leaves the
        // layout's default visibility.
        if (!TextUtils.isEmpty(Tag)) {
            if (Tag.equals("SF")) {
                cb_savelayout.setVisibility(View.VISIBLE);
            }
        }
        // Edit mode fills the form from bean. With no title, or with a title other than "4", every
        // field is copied as it is. Region text is the province, city and area names joined
        // without separators.
        if (Constants.UPDATA == 1) {//1为修改模式，0为添加模式
            if (title == null || "".equals(title)) {

                et_name.setText(bean.getName());
                et_phone.setText(bean.getPhone());
                tv_choice_address.setText(bean.getProvName() + bean.getCityName() + bean.getAreaName());
                et_details_address.setText(bean.getDetailAddress());

                if (!TextUtils.isEmpty(bean.getRemark())) {
                    tv_remake.setText(bean.getRemark());
                }
            } else {
                switch (title) {
                    // Title "4" copies the name and phone only when they are non-empty. It makes
                    // the detail field unfocusable and hides the save option, so the address text
                    // cannot be changed here.
                    case "4":
                        if (bean.getName() != null && !"".equals(bean.getName())) {
                            et_name.setText(bean.getName());
                        }
                        if (bean.getPhone() != null && !"".equals(bean.getPhone())) {
                            et_phone.setText(bean.getPhone());

                        }
                        tv_choice_address.setText(bean.getProvName() + bean.getCityName() + bean.getAreaName());
                        et_details_address.setText(bean.getDetailAddress());
                        if (!TextUtils.isEmpty(bean.getRemark())) {
                            tv_remake.setText(bean.getRemark());
                        }
                        et_details_address.setFocusable(false);
                        et_details_address.setFocusableInTouchMode(false);
                        cb_savelayout.setVisibility(View.GONE);
                        break;
                    default:
                        et_name.setText(bean.getName());
                        et_phone.setText(bean.getPhone());
                        tv_choice_address.setText(bean.getProvName() + bean.getCityName() + bean.getAreaName());
                        et_details_address.setText(bean.getDetailAddress());
                        if (!TextUtils.isEmpty(bean.getRemark())) {
                            tv_remake.setText(bean.getRemark());
                        }
                        break;
                }
            }
        }
        //界面点击通讯录
        findViewById(R.id.rl_add_phone).setOnClickListener(this);
        //点击地区选择
        if (!(title != null && !"".equals(title) && "4".equals(title))) {
            findViewById(R.id.rl_choice_city).setOnClickListener(this);
        }

        et_cut_address = (EditText) findViewById(R.id.et_cut_address);
        txt_cut_address_num = (TextView) findViewById(R.id.txt_cut_address_num);
        et_cut_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows how many of 100 characters remain. Past the limit it warns
                // without truncating, so 103 characters show "-3/100".
                String cuttext = et_cut_address.getText().toString();
                if (cuttext == null || cuttext.equals("")) {
                    txt_cut_address_num.setText("100/100");
                } else {
                    if (cuttext.length() > 100) {
                        showToast("最多只能输入100个字");
                    }
                    txt_cut_address_num.setText((100 - cuttext.length()) + "/100");
                }

            }
        });
        findViewById(R.id.tv_address_clear).setOnClickListener(this);
        findViewById(R.id.tv_address_discern).setOnClickListener(this);
        findViewById(R.id.tv_address_cut).setOnClickListener(this);
    }

    /**
     * 获取剪切板内容
     */
    private String getCutInfo() {
        String cutInfo = null;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();
        if (clipData == null)
            return null;
        // Only the first clip item is read, as text (a URI item gives its text or the URI).
        // Returns null when the clipboard has no clip.
        cutInfo = clipData.getItemAt(0).coerceToText(this).toString();
        return cutInfo;
    }

    /**
     * 根据位置名称获取地址详情
     */
    private void getCodeAndAddrStr(String province, String city, String county) {

        WRFile wrFile = new WRFile(this);

        CsvInfo provinceInfo = wrFile.getprovinceInfo(province);
        this.province = provinceInfo.getAreaName();
        provinceCode = provinceInfo.getCode();

        cityCode = wrFile.getCityCode(city, provinceCode);

        countyCode = wrFile.getCountyCode(county, cityCode);
        printE("provinceCode ==" + provinceCode + "\n"
                + " cityCode ==" + cityCode + "\n"
                + " countyCode==" + countyCode);
    }

    /***
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        // Dispatches by view id. Submit, contacts, region, remark and the three clipboard actions
        // each start a flow whose result comes back through a callback further down.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure_add:

                // citystu is still true when the picker was opened but never confirmed. In that
                // case the values it pre-filled are replaced by the ones from bean, or cleared in
                // add mode, which opens without bean.
                if (citystu && bean != null) {
                    // Edit mode holds bean, so an abandoned picker is undone by copying back all
                    // six stored names and codes.
                    province = bean.getProvName();
                    provinceCode = bean.getProvCode();
                    city = bean.getCityName();
                    cityCode = bean.getCityCode();
                    county = bean.getAreaName();
                    countyCode = bean.getAreaCode();
                } else if (citystu) {
                    province = provinceCode = city = cityCode = county = countyCode = null;
                }

                // The button stays disabled to block a second submit. In this class it is
                // re-enabled only in the network callbacks.
                if (getEditText()) {
                    btn_sure.setEnabled(false);
                    confirm();
                }
                break;

            case R.id.rl_add_phone:
                // Below API 23 there are no runtime permission requests, so getMeizuPermission
                // probes the contacts by query before it opens the picker.
                if (Build.VERSION.SDK_INT < 23) {
                    getMeizuPermission();
                } else {
                    // Without the permission, the request's result arrives in
                    // onRequestPermissionsResult under ACCOUNTS_OK, which opens the same picker.
                    // Either way, the chosen contact comes back in onActivityResult under
                    // CONTACTS.
                    if (!permissionsChecker.isPermission(Manifest.permission.READ_CONTACTS)) {//没有授权

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_CONTACTS}, ACCOUNTS_OK);
                    } else {
                        try {
                            Intent person = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(person, CONTACTS);
                        } catch (Exception e) {
                            showToast("请手动打开通讯录读取权限");
                        }
                    }
                }
                break;

            case R.id.rl_choice_city:
                // isSelect is set before the permission check. From then on, edit mode validates
                // and sends the shared region fields even if no fix arrives.
                isSelect = true;
                if (!permissionsChecker.isPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {//没有授权

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION);
                } else {
                    // A fix arrives in MyLocationListener, which posts to mHandler. The handler
                    // dismisses this progress dialog and stops the client.
                    try {
                        LocationTools.initLocation(this, mLocationClient);
                        mLocationClient.start();
                        showProgress();
                    } catch (Exception e) {
                        showToast("请手动打开定位权限");
                    }
                }

                break;

            case R.id.tv_choice_address_add:
                // Title "4" keeps the region fixed. Any other title opens the picker and marks the
                // region as selected.
                if (!"4".equals(title)) {
                    isSelect = true;
                    showAddressDialog();
                } else {
                    showToast("活动地址不能更改");
                }
                break;

            case R.id.et_name_add:
                // Tapping the name field shows the cursor and takes focus.
                et_name_add.setCursorVisible(true);
                et_name_add.requestFocus();
                break;

            case R.id.tv_remake_address_add:
                // The current remark text is passed to the editor. Its reply returns to
                // onActivityResult under REMAKE.
                Intent intent = new Intent(this, RemakeActivity.class);
                intent.putExtra("remake", tv_remake.getText().toString());
                startActivityForResult(intent, REMAKE);

                break;
            case R.id.tv_address_cut:// 剪切板信息解析
                // An empty or missing clip returns from onClick and leaves the paste box as it
                // was.
                String cutInfo = getCutInfo();
                if (TextUtils.isEmpty(cutInfo)) {
                    return;
                }
                et_cut_address.setText(cutInfo);
                break;

            case R.id.tv_address_discern://信息识别解析
                // Text is trimmed before the empty check, so a box with only spaces shows the
                // prompt.
                String text = et_cut_address.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    DiscernAddressInfo(text);
                } else {
                    showToast("内容不能为空，请输入或者拷贝联系人信息");
                }
                break;
            case R.id.tv_address_clear://清空
                et_cut_address.setText("");
                break;

        }
    }

    /**
     * 地址识别
     * @param addressNet
     */
    private void DiscernAddressInfo(String addressNet) {
        String nameStr = null, countyStr = null,
                detailStr = null,
                provinceStr = null, cityStr = null;
        //识别电话
        String phoneStr = phoneRegex(addressNet);

        // Stays -1 when no county is matched. Later steps test it before cutting the detail text.
        int addressNetStartNum = -1;
        int phoneStrStartNum = -1;

        // The phone's position is taken in the original text. The phone is then removed so its
        // digits cannot be mistaken for address text, and all later positions refer to the
        // shortened text.
        if (!TextUtils.isEmpty(phoneStr)) {
            phoneStrStartNum = addressNet.indexOf(phoneStr);
            addressNet = addressNet.replace(phoneStr , "");
        }

        // 省份
        List<ContactItemInterface> provinceLists = file.getSampleProvinceList();
        List<String> provinceStrList = itemNameList(provinceLists);
        int provinceStratNum = -1;
        // Each province name loses 自治区 or 省 so that short forms match, for example 江苏省 becomes 江苏.
        // Names with neither suffix must appear in full. The first province in list order whose
        // shortened name occurs in the text wins, and it also sets the shared province field.
        for (String provinceItem : provinceStrList) {
            String tempProStr = provinceItem;
            if (provinceItem.contains("自治区")) {
                provinceItem = provinceItem.replace("自治区", "");
            } else if (provinceItem.contains("省")) {
                provinceItem = provinceItem.replace("省", "");
            }
            if (addressNet.contains(provinceItem)) {
                provinceStr = tempProStr;
                int startItem = addressNet.indexOf(provinceItem);
                provinceStratNum = startItem;
                province = tempProStr;
                break;
            }
        }

        // Cities are searched only within the matched province. 自治州 is removed, or else 市, so 深圳市
        // matches the text 深圳. The first match wins.
        if (!TextUtils.isEmpty(provinceStr)) {
            String provinceCodeTemp = file.getProvinceCode(provinceStr);
            provinceCode = provinceCodeTemp;
            List<ContactItemInterface> cityLists = file.getSampleCityList(provinceCodeTemp);
            List<String> cityStrList = itemNameList(cityLists);
            for (String cityStrTemp : cityStrList) {
                String cityItem = cityStrTemp;
                if (cityStrTemp.contains("自治州")) {
                    cityItem = cityItem.replace("自治州", "");
                } else {
                    cityItem = cityItem.replace("市", "");
                }
                if (addressNet.contains(cityItem)) {
                    cityStr = cityStrTemp;
                    city = cityStrTemp;
                    break;
                }
            }
        }


        // Counties are searched only within the matched city. 自治 is removed and then the last
        // character is dropped, so 南山区 is searched as 南山. The detail text starts right after that
        // short name, and the county code is looked up with the city code first.
        if (!TextUtils.isEmpty(cityStr)) {
            String cityCodeTemp = file.getCityCode(cityStr, file.getProvinceCode(provinceStr));
            cityCode = cityCodeTemp;

            List<ContactItemInterface> countyLists = file.getSampleCountyList(cityCodeTemp);
            List<String> countyListStr = itemNameList(countyLists);
            for (String countyStrTemp : countyListStr) {
                String countyItem = countyStrTemp;
                if (countyItem.contains("自治")) {
                    countyItem = countyItem.replace("自治", "");
                }
                String countyItemTemp = countyItem.substring(0, countyItem.length() - 1);
                if (addressNet.contains(countyItemTemp)) {
                    countyStr = countyStrTemp;
                    addressNetStartNum = addressNet.indexOf(countyItemTemp) + countyItemTemp.length();
                    if (addressNetStartNum <= addressNet.length()) {
                        detailStr = addressNet.substring(addressNetStartNum, addressNet.length());
                    }
                    county = countyStrTemp;
                    countyCode = file.getCountyCode(cityCodeTemp, countyStrTemp);
                    break;
                }
            }
        }

        // Concatenating a null part gives the text "null", so "nullnullnull" means no region part
        // was found. In that case the shared region fields are cleared, because province or city
        // matches may already have written into them.
        String addressStr = provinceStr + cityStr + countyStr;

        if (!TextUtils.isEmpty(addressStr) && !addressStr.equals("nullnullnull")) {
            tv_choice_address.setText(addressStr.replace(":", "").replace("：", ""));
        } else {
            province = null;
            provinceCode = null;
            city = null;
            cityCode = null;
            county = null;
            countyCode = null;
        }
        // If the full county name also appears, the detail starts after it instead. For example,
        // 南山区科技园 first gives 区科技园 from the short name, and here gives 科技园.
        if (!TextUtils.isEmpty(countyStr) && addressNet.contains(countyStr)) {
            addressNetStartNum = addressNet.indexOf(countyStr) + countyStr.length();
            if (addressNetStartNum <= addressNet.length()) {
                detailStr = addressNet.substring(addressNetStartNum, addressNet.length());
            }
        }

        // Without the 备注 marker, the detail text is used as it is. With the marker, the text after
        // its two characters becomes the remark. When the detail start lies before the marker, the
        // detail runs from the county end to where the marker's two characters end, and only when
        // a county was found. Otherwise it runs from the detail start to the end of the text.
        int startRemarkNum = addressNet.indexOf("备注");
        if (startRemarkNum < 0) {
            if (!TextUtils.isEmpty(detailStr)) {
                et_details_address.setText(detailStr.replace(":", "").replace("：", ""));
            }
        } else {
            tv_remake.setText(addressNet.substring(startRemarkNum + 2).replace(":", "").replace("：", ""));
            if (startRemarkNum + 2 > addressNetStartNum) {
                if (addressNetStartNum > 0) {
                    et_details_address.setText(addressNet.substring(addressNetStartNum, startRemarkNum + 2 ).replace(":", "").replace("：", ""));
                }
            } else {
                et_details_address.setText(addressNet.substring(addressNetStartNum).replace(":", "").replace("：", ""));
            }
        }


        // When the full province name occurs, its position replaces the one found with the
        // shortened name.
        if (!TextUtils.isEmpty(provinceStr) && addressNet.contains(provinceStr)) {
            provinceStratNum = addressNet.indexOf(provinceStr);
        }

        // 姓名截止位置：两者都有时取靠前者，否则取靠后者
        if (provinceStratNum > 0 && phoneStrStartNum > 0) {
            if (provinceStratNum >= phoneStrStartNum) {
                provinceStratNum = phoneStrStartNum;
            }
        } else {
            if (provinceStratNum <= phoneStrStartNum) {
                provinceStratNum = phoneStrStartNum;
            }
        }

        // The name is the text before the chosen position. When the label 姓名 or name occurs, only
        // the part after its last occurrence is kept, and name is checked second, so it wins when
        // both appear. For 收件人姓名：X the split leaves ：X, which becomes X once the colons are
        // removed. A position of 0 or below leaves the name field untouched.
        if (provinceStratNum > 0) {
            String str = addressNet.substring(0, provinceStratNum);

            if (str.contains("姓名")) {
                String[] strings = str.split("姓名");
                nameStr = strings[strings.length - 1];
            }

            if (str.contains("name")) {
                String[] strings = str.split("name");
                nameStr = strings[strings.length - 1];
            }

            if (!TextUtils.isEmpty(nameStr)) {
                str = nameStr;
            }
            et_name_add.setText(str.replace(":", "").replace("：", ""));
        }
    }

    //手机电话号码匹配
    private String phoneRegex(String text) {
        Pattern pattern = Pattern.compile("([1][3-9][\\d]{9})|(0\\d{2,4}-\\d{7,8})");
        Matcher matcher = pattern.matcher(text);
        StringBuffer buffer = new StringBuffer(64);

        while (matcher.find()) {
            buffer.append(matcher.group());
            buffer.append(",");
        }

        // Removes the comma left after the last match.
        int length = buffer.length();
        if (length > 0) {
            length = length - 1;
            buffer.deleteCharAt(length);
        }
        String telNumber = null;
        if (!TextUtils.isEmpty(buffer.toString())) {
            telNumber = buffer.toString();
            et_phone.setText(telNumber.replace(":","").replace("：",""));
        }
        return telNumber;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACCOUNTS_OK://查看通讯录授权
                // On grant, the contact picker opens, and its result returns under CONTACTS. A
                // denial or an empty result only shows a toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限授予，获取通讯录信息
                    try {
                        Intent person = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(person, CONTACTS);

                    } catch (Exception e) {
                        showToast("请手动打开通讯录读取权限");
                    }

                } else {
                    showToast("请手动打开通讯录访问权限");
                }
                break;

            case LOCATION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // The location client is set up and started on a new thread, and the fix
                        // is still delivered to MyLocationListener. Unlike the click path, no
                        // progress dialog is shown here.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                LocationTools.initLocation(AddToAddressActivity.this, mLocationClient);
                                mLocationClient.start();

                            }
                        };
                        thread.start();

                    } catch (Exception e) {
                        showToast("请手动打开定位权限");
                    }
                } else {
                    showToast("请手动打定位权限");
                }
                break;
        }
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker or editor usually returns no data, so the method exits before the
        // result code is checked.
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CONTACTS://如果是返回从通讯录回来

                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    // The first row of the picked contact gives its display name and id. The phone
                    // query then walks every number of that contact, and the last one read is
                    // kept.
                    if (cursor.moveToFirst()) {
                        username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId},
                                null);
                        while (phone.moveToNext()) {
                            usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }

                    } else {
                        showToast("请手动打开通讯录访问权限");
                    }
                    //此处将获取的参数set入方法中
                    if (!TextUtils.isEmpty(usernumber)) {
                        if (usernumber.contains(" ")) {
                            usernumber = usernumber.replace(" ", "");
                        }
                        if (usernumber.contains("-")) {
                            usernumber = usernumber.replace("-", "");
                        }
                        et_name.setText(username);
                        et_phone.setText(usernumber);
                    }
                    break;

                case REMAKE:
                    // The remark view takes whatever the editor returned. bean is updated only for
                    // a non-empty remark, which transmitParam sends in edit mode when no new
                    // region was selected.
                    remake = data.getStringExtra("remake");      //获取备注

                    tv_remake.setText(remake);
                    if (!TextUtils.isEmpty(remake) && bean != null) {
                        bean.setRemark(remake);
                    }
                    break;
            }
        }
    }

    //选择是否保存当前地址
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Handles no case. cb_save's state reaches isSave through checkListener.
        switch (compoundButton.getId()) {
            case R.id.cb_save:
                break;
        }
    }

    //显示地址选择器
    private void showAddressDialog() {
        final BottomDialog dialog = new BottomDialog(this);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_select_address_layout, null);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        citystu = true;
        final LoopView province_dialog = (LoopView) inflate.findViewById(R.id.province_dialog_select);
        proList = itemNameList(file.getSampleProvinceList());
        setAdapter(province_dialog, proList);
        province = proList.get(0);
        provinceCode = file.getProvinceCode(province);


        final LoopView city_dialog = (LoopView) inflate.findViewById(R.id.city_dialog_select);
        cityList = itemNameList(file.getSampleCityList(provinceCode));
        setAdapter(city_dialog, cityList);
        city = cityList.get(0);
        cityCode = file.getCityCode(city, provinceCode);

        final LoopView county_dialog = (LoopView) inflate.findViewById(R.id.county_dialog_select);
        areaList = itemNameList(file.getSampleCountyList(cityCode));
        setAdapter(county_dialog, areaList);
        county = areaList.get(0);
        // This lookup takes the city code first and the county name second.
        countyCode = file.getCountyCode(cityCode, county);


        // Changing the province reloads the city and county wheels and resets both to their first
        // entries. The fields follow, so the three levels always come from one chain of lookups.
        province_dialog.setListener(new OnItemSelectedListener() {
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

        // Changing the city reloads only the county wheel and resets it to its first entry.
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

        county_dialog.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                county = areaList.get(index);
                countyCode = file.getCountyCode(cityCode, county);
            }
        });

        dialog.findViewById(R.id.tv_sure_select_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region text shows the three names joined without separators, the same format
                // initView uses for bean.
                address = province + city + county;
                tv_choice_address.setText(address);

                // Only confirming clears citystu. A dismissed picker leaves it true, so the submit
                // handler restores the values from bean, or clears them without bean.
                citystu = false;
                dialog.dismiss();
            }
        });
    }

    /***
     * 加载默认数据
     *
     * @param loopView
     * @param list
     */
    private void setAdapter(LoopView loopView, List<String> list) {
        loopView.setItems(list);
        loopView.setTextSize(14);
        loopView.setDividerColor(R.color.transparent_xgb);
        loopView.setNotLoop();
        loopView.setItemsVisibleCount(4);

    }

    /***
     * 将实现接口的集合转换成能显示的比列表
     *
     * @return
     */
    private List<String> itemNameList(List<ContactItemInterface> list) {
        List<String> strList = new ArrayList<String>();
        printI("list === " + strList.size());
        for (int i = 0; i < list.size(); i++) {
            strList.add(list.get(i).getDisplayInfo().toString());

        }

        return strList;
    }

    /***
     * 判断非空
     *
     * @return
     */
    public boolean getEditText() {
        //收件人基本信息判断
        name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name) || BasicsTools.containsEmoji(name)) {
            showToast("请正确输入姓名");
            return false;
        }
        phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入电话号码");
            return false;
        }
        if (!BasicsTools.isMobileAndPhone(phone)) {
            showToast("电话号码错误");
            return false;
        }
        detailedAddress = et_details_address.getText().toString().trim();
        if (TextUtils.isEmpty(detailedAddress)) {
            showToast("请输入详细地址");
            return false;
        }
        if (detailedAddress.length() < 5) {
            showToast("详细地址不能少于五个字符");
            return false;
        }


        //学校判断
        if (isCampus) {
            campus = tv_campus.getText().toString().trim();
            if (TextUtils.isEmpty(campus)) {
                return false;
            }
        }

        if (TextUtils.isEmpty(tv_choice_address.getText().toString())) {
            showToast("请选择地区");
            return false;
        }

        remake = tv_remake.getText().toString();
        // Add mode requires all six shared region fields. Edit mode requires them only after a
        // selection. Otherwise it requires bean, its city and area names and codes, and either its
        // province name or its province code.
        if (Constants.UPDATA == 0) {
            printE("province==" + province + ":provinceCode==" + provinceCode + "\n+city==" + city
                    + ":cityCode==" + cityCode + "\n county===" + county + ";countyCode===" + countyCode);
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(provinceCode)
                    || TextUtils.isEmpty(city) || TextUtils.isEmpty(cityCode)
                    || TextUtils.isEmpty(county) || TextUtils.isEmpty(countyCode)) {
                showToast("地区有误，请重新选择");
                return false;
            }
        } else {
            if (isSelect) {
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(provinceCode)
                        || TextUtils.isEmpty(city) || TextUtils.isEmpty(cityCode)
                        || TextUtils.isEmpty(county) || TextUtils.isEmpty(countyCode)) {
                    showToast("地区有误，请重新选择");
                    return false;
                }

            } else {
                if (null == bean) {
                    showToast("地区有误，请重新选择");
                    return false;
                }

                if ((TextUtils.isEmpty(bean.getProvName()) && TextUtils.isEmpty(bean.getProvCode())) ||
                        TextUtils.isEmpty(bean.getCityName()) || TextUtils.isEmpty(bean.getCityCode())
                        || TextUtils.isEmpty(bean.getAreaName()) || TextUtils.isEmpty(bean.getAreaCode())) {
                    showToast("地区有误，请重新选择");
                    return false;
                }
            }
        }
        return true;
    }

    /***
     * 确认提交
     */
    private void confirm() {
        // With Tag "SF", the save choice decides the flow. Otherwise add mode posts a new address
        // and edit mode posts an update.
        if (!TextUtils.isEmpty(Tag) && Tag.equals("SF")) {//Tag为SF时按是否保存地址的选择处理
            isSaveEvent();
        } else {
            if (Constants.UPDATA == 0) {//添加
                printE("执行添加-----------------");
                add();
            } else {//修改
                printE("执行修改-----------------");
                modify();
            }
        }
    }

    /**
     * transmitParam runs first in both branches, returns the address to the caller and finishes
     * the activity. When saving is on, a network add or modify follows: edit mode uses add when
     * bean has no sid and modify when it has one. With a non-empty Tag, the success callbacks do
     * nothing with the reply.
     */
    private void isSaveEvent() {
        if (!isSave) {//如果保存当前地址的是false 则不用网络保存，直接返回
            transmitParam();
        } else {
            transmitParam();
            if (Constants.UPDATA == 0) {//添加
                add();
            } else {
                if (TextUtils.isEmpty(bean.getSid())) {
                    add();
                } else {
                    modify();
                }
            }
        }
    }

    /***
     * 传参
     */
    private void transmitParam() {
        AddressInfoBean infoBean = new AddressInfoBean();

        if (Constants.UPDATA == 0) {
            infoBean.setName(name);
            infoBean.setPhone(phone);
            infoBean.setProvName(province);
            infoBean.setProvCode(provinceCode);
            infoBean.setCityName(city);
            infoBean.setCityCode(cityCode);
            infoBean.setAreaName(county);
            infoBean.setAreaCode(countyCode);
            infoBean.setDetailAddress(detailedAddress);
        } else {
            infoBean.setName(name);
            infoBean.setPhone(phone);
            if (isSelect) {
                infoBean.setProvName(province);
                infoBean.setProvCode(provinceCode);
                infoBean.setCityName(city);
                infoBean.setCityCode(cityCode);
                infoBean.setAreaName(county);
                infoBean.setAreaCode(countyCode);
            } else {
                infoBean.setProvName(bean.getProvName());
                infoBean.setProvCode(bean.getProvCode());
                infoBean.setCityCode(bean.getCityCode());
                infoBean.setCityName(bean.getCityName());
                infoBean.setAreaName(bean.getAreaName());
                infoBean.setAreaCode(bean.getAreaCode());
                infoBean.setRemark(bean.getRemark());
            }
            infoBean.setDetailAddress(detailedAddress);
        }
        Intent intent = new Intent();
        intent.putExtra("data", infoBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /***
     * 新增
     */
    private void add() {
        AddAddressParam param = new AddAddressParam();
        param.customerid = Constants.customerId;
        if (!TextUtils.isEmpty(Tag)) {
            if (Tag.equals("SF") && bean != null) {
                param.provName = bean.getProvName();
                param.provCode = bean.getProvCode();
                param.cityName = bean.getCityName();
                param.cityCode = bean.getCityCode();
                param.areaName = bean.getAreaName();
                param.areaCode = bean.getAreaCode();
                param.detailAddress = bean.getDetailAddress();
            } else {
                param.provName = province;
                param.provCode = provinceCode;
                param.cityName = city;
                param.cityCode = cityCode;
                param.areaName = county;
                param.areaCode = countyCode;
                param.detailAddress = detailedAddress;
            }
        } else {
            param.provName = province;
            param.provCode = provinceCode;
            param.cityName = city;
            param.cityCode = cityCode;
            param.areaName = county;
            param.areaCode = countyCode;
            param.detailAddress = detailedAddress;
        }
        param.name = name;
        param.phone = phone;
        param.phone2 = "";
        param.addressType = "0";
        param.isDefault = "0";
        param.updateTime = BasicsTools.getCurrentTime();
        param.remark = remake;

        String jsonStr = GsonUtils.gsonToJson(param);
        printE("新增参数======" + jsonStr);
        // Progress is shown only when no Tag is set, matching the only case in which the response
        // handler dismisses it.
        if (TextUtils.isEmpty(Tag)) {
            showProgress();
        }
        OKHttp.httpPost(this, "PTX1", jsonStr, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                if (TextUtils.isEmpty(Tag)) {
                    dismissProgress();
                    btn_sure.setEnabled(true);
                    try {
                        // getString throws when a key is missing. A reply without addressid
                        // therefore skips the toast and the finish, and the exception is only
                        // printed. A messageCode of "00" counts as success.
                        JSONObject obj = new JSONObject(result);
                        String message = obj.getString("message");
                        String messageCode = obj.getString("messageCode");
                        obj.getString("addressid");
                        showToast(message);
                        if (messageCode.equals("00")) {
                            setResult(RESULT_OK);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                btn_sure.setEnabled(true);
            }
        });
    }

    /***
     * 修改
     */
    private void modify() {
        AddAddressParam param = new AddAddressParam();
        param.customerid = bean.getCustomerid();
        param.sid = bean.getSid();//id

        if (isSelect) {
            param.provCode = provinceCode;
            param.provName = province;
            param.cityCode = cityCode;
            param.cityName = city;
            param.areaCode = countyCode;
            param.areaName = county;
        } else {
            param.provName = bean.getProvName();
            param.provCode = bean.getProvCode();
            param.cityName = bean.getCityName();
            param.cityCode = bean.getCityCode();
            param.areaName = bean.getAreaName();
            param.areaCode = bean.getAreaCode();
        }

        param.name = name;
        param.phone = phone;
        param.remark = remake;
        param.phone2 = bean.getPhone2();
        param.detailAddress = detailedAddress;
        param.updateTime = BasicsTools.getCurrentTime();
        param.isDefault = bean.getIsDefault();
        param.addressType = bean.getAddressType();

        String jsonStr = GsonUtils.gsonToJson(param);
        printE("修改参数======" + jsonStr);
        // The progress dialog depends on the phone field's delete flag: with type at 1 it is not
        // shown.
        if (type != 1) {
            showProgress();
        }
        OKHttp.httpPost(this, "PTX3", jsonStr, new updateListener());
    }

    /**
     * With a Tag set, both callbacks do nothing, because transmitParam has already closed the
     * screen. Otherwise the progress dialog is dismissed and the button re-enabled. On success,
     * RESULT_OK is set and the screen finishes; on a failure code, the message stays on screen.
     */
    class updateListener implements ResponseListener {
        @Override
        public void onResponses(String result) {
            printE("修改地址 result===============" + result);
            if (TextUtils.isEmpty(Tag)) {
                dismissProgress();
                btn_sure.setEnabled(true);
                try {
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    String messageCode = obj.getString("messageCode");
                    showToast(message);
                    if (messageCode.equals("00")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String error) {
            if (TextUtils.isEmpty(Tag)) {
                showToast(error);
                btn_sure.setEnabled(true);
                dismissProgress();
            }
        }
    }

    //获取手机通讯录权限
    private void getMeizuPermission() {
        //跳转到通讯录
        Intent person = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        Context context = getApplicationContext();


        ContentResolver cr = context.getContentResolver();

        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,

                        ContactsContract.CommonDataKinds.Phone.NUMBER
                },

                null,

                null,

                null);

        if (cur == null || cur.getCount() == 0) {//读不到联系人时引导到设置页开启权限
            new AlertDialog.Builder(this)
                    .setMessage("app需要开启读取联系人权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI opens this app's own details page in the system
                            // settings.
                            Uri uri = Uri.parse("package:" + getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();

        } else {
            startActivityForResult(person, CONTACTS);
        }

    }

    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network fixes update the fields and look up the codes. Any other fix
            // type shows the region and detail that the screen already holds.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                province = location.getProvince().toString();
                city = location.getCity().toString();
                county = location.getDistrict().toString();
                String street = location.getStreet().toString();
                String streetNumber = location.getStreetNumber().toString();

                printE("address ===" + location.getAddrStr().toString());
                // The detail text is the street followed by the street number, with no separator.
                detailedAddress = street + streetNumber;
                printE("Street ===" + detailedAddress);
                printE("privince ===" + province + "\n city ===" + city + " \n county ===" + county);
                // Codes are resolved from the located names so they match the local tables.
                getCodeAndAddrStr(province, city, county);
                // The same format as the picker's confirm step, so the region text reads alike
                // whichever path filled it.
                address = province + city + county;
            } else {
                address = tv_choice_address.getText().toString();
                detailedAddress = et_details_address.getText().toString().trim();
            }
            // The handler then updates the views on the main thread.
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Created without a looper argument while the activity is constructed, so it runs on the main
     * thread. Stopping the client after the first message makes each location request return a
     * single fix.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissProgress();
                    tv_choice_address.setText(address);
                    et_details_address.setText(detailedAddress);
                    mLocationClient.stop();
                    break;

                default:
                    break;
            }
        }
    };

    /***
     * 详细地址输入监听
     */
    private class watcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String string = charSequence.toString();
            if (null != string) {
                if (string.length() >= 50) {
                    showToast("详细地址不能大于" + 50 + "个字符");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /***
     * 是否保存当前地址选择
     */
    private class checkListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (b) {
                isSave = true;
            } else {
                isSave = false;
            }
        }
    }
}
