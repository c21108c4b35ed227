/*
 * Runs a parcel-sending form. Sender and recipient are filled from a repeated order, a passed
 * address, or the account's default address, and the weather for each city is fetched. The form
 * also collects category, weight, remark, pickup slot and coupon. Sub-screens are opened with
 * startActivityForResult, and their results arrive in onActivityResult, which stores the address
 * in sendData or recipientsData and redraws that card. Address pickers require login, and most
 * sub-screens and the submit button are also gated by the order window that isOrderTime computes.
 * Submitting validates the form in getParam and disables the button; getLogistics then posts the
 * order data, and a non-empty carrier list opens LogisticsActivity with the bundled TransmitParam.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.adapter.CouponAdapter;
import com.chinaums.yesrunnerPlugin.adapter.GoodsTypeAdapter;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.chinaums.yesrunnerPlugin.model.CouponBean;
import com.chinaums.yesrunnerPlugin.model.ItemOrderBean;
import com.chinaums.yesrunnerPlugin.model.WeatherBean;
import com.chinaums.yesrunnerPlugin.model.param.CouponParam;
import com.chinaums.yesrunnerPlugin.model.param.DefaultAddressParam;
import com.chinaums.yesrunnerPlugin.model.param.LogisticsParam;
import com.chinaums.yesrunnerPlugin.model.param.TransmitParam;
import com.chinaums.yesrunnerPlugin.model.param.WeatherParam;
import com.chinaums.yesrunnerPlugin.utils.BaseProjectEvent;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MyPopupWindow;
import com.chinaums.yesrunnerPlugin.widget.BottomDialog;
import com.chinaums.yesrunnerPlugin.widget.CashierInputFilter;
import com.chinaums.yesrunnerPlugin.widget.LoopView;
import com.chinaums.yesrunnerPlugin.widget.MarTextView;
import com.chinaums.yesrunnerPlugin.widget.MarTextView1;
import com.chinaums.yesrunnerPlugin.widget.OnItemSelectedListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄件界面
 */

public class SendActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener
{

    private GoodsTypeAdapter adapter;
    /**
     * Request codes for picking the sender (1000) and the recipient (1001) from AddressActivity;
     * getWeather also uses them to choose which card to fill. They are not final, so they cannot
     * serve as case labels in onActivityResult.
     */
    private int SENDERINFO = 1000;
    private int RECIPIENTSINFO = 1001;
    /**
     * Request codes for the other sub-screens. GOODSTYPE, LEAVINGMSG, EDIT_SENDER and
     * EDIT_RECIPIENTS have cases in onActivityResult; a result for LOGISTICS falls to the default
     * branch.
     */
    private final int LOGISTICS = 1003;
    private final int GOODSTYPE = 1002;
    private final int LEAVINGMSG = 1005;
    private final int EDIT_SENDER = 1006;
    private final int EDIT_RECIPIENTS = 1007;
    /**
     * Order being repeated. It is assigned only in onCreate when Tag is "again" and otherwise
     * stays null; this is why getParam accepts a null sendData or recipientsData only in that
     * mode.
     */
    private ItemOrderBean.OrderInfo bean;
    private String type;
    private String remake;
    private String time;
    private Button btn_yes;
    private LinearLayout ll_logistics;
    private LinearLayout sender_info;
    private LinearLayout add_recipients_info;
    private LinearLayout add_sender_info;
    private LinearLayout recipients_info;
    private TextView tv_add_recipients;
    private TextView tv_add_sender;
    private EditText et_weight;
    private TextView sender_name;
    private TextView sender_phone;
    private TextView sender_address;
    private TextView recipients_name;
    private TextView recipients_phone;
    private TextView recipients_address;
    private TextView tv_type;
    private EditText et_remark;
    private TextView tv_logistics;
    private AddressInfoBean addressBean;
    private RelativeLayout rl_add_sender;
    private RelativeLayout rl_add_recipients;
    private LinearLayout ll_sender_name;
    private LinearLayout ll_recipients_name;
    private ImageView iv_senderCity_weather;
    private ImageView iv_recipientsCity_weather;
    private TextView tv_minimum_weather_recipientsCity;
    /**
     * Value of the "Tag" extra; only "again" changes behaviour, switching onCreate to
     * repeated-order mode.
     */
    private String tag;
    /**
     * Current weight shown in et_weight. It starts at 0.1 and is changed by the plus and minus
     * buttons and by typed text through weightTextWatcher, which caps it at 50.
     */
    private double weight = 0.1;
    /**
     * Weight text captured by getParam. It defaults to "1.0" when empty or "0.0" and is sent in
     * both LogisticsParam and TransmitParam.
     */
    private String weightStr;
    private LinearLayout ll_recipient;
    private LinearLayout ll_sender;
    private TextView tv_minimum_weather_senderCity;
    private View view_time;
    private TextView tv_time_sender;
    private TextView tv_slash_receiver;
    private TextView tv_time;
    private TextView tv_slash_send;
    TextView tv_address_book_1;
    TextView tv_address_book_2;
    TextView tv_address_book_3;
    TextView tv_address_book_4;
    private TextView tv_highest_weather_senderCity;

    private TextView tv_recipient_time;

    private TextView tv_Highest_weather_recipientsCity;

    private RelativeLayout ll_exchange;
    private LinearLayout ll_sender_mail_list;
    private LinearLayout ll_recipients_mail_list;

    private MarTextView tv_prompt;
    private MarTextView1 tv_prompt1;

    /**
     * Currently chosen sender and recipient. Each is null until picked, loaded from the default
     * address, or rebuilt from the repeated order; the pick paths end in setSendInfo or
     * setRecipientsInfo, which redraw the matching card.
     */
    private AddressInfoBean sendData;
    private AddressInfoBean recipientsData;

    /**
     * Options for the pickup wheels. initDataAndTime rebuilds them each time choiceTime opens, and
     * updateTime refills timeList in place when the day changes.
     */
    private ArrayList<String> dayList;
    private ArrayList<String> timeList;
    /**
     * Positions chosen in the time and day wheels, indexing timeList and dayList; both are reset
     * to 0 whenever the picker opens.
     */
    private int timeIndex;
    private int dateIndex;
    private LinearLayout ll_time;
    private CouponAdapter couponAdapter;

    /**
     * Coupon chosen in choiceCoupon. It starts as an empty CouponBean, so TransmitParam carries a
     * coupon object even when none was picked.
     */
    private CouponBean couponBean = new CouponBean();
    /**
     * Unused coupons (isuse "0") collected by getCoupon. The list is only appended to, and
     * couponAdapter wraps this same list.
     */
    private List<CouponBean> couponList = new ArrayList<>();
    /**
     * Out-of-hours dialog, created on the first promptDialog call and reused on later calls.
     */
    private Dialog mDialog;
    private TextView tv_coupon;
    private LinearLayout ll_agent;
    TextView tv_ji;
    private ItemOrderBean.OrderInfo orderInfo;
    private LinearLayout ll_send_layout;
    /**
     * Starts true, so submission is allowed until cboxListener reports the checkbox as unchecked.
     */
    private boolean cbIsChecked = true;//服务协议是否被勾选
    private TextView tv_agent;
    /*
    交换的时候要的bean
     */
    private AddressInfoBean exchangeData = new AddressInfoBean();
    /**
     * Grid position chosen in selectItemType; -1 means nothing has been chosen, and the confirm
     * button then leaves tv_type unchanged.
     */
    private int selectedPosition = -1;

