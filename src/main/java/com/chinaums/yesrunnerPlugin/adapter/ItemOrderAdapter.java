/*
 * Binds a list of order records to list-view rows, showing the waybill or order number, carrier
 * logo, sender and recipient, a status badge, the order time and the elapsed time, and offers
 * actions for each row. Tapping a row's more button stores its index in pos and opens a popup. The
 * popup's buttons collect, uncollect, restore, recycle or delete the order through one server
 * operation, or share its tracking link. The shared fields pos, operateType and iv_collection
 * carry that choice through the network callback to successToast, which updates the icon, drops
 * the row for most operations and refreshes. The static listType switches the popup between two
 * modes, and an optional Handler receives message 1 after each successful operation.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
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

import com.bumptech.glide.Glide;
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

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ItemOrderBean.OrderInfo> list;
    private Activity context;
    private MProgress progress;
    /**
     * Status text colors, chosen per status code by setStatus; the one named ORIGIN is used for
     * codes 20 and 21.
     */
    private final int RED = Color.rgb(255, 34, 34);
    private final int BLUE_TEXT = Color.rgb(0, 107, 211);
    private final int GRAY = Color.rgb(68, 68, 68);
    private final int ORIGIN = Color.rgb(255, 135, 34);
    /**
     * Holder of the row most recently bound in getView; it is reassigned on every call, so it only
     * describes the row being bound at that moment.
     */
    private ViewHolder holder;
    /**
     * Shared by every instance: 0 gives the popup its collect and recycle actions, and any other
     * value gives it restore and permanent delete.
     */
    public static int listType;
    /**
     * Star or revoke icon of the popup opened last, kept so successToast can change it after the
     * server answers.
     */
    private ImageView iv_collection;
    private PopupWindow window;
    /**
     * Index of the row whose more button was tapped; the requests and successToast read it when
     * they run, so it must still point at that row until the response arrives.
     */
    private int pos;
    /**
     * Operation code sent to the server and read again by successToast to pick its message: 1
     * collect, 2 uncollect, 3 recycle, 4 restore, 5 delete.
     */
    private String operateType;
    /**
     * Optional; only the three-argument constructor sets it, and it is told about successful
     * operations.
     */
    private Handler handler;

    public ItemOrderAdapter(Activity context, List<ItemOrderBean.OrderInfo> list, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        progress = new MProgress(context);
        this.handler = handler;
    }

    /**
     * Without a handler, successful operations only update the list and show a toast.
     */
    public ItemOrderAdapter(Activity context, List<ItemOrderBean.OrderInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        progress = new MProgress(context);
    }

    /**
     * Keeps the list by reference, so later removals in successToast change the caller's list as
     * well.
     */
    public void setAdapterData(List<ItemOrderBean.OrderInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty; the inner test gives the same value as size() in both of
        // its branches.
        return list != null ? list.size() == 0 ? 0 : list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an id moves to another order once rows are
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new row inflates the layout once and caches its child views in a ViewHolder stored as
        // the view's tag; recycled rows reuse that holder, so every field is set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_layout_4, null);
            holder = new ViewHolder();
            holder.tv_order = convertView.findViewById(R.id.tv_order_item_4);

            holder.iv_express_logo = convertView.findViewById(R.id.iv_express_logo_item_4);

            holder.tv_sender_address = convertView.findViewById(R.id.tv_sender_address_item_4);
            holder.tv_sender_name = convertView.findViewById(R.id.tv_sender_name_item_4);

            holder.img_state = convertView.findViewById(R.id.img_state);
            holder.tv_state = convertView.findViewById(R.id.tv_state_item_4);
            // Starting color only; setStatus overwrites it for codes 11 to 22, so any other status
            // keeps the color the row had before.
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

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ItemOrderBean.OrderInfo orderInfo = list.get(position);

        // A waybill number takes precedence; the order id is shown only while no waybill has been
        // assigned.
        if (!TextUtils.isEmpty(orderInfo.getWaybillNo())) {
            holder.tv_order.setText("运单号：" + orderInfo.getWaybillNo());
        } else {
            holder.tv_order.setText("订单号：" + orderInfo.getOrderId());

        }

        // Glide loads the logo asynchronously and replaces any earlier request on a recycled image
        // view.
        Glide.with(context).load(orderInfo.getWlPic()).into(holder.iv_express_logo);


        holder.tv_sender_address.setText(orderInfo.getSenderCity());
        holder.tv_sender_name.setText(orderInfo.getSenderName());
        // The status must be numeric text, since setStatus parses it as an integer.
        setStatus(holder, orderInfo.getStatusNum());

        holder.tv_recipient_address.setText(orderInfo.getReceiverCity());
        holder.tv_recipient_name.setText(orderInfo.getReceiverName());
        if (!TextUtils.isEmpty(orderInfo.getOrderDate())) {
            // Drops the seconds from the server time; text that does not match the input pattern
            // is shown unchanged.
            String oderTime = formatDate(orderInfo.getOrderDate(), "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm");
            holder.tv_send_time.setText("下单时间：" + oderTime);
        } else {
            holder.tv_send_time.setText("下单时间：");
        }


        // The three entries are read as days, hours and minutes, going by the unit labels; each
        // branch shows only the non-zero parts, with numbers in blue and units in gray, so {2, 0,
        // 5} renders as 2天5分钟 and {0, 0, 0} leaves the text empty.
        long[] usedTimes = orderInfo.getUsedTime();
        if (usedTimes == null) {
            holder.tv_use_time.setText("");
        } else if (usedTimes[0] == 0 && usedTimes[1] == 0 && usedTimes[2] == 0) {
            holder.tv_use_time.setText("");
        } else if(usedTimes[0] > 0 && usedTimes[1] == 0 && usedTimes[2] == 0) {
            Spanned spanned = Html.fromHtml("<font color='#006BD3'>" + usedTimes[0] + "</font><font color='#888888'>天</font>");
            holder.tv_use_time.setText(spanned);
        } else if(usedTimes[0] > 0 && usedTimes[1] > 0 && usedTimes[2] == 0) {
            Spanned spanned = Html.fromHtml("<font color='#006BD3'>" + usedTimes[0] + "</font><font color='#888888'>天</font><font color='#006BD3'>"
                    + usedTimes[1] + "</font><font color='#888888'>小时</font>");
            holder.tv_use_time.setText(spanned);
        } else if(usedTimes[0] > 0 && usedTimes[1] > 0 && usedTimes[2] > 0) {
            Spanned spanned = Html.fromHtml("<font color='#006BD3'>" + usedTimes[0] + "</font><font color='#888888'>天</font><font color='#006BD3'>"
                    + usedTimes[1] + "</font><font color='#888888'>小时</font><font color='#006BD3'>" + usedTimes[2] + "</font><font color='#888888'>分钟</font>");
            holder.tv_use_time.setText(spanned);
        } else if(usedTimes[0] > 0 && usedTimes[1] == 0 && usedTimes[2] > 0) {
            Spanned spanned = Html.fromHtml("<font color='#006BD3'>" + usedTimes[0] + "</font><font color='#888888'>天</font><font color='#006BD3'>"
                    + usedTimes[2] + "</font><font color='#888888'>分钟</font>");
            holder.tv_use_time.setText(spanned);
        } else if(usedTimes[0] == 0 && usedTimes[1] > 0 && usedTimes[2] > 0) {
            Spanned spanned = Html.fromHtml("<font color='#006BD3'>" + usedTimes[1] + "</font><font color='#888888'>小时</font><font color='#006BD3'>"
                    + usedTimes[2] + "</font><font color='#888888'>分钟</font>");
            holder.tv_use_time.setText(spanned);
        } else if(usedTimes[0] == 0 && usedTimes[1] == 0 && usedTimes[2] > 0) {
            Spanned spanned = Html.fromHtml("<font color='#006BD3'>" + usedTimes[2] + "</font><font color='#888888'>分钟</font>");
            holder.tv_use_time.setText(spanned);
        } else if(usedTimes[0] == 0 && usedTimes[1] > 0 && usedTimes[2] == 0) {
            Spanned spanned = Html.fromHtml("<font color='#006BD3'>" + usedTimes[1] + "</font><font color='#888888'>小时</font>");
            holder.tv_use_time.setText(spanned);
        }


        // The comment entry appears only for status 18 with isEvaluate 0; the listener is attached
        // either way because a GONE view receives no clicks.
        if (orderInfo.getStatusNum().equals("18") && orderInfo.getIsEvaluate().equals("0")) {
            holder.rl_comment.setVisibility(View.VISIBLE);
        } else {
            holder.rl_comment.setVisibility(View.GONE);
        }
        holder.rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceCommentActivity.class);
                // The row is fetched again by position at click time and passed as a Serializable
                // extra, so OrderInfo must implement Serializable or the cast throws.
                intent.putExtra("orderInfo", (Serializable) list.get(position));
                context.startActivity(intent);
            }
        });

        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the row before building the popup, which reads pos for its icons, its
                // offset and the share link.
                pos = position;
                showPopupWindow(v);
            }
        });

        return convertView;
    }

    /**
     * Parses with the device's default locale. When parsing fails, the server time is returned
     * as it came.
     */
    public static String formatDate(String serverTime, String inputFormat, String outputFormat) {
        //获得服务器时间的格式化对象
        final SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.getDefault());

        Date date = null;

        try {
            //将时间串解析成时间对象
            date = sdf.parse(serverTime);
        } catch (ParseException e) {
            // Unparseable input is returned as it came, so a bad time never stops the row from
            // binding.
            return serverTime;
        }
        return datetimeToString(date, outputFormat);
    }

    /**
     * Formats with the device's default locale, matching the parser used in formatDate.
     */
    public static String datetimeToString(Date time, String pattern) {
        //格式化时间输出
        SimpleDateFormat format1 = new SimpleDateFormat(pattern, Locale.getDefault());
        return format1.format(time);
    }

    /**
     * Builds a new popup on each tap, places it to the left of the tapped more button and wires
     * its buttons; the share dialog is created up front so the share button can open it.
     */
    private void showPopupWindow(View parentV) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popu_order_more_operation, null);
        iv_collection = contentView.findViewById(R.id.iv_collection_popup);
        // In the normal list the star reflects the stored collect flag, where 1 means collected;
        // in the other mode the same button shows a revoke icon and restores the order.
        if (listType == 0) {
            if (list.get(pos).getIsCollect().equals("1")) {
                iv_collection.setImageResource(R.mipmap.star_yellow);
            } else {
                iv_collection.setImageResource(R.mipmap.ic_star_collection_n);
            }
        } else {
            iv_collection.setImageResource(R.mipmap.ic_revoke);
        }
        ImageView iv_share = contentView.findViewById(R.id.iv_share_popup);
        ImageView iv_delete = contentView.findViewById(R.id.iv_delete_popup);
        // The last argument makes the popup focusable; with a non-null transparent background and
        // outside touch enabled, a tap elsewhere closes it.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        int[] location = new int[2];
        parentV.getLocationOnScreen(location);

        // Moves the popup left of the button by the button's width plus a margin, and the margin
        // is wider when the share button is shown; a 60-pixel button at screen x 900 puts the
        // popup at x 790 without a waybill and x 720 with one.
        int xOffset = 0;
        if (TextUtils.isEmpty(list.get(pos).getWaybillNo())) {
            xOffset = -(parentV.getWidth() + 50);
            iv_share.setVisibility(View.GONE);
        } else {
            xOffset = -(parentV.getWidth() + 120);
            iv_share.setVisibility(View.VISIBLE);
        }

        // Holds for the window created just above, so the popup is shown once per tap.
        if (window != null && !window.isShowing()) {
            window.showAtLocation(parentV, Gravity.NO_GRAVITY, xOffset + location[0], location[1]);
        }
        final ShareDialog shareDialog = new ShareDialog(context);
        // The share link is the waybill URL prefix followed by the waybill number, fixed at the
        // moment the popup opens.
        final String url = Constants.waybillIdUrl() + list.get(pos).getWaybillNo();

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
                // A collect flag of 0 sends operation 1 and any other value sends 2; in the other
                // list mode this button always sends 4.
                if (listType == 0) {
                    if (list.get(pos).getIsCollect().equals("0")) {
                        operateType = "1";
                    } else {
                        operateType = "2";
                    }
                } else {
                    operateType = "4";
                }
                operationRquest();
                // A second dismiss after the request is queued has no effect on a popup that is
                // already closed.
                window.dismiss();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the normal list this always sends operation 3, and an order still at status
                // 11 also gets a separate cancel request first; in the other mode it sends 5.
                if (listType == 0) {
                    operateType = "3";
                    if (list.get(pos).getStatusNum().equals("11")) {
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
            public void onClick(int position) {
                // Only the first share target does anything: it initialises the share helper, then
                // fetches tracking data before sending.
                switch (position) {
                    case 0:
                        Share share = Share.getInstance(context);
                        share.init();
                        getLogisticeInfo(share, url);
                        break;
                    case 1:
                        break;
                    case 2:
                        break;

                }
            }
        });
    }

    /**
     * Asks the server for the order's tracking records, then shares the link with the carrier
     * name, the waybill number and the first record's sign address.
     */
    private void getLogisticeInfo(final Share share, final String url) {
        showProgress();
        ExpressParam request = new ExpressParam();
        request.senderAccount = Constants.customerId;
        request.orderId = list.get(pos).getOrderId();
        String param = GsonUtils.gsonToJson(request);
        OKHttp.httpPost(context, "PGB5", param, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();
                String signAddress = "";
                try {
                    JSONObject object = new JSONObject(result);
                    // wlInfos is parsed as a list of WayBillBean; an empty list gives a prompt
                    // text in place of an address.
                    List<WayBillBean> wayBillBeanList = GsonUtils.gsonToList(object.getString("wlInfos"), WayBillBean.class);

                    if (wayBillBeanList.size() == 0) {
                        signAddress = "点击查看物流详情";
                    } else {
                        signAddress = wayBillBeanList.get(0).getSignAddress();
                    }
                } catch (JSONException e) {
                    // On malformed JSON signAddress stays empty, and the share still goes ahead.
                    e.printStackTrace();
                }
                share.weChatShareUrl(url, list.get(pos).getWlName(),
                        list.get(pos).getWaybillNo(), signAddress);
            }

            @Override
            public void onError(String error) {
                // A failed request only hides the progress dialog; nothing is shared.
                dismissProgress();
            }
        });
    }

    /**
     * Sends a cancel request built from the row's logistics id and order id; the result is only
     * logged, and the list is not changed here.
     */
    private void cancelOrder() {
        CancelOrderParam request = new CancelOrderParam();
        request.logisticsId = list.get(pos).getLogisticsId();
        request.orderId = list.get(pos).getOrderId();
        String parm = GsonUtils.gsonToJson(request);
        OKHttp.httpPost(context, "PGB3", parm, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Reading message throws JSONException when the key is absent, which sends
                    // control to the catch before messageCode is checked.
                    object.getString("message");
                    if (object.getString("messageCode").equals("00")) {
                        MLog.e("lg", "取消成功");
                    } else {
                        MLog.e("lg", "取消失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                MLog.e("lg", "error===========" + error);
            }
        });
    }

    /**
     * Sends the operation in operateType for the row at pos; on code 00 successToast updates the
     * list and any handler gets message 1, otherwise a failure toast is shown.
     */
    private void operationRquest() {
        MLog.e("lg", "operationRquest=======" + pos);
        showProgress();
        OperationParam request = new OperationParam();
        request.senderAccount = Constants.customerId;
        request.orderId = list.get(pos).getOrderId();
        request.operateType = operateType;
        String param = GsonUtils.gsonToJson(request);
        MLog.e("lg", "收藏回收操作=======================" + param);
        OKHttp.httpPost(context, "BO03", param, new ResponseListener() {
            @Override
            public void onResponses(String result) {
                dismissProgress();

                Log.e("lg", " order操作 result ============" + result);
                try {
                    JSONObject object = new JSONObject(result);

                    // A missing messageCode throws JSONException, caught below, so neither toast
                    // appears in that case.
                    if ("00".equals(object.getString("messageCode"))) {
                        successToast();
                        if(handler != null) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    } else {
                        BasicsTools.showToast(context, "操作失败");
                    }
                    MLog.e("ItemAdapter", "订单操作======" + object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                BasicsTools.showToast(context, "操作失败");
            }
        });
    }

    /**
     * For operation 1 only the popup icon changes; for 2 to 5 the row at pos is also removed, and
     * the refresh makes the rows below it shift up.
     */
    private void successToast() {
        if (operateType.equals("1")) {
            BasicsTools.showToast(context, "已收藏");
            iv_collection.setImageResource(R.mipmap.ic_star_collection_y);
        } else if (operateType.equals("2")) {
            BasicsTools.showToast(context, "取消收藏");
            iv_collection.setImageResource(R.mipmap.ic_star_collection_n);
            list.remove(pos);
        } else if (operateType.equals("3")) {
            BasicsTools.showToast(context, "已放入回收站");
            list.remove(pos);
        }else if (operateType.equals("4")) {
            BasicsTools.showToast(context, "已还原");
            list.remove(pos);
        }else if (operateType.equals("5")) {
            BasicsTools.showToast(context, "已删除");
            list.remove(pos);
        }
        notifyDataSetChanged();
    }


    /**
     * Checked for null, though both constructors always create the progress dialog.
     */
    public void showProgress() {
        if (progress != null) {
            progress.show();
        }
    }

    public void dismissProgress() {
        if (progress != null) {
            progress.hide();
        }
    }

    /**
     * Maps codes 11 to 22 to a label and a color pair; any other number leaves the row's earlier
     * label and color, and non-numeric text throws NumberFormatException.
     */
    private void setStatus(ViewHolder holder, String status) {
        switch (Integer.parseInt(status)) {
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

    /**
     * Each color helper sets the text color and the matching badge background together, so the two
     * always agree.
     */
    private void setBlueColor(ViewHolder holder) {
        holder.tv_state.setTextColor(BLUE_TEXT);
        holder.img_state.setImageResource(R.mipmap.state_bg_blue);
    }
    private void setRedColor(ViewHolder holder) {
        holder.tv_state.setTextColor(RED);
        holder.img_state.setImageResource(R.mipmap.state_bg_red);
    }

    /**
     * Used for codes 20 and 21; it applies the ORIGIN color and badge.
     */
    private void setGrayColor(ViewHolder holder) {
        holder.tv_state.setTextColor(ORIGIN);
        holder.img_state.setImageResource(R.mipmap.state_bg_origin);
    }

    /**
     * Redraws the rows after the caller has changed the shared list in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so that getView runs findViewById only when it inflates a new
     * row.
     */
    private class ViewHolder {
        ImageView iv_express_logo;
        ImageView img_state;
        TextView tv_order;
        ImageView iv_more;
        ImageView iv_comment;



        TextView tv_sender_address;
        TextView tv_sender_name;
        TextView tv_send_time;

        TextView  tv_state;

        TextView tv_recipient_address;
        TextView tv_recipient_name;
        TextView tv_use_time;


        RelativeLayout rl_comment;
        RelativeLayout rl_more;

        LinearLayout ll_item;
    }
}
