/*
 * Shows an order summary for confirmation and then submits it as a JSON order request. The Tag
 * extra picks a mode: when it equals "again1", every value comes from a previously placed order
 * (orderInfo); otherwise it comes from the TransmitParam built on earlier screens (data),
 * including the chosen logistics company and its time estimates. onCreate reads the extras,
 * initView binds the views, and showData fills them from the same source that confirmSubmit later
 * reads. The submit result opens a dialog, and tapping a successful result finishes this screen
 * and broadcasts a close event.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.chinaums.yesrunnerPlugin.model.ItemOrderBean;
import com.chinaums.yesrunnerPlugin.model.LogisticBean;
import com.chinaums.yesrunnerPlugin.model.param.PlaceOrderParam;
import com.chinaums.yesrunnerPlugin.model.param.TransmitParam;
import com.chinaums.yesrunnerPlugin.utils.BaseProjectEvent;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_logo;
    TextView express_name;
    TextView tv_dd_pickup_time_confirm, tv_hh_pickup_time_confirm, tv_mm_pickup_time_confirm;
    TextView tv_dd_send_time_confirm, tv_hh_send_time_confirm;
    TextView sender_name, sender_phone, sender_address;
    TextView recipients_name, recipients_phone, recipients_address;
    TextView tv_type, tv_weight, tv_remake, tv_current_price;
    /**
     * Disabled while a submit request is in flight and re-enabled in both response callbacks, so
     * one tap cannot place duplicate orders.
     */
    private Button btn_submit;
    /**
     * Set from data in showData's new-order branch only; confirmSubmit reads it in the same mode,
     * so showData must run first.
     */
    private LogisticBean logisticInfo;
    private AddressInfoBean senderInfo, recipientsInfo;
    /**
     * Extra from the previous screen; showData reads it only when Tag is not "again1", and the
     * coupon check in confirmSubmit skips it in re-order mode.
     */
    private TransmitParam data;
    /**
     * Previous order used only in the "again1" mode; in the other mode it is never read, so it may
     * be absent.
     */
    private ItemOrderBean.OrderInfo orderInfo;
    /**
     * Mode switch read by both showData and confirmSubmit; only the exact value "again1" selects
     * re-order mode, and null or empty selects new-order mode.
     */
    private String Tag;
    /**
     * Created lazily on the first result and reused for later ones, so onPause can dismiss
     * whichever result is showing.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        // Extras are read before initView because showData, reached through initView, depends on
        // Tag, orderInfo and data.
        Intent intent = getIntent();
        Tag = intent.getStringExtra("Tag");
        orderInfo = (ItemOrderBean.OrderInfo) intent.getSerializableExtra("orderInfo");
        data = (TransmitParam) intent.getSerializableExtra("data");

        initView();
    }

    /**
     * Binds every view and the two click targets, then fills them; views must be assigned before
     * showData writes to them.
     */
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("确认订单");

        iv_logo = findViewById(R.id.iv_logo_confirm);
        express_name = findViewById(R.id.tv_express_name_confirm);
        tv_dd_pickup_time_confirm = findViewById(R.id.tv_dd_pickup_time_confirm);
        tv_hh_pickup_time_confirm = findViewById(R.id.tv_hh_pickup_time_confirm);
        tv_mm_pickup_time_confirm = findViewById(R.id.tv_mm_pickup_time_confirm);
        tv_dd_send_time_confirm = findViewById(R.id.tv_dd_send_time_confirm);
        tv_hh_send_time_confirm = findViewById(R.id.tv_hh_send_time_confirm);
        sender_name = findViewById(R.id.tv_sender_name_confirm);
        sender_phone = findViewById(R.id.tv_sender_phone_confirm);
        sender_address = findViewById(R.id.tv_sender_address_confirm);
        recipients_name = findViewById(R.id.tv_recipients_name_confirm);
        recipients_phone = findViewById(R.id.tv_recipients_phone_confirm);
        recipients_address = findViewById(R.id.tv_recipients_address_confirm);
        tv_type = findViewById(R.id.tv_type);
        tv_weight = findViewById(R.id.tv_weight);
        tv_remake = findViewById(R.id.tv_remake_confirm);
        tv_current_price = findViewById(R.id.tv_current_price);
        btn_submit = findViewById(R.id.btn_submit_confirm);
        btn_submit.setOnClickListener(this);

        showData();
    }

    /**
     * Fills the views from one of two sources chosen by Tag; every field it reads from data in
     * new-order mode is read again by confirmSubmit.
     */
    private void showData() {
        // Re-order mode: orderInfo supplies every value except time estimates, which are not read
        // here.
        if (!TextUtils.isEmpty(Tag) && Tag.equals("again1")) {
            if (!TextUtils.isEmpty(orderInfo.getWlPic())) {
                // Glide加载图片
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_head);
                Glide.with(context).applyDefaultRequestOptions(options).load(orderInfo.getWlPic()).into(iv_logo);
            }
            express_name.setText(orderInfo.getWlName());

            // Both time rows show the no-data text in this mode, and the hour and minute parts are
            // hidden.
            tv_dd_pickup_time_confirm.setText("暂无有效数据");
            tv_hh_pickup_time_confirm.setVisibility(View.GONE);
            tv_mm_pickup_time_confirm.setVisibility(View.GONE);

            tv_dd_send_time_confirm.setText("暂无有效数据");
            tv_hh_send_time_confirm.setVisibility(View.GONE);

            sender_name.setText("寄件人：" + orderInfo.getSenderName());
            sender_phone.setText(orderInfo.getSenderTel());
            sender_address.setText("联系地址：" + orderInfo.getSenderAddress());
            recipients_name.setText("收件人：" + orderInfo.getReceiverName());
            recipients_phone.setText(orderInfo.getReceiverTel());
            recipients_address.setText("联系地址：" + orderInfo.getReceiverAddress());
            tv_type.setText(orderInfo.getOrderCategory());
            tv_weight.setText(orderInfo.getWeight() + "KG");
            if (!TextUtils.isEmpty(orderInfo.getMemo())) {
                tv_remake.setText(orderInfo.getMemo());
            }
            // The price is the last field set, so the early return only leaves the price view at
            // its layout default when cod is empty.
            if (TextUtils.isEmpty(orderInfo.getCod())) {
                return;
            }
            tv_current_price.setText("￥" + orderInfo.getCod());
        } else {
            // Caches the three parts of data in fields so confirmSubmit can build the request from
            // the same objects.
            senderInfo = data.senderInfo;
            recipientsInfo = data.recipientsInfo;
            logisticInfo = data.logisticInfo;

            if (!TextUtils.isEmpty(logisticInfo.getImage())) {
                // Glide加载图片
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_head);
                Glide.with(context).applyDefaultRequestOptions(options).load(logisticInfo.getImage()).into(iv_logo);
            }

            express_name.setText(logisticInfo.getLogisticsName());
            // Pickup estimate as three parts read as day, hour and minute, going by the texts
            // built below; each branch shows the non-zero parts and hides the views for zero
            // parts.
            long[] pickTime = logisticInfo.getPickTime();
            // All three zero means no estimate, so the day view carries the no-data text alone.
            if (pickTime[0] == 0 && pickTime[1] == 0 && pickTime[2] == 0) {
                tv_dd_pickup_time_confirm.setText("暂无有效数据");
                tv_hh_pickup_time_confirm.setVisibility(View.GONE);
                tv_mm_pickup_time_confirm.setVisibility(View.GONE);
            } else if (pickTime[0] > 0 && pickTime[1] == 0 && pickTime[2] == 0) {
                String day = "平均" + pickTime[0] + "天";
                // BasicsTools.setColor receives the full text and the number text with BLUE_TEXT;
                // for {2, 0, 0} the day view gets "平均2天" with "2" as the number text.
                tv_dd_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, pickTime[0] + ""));
                tv_hh_pickup_time_confirm.setVisibility(View.GONE);
                tv_mm_pickup_time_confirm.setVisibility(View.GONE);
            } else if (pickTime[0] > 0 && pickTime[1] > 0 && pickTime[2] == 0) {
                String day = "平均" + pickTime[0] + "天";
                tv_dd_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, pickTime[0] + ""));
                String hh = pickTime[1] + "小时";
                tv_hh_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, hh, pickTime[1] + ""));
                tv_mm_pickup_time_confirm.setVisibility(View.GONE);
            } else if (pickTime[0] > 0 && pickTime[1] > 0 && pickTime[2] > 0) {
                String day = "平均" + pickTime[0] + "天";
                tv_dd_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, pickTime[0] + ""));
                String hh = pickTime[1] + "小时";
                tv_hh_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, hh, pickTime[1] + ""));
                String mm = pickTime[2] + "分钟";
                tv_mm_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, mm, pickTime[2] + ""));
            } else if (pickTime[0] == 0 && pickTime[1] > 0 && pickTime[2] > 0) {
                tv_dd_pickup_time_confirm.setVisibility(View.GONE);
                String hh = pickTime[1] + "小时";
                tv_hh_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, hh, pickTime[1] + ""));
                String mm = pickTime[2] + "分钟";
                tv_mm_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, mm, pickTime[2] + ""));
            } else if (pickTime[0] == 0 && pickTime[1] == 0 && pickTime[2] > 0) {
                tv_dd_pickup_time_confirm.setVisibility(View.GONE);
                tv_hh_pickup_time_confirm.setVisibility(View.GONE);
                String mm = pickTime[2] + "分钟";
                tv_mm_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, mm, pickTime[2] + ""));
            } else if (pickTime[0] > 0 && pickTime[1] == 0 && pickTime[2] > 0) {
                String day = "平均" + pickTime[0] + "天";
                tv_dd_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, pickTime[0] + ""));
                tv_hh_pickup_time_confirm.setVisibility(View.GONE);
                String mm = pickTime[2] + "分钟";
                tv_mm_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, mm, pickTime[2] + ""));
            } else if (pickTime[0] > 0 && pickTime[1] > 0 && pickTime[2] == 0) {
                String day = "平均" + pickTime[0] + "天";
                tv_dd_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, pickTime[0] + ""));
                String hh = pickTime[1] + "小时";
                tv_hh_pickup_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, hh, pickTime[1] + ""));
                tv_mm_pickup_time_confirm.setVisibility(View.GONE);
            }
            // Delivery estimate uses the same three-part layout, but only day and hour views exist
            // for it, so the minute part only decides which branch runs.
            long[] deliveryTime = logisticInfo.getDeliveryTime();
            // Zero in all parts shows the no-data text in the day view and hides the hour view.
            if (deliveryTime[0] == 0 && deliveryTime[1] == 0 && deliveryTime[2] == 0) {
                tv_dd_send_time_confirm.setText("暂无有效数据");
                tv_hh_send_time_confirm.setVisibility(View.GONE);
            } else if (deliveryTime[0] > 0 && deliveryTime[1] == 0 && deliveryTime[2] == 0) {
                String day = "平均" + deliveryTime[0] + "天";
                tv_dd_send_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, deliveryTime[0] + ""));
                tv_hh_send_time_confirm.setVisibility(View.GONE);
            } else if (deliveryTime[0] > 0 && deliveryTime[1] > 0 && deliveryTime[2] == 0) {
                String day = "平均" + deliveryTime[0] + "天";
                tv_dd_send_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, deliveryTime[0] + ""));
                String hh = deliveryTime[1] + "小时";
                tv_hh_send_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, hh, deliveryTime[1] + ""));
            } else if (deliveryTime[0] > 0 && deliveryTime[1] > 0 && deliveryTime[2] > 0) {
                String day = "平均" + deliveryTime[0] + "天";
                tv_dd_send_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, deliveryTime[0] + ""));
                String hh = deliveryTime[1] + "小时";
                tv_hh_send_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, hh, deliveryTime[1] + ""));
            } else if (deliveryTime[0] == 0 && deliveryTime[1] > 0 && deliveryTime[2] > 0) {
                tv_dd_send_time_confirm.setVisibility(View.GONE);
                String hh = deliveryTime[1] + "小时";
                tv_hh_send_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, hh, deliveryTime[1] + ""));
            } else if (deliveryTime[0] == 0 && deliveryTime[1] == 0 && deliveryTime[2] > 0) {
                tv_dd_send_time_confirm.setVisibility(View.GONE);
                tv_hh_send_time_confirm.setVisibility(View.GONE);
            } else if (deliveryTime[0] > 0 && deliveryTime[1] == 0 && deliveryTime[2] > 0) {
                String day = "平均" + deliveryTime[0] + "天";
                tv_dd_send_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, deliveryTime[0] + ""));
                tv_hh_send_time_confirm.setVisibility(View.GONE);
            } else if (deliveryTime[0] > 0 && deliveryTime[1] > 0 && deliveryTime[2] == 0) {
                String day = "平均" + deliveryTime[0] + "天";
                tv_dd_send_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, day, deliveryTime[0] + ""));
                String hh = deliveryTime[1] + "小时";
                tv_hh_send_time_confirm.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, hh, deliveryTime[1] + ""));
            }

            sender_name.setText("寄件人：" + senderInfo.getName());
            sender_phone.setText(senderInfo.getPhone());
            recipients_name.setText("收件人：" + recipientsInfo.getName());
            recipients_phone.setText(recipientsInfo.getPhone());
            //为防止详细地址中城市名重复的问题，先去掉再拼写
            String senderDetail = senderInfo.getDetailAddress().replaceAll(senderInfo.getProvName() + senderInfo.getCityName() + senderInfo.getAreaName(), "");
            String recipientsDetail = recipientsInfo.getDetailAddress().replaceAll(recipientsInfo.getProvName() + recipientsInfo.getCityName() + recipientsInfo.getAreaName(), "");
            // Example: province P, city C, area A and detail "PCA Road 1" give detail "Road 1", so
            // the view shows "联系地址：PCA Road 1" without the prefix appearing twice.
            recipients_address.setText("联系地址：" + recipientsInfo.getProvName() + recipientsInfo.getCityName() + recipientsInfo.getAreaName() + recipientsDetail);
            sender_address.setText("联系地址：" + senderInfo.getProvName() + senderInfo.getCityName() + senderInfo.getAreaName() + senderDetail);
            tv_type.setText(data.type);
            // weight is appended with a "KG" suffix as it stands, with no formatting.
            tv_weight.setText(data.weight + "KG");
            if (!TextUtils.isEmpty(data.remake)) {
                tv_remake.setText(data.remake);
            }
            // As in re-order mode, an empty Ncod leaves the price view unchanged, and nothing
            // follows it.
            if (TextUtils.isEmpty(logisticInfo.getNcod())) {
                return;
            }
            tv_current_price.setText("￥" + logisticInfo.getNcod());
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow and the submit button register this listener, so other ids fall
        // through with no effect.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
            return;
        }
        if (id == R.id.btn_submit_confirm) {
            // Clickability is turned off before the request starts; onResponses and onError turn
            // it back on.
            btn_submit.setClickable(false);
            confirmSubmit();
        }
    }

    private void confirmSubmit() {
        // Progress is shown before the request; both callbacks dismiss it, and so does onPause if
        // the screen leaves first.
        showProgress();
        //下单
        PlaceOrderParam param = new PlaceOrderParam();
        // The field mapping follows the same mode split as showData, so the submitted values match
        // what the user saw.
        if (!TextUtils.isEmpty(Tag) && Tag.equals("again1")) {
            param.senderAccount = Constants.customerId;//寄件人账号
            param.logisticsId = orderInfo.getLogisticsId();//公司ID
            param.senderName = orderInfo.getSenderName();//寄件人姓名
            param.senderPhone = orderInfo.getSenderTel();//寄件人电话
            param.senderProvince = orderInfo.getSenderProvince();//寄件省份
            param.senderCity = orderInfo.getSenderCity();//寄件城市
            param.senderArea = orderInfo.getSenderArea();//寄件人地区
            // The province, city and area prefix is cut from the stored full address, since those
            // parts are sent in separate fields.
            String text = orderInfo.getSenderProvince() + orderInfo.getSenderCity() + orderInfo.getSenderArea();
            param.senderAddress = orderInfo.getSenderAddress().replace(text, "");//寄件人详情地址
            // Only the first six characters of the stored area number are sent; substring throws
            // StringIndexOutOfBoundsException if it is shorter than six.
            param.senderNum = orderInfo.getSenderNum().substring(0, 6);//寄件人地区码
            param.receiverName = orderInfo.getReceiverName();//收件人姓名
            param.receiverPhone = orderInfo.getReceiverTel();//收件人电话
            param.receiverProvince = orderInfo.getReceiverProvince();//收件省份
            param.receiverCity = orderInfo.getReceiverCity();//收件城市
            param.receiverArea = orderInfo.getReceiverArea();//收件人地区
            String text1 = orderInfo.getReceiverProvince() + orderInfo.getReceiverCity() + orderInfo.getReceiverArea();
            param.receiverAddress = orderInfo.getReceiverAddress().replace(text1, "");//收件人详情地址
            param.receiverNum = orderInfo.getReceiverNum().substring(0, 6);//收件人地区码
            param.cargoType = orderInfo.getOrderCategory();//货物类型
            // Re-orders resend the amount stored on the old order, not a fresh price, and weight,
            // submitDate and submitTime are not assigned in this branch.
            param.cod = orderInfo.getCod();//寄件金额
            param.memo = orderInfo.getMemo();//备注
            param.customerMobile = Constants.customerMobile;//客户联系方式
            param.customerSource = Constants.customerSource;//客户来源

        } else {
            param.senderAccount = Constants.customerId;//寄件人账号
            param.logisticsId = logisticInfo.getLogisticsId();//公司ID
            param.senderName = senderInfo.getName();//寄件人姓名
            param.senderPhone = senderInfo.getPhone();//寄件人电话
            param.senderProvince = senderInfo.getProvName();//寄件省份
            param.senderCity = senderInfo.getCityName();//寄件城市
            param.senderArea = senderInfo.getAreaName();//寄件人地区
            // Same prefix removal as the displayed address, so the request carries only the street
            // part.
            String senderDetail = senderInfo.getDetailAddress().replaceAll(senderInfo.getProvName()
                    + senderInfo.getCityName() + senderInfo.getAreaName(), "");
            param.senderAddress = senderDetail;//寄件人详情地址
            // New orders send the area code exactly as AddressInfoBean holds it, with no
            // truncation.
            param.senderNum = senderInfo.getAreaCode();//寄件人地区码
            param.receiverName = recipientsInfo.getName();//收件人姓名
            param.receiverPhone = recipientsInfo.getPhone();//收件人电话
            param.receiverProvince = recipientsInfo.getProvName();//收件省份
            param.receiverCity = recipientsInfo.getCityName();//收件城市
            param.receiverArea = recipientsInfo.getAreaName();//收件人地区
            String recipientsDetail = recipientsInfo.getDetailAddress().replaceAll(recipientsInfo.getProvName()
                    + recipientsInfo.getCityName() + recipientsInfo.getAreaName(), "");
            param.receiverAddress = recipientsDetail;//收件人详情地址
            param.receiverNum = recipientsInfo.getAreaCode();//收件人地区码
            param.cargoType = data.type;//货物类型
            param.cod = logisticInfo.getNcod();//寄件金额
            param.memo = data.remake;//备注
            param.weight = data.weight;
            // Date and time are both derived from the single data.date value by two BasicsTools
            // helpers.
            param.submitDate = BasicsTools.toDate(data.date);
            param.submitTime = BasicsTools.toTime(data.date);
            param.customerMobile = Constants.customerMobile;//客户联系方式
            param.customerSource = Constants.customerSource;//客户来源
        }
        // Re-orders, and new orders without a chosen coupon, send an empty coupon id.
        param.couponsId = !TextUtils.isEmpty(Tag) && Tag.equals("again1") || data.couponBean == null ? "" : data.couponBean.getCouponID();//优惠券编号

        // The whole PlaceOrderParam is serialized with Gson into the request body and logged
        // before sending.
        String s = GsonUtils.gsonToJson(param);
        printE("下单参数 =====" + s);

        // Posted under the request code "PGB2"; exactly one of the two listener methods handles
        // the outcome.
        OKHttp.httpPost(mActivity, "PGB2", s, new ResponseListener() {
            @Override
            public void onResponses(String code) {
                // Re-enabled first so the user can retry whatever the parsed result turns out to
                // be.
                btn_submit.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(code);
                    // orderID and message are optional. getString throws JSONException only if
                    // messageCode is missing, which skips the result dialog, but progress is still
                    // dismissed.
                    String orderID = jsonObject.optString("orderID");
                    String message = jsonObject.optString("message");
                    String messageCode = jsonObject.getString("messageCode");
                    dialogResult(messageCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so progress is dismissed even when parsing fails.
                dismissProgress();
            }

            @Override
            public void onError(String error) {
                // On transport errors the message is only toasted and no result dialog is shown.
                btn_submit.setClickable(true);
                showToast(error);
                dismissProgress();
            }
        });
    }

    /**
     * Shows the result dialog for the server's messageCode; "00" is treated as success and any
     * other value as failure.
     */
    private void dialogResult(String s) {
        // The response can arrive after the activity is destroyed, and showing a dialog on a
        // destroyed activity's window fails, so it returns early.
        if (isDestroyed()) {
            return;
        }
        // One Dialog instance is reused; its content view is set again on each call, so views
        // found below always belong to the fresh layout.
        if (mDialog == null) {
            mDialog = new Dialog(ConfirmOrderActivity.this, R.style.Dialog);
        }
        mDialog.setContentView(R.layout.dialog_place_order_result);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 获取到的是像素
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels, used to size the dialog relative to the display.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // For a 1080x1920 screen the dialog becomes 864 wide (0.8 x 1080) and 1056 high (0.55 x
        // 1920), truncated to int.
        params.height = (int) (screenHeight * 0.55);
        params.width = (int) (screenWidth * 0.8);
        window.setAttributes(params);

        // The dialog is shown before its views are looked up and changed, and those changes apply
        // to the visible dialog.
        mDialog.show();

        TextView tv_result = mDialog.findViewById(R.id.tv_result_dialog);
        // Success keeps the layout's text and image and only applies the theme color; the failure
        // branch below overrides the text, color, image and prompt.
        tv_result.setTextColor(Constants.themeColor);
        ImageView iv_result_dialog = mDialog.findViewById(R.id.iv_result_dialog);
        TextView tv_prompt = mDialog.findViewById(R.id.tv_prompt_dialog);
        LinearLayout ll_dialog_main = mDialog.findViewById(R.id.ll_dialog_main);
        if (!s.equals("00")) {
            tv_result.setText("提交失败");
            tv_result.setTextColor(Color.BLACK);
            iv_result_dialog.setImageResource(R.mipmap.submit_fail);
            tv_prompt.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, "订单提交失败，重新下单", "重新下单"));
        }
        // The whole dialog body is the tap target, and the captured code decides what a tap does.
        ll_dialog_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success marks Constants.isPlaceOrder and leaves the screen; failure only closes
                // the dialog so the user can resubmit.
                if (s.equals("00")) {
                    Constants.isPlaceOrder = true;
                    // The CLOSE event is posted 200 ms later through a Handler, after finish has
                    // already been called.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.CLOSE));
                        }
                    }, 200);
                    finish();
                }
                // Dismissed in both outcomes, including success where finish was just requested.
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog exists only after a first result, hence the null check; dismissing it here
        // keeps it from staying attached while the activity is paused.
        if (mDialog != null){
            mDialog.dismiss();
        }
        // Also stops the progress indicator if the screen pauses while a request is still pending.
        dismissProgress();
    }
}