    /**
     * initView must run before the filling below because every branch writes straight into its
     * views. Nothing is loaded when BasicsTools.isLogin() is false; otherwise coupons are fetched
     * and the sender is prefilled, along with the recipient for a repeated order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //配置imageLoader
        configImageLoader();
        setContentView(R.layout.activity_send);
        // orderInfo is used only in repeated-order mode; addressData, when present, becomes the
        // initial sender in the else branch.
        orderInfo = (ItemOrderBean.OrderInfo) getIntent().getSerializableExtra("orderInfo");
        addressBean = (AddressInfoBean) getIntent().getSerializableExtra("addressData");
        tag = getIntent().getStringExtra("Tag");
        initView();
        if(BasicsTools.isLogin())
        {
            getCoupon();
            // Tag "again" repeats an existing order: both filled cards are shown at once and
            // populated from orderInfo instead of the address book.
            if(!TextUtils.isEmpty(tag)&&tag.equals("again"))
            {
                add_sender_info.setVisibility(View.GONE);
                sender_info.setVisibility(View.VISIBLE);
                add_recipients_info.setVisibility(View.GONE);
                recipients_info.setVisibility(View.VISIBLE);
                bean=orderInfo;
                // Recipient fields are copied only when province, city and area are all present.
                // Codes are cut from the receiver number: for example "123456789" gives city code
                // "123456" and province code "123", and the whole value is kept as the area code.
                if(bean.getReceiverProvince()!=null&&bean.getReceiverCity()!=null&&bean.getReceiverArea()!=null)
                {
                    AddressInfoBean data = new AddressInfoBean();
                    data.setCityName(bean.getReceiverCity());
                    data.setCityCode(bean.getReceiverNum().substring(0,6));
                    // Type "1" together with RECIPIENTSINFO routes the weather reply to the
                    // recipient card.
                    getWeather(RECIPIENTSINFO,data,"1");
                    recipientsData = new AddressInfoBean();
                    recipientsData.setName(bean.getReceiverName());
                    recipientsData.setPhone(bean.getReceiverTel());
                    recipientsData.setProvName(bean.getReceiverProvince());
                    recipientsData.setCityName(bean.getReceiverCity());
                    recipientsData.setAreaName(bean.getReceiverArea());
                    recipientsData.setDetailAddress(bean.getReceiverAddress());
                    recipientsData.setCityCode(bean.getReceiverNum().substring(0,6));
                    recipientsData.setAreaCode(bean.getReceiverNum());
                    recipientsData.setProvCode(bean.getReceiverNum().substring(0,3));
                    recipients_name.setText(bean.getReceiverName());
                    recipients_phone.setText(bean.getReceiverTel());
                    recipients_address.setText(bean.getReceiverAddress());
                }

                // Same copy for the sender, with the same substring cuts of the sender number;
                // type "0" with SENDERINFO routes its weather to the sender card.
                if(bean.getSenderProvince()!=null&&bean.getSenderCity()!=null&&bean.getSenderArea()!=null)
                {
                    AddressInfoBean data_City = new AddressInfoBean();
                    data_City.setCityName(bean.getSenderCity());
                    data_City.setCityCode(bean.getSenderNum().substring(0,6));
                    getWeather(SENDERINFO,data_City,"0");
                    sendData = new AddressInfoBean();
                    sendData.setName(bean.getSenderName());
                    sendData.setPhone(bean.getSenderTel());
                    sendData.setProvName(bean.getSenderProvince());
                    sendData.setCityName(bean.getSenderCity());
                    sendData.setAreaName(bean.getSenderArea());
                    sendData.setDetailAddress(bean.getSenderAddress());
                    sendData.setCityCode(bean.getSenderNum().substring(0,6));
                    sendData.setAreaCode(bean.getSenderNum());
                    sendData.setProvCode(bean.getSenderNum().
                            substring(0, 3));
                    sender_name.setText(bean.getSenderName());
                    sender_phone.setText(bean.getSenderTel());
                    sender_address.setText(bean.getSenderAddress());
                }

                // Category, weight and memo are restored as text. Setting et_weight fires
                // weightTextWatcher, which parses the text into the weight field.
                tv_type.setText(bean.getOrderCategory());
                et_weight.setText(bean.getWeight());
                et_remark.setText(bean.getMemo());
            }else
            {
                // Without a passed address, the account's default address is requested
                // asynchronously; a passed address becomes the sender immediately.
                if(addressBean==null)
                {
                    getDefaultAddress();
                }else
                {
                    sendData = addressBean;
                    setSendInfo();
                }
            }
        }
    }

    /**
     * Closes this screen when an event with the CLOSE command arrives; other commands are left to
     * the base class.
     */
    @Override
    public void onEventMainThread(BaseProjectEvent baseProjectEvent)
    {
        super.onEventMainThread(baseProjectEvent);
        if(baseProjectEvent.getCommand().equals(BaseProjectEvent.CLOSE))
        {
            this.finish();
        }
    }

    /*
    获取状态栏的高度
     */

