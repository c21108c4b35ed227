/*
 * Shows a list of delivery orders as rows and runs per-order actions from a popup menu. getView
 * fills each recycled row from the OrderInfo at its position: the order number, source badge,
 * logistics logo, sender and recipient, status label and color, order time, elapsed time, and a
 * comment button. Tapping a row's "more" button stores that order in the shared data field and
 * opens showPopupWindow. The popup's icons set operateType and call operationRquest, cancelOrder
 * or getLogisticeInfo. Those post JSON through OKHttp, and their callbacks read the same data and
 * operateType fields. A successful operation or cancellation posts what=1 to the optional handler.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.activity.ServiceCommentActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.ExpressParam;
import com.chinaums.yesrunnerPlugin.model.ItemOrderBean;
import com.chinaums.yesrunnerPlugin.model.WayBillBean;
import com.chinaums.yesrunnerPlugin.model.param.CancelOrderParam;
import com.chinaums.yesrunnerPlugin.model.param.OperationParam;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MLog;
import com.chinaums.yesrunnerPlugin.widget.MProgress;
import com.chinaums.yesrunnerPlugin.widget.share.Share;
import com.chinaums.yesrunnerPlugin.widget.share.ShareDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a View.OnClickListener, so it can be handed to views as a shared click target that
 * forwards to onItemClickListener.
 */