    public static int getStatusBarHeight(Context mContext)
    {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when it is not found, and the method then returns 0; otherwise it returns the size in
        // pixels.
        int result = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Greys the submit button whenever the screen returns outside the order window. It restarts
     * both scrolling prompts that onPause stopped; the isStarting checks keep startScroll from
     * running on a prompt that is already scrolling.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(!isOrderTime())
        {
            btn_yes.setBackgroundResource(R.drawable.shape_gary_btn_bg);
        }
        if(!tv_prompt1.isStarting)
        {
            tv_prompt1.startScroll();
        }
        if(!tv_prompt.isStarting)
        {
            tv_prompt.startScroll();
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Stops both scrolling prompts while the screen is hidden; onResume starts them again.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if(tv_prompt1.isStarting)
        {
            tv_prompt1.stopScroll();
        }
        if(tv_prompt.isStarting)
        {
            tv_prompt.stopScroll();
        }
    }

    /**
     * Binds every view, applies Constants.themeColor to labels and icons, and registers this
     * activity as the click listener for the form rows. It ends with setPrompt, which needs
     * tv_prompt, tv_prompt1 and btn_yes to be bound first.
     */
    private void initView()
    {
        tv_ji = (TextView) findViewById(R.id.tv_ji);
        tv_ji.setTextColor(Constants.themeColor);

        tv_address_book_1 = (TextView) findViewById(R.id.tv_address_book_1);
        tv_address_book_2 = (TextView) findViewById(R.id.tv_address_book_2);
        tv_address_book_3 = (TextView) findViewById(R.id.tv_address_book_3);
        tv_address_book_4 = (TextView) findViewById(R.id.tv_address_book_4);
        tv_address_book_1.setTextColor(Constants.themeColor);
        tv_address_book_2.setTextColor(Constants.themeColor);
        tv_address_book_3.setTextColor(Constants.themeColor);
        tv_address_book_4.setTextColor(Constants.themeColor);

        // Hides the back arrow when the context's class has this fixed main-activity name;
        // anywhere else the arrow closes this screen.
        if(context.getClass().getName().equals("com.chinaums.yesrunner.activity.MainActivity"))
        {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }else
        {
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendActivity.this.finish();
                }
            });
        }
        printE("类名====="+context.getClass().getName());

        ll_send_layout = (LinearLayout) findViewById(R.id.ll_send_layout);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("寄件");

        //寄件人
        add_sender_info = (LinearLayout) findViewById(R.id.ll_add_sender_info);
        tv_add_sender = (TextView) findViewById(R.id.tv_add_sender);
        tv_add_sender.setOnClickListener(this);

        /*
        寄件人小加号
         */
        rl_add_sender = (RelativeLayout) findViewById(R.id.rl_add_sender);
        rl_add_sender.setOnClickListener(this);

        //寄件人通讯录
        ll_sender_name = (LinearLayout) findViewById(R.id.ll_sender_name);
        ll_sender_name.setOnClickListener(this);

        //寄件人
        sender_info = (LinearLayout) findViewById(R.id.ll_sender_info);
        sender_info.setOnClickListener(this);
        sender_name = (TextView) findViewById(R.id.tv_sender_name);
        sender_phone = (TextView) findViewById(R.id.tv_sender_phone);
        sender_address = (TextView) findViewById(R.id.tv_sender_address);

        tv_minimum_weather_senderCity = (TextView) findViewById(R.id.tv_minimum_weather_senderCity);
        tv_minimum_weather_senderCity.setTextColor(Constants.themeColor);
        tv_slash_send = (TextView) findViewById(R.id.tv_slash_send);
        tv_slash_send.setTextColor(Constants.themeColor);
        ll_sender = (LinearLayout) findViewById(R.id.ll_sender);

        iv_senderCity_weather = (ImageView) findViewById(R.id.iv_senderCity_weather);
        iv_senderCity_weather.setColorFilter(Constants.themeColor);
        iv_recipientsCity_weather = (ImageView) findViewById(R.id.iv_recipientsCity_weather);
        iv_recipientsCity_weather.setColorFilter(Constants.themeColor);

        //预约提示
        tv_prompt = (MarTextView) findViewById(R.id.tv_prompt);
        // Both prompts start scrolling right away; setPrompt, called at the end of initView,
        // decides which one stays visible.
        tv_prompt1 = (MarTextView1) findViewById(R.id.tv_prompt1);
        tv_prompt.setOnClickListener(this);
        tv_prompt1.setOnClickListener(this);
        tv_prompt.init(getWindowManager());
        tv_prompt.startScroll();
        tv_prompt1.init(getWindowManager());
        tv_prompt1.startScroll();

        view_time = findViewById(R.id.view_time);

        tv_time_sender = (TextView) findViewById(R.id.tv_time_sender);
        tv_time_sender.setTextColor(Constants.themeColor);

        tv_highest_weather_senderCity = (TextView) findViewById(R.id.tv_highest_weather_senderCity);
        tv_highest_weather_senderCity.setTextColor(Constants.themeColor);

        tv_recipient_time = (TextView) findViewById(R.id.tv_recipient_time);
        tv_recipient_time.setTextColor(Constants.themeColor);

        //收件人
        ll_recipient = (LinearLayout) findViewById(R.id.ll_recipient);
        tv_minimum_weather_recipientsCity = (TextView) findViewById(R.id.tv_minimum_weather_recipientsCity);
        tv_minimum_weather_recipientsCity.setTextColor(Constants.themeColor);
        tv_slash_receiver = (TextView) findViewById(R.id.tv_slash_receiver);
        tv_slash_receiver.setTextColor(Constants.themeColor);
        tv_Highest_weather_recipientsCity = (TextView) findViewById(R.id.tv_Highest_weather_recipientsCity);
        tv_Highest_weather_recipientsCity.setTextColor(Constants.themeColor);

        ll_exchange = (RelativeLayout) findViewById(R.id.ll_exchange);
        ll_exchange.setOnClickListener(this);

        add_recipients_info = (LinearLayout) findViewById(R.id.ll_add_recipients_info);
        tv_add_recipients = (TextView) findViewById(R.id.tv_add_recipients);
        tv_add_recipients.setOnClickListener(this);

        //收件人
        rl_add_recipients = (RelativeLayout) findViewById(R.id.rl_add_recipients);
        rl_add_recipients.setOnClickListener(this);

        //收件人通讯录
        ll_recipients_name = (LinearLayout) findViewById(R.id.ll_recipients_name);
        ll_recipients_name.setOnClickListener(this);

        //收件人
        recipients_info = (LinearLayout) findViewById(R.id.ll_recipients_info);
        recipients_info.setOnClickListener(this);
        recipients_name = (TextView) findViewById(R.id.tv_recipients_name);
        recipients_phone = (TextView) findViewById(R.id.tv_recipients_phone);
        recipients_address = (TextView) findViewById(R.id.tv_recipients_address);

        tv_type = (TextView) findViewById(R.id.tv_type_fs);
        tv_type.setOnClickListener(this);

        findViewById(R.id.iv_reduce_fs).setOnClickListener(this);
        findViewById(R.id.iv_plus_fs).setOnClickListener(this);
        et_weight = (EditText) findViewById(R.id.et_weight_fs);
        //重量输入框
        CashierInputFilter[] filters = {new CashierInputFilter(1)};
        et_weight.setFilters(filters);
        // The watcher keeps the weight field in step with typed text and caps the value at 50.
        et_weight.addTextChangedListener(new weightTextWatcher());
        // 点击EditText获取焦点，可以编辑
        et_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_weight.setCursorVisible(true);
                et_weight.requestFocus();
            }
        });

        //备注
        et_remark = (EditText) findViewById(R.id.et_remark_fs);
        // A tap on the remark field is handled in onClick, which opens LeavingMessageActivity with
        // the current text.
        et_remark.setOnClickListener(this);

        //选择物流公司
        tv_logistics = (TextView) findViewById(R.id.tv_logistics_fs);
        tv_logistics.setOnClickListener(this);

        ((RadioGroup) findViewById(R.id.rg_time)).setOnCheckedChangeListener(this);

        ll_time = (LinearLayout) findViewById(R.id.ll_time_fs);
        // The pickup-time row starts hidden and appears only when the appointment radio button is
        // checked in onCheckedChanged.
        ll_time.setVisibility(View.GONE);
        tv_time = (TextView) findViewById(R.id.tv_time_fs);
        tv_time.setOnClickListener(this);

        tv_agent = (TextView) findViewById(R.id.tv_agent_fs);
        tv_agent.setOnClickListener(this);

        tv_coupon = (TextView) findViewById(R.id.tv_coupon_fs);
        tv_coupon.setOnClickListener(this);

        ll_agent = (LinearLayout) findViewById(R.id.ll_agent_fs);
        ll_logistics = (LinearLayout) findViewById(R.id.ll_logistics_fs);

        ll_sender_mail_list = (LinearLayout) findViewById(R.id.ll_sender_mail_list);
        ll_sender_mail_list.setOnClickListener(this);
        ll_recipients_mail_list = (LinearLayout) findViewById(R.id.ll_recipients_mail_list);
        ll_recipients_mail_list.setOnClickListener(this);

        //服务协议的checkbox
        CheckBox  cb_provision = (CheckBox) findViewById(R.id.cb_provision_send);
        // The checkbox drawable depends on Constants.customerSource: "03" and "01" each select
        // their own selector, and an empty or other value keeps the layout's drawable.
        if(!TextUtils.isEmpty(Constants.customerSource))
        {
            if(Constants.customerSource.equals("03"))
            {
                cb_provision.setButtonDrawable(getResources().getDrawable(R.drawable.selector_checkebox_style));
            }else if(Constants.customerSource.equals("01"))
            {
                cb_provision.setButtonDrawable(getResources().getDrawable(R.drawable.selector_checkebox_style_orange));
            }
        }
        cb_provision.setOnCheckedChangeListener(new cboxListener());

        //服务协议
        TextView tv_provision = (TextView) findViewById(R.id.tv_provision_send);
        // Only the bracketed agreement title inside the label is drawn in the theme colour;
        // tapping the label opens ClauseActivity.
        tv_provision.setText(BasicsTools.setColor(Constants.themeColor, "我已阅读并同意《服务协议》", "《服务协议》"));
        tv_provision.setOnClickListener(this);

        btn_yes = (Button) findViewById(R.id.btn_yes_ys);
        // The same customerSource values pick the submit button background; setPrompt may replace
        // it with the grey one right after.
        if(!TextUtils.isEmpty(Constants.customerSource))
        {

            if(Constants.customerSource.equals("01"))
            {
                btn_yes.setBackground(getResources().getDrawable(R.drawable.shape_btn_orange_bg));

            }else if(Constants.customerSource.equals("03"))
            {
                btn_yes.setBackground(getResources().getDrawable(R.drawable.shape_btn_bg));

            }
        }
        btn_yes.setOnClickListener(this);

        setPrompt();
    }

    /*
    判断是否在下单时段
     */
    private boolean isOrderTime() {
        // Converts BasicsTools.getTime() into minutes since midnight, taking the first two
        // characters as hours and the last two as minutes: "07:45" gives 7*60+45 = 465. In the
        // morning, anything below 480 (08:00) is outside the window; otherwise 1020 (17:00) or
        // later is outside, so "17:10" gives 1030 and returns false. All other times return true.
        String time = BasicsTools.getTime();
        String time_hh = time.substring(0, 2);
        String time_mm1 = time.substring(time.length() - 2, time.length());
        int time_mm = Integer.parseInt(time_hh) * 60 + Integer.parseInt(time_mm1);
        printE("BasicsTools.isAM()====" + BasicsTools.isAM() + "time_mm======" + time_mm);
        if (BasicsTools.isAM()) {//如果是上午
            if (time_mm < 480) {
                return false;
            }
        } else {//如果是下午
            if (time_mm >= 1020) {//下午5:00
                return false;
            }
        }
        return true;
    }

    /**
     * Immediate pickup hides the time row and clears tv_time, so getParam sends an empty time; the
     * appointment option shows the row so choiceTime can be opened.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
    {
        if(checkedId == R.id.rbtn_immediately)
        {
            ll_time.setVisibility(View.GONE);
            tv_time.setText("");
        }else if(checkedId == R.id.rbtn_bespeak)
        {
            ll_time.setVisibility(View.VISIBLE);
        }
    }

    /*
    是否已经登录
     */
    private boolean isLogin()
    {
        // Checks Constants.customerId rather than BasicsTools.isLogin. When the id is empty, it
        // shows a toast, sets Constants.intoLoginActivity to 1, and returns false so callers stop.
        if(!TextUtils.isEmpty(Constants.customerId))
        {
            return true;
        }else
        {
            showToast("没有登录，请登录后使用");
            Constants.intoLoginActivity=1;
            return false;
        }
    }

    /**
     * Dispatches on the view id. Address rows check login before the order window, so a logged-out
     * user sees the login toast rather than promptDialog. Out-of-hours taps show promptDialog and
     * open nothing. Screens started with a request code report back through onActivityResult.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent = null;
        int id = view.getId();
        //跳到寄件人的通讯录
        if (id == R.id.tv_add_sender)
        {
            if(!isLogin())
            {
                return;
            }
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            Constants.UPDATA = 0;//表明新建通讯录
            // A blank AddToAddressActivity is opened with Tag "SF"; the saved entry returns under
            // EDIT_SENDER.
            intent = new Intent(context,AddToAddressActivity.class);
            intent.putExtra("Tag","SF");
            startActivityForResult(intent, EDIT_SENDER);
        }
        else if (id == R.id.rl_add_sender)//+号 添加寄件人
        {
            if(!isLogin())
            {
                return;
            }
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            // Constants.getInto is set to 1 before each AddressActivity launch in this method; the
            // chosen entry returns under SENDERINFO.
            Constants.getInto = 1;
            intent = new Intent(context, AddressActivity.class);
            startActivityForResult(intent, SENDERINFO);
        }
        else if (id == R.id.ll_sender_name)
        {
            if(!isLogin())
            {
                return;
            }
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            // UPDATA 1 opens the editor on the current sender, which is passed as the "data"
            // extra; the edited entry returns under EDIT_SENDER.
            Constants.UPDATA = 1;
            intent = new Intent(context,AddToAddressActivity.class);
            intent.putExtra("data",sendData);
            intent.putExtra("Tag","SF");
            startActivityForResult(intent,EDIT_SENDER);
        }
        //寄件人手机通讯录
        else if (id == R.id.ll_sender_mail_list)
        {
            if(!isLogin())
            {
                return;
            }
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            Constants.getInto=1;
            intent = new Intent(context, AddressActivity.class);
            startActivityForResult(intent,SENDERINFO);
        }
        //收件人通讯录
        else if (id == R.id.tv_add_recipients)
        {
            // Here the login check wraps the branch instead of returning early, with the same
            // effect; the new entry returns under EDIT_RECIPIENTS.
            if(isLogin())
            {
                if(!isOrderTime())
                {
                    promptDialog();
                    return;
                }
                Constants.UPDATA = 0;
                intent = new Intent(context,AddToAddressActivity.class);
                intent.putExtra("Tag", "SF");//收寄件分类
                startActivityForResult(intent,EDIT_RECIPIENTS);
            }
        }
        //收件人手机通信录
        else if (id == R.id.rl_add_recipients)
        {
            if(!isLogin())
            {
                return;
            }
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            Constants.getInto = 1;
            intent = new Intent(context, AddressActivity.class);
            startActivityForResult(intent,RECIPIENTSINFO);
        }
        //收件人通讯录
        else if (id == R.id.ll_recipients_name)
        {
            if(isLogin())
            {
                if(!isOrderTime())
                {
                    promptDialog();
                    return;
                }
                Constants.UPDATA = 1;
                intent = new Intent(context,AddToAddressActivity.class);
                intent.putExtra("data",recipientsData);
                intent.putExtra("Tag","SF");
                startActivityForResult(intent,EDIT_RECIPIENTS);
            }
        }
        //收件人手机通打开手机通讯录
        else if (id == R.id.ll_recipients_mail_list)
        {
            if(!isLogin())
            {
                return;
            }
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            Constants.getInto = 1;
            intent = new Intent(context, AddressActivity.class);
            startActivityForResult(intent,RECIPIENTSINFO);
        }
        //物品类别
        else if (id == R.id.tv_type_fs)
        {
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            intent = new Intent(context,GoodsTypeActivity.class);
            // Passes the current category text to GoodsTypeActivity; the pick returns under
            // GOODSTYPE.
            intent.putExtra("type", tv_type.getText().toString());
            startActivityForResult(intent,GOODSTYPE);
        }
        //重量
        else if (id == R.id.iv_reduce_fs)//减
        {
            // Steps by whole units: 1.5 becomes 0.5, while a value of 1.0 or below stays as it is
            // and a toast is shown. Writing the value back fires weightTextWatcher, which re-reads
            // it.
            if (weight <= 1) {
                showToast("不能再减了，亲");
            } else {
                weight -= 1;
            }
            et_weight.setText(weight + "");
        }
        else if (id == R.id.iv_plus_fs)//加
        {
            // The bound is checked before adding, so 49.5 becomes 50.5; writing that to et_weight
            // triggers weightTextWatcher, which clamps it back to 50.0. From the initial 0.1, one
            // tap gives 1.1.
            if (weight < 50) {
                weight += 1;
            } else {
                showToast("不能再加了，亲");
            }
            et_weight.setText(weight + "");
        }
        //物流公司
        else if (id == R.id.tv_logistics_fs)
        {
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            intent = new Intent(context,LogisticsActivity.class);
            startActivityForResult(intent,LOGISTICS);
        }
        //选择取件时间
        else if (id == R.id.tv_time_fs)
        {
            // Choosing a pickup time or a coupon requires neither login nor the order window.
            choiceTime();
        }
        //优惠券
        else if (id == R.id.tv_coupon_fs)
        {
            choiceCoupon();
        }
        //留言
        else if (id == R.id.et_remark_fs)
        {
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            // The current remark is passed in, and the edited message returns under LEAVINGMSG.
            intent = new Intent(context, LeavingMessageActivity.class);
            intent.putExtra("et_remark",et_remark.getText().toString());
            startActivityForResult(intent, LEAVINGMSG);
        }
        else if (id == R.id.tv_provision_send)
        {
            intent = new Intent(context,ClauseActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.btn_yes_ys)
        {
            // setPrompt runs only once from initView, so the order window is checked again at tap
            // time before the form is validated.
            if(!isOrderTime())
            {
                promptDialog();
                return;
            }
            getParam();
        }
        /*
        地址交换
         */
        else if (id == R.id.ll_exchange)
        {
            // Swapping requires both sides to be set; see exchangeAddress.
            exchangeAddress();
        }
        else if (id == R.id.tv_prompt)
        {
            // Either scrolling prompt opens ExpressToolsActivity while it is clickable; inside the
            // order window, setPrompt makes tv_prompt unclickable.
            intent = new Intent(this,ExpressToolsActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.tv_prompt1)
        {
            intent = new Intent(this,ExpressToolsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 交换地址的方法
     */
    private void exchangeAddress()
    {
        // Swaps the two address objects through exchangeData, which afterwards refers to the old
        // sender object. Both cards are then redrawn; each redraw also requests that city's
        // weather, and the recipient redraw may show its remark popup.
        if(sendData == null || recipientsData == null)
        {
            showToast("寄件人或收件人不能为空");
            return;
        }
        exchangeData = sendData;
        sendData = recipientsData;
        recipientsData = exchangeData;
        setSendInfo();
        setRecipientsInfo();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A requestCode of -1 is ignored, and a null Intent, as from a sub-screen closed without a
        // result, ends handling so earlier choices remain.
        if (requestCode == -1) {
            return;
        }
        if (data == null) {
            return;
        }

            // The address cases use the literals 1000 and 1001 because Java accepts only constant
            // expressions as case labels and SENDERINFO and RECIPIENTSINFO are not final.
            switch (requestCode)
            {
                case GOODSTYPE:
                    type = data.getStringExtra("type");
                    tv_type.setText(type);
                    break;

                case LEAVINGMSG:
                    remake = data.getStringExtra("msg");
                    et_remark.setText(remake);
                    break;
                //寄件人信息
                case 1000:
                    sendData = (AddressInfoBean) data.getSerializableExtra("data");
                    setSendInfo();
                    getWeather(requestCode,sendData,"0");
                    break;
                //收件人信息
                case 1001:
                    recipientsData = (AddressInfoBean) data.getSerializableExtra("data");
                    setRecipientsInfo();
                    getWeather(requestCode,recipientsData,"1");
                    break;
                //寄件人通讯录
                case EDIT_SENDER:
                    // Results from the address editor are handled like picks, with the weather
                    // request routed through SENDERINFO or RECIPIENTSINFO so the right card
                    // updates.
                    sendData = (AddressInfoBean) data.getSerializableExtra("data");
                    setSendInfo();
                    getWeather(SENDERINFO,sendData,"0");
                    break;
                //收件人通讯录
                case EDIT_RECIPIENTS:
                    recipientsData = (AddressInfoBean) data.getSerializableExtra("data");
                    setRecipientsInfo();
                    getWeather(RECIPIENTSINFO,recipientsData,"1");
                    break;
                default:
                    break;



        }
    }

    private void getWeather(final int code,AddressInfoBean bean,String type)
    {
        // Does nothing when no address is given. Otherwise it posts the city name and code with
        // type "0" for the sender or "1" for the recipient, and shows a progress indicator until
        // the reply or the error arrives.
        if(bean==null)
        {
            return;
        }
        WeatherParam param = new WeatherParam();
        printE("bean.getCityName():" + bean.getCityName());
        printE("bean.getCityCode():" + bean.getCityCode());
        param.cityName = bean.getCityName();
        param.cityNum = bean.getCityCode();
        param.weatherType = type;
        String parme = GsonUtils.gsonToJson(param);
        showProgress();
        OKHttp.httpPost(this,"WESE",parme,new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                WeatherBean bean = GsonUtils.gsonToBean(result,WeatherBean.class);
                // Message code "00" fills the card chosen by code with the high and low
                // temperatures, so 28 and 19 become "28℃" and "19℃", then loads the weather icon.
                // Any code other than RECIPIENTSINFO lands on the sender card.
                if("00".equals(bean.getMessageCode()))
                {
                    String url;//图片地址url
                    ImageView iv;//图片所在位置view
                    if(code==SENDERINFO)
                    {
                        ll_sender.setVisibility(View.VISIBLE);
                        tv_highest_weather_senderCity.setText(bean.getTemperatureUp()+"℃");
                        tv_minimum_weather_senderCity.setText(bean.getTemperatureDown()+"℃");
                        url = bean.getWeatherPic();
                        iv = iv_senderCity_weather;
                    }else if(code==RECIPIENTSINFO)
                    {
                        ll_recipient.setVisibility(View.VISIBLE);
                        tv_minimum_weather_recipientsCity.setText(bean.getTemperatureDown()+"℃");
                        tv_Highest_weather_recipientsCity.setText(bean.getTemperatureUp()+"℃");
                        url = bean.getWeatherPic();
                        iv = iv_recipientsCity_weather;
                    }else
                    {
                        ll_sender.setVisibility(View.VISIBLE);
                        tv_highest_weather_senderCity.setText(bean.getTemperatureUp()+"℃");
                        tv_minimum_weather_senderCity.setText(bean.getTemperatureDown()+"℃");
                        url = bean.getWeatherPic();
                        iv = iv_senderCity_weather;
                    }
                    Constants.setPicture(url,iv);
                }else
                {
                    // Any other message code clears the matching card's temperatures and hides its
                    // weather row, using the same routing.
                    if(code==SENDERINFO)
                    {
                        tv_highest_weather_senderCity.setText("");
                        tv_minimum_weather_senderCity.setText("");
                        ll_sender.setVisibility(View.GONE);
                    }else if(code==RECIPIENTSINFO)
                    {
                        tv_minimum_weather_recipientsCity.setText("");
                        tv_Highest_weather_recipientsCity.setText("");
                        ll_recipient.setVisibility(View.GONE);
                    }else
                    {
                        tv_highest_weather_senderCity.setText("");
                        tv_minimum_weather_senderCity.setText("");
                        ll_sender.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onError(String errorMsg) {
                // Errors only dismiss the progress indicator and show the message; both cards keep
                // their previous values.
                dismissProgress();
                showToast(errorMsg);

            }
        });

    }

    private void getDefaultAddress()
    {
        // Posts the customer id and reads the "tblAddress" field of the reply as the sender. A
        // missing field throws JSONException, which is caught and printed, leaving the sender card
        // unchanged; network errors are ignored.
        DefaultAddressParam param = new DefaultAddressParam();
        param.customerID= Constants.customerId;
        OKHttp.httpPost(this,"PTX5",GsonUtils.gsonToJson(param),new ResponseListener() {
            @Override
            public void onResponses(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String tblAddress = jsonObject.getString("tblAddress");
                    sendData = GsonUtils.gsonToBean(tblAddress,AddressInfoBean.class);
                    setSendInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    //设置寄件人信息
    private void setSendInfo()
    {
        // Switches the sender area from the add prompt to the filled card. Name and phone are
        // written only when non-empty, so an empty value leaves the previous text. The address
        // line requires province, city and area and shows them joined with the detail address. The
        // method ends by requesting the sender city's weather.
        add_sender_info.setVisibility(View.GONE);
        sender_info.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(sendData.getName()))
        {
            sender_name.setText(sendData.getName());
        }
        if(!TextUtils.isEmpty(sendData.getPhone()))
        {
            sender_phone.setText(sendData.getPhone());
        }
        if(!TextUtils.isEmpty(sendData.getProvName())&&
                !TextUtils.isEmpty(sendData.getCityName())&&
                !TextUtils.isEmpty(sendData.getAreaName()))
        {
            sender_address.setText(sendData.getProvName()+
                    sendData.getCityName()+sendData.getAreaName()+
                    sendData.getDetailAddress());
        }
        getWeather(SENDERINFO,sendData,"0");
    }
    //设置收件人信息
    private void setRecipientsInfo()
    {
        // A non-empty recipient remark is shown in a popup after 500 ms on a Handler created here.
        // The runnable reads recipientsData when it fires, not when it is posted.
        if(!TextUtils.isEmpty(recipientsData.getRemark()))
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyPopupWindow.showResetCode(SendActivity.this, ll_send_layout, recipientsData.getRemark(), "SEND", "知道了",recipientsData.getName());
                }
            },500);
        }
        // The card is then filled by the same rules as setSendInfo, and the recipient city's
        // weather is requested.
        add_recipients_info.setVisibility(View.GONE);
        recipients_info.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(recipientsData.getName()))
        {
            recipients_name.setText(recipientsData.getName());
        }
        if(!TextUtils.isEmpty(recipientsData.getPhone()))
        {
            recipients_phone.setText(recipientsData.getPhone());
        }
        if(!TextUtils.isEmpty(recipientsData.getProvName())&&
                !TextUtils.isEmpty(recipientsData.getCityName())&&
                !TextUtils.isEmpty(recipientsData.getAreaName()))
        {
            recipients_address.setText(recipientsData.getProvName()+
                    recipientsData.getCityName()+recipientsData.getAreaName()+
                    recipientsData.getDetailAddress());
        }
        getWeather(RECIPIENTSINFO,recipientsData,"1");
    }

    /*
    获取参数
     */
    private void getParam()
    {

        // Collects the form. An empty weight, or exactly "0.0", becomes "1.0" and is written back;
        // other text such as "0" or "0.00" passes through unchanged.
        weightStr = et_weight.getText().toString().trim();
        if(TextUtils.isEmpty(weightStr) || weightStr.equals("0.0"))
        {
            weightStr="1.0";
            et_weight.setText(weightStr);
        }

        type= tv_type.getText().toString().trim();

        remake = et_remark.getText().toString().trim();

        // tv_time is empty for immediate pickup, or holds the day and slot text written by
        // choiceTime.
        time = tv_time.getText().toString();

        // A missing sender or recipient is allowed only in repeated-order mode, where bean
        // supplies the data below.
        if(sendData==null&&bean==null)
        {
            showToast("请选择寄件人信息");
        }else if(recipientsData==null&&bean==null)
        {
            showToast("请选择收件人信息");
        }
        else if (((TextView) findViewById(R.id.tv_sender_address)).getText().toString().equals(((TextView) findViewById(R.id.tv_recipients_address)).getText().toString()))
        {
            showToast("寄件地址和收件地址不能为同一个地址");
        }else
        {
            if(cbIsChecked)
            {
                // The button is disabled before the request so it cannot be tapped twice; both
                // getLogistics callbacks enable it again.
                btn_yes.setClickable(false);
                btn_yes.setEnabled(false);
                // In repeated-order mode, a missing side is rebuilt from bean. setAreaCode is
                // called twice, and the later value, the full sender or receiver number, is the
                // one kept.
                if(sendData == null)
                {
                    sendData = new AddressInfoBean();
                    sendData.setName(bean.getSenderName());
                    sendData.setPhone(bean.getSenderTel());
                    sendData.setAreaCode(bean.getSenderCityNum());
                    sendData.setProvName(bean.getSenderProvince());
                    sendData.setCityName(bean.getSenderCity());
                    sendData.setAreaName(bean.getSenderArea());
                    sendData.setAreaCode(bean.getSenderNum());
                    sendData.setDetailAddress(bean.getSenderAddress());
                }
                if(recipientsData==null)
                {
                    recipientsData = new AddressInfoBean();
                    recipientsData.setName(bean.getReceiverName());
                    recipientsData.setPhone(bean.getReceiverTel());
                    recipientsData.setAreaCode(bean.getReceiverCityNum());
                    recipientsData.setProvName(bean.getReceiverProvince());
                    recipientsData.setCityName(bean.getReceiverCity());
                    recipientsData.setAreaName(bean.getReceiverArea());
                    recipientsData.setAreaCode(bean.getReceiverNum());
                    recipientsData.setDetailAddress(bean.getReceiverAddress());
                }
                // TransmitParam bundles the whole order for LogisticsActivity; getLogistics builds
                // its own request from sendData, recipientsData and the fields captured above.
                TransmitParam param = new TransmitParam();
                param.senderInfo = sendData;
                param.recipientsInfo = recipientsData;
                param.weight = weightStr;
                param.type = type;
                param.remake = remake;
                param.date = time;
                param.couponBean = couponBean;
                getLogistics(param);
            }else
            {
                showToast("您尚未勾选并同意《服务协议》");
            }
        }
    }

    /*
    点击寄件订单发送
    获取运输的物流公司
     */
    private void getLogistics(final TransmitParam arg)
    {

        // Posts sender, recipient, cargo and pickup data to ask which carriers can take this
        // order. Addresses here are only province, city and area, without the detail line; the
        // pickup text is split by BasicsTools.toDate and toTime.
        showProgress();
        LogisticsParam param = new LogisticsParam();
        param.senderAccount= Constants.customerId;
        param.senderName=sendData.getName();
        param.senderPhone=sendData.getPhone();
        param.senderNum=sendData.getAreaCode();
        //省市区
        param.senderAddress=sendData.getProvName()+sendData.getCityName()+sendData.getAreaName();
        param.receiverName=recipientsData.getName();
        param.receiverPhone=recipientsData.getPhone();
        param.receiverNum=recipientsData.getAreaCode();
        //省市区
        param.receiverAddress=recipientsData.getProvName()+recipientsData.getCityName()+recipientsData.getAreaName();
        param.cargoType=type;
        param.memo=remake;
        param.weight=weightStr;
        //取件日期
        param.submitDate= BasicsTools.toDate(time);
        //取件时间
        param.submitTime = BasicsTools.toTime(time);
        OKHttp.httpPost(this,"PGB1",GsonUtils.gsonToJson(param),new ResponseListener()
        {
            @Override
            public void onResponses(String result) {
                btn_yes.setClickable(true);
                btn_yes.setEnabled(true);
                dismissProgress();
                Log.e("lg","result======================"+result);
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    String logisticss = jsonObject.getString("logisticss");
                    // An empty array in "logisticss" stops with a toast. A reply that lacks the
                    // field or is not JSON is only printed, and the code still opens
                    // LogisticsActivity with the raw result.
                    if(logisticss.equalsIgnoreCase("[]"))
                    {
                        showToast("没有可配送的物流公司");
                        dismissProgress();
                        return;
                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // LogisticsActivity receives the bundled TransmitParam, the raw reply and Tag
                // "again". startActivity is used, so no result returns to onActivityResult.
                Intent intent = new Intent(context,LogisticsActivity.class);
                intent.putExtra("param",arg);
                intent.putExtra("data",result);
                intent.putExtra("Tag","again");
                startActivity(intent);
            }

            @Override
            public void onError(String errorMsg) {
                // Any error re-enables submission and shows a timeout toast, whatever errorMsg
                // says.
                btn_yes.setClickable(true);
                btn_yes.setEnabled(true);
                dismissProgress();
                showToast("网络连接超时！");
            }
        });

    }


    /**
     * 物品类别选择
     */
    private void selectItemType()
    {

        // Shows the category grid in a dialog anchored at the bottom of the screen. A tap rebuilds
        // the adapter with the tapped position to redraw the highlight and stores it in
        // selectedPosition. Confirming writes that entry of typeList into tv_type.
        // selectedPosition persists between openings, so the last choice is highlighted again.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.item_type_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();


        final GridView gridView = (GridView) dialog.findViewById(R.id.gridView_item_type);
        final List<String> list = typeList();
        // The grid and the confirm button both read this same list, so grid positions index
        // straight into it.
        gridView.setAdapter(new GoodsTypeAdapter(this,list,selectedPosition));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GoodsTypeAdapter adapter = new GoodsTypeAdapter(SendActivity.this, list,position);
                    gridView.setAdapter(adapter);
                    selectedPosition = position;
            }
        });
        dialog.findViewById(R.id.tv_sure_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPosition != -1){
                    tv_type.setText(list.get(selectedPosition));
                }
                dialog.dismiss();
            }
        });
    }

    /*
    自定义类别
     */
    private List<String> typeList()
    {
        // Fixed list of six category labels, in grid order.
        List<String> list = new ArrayList<>();
        list.add("日用品");
        list.add("食品");
        list.add("文件");
        list.add("衣物");
        list.add("电子产品");
        list.add("其他");
        return list;
    }

    /*
    选择取件时间 日期
     */
    private void choiceTime()
    {
        // Rebuilds the day and slot lists from the current hour, resets both indexes to the first
        // entry, and shows the two wheels in a BottomDialog.
        initDataAndTime();
        dateIndex = 0;
        timeIndex = 0;
        final BottomDialog dialog = new BottomDialog(this);
        View view = LayoutInflater.from(context).inflate(R.layout.item_time_layout,null);
        LoopView view_day = (LoopView) view.findViewById(R.id.view_day);
        view_day.setItems(dayList);
        settingAttributes(view_day);
        final LoopView view_time = (LoopView) view.findViewById(R.id.view_time);
        view_time.setItems(timeList);
        settingAttributes(view_time);
        dialog.setContentView(view);
        dialog.show();

        view_day.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Changing the day refills timeList for that day and reloads the slot wheel, then
                // takes the wheel's current selection as timeIndex, so the index points into the
                // new list.
                dateIndex = index;
                updateTime(index);
                view_time.setItems(timeList);
                timeIndex = view_time.getSelectedItem();
            }

        });
        view_time.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                timeIndex = index;
            }
        });

        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure_time);
        tv_sure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Writes the day, four spaces, then the slot; getLogistics later splits this text
                // with BasicsTools.toDate and toTime.
                tv_time.setText(dayList.get(dateIndex)+"    "+timeList.get(timeIndex));
                dialog.dismiss();
            }
        });

    }

    private void updateTime(int index)
    {
        // For today, only slots ending after the current hour are offered: at 11 it lists
        // 10:00-12:00, 12:00-14:00 and 14:00-16:00, and at 15 only 14:00-16:00. From 16 on the
        // list is empty. Any other day gets all four slots.
        int currentHours = BasicsTools.getCurrentHours();
        if("今天".equals(dayList.get(index)))
        {
            timeList.clear();
            if(0<=currentHours&&currentHours<10)
            {
                timeList.add("9:00-10:00");
                timeList.add("10:00-12:00");
                timeList.add("12:00-14:00");
                timeList.add("14:00-16:00");
            }else if(10<=currentHours&&currentHours<12)
            {
                timeList.add("10:00-12:00");
                timeList.add("12:00-14:00");
                timeList.add("14:00-16:00");
            }else if(12<=currentHours&&currentHours<14)
            {
                timeList.add("12:00-14:00");
                timeList.add("14:00-16:00");
            }else if(14<=currentHours&&currentHours<16)
            {
                timeList.add("14:00-16:00");
            }
        }else
        {
            timeList.clear();
            timeList.add("9:00-10:00");
            timeList.add("10:00-12:00");
            timeList.add("12:00-14:00");
            timeList.add("14:00-16:00");
        }

    }

    /*
    初始化可选的取件日期和时间段
     */
    private void initDataAndTime()
    {
        // Starts with three days and fills timeList for today using the same hour bands as
        // updateTime. From 16:00 on, no slot is left today, so today is removed and all four slots
        // are listed for the next day, which becomes index 0.
        dayList = new ArrayList<>();
        timeList = new ArrayList<>();
        dayList.add("今天");
        dayList.add("明天");
        dayList.add("后天");
        timeList = new ArrayList<>();
        int currentHours = BasicsTools.getCurrentHours();
        if(0<=currentHours&&currentHours<10)
        {
            timeList.add("9:00-10:00");
            timeList.add("10:00-12:00");
            timeList.add("12:00-14:00");
            timeList.add("14:00-16:00");
        }else if(10<=currentHours&&currentHours<12)
        {
            timeList.add("10:00-12:00");
            timeList.add("12:00-14:00");
            timeList.add("14:00-16:00");
        }else if(12<=currentHours&&currentHours<14)
        {
            timeList.add("12:00-14:00");
            timeList.add("14:00-16:00");
        }else if(14<=currentHours&&currentHours<16)
        {
            timeList.add("14:00-16:00");
        }else if(16<=currentHours)
        {
            timeList.add("9:00-10:00");
            timeList.add("10:00-12:00");
            timeList.add("12:00-14:00");
            timeList.add("14:00-16:00");
            dayList.remove(0);
        }

    }

    private void settingAttributes(LoopView view_day)
    {
        // Shared look for both wheels: text size 14, no looping, five visible rows.
        view_day.setTextSize(14);
        view_day.setDividerColor(R.color.transparent_xgb);
        view_day.setNotLoop();
        view_day.setItemsVisibleCount(5);
    }

    /*
    优惠券列表
     */
    private void choiceCoupon()
    {
        // Shows the coupon list in a BottomDialog; when couponList is empty, the layout's empty
        // hint stays and no adapter is set. A tap stores the coupon in couponBean and marks it in
        // the adapter. Confirming writes its amount with the coupon suffix into tv_coupon when the
        // amount is non-empty. Closing without confirming still leaves the tapped coupon in
        // couponBean.
        final BottomDialog dialog = new BottomDialog(this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_layout,null);
        ListView lv_coupon = (ListView) view.findViewById(R.id.lv_coupon_dialog);
        if(couponList.size()>0)
        {
            view.findViewById(R.id.tv_dialog_coupon).setVisibility(View.GONE);
            lv_coupon.setVisibility(View.VISIBLE);
            lv_coupon.setAdapter(couponAdapter);
        }
        TextView view_sure = (TextView) view.findViewById(R.id.tv_sure_dialog_coupon);
        view_sure.setTextColor(Constants.themeColor);
        dialog.setContentView(view);
        dialog.show();
        view_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(couponBean!=null&&!TextUtils.isEmpty(couponBean.getMoney())){
                    tv_coupon.setText(couponBean.getMoney()+"元优惠券");
                }
                dialog.dismiss();
            }
        });
        lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                couponBean = couponList.get(position);
                couponAdapter.selectedItem(position);
            }
        });
    }

    /*
    获取优惠券
     */
    private void getCoupon()
    {
        // Requests page 1, with up to 20 coupons of type "2", for the customer. On resultCode "1",
        // only entries whose isuse is "0" are kept, and couponAdapter is created over couponList;
        // until then couponAdapter is null.
        CouponParam param = new CouponParam();
        param.userSysId = Constants.customerId;
        param.type = "2";
        param.currPage = "1";
        param.pageSize = "20";
        String parme = GsonUtils.gsonToJson(param);
        OKHttp.httpPost(this,"MYCP",parme,new ResponseListener() {
            @Override
            public void onResponses(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.getString("resultCode");
                    if(resultCode.equals("1"))
                    {
                        List<CouponBean> jsondatas = GsonUtils.gsonToList(jsonObject.getString("coupons"),CouponBean.class);
                        for(int i=0;i<jsondatas.size();i++)
                        {
                            if(jsondatas.get(i).getIsuse().equals("0"))
                            {
                                couponList.add(jsondatas.get(i));
                            }
                        }
                        couponAdapter = new CouponAdapter(context,couponList);
                        couponAdapter.isAvailable(true);
                    }else
                    {
                        jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /*
    预约提示
     */
    private void promptDialog()
    {

        // Builds the out-of-hours notice, reusing one Dialog across calls and resetting its
        // content view each time. The window is sized from the screen: on a 1080 by 1920 display
        // it becomes 864 wide (0.8) and 960 high (0.5).
        if(mDialog == null)
        {
            mDialog = new Dialog(this, R.style.Dialog);
        }

        mDialog.setContentView(R.layout.dialog_no_express);

        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        //高宽比例
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        getWindowManager().getDefaultDisplay().getMetrics(d);
        int width = d.widthPixels; //屏幕宽度
        int height = d.heightPixels; //屏幕高度
        lp.height = (int) (height * 0.5);
        lp.width = (int) (width * 0.8);
        dialogWindow.setAttributes(lp);
        //设置对话框的宽高为屏幕的比例

        mDialog.show();

        TextView tv_result = (TextView) mDialog.findViewById(R.id.tv_result_dialog);
        tv_result.setTextColor(Constants.themeColor);
        ImageView iv_result = (ImageView) mDialog.findViewById(R.id.iv_result_dialog);
        //说明性文字
        TextView tv_prompt = (TextView) mDialog.findViewById(R.id.tv_prompt_dialog);
        LinearLayout ll_dialog_main = (LinearLayout) mDialog.findViewById(R.id.ll_dialog_main);
        Button btn_select = (Button) mDialog.findViewById(R.id.btn_select);
        // The select button opens ExpressToolsActivity while the dialog stays open; tapping the
        // main layout closes the dialog.
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,ExpressToolsActivity.class));
            }
        });
        tv_result.setText("温馨提示");

        tv_result.setTextColor(BasicsTools.BLUE_TEXT);
        iv_result.setImageResource(R.mipmap.no_accessible_logistics);
        tv_prompt.setText("目前暂无可接单的快递公司");

        ll_dialog_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Also re-enables the submit button, which getParam may have left disabled.
        btn_yes.setClickable(true);
        btn_yes.setEnabled(true);
    }

    /**
     * 设置默认图片和类加载器
     */
    private void configImageLoader()
    {
        // Uses one weather placeholder for loading, empty URIs and failures; caches in memory and
        // on disk; and names disk files by the MD5 of the URI. Threads run at NORM_PRIORITY-2,
        // which is 3, and the newest request is served first (LIFO). init configures the
        // process-wide ImageLoader singleton each time onCreate runs.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_sunny_cloudy)//加载中显示的图片
                .showImageForEmptyUri(R.mipmap.ic_sunny_cloudy) //添加空uri时的图片
                .showImageOnFail(R.mipmap.ic_sunny_cloudy)//添加失败时的图片
                .cacheInMemory(true) //内存缓存
                .cacheOnDisc(true)  //磁盘缓存
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY-2) //加载线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO) //图片放入管理的方式
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Keeps weight in step with et_weight and caps typed values at 50. Typing "60" sets weight to
     * 60, then replaces the text with "50.0". That write fires the watcher again, but 50.0 is not
     * above 50, so the nesting stops after one level.
     */
    class weightTextWatcher implements TextWatcher
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // An empty field leaves weight at its last value; getParam treats empty text as "1.0".
            if(!TextUtils.isEmpty(s.toString()))
            {
                weight = Double.parseDouble(s.toString());
                if(Double.parseDouble(s.toString()) > 50)
                {
                    weight = 50.0;
                    et_weight.setText(weight+"");
                    //自动让输入框获取焦点，默认可输入状态
                    et_weight.setCursorVisible(true);
                    et_weight.requestFocus();
                    //设置焦点可以输入编辑
                    et_weight.setFocusableInTouchMode(true);
                    //将光标移动到最后面
                    et_weight.setSelection(et_weight.getText().toString().length());
                }
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        /**
         * Moves the cursor to the end after every change, including the setText calls from the
         * plus and minus buttons and from onCreate.
         */
        @Override
        public void afterTextChanged(Editable etd)
        {
            //将光标移动到最后面
            et_weight.setSelection(et_weight.getText().toString().length());
            etd.toString();
        }
    }
    /**
     * Mirrors the agreement checkbox into cbIsChecked, which getParam reads before submitting.
     */
    private class cboxListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            cbIsChecked = b;
        }
    }

    /*
    是否在下单时段
     */
    private void setPrompt()
    {
        // Returns without changes if called before the prompt or button views are bound.
        if((tv_prompt) == null)
        {
            return;
        }
        if((btn_yes) == null)
        {
            return;
        }

        // Inside the window, the plain reminder is shown and made unclickable, and the button is
        // enabled with its source-specific background. Outside it, the other prompt, which links
        // to the tools screen, is shown, and the button is disabled and greyed. This runs only
        // from initView; onResume only re-greys the button.
        if(isOrderTime())
        {
            tv_prompt.setVisibility(View.VISIBLE);
            tv_prompt.setText("温馨提示:可下单时间为08:00-17:00,寄件时请依法出示身份证哦");
            tv_prompt1.setVisibility(View.GONE);
            tv_prompt.setVisibility(View.VISIBLE);
            tv_prompt.setClickable(false);
            tv_prompt.setEnabled(false);
            btn_yes.setEnabled(true);
            if(!TextUtils.isEmpty(Constants.customerSource))
            {
                if(Constants.customerSource.equals("03"))
                {
                    btn_yes.setBackground(getResources().getDrawable(R.drawable.shape_btn_bg));

                }else if(Constants.customerSource.equals("01"))
                {
                    btn_yes.setBackground(getResources().getDrawable(R.drawable.shape_btn_orange_bg));

                }
            }

        }else
        {
            tv_prompt1.setClickable(true);
            btn_yes.setEnabled(false);
            btn_yes.setBackgroundResource(R.drawable.shape_gary_btn_bg);
            tv_prompt1.setVisibility(View.VISIBLE);
            tv_prompt1.setText("温馨提示:可下单时间为08:00-17:00,不如先去查询时效运费吧");
            tv_prompt.setVisibility(View.GONE);
        }
    }
}