public class MainAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list that getCount and getView index by position. It is public, so anyone who
     * changes it directly must call notifyDataSetChanged to refresh the rows.
     */
    public List<ItemOrderBean.OrderInfo> datas = new ArrayList<>();


    /**
     * Forwards the click to the registered listener, passing the view's tag as the position. The
     * view must carry an Integer tag, or the cast throws. With no listener set, the click is
     * ignored.
     */
    @Override
    public void onClick(View v) {

        if (onItemClickListener != null) {
            onItemClickListener.onClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById. img_state is
     * the badge image behind the status text tv_state.
     */
    public static class ViewHolder {
        public TextView tv_order;
        public ImageView iv_express_logo;
        public TextView tv_sender_address;
        public TextView tv_sender_name;
        public TextView tv_state;
        public TextView tv_recipient_address;
        public TextView tv_recipient_name;
        public TextView tv_send_time;
        public TextView tv_use_time;
        public RelativeLayout rl_comment;
        public ImageView iv_comment;
        public RelativeLayout rl_more;
        public ImageView iv_more;
        public LinearLayout ll_item;
        public ImageView iv_source_label;
        public ImageView img_state;
    }

    /**
     * Status colors used by the setStatus helpers: RED for failure states, BLUE_TEXT for normal
     * progress, and ORIGIN (orange) for the cancelled and manual-handling states.
     */
    private final int RED = Color.rgb(0xFF, 0x22, 0x22);
    private final int BLUE_TEXT = Color.rgb(0x00, 0x6B, 0xD3);
    private final int GRAY = Color.rgb(0x44, 0x44, 0x44);
    private final int ORIGIN = Color.rgb(0xFF, 0x87, 0x22);
    private Activity mActivity;

    private Handler handler;

    /**
     * The handler receives what=1 after an operation or cancellation succeeds. The one-argument
     * constructor leaves it null, so those successes post nothing there.
     */
    public MainAdapter(Activity mActivity, Handler handler) {
        this.mActivity = mActivity;
        this.handler = handler;
    }

    public MainAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Star icon in the most recently opened popup. successToast swaps its image when a collect or
     * uncollect request succeeds.
     */
    private ImageView iv_collection;
    /**
     * Operation code sent with BO03: 1 collect, 2 uncollect, 3 move to the recycle bin, 4 restore,
     * 5 delete permanently. The popup click handlers set it just before calling operationRquest.
     */
    private String operateType;
    private int pos;

    /**
     * Appends every item of data in order, re-creating the list if it was nulled, then refreshes
     * the rows once. Duplicates are kept, and a null argument throws.
     */
    public void addDatas(List<ItemOrderBean.OrderInfo> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        int count = data.size();
        for (int i = 0; i < count; i++) {
            datas.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the view. Call addDatas or notifyDataSetChanged
     * afterwards so the list does not show stale rows.
     */
    public void clearDatas() {
        if (datas != null) {
            datas.clear();
        }
    }

    public List<ItemOrderBean.OrderInfo> getDatas() {
        return datas;
    }

    /**
     * A null list counts as zero rows instead of throwing.
     */
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Reuses convertView through the ViewHolder pattern and rebinds every field, because a
     * recycled row still holds the previous order's text, colors and visibility. The click
     * listeners are replaced on each bind, so they always capture the current position.
     */
    public View getView(@SuppressLint("RecyclerView") int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // For a new row, each child is looked up once. The theme color on tv_state is only a
        // starting value; setStatus overrides it for statuses 11 to 22.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_order_layout_4, parent, false);
            holder = new ViewHolder();
            holder.tv_order = convertView.findViewById(R.id.tv_order_item_4);
            holder.iv_express_logo = convertView.findViewById(R.id.iv_express_logo_item_4);
            holder.tv_sender_address = convertView.findViewById(R.id.tv_sender_address_item_4);
            holder.tv_sender_name = convertView.findViewById(R.id.tv_sender_name_item_4);
            holder.img_state = convertView.findViewById(R.id.img_state);
            holder.tv_state = convertView.findViewById(R.id.tv_state_item_4);
            holder.tv_state.setTextColor(Constants.themeColor);
            holder.tv_recipient_address = convertView.findViewById(R.id.tv_recipient_address_item_4);
            holder.tv_recipient_name = convertView.findViewById(R.id.tv_recipient_name_item_4);
            holder.tv_send_time = convertView.findViewById(R.id.tv_send_time_item_4);
            holder.tv_use_time = convertView.findViewById(R.id.tv_use_time_item_4);
            holder.rl_comment = convertView.findViewById(R.id.rl_comment_item_4);
            holder.iv_comment = convertView.findViewById(R.id.iv_comment_item_4);
            holder.rl_more = convertView.findViewById(R.id.rl_more_item_4);
            holder.iv_more = convertView.findViewById(R.id.iv_more_item_4);
            holder.ll_item = convertView.findViewById(R.id.ll_item);
            holder.iv_source_label = convertView.findViewById(R.id.iv_source_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a null order field or a non-numeric status in
        // setStatus, is printed. The row is then returned only partly bound.
        try {
            ItemOrderBean.OrderInfo data = datas.get(position);

            // The waybill number is preferred. An order without one shows its order id instead.
            if (!TextUtils.isEmpty(data.getWaybillNo())) {
                holder.tv_order.setText("运单号：" + data.getWaybillNo());
            } else {
                holder.tv_order.setText("订单号：" + data.getOrderId());
            }


            // recycled rows may have had the label hidden
            holder.iv_source_label.setVisibility(View.VISIBLE);
            // Source codes 0, 1, 7 and 8 each get a badge image. Any other code hides the badge.
            if (data.getOrderSource().equals("0")) {
                holder.iv_source_label.setImageResource(R.mipmap.xgb_label);
            } else if (data.getOrderSource().equals("1")) {
                holder.iv_source_label.setImageResource(R.mipmap.taobao_label);
            } else if (data.getOrderSource().equals("7")) {
                holder.iv_source_label.setImageResource(R.mipmap.company);
            } else if (data.getOrderSource().equals("8")) {
                holder.iv_source_label.setImageResource(R.mipmap.query_label);
            } else {
                holder.iv_source_label.setVisibility(View.GONE);
            }

            Constants.setPicture(data.getWlPic(), holder.iv_express_logo);

            // For source 8, the sender slots show the logistics company name over a fixed
            // "logistics status" caption. The two text sizes are swapped, and both are set in each
            // branch so recycled rows don't keep the wrong size.
            if (data.getOrderSource().equals("8")) {
                holder.tv_sender_address.setTextSize(14);
                holder.tv_sender_name.setTextSize(13);
                holder.tv_sender_address.setText(data.getWlName());
                holder.tv_sender_name.setText("物流状态");
            } else {
                holder.tv_sender_address.setTextSize(13);
                holder.tv_sender_name.setTextSize(14);
                holder.tv_sender_address.setText(data.getSenderCity());
                holder.tv_sender_name.setText(data.getSenderName());
            }

            // Sets the status text, its color and the badge background from the numeric status
            // code.
            setStatus(holder, data.getStatusNum());

            holder.tv_recipient_address.setText(data.getReceiverCity());

            holder.tv_recipient_name.setText(data.getReceiverName());


            // Trims the seconds from the order time. A time string that fails to parse is shown as
            // it came.
            if (!TextUtils.isEmpty(data.getOrderDate())) {
                String sendTime = formatDate(data.getOrderDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                holder.tv_send_time.setText("下单时间：" + sendTime);
            } else {
                holder.tv_send_time.setText("下单时间：");
            }

            // Elements 0, 1 and 2 are shown as days, hours and minutes. Each nonzero part is
            // printed as a blue number followed by a gray unit, and zero parts are left out.
            long[] time = data.getUsedTime();
            Spanned spanned;
            // A null array or all three zeros clears the text. The seven branches below cover each
            // mix of positive parts: for example, {2, 0, 30} takes the days-and-minutes branch and
            // reads "2天30分钟". A negative part matches no branch, and the row keeps its previous
            // text.
            if (time != null && !(time[0] == 0 && time[1] == 0 && time[2] == 0)) {
                if (time[0] > 0 && time[1] == 0 && time[2] == 0) {
                    spanned = Html.fromHtml("<font color='#006BD3'>" + time[0] + "</font>"
                            + "<font color='#888888'>天</font>");
                    holder.tv_use_time.setText(spanned);
                } else if (time[0] > 0 && time[1] > 0 && time[2] == 0) {
                    spanned = Html.fromHtml("<font color='#006BD3'>" + time[0] + "</font>"
                            + "<font color='#888888'>天</font>"
                            + "<font color='#006BD3'>" + time[1] + "</font>"
                            + "<font color='#888888'>小时</font>");
                    holder.tv_use_time.setText(spanned);
                } else if (time[0] > 0 && time[1] > 0 && time[2] > 0) {
                    spanned = Html.fromHtml("<font color='#006BD3'>" + time[0] + "</font>"
                            + "<font color='#888888'>天</font>"
                            + "<font color='#006BD3'>" + time[1] + "</font>"
                            + "<font color='#888888'>小时</font>"
                            + "<font color='#006BD3'>" + time[2] + "</font>"
                            + "<font color='#888888'>分钟</font>");
                    holder.tv_use_time.setText(spanned);
                } else if (time[0] > 0 && time[1] == 0 && time[2] > 0) {
                    spanned = Html.fromHtml("<font color='#006BD3'>" + time[0] + "</font>"
                            + "<font color='#888888'>天</font>"
                            + "<font color='#006BD3'>" + time[2] + "</font>"
                            + "<font color='#888888'>分钟</font>");
                    holder.tv_use_time.setText(spanned);
                } else if (time[0] == 0 && time[1] > 0 && time[2] > 0) {
                    spanned = Html.fromHtml("<font color='#006BD3'>" + time[1] + "</font>"
                            + "<font color='#888888'>小时</font>"
                            + "<font color='#006BD3'>" + time[2] + "</font>"
                            + "<font color='#888888'>分钟</font>");
                    holder.tv_use_time.setText(spanned);
                } else if (time[0] == 0 && time[1] == 0 && time[2] > 0) {
                    spanned = Html.fromHtml("<font color='#006BD3'>" + time[2] + "</font>"
                            + "<font color='#888888'>分钟</font>");
                    holder.tv_use_time.setText(spanned);
                } else if (time[0] == 0 && time[1] > 0 && time[2] == 0) {
                    spanned = Html.fromHtml("<font color='#006BD3'>" + time[1] + "</font>"
                            + "<font color='#888888'>小时</font>");
                    holder.tv_use_time.setText(spanned);
                }
            } else {
                // Cleared explicitly so a recycled row does not show another order's elapsed time.
                holder.tv_use_time.setText("");
            }

            // The comment button appears only for a signed order (status 18) that has not been
            // rated (isEvaluate "0") and is not from source 8.
            if (data.getStatusNum().equals("18") && data.getIsEvaluate().equals("0") && !data.getOrderSource().equals("8")) {
                holder.rl_comment.setVisibility(View.VISIBLE);
            } else {
                holder.rl_comment.setVisibility(View.GONE);
            }

            // Reads the order at this position when the click happens and passes it as the
            // orderInfo extra. FLAG_ACTIVITY_NEW_TASK is added to the intent.
            holder.rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ServiceCommentActivity.class);
                    intent.putExtra("orderInfo", datas.get(position));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            });

            holder.rl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in gets a toast, and no popup opens.
                    if (!BasicsTools.isLogin()) {
                        String prompt = mActivity.getResources().getString(R.string.login_prompt);
                        BasicsTools.showToast(mActivity, prompt);
                        return;
                    }
                    // The popup and all its request callbacks read this shared field, so it must
                    // be set before showPopupWindow runs.
                    MainAdapter.this.data = datas.get(position);
                    showPopupWindow(v);
                }
            });

            String status = data.getOrderSource();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for the adapter's own onClick, receiving the clicked view and the position taken
     * from its tag.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * The order whose popup was opened last. The popup's click handlers and the network callbacks
     * all act on it, not on a row position.
     */
    private ItemOrderBean.OrderInfo data;
    /**
     * The current popup. Each call to showPopupWindow replaces it.
     */
    private PopupWindow window;

    /**
     * Builds a fresh popup for the order in data. It sets the star or restore icon, shows or hides
     * the share icon, places the popup to the left of the tapped button, and wires the three icons
     * and the share dialog.
     */
    private void showPopupWindow(View v) {

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popu_order_more_operation, null);
        iv_collection = view.findViewById(R.id.iv_collection_popup);
        // A deleted order (isDelete "1") shows a restore icon in place of the star. Otherwise the
        // star is filled or empty according to isCollect.
        if (data.getIsDelete().equals("1")) {
            iv_collection.setImageResource(R.mipmap.ic_revoke);
        } else {
            if (data.getIsCollect().equals("1")) {
                iv_collection.setImageResource(R.mipmap.star_yellow_v2);
            } else {
                iv_collection.setImageResource(R.mipmap.ic_star_collection_n);
            }
        }
        ImageView iv_share = view.findViewById(R.id.iv_share_popup);
        ImageView iv_delete = view.findViewById(R.id.iv_delete_popup);

        // The focusable flag plus the transparent background let a touch outside close the popup.
        window = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is shifted left from the button's screen x: 100 dp when the share icon shows,
        // and 65 dp when it is hidden, because the popup is narrower then. The top edge lines up
        // with the button's y.
        int x = location[0];

        // Share is offered only for an order that has a waybill number and is not in the recycle
        // bin.
        if (TextUtils.isEmpty(data.getWaybillNo())) {
            iv_share.setVisibility(View.GONE);
            x = x - BasicsTools.dp2px(mActivity, 65);
        } else {
            if (!data.getIsDelete().equals("1")) {
                iv_share.setVisibility(View.VISIBLE);
                x = x - BasicsTools.dp2px(mActivity, 100);
            } else {
                iv_share.setVisibility(View.GONE);
                x = x - BasicsTools.dp2px(mActivity, 65);
            }
        }


        int y = location[1];
        if (window != null && !window.isShowing()) {
            window.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        }

        final ShareDialog shareDialog = new ShareDialog(mActivity);

        // Share link built from the waybill URL base plus the order id. It is captured now, so it
        // keeps this order's id even if data changes before the share completes.
        final String url = Constants.waybillIdUrl() + data.getOrderId();

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                shareDialog.show();
            }
        });

        iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }

                // A deleted order is restored (4). Otherwise the tap toggles the collection:
                // uncollected "0" becomes collect (1), and any other value becomes uncollect (2).
                if (data.getIsDelete().equals("1")) {
                    operateType = "4";
                } else {
                    if (data.getIsCollect().equals("0")) {
                        operateType = "1";
                    } else {
                        operateType = "2";
                    }
                }

                operationRquest();

                window.dismiss();
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An order that is not deleted (isDelete "0") goes to the recycle bin (3). Any
                // other value is deleted permanently (5).
                if (data.getIsDelete().equals("0")) {
                    operateType = "3";
                    // An order still in the placed state (11) is also cancelled. cancelOrder and
                    // operationRquest then run as two separate requests, and each can post what=1
                    // on success.
                    if (data.getStatusNum().equals("11")) {
                        cancelOrder();
                    }
                } else {
                    operateType = "5";

                }

                operationRquest();

                window.dismiss();
            }
        });

        shareDialog.setOnClickLinstener(new ShareDialog.OnClickListener() {
            @Override
            public void onClick(int pos) {
                Share share;
                // Only entry 0 does anything: it initialises the share helper, then fetches
                // tracking data before sharing. Entries 1 to 4 fall through to break, and other
                // values match no case.
                switch (pos) {
                    case 0:
                        share = Share.getInstance(mActivity);
                        share.init();
                        getLogisticeInfo(share, url);
                        break;
                    case 1:

                    case 2:

                    case 3:

                    case 4:
                        break;
                }
            }
        });

    }

    /**
     * Shows the progress widget when one is set. Every response and error callback of
     * getLogisticeInfo and operationRquest calls dismissProgress to pair with it.
     */
    public void showProgress() {
        if (progress != null) {
            progress.show();
        }
    }

    private MProgress progress;


    public void dismissProgress() {
        if (progress != null) {
            progress.hide();
        }
    }

    /**
     * Requests tracking entries (PGB5) for the current order with the customer id, then shares the
     * link along with the logistics name, waybill number and a location line.
     */
    private void getLogisticeInfo(final Share share, final String url) {

        showProgress();
        final ExpressParam param = new ExpressParam();
        param.senderAccount = Constants.customerId;
        param.orderId = data.getOrderId();
        String reqJsonStr = GsonUtils.gsonToJson(param);

        OKHttp.httpPost(mActivity, "PGB5", reqJsonStr, new ResponseListener() {
            @Override
            public void onResponses(String response) {
                dismissProgress();
                String transAddress = "";

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String infos = jsonObject.getString("wlInfos");
                    List<WayBillBean> list = GsonUtils.gsonToList(infos, WayBillBean.class);
                    // With no entries, the share text asks the user to tap for details. Otherwise
                    // it uses the sign address of the first entry in the list.
                    if (list.size() == 0) {
                        transAddress = "点击查看物流详情";
                    } else {
                        transAddress = list.get(0).getSignAddress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even when parsing failed, in which case the location text stays empty.
                share.weChatShareUrl(url, data.getWlName(), data.getWaybillNo(), transAddress);

            }

            @Override
            public void onError(String error) {
                dismissProgress();
            }
        });

    }

    /**
     * Cancels the order. Success (code "00") posts what=1 to the handler. A failed request or a
     * non-"00" code shows a toast, and no progress is shown.
     */
    private void cancelOrder() {
        CancelOrderParam param = new CancelOrderParam();
        param.logisticsId = data.getLogisticsId();
        param.orderId = data.getOrderId();
        String requestStr = GsonUtils.gsonToJson(param);

        OKHttp.httpPost(mActivity, "PGB3", requestStr, new ResponseListener() {
            @Override
            public void onResponses(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Both fields are read before the code is checked. A response missing either
                    // one goes to the catch, with no toast and no handler message.
                    String message = obj.getString("message");
                    String messageCode = obj.getString("messageCode");

                    if (messageCode.equals("00")) {
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    } else {
                        BasicsTools.showToast(mActivity, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                BasicsTools.showToast(mActivity, "取消订单失败");
            }
        });

    }

    /**
     * Sends operateType for the current order (BO03) with the customer id. The response callback
     * uses operateType, so a newer tap before the reply changes which success message is shown.
     */
    private void operationRquest() {
        MLog.e("lg", "operationRquest=======" + pos);
        OperationParam param = new OperationParam();
        param.senderAccount = Constants.customerId;
        param.orderId = data.getOrderId();
        param.operateType = operateType;
        String requestStr = GsonUtils.gsonToJson(param);
        MLog.e("lg", "收藏回收操作=======================" + requestStr);
        showProgress();

        OKHttp.httpPost(mActivity, "BO03", requestStr, new ResponseListener() {
            @Override
            public void onResponses(String response) {
                dismissProgress();

                MLog.e("lg", " order操作 result ======" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    String msgCode = object.getString("messageCode");
                    if ("00".equals(msgCode)) {
                        MLog.e("lg", "operateType======================" + operateType);
                        // On code "00", the toast and icon change come first, then the owner is
                        // told to reload through the handler.
                        successToast();
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    } else {
                        BasicsTools.showToast(mActivity, "操作失败");
                    }
                    // Read only for logging, after the result was handled. If it is missing, the
                    // JSONException is caught after the toast was already shown.
                    String message_ = object.getString("message");
                    MLog.e("ItemAdapter", "订单操作======" + message_);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                dismissProgress();
                BasicsTools.showToast(mActivity, "操作失败");
            }
        });
    }

    /**
     * Reads operateType when the response arrives. Codes 1 and 2 also switch the star image in the
     * last popup. An unknown code does nothing.
     */
    private void successToast() {
        if (operateType.equals("1")) {//收藏成功
            BasicsTools.showToast(mActivity, "已收藏");
            iv_collection.setImageResource(R.mipmap.ic_star_collection_y);
        } else if (operateType.equals("2")) {//取消收藏成功
            BasicsTools.showToast(mActivity, "取消收藏");
            iv_collection.setImageResource(R.mipmap.ic_star_collection_n);
        } else if (operateType.equals("3")) {//回收成功
            BasicsTools.showToast(mActivity, "已放入回收站");

        } else if (operateType.equals("4")) {//还原成功
            BasicsTools.showToast(mActivity, "已还原");

        } else if (operateType.equals("5")) {//彻底删除成功
            BasicsTools.showToast(mActivity, "彻底删除成功");

        }
    }

    /**
     * Reformats a date string between patterns, for example dropping the seconds. A string that
     * does not parse is returned as it came.
     */
    public static String formatDate(String dateStr, String formatFrom, String formatTo) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatFrom, Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            return dateStr;
        }
        return datetimeToString(date, formatTo);
    }

    /**
     * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
     * calls.
     */
    public static String datetimeToString(Date date, String formatTo) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatTo, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Maps status codes 11 to 22 to a label and color: red for failures (12, 14, 16, 19), orange
     * for cancelled or manual handling (20, 21), and blue otherwise.
     */
    private void setStatus(ViewHolder holder, String currentStatus) {
        // A non-numeric code throws NumberFormatException, which the catch in getView receives. A
        // number outside 11 to 22 changes nothing, so the row keeps its earlier label.
        int status = Integer.parseInt(currentStatus);

        switch (status) {
            case 11:
                holder.tv_state.setText("已下单");
                setBlueColor(holder);
                break;
            case 12:
                holder.tv_state.setText("下单失败");
                setRedColor(holder);
                break;
            case 13:
                holder.tv_state.setText("已接单");
                setBlueColor(holder);
                break;
            case 14:
                holder.tv_state.setText("不接单");
                setRedColor(holder);
                break;
            case 15:
                holder.tv_state.setText("已揽件");
                setBlueColor(holder);
                break;
            case 16:
                holder.tv_state.setText("揽件失败");
                setRedColor(holder);
                break;
            case 17:
                holder.tv_state.setText("派件中");
                setBlueColor(holder);
                break;
            case 18:
                holder.tv_state.setText("已签收");
                setBlueColor(holder);
                break;
            case 19:
                holder.tv_state.setText("签收失败");
                setRedColor(holder);
                break;
            case 20:
                holder.tv_state.setText("已取消");
                setGrayColor(holder);
                break;
            case 21:
                holder.tv_state.setText("人工处理");
                setGrayColor(holder);
                break;
            case 22:
                holder.tv_state.setText("已支付");
            setBlueColor(holder);
                break;


        }
    }

    // 蓝色
    private void setBlueColor(ViewHolder holder) {
        holder.tv_state.setTextColor(BLUE_TEXT);
        holder.img_state.setBackgroundResource(R.mipmap.state_bg_blue);
    }

    // 红色
    private void setRedColor(ViewHolder holder) {
        holder.tv_state.setTextColor(RED);
        holder.img_state.setBackgroundResource(R.mipmap.state_bg_red);
    }

    /**
     * Despite the name, this sets the orange ORIGIN text color and the orange badge background.
     */
    private void setGrayColor(ViewHolder holder) {
        holder.tv_state.setTextColor(ORIGIN);
        holder.img_state.setBackgroundResource(R.mipmap.state_bg_origin);
    }


}
