/*
 * Feeds a pinned-header ListView with bills grouped into runs of the same year and month, newest
 * first. The constructor and updateList run getCounts to build per-section counts and month
 * labels, then setSections to relabel the current month, then a MySectionIndexer over both; they
 * also capture the date strings for this month, today and yesterday. getView draws each row and
 * adds a month strip when the row's month differs from the row above. getPinnedHeaderState stores
 * state, isNeed and nextSectionPosition, which configurePinnedHeader then reads to choose the
 * floating header's text.
 */
package com.chinaums.jnsmartcity.adapter.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.secondpay.view.MySectionIndexer;
import com.chinaums.jnsmartcity.activity.secondpay.view.PinnedReFreshHeaderListView;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.retrofitnet.api.bean.other.OrderQueryListAction;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.utils.TypeFaceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class OrderListAdapter extends BaseAdapter implements PinnedReFreshHeaderListView.PinnedHeaderAdapter {

    /**
     * Bills in display order; getCounts, getView and configurePinnedHeader read their dates as
     * strings that start with "yyyy-MM-dd".
     */
    private ArrayList<OrderQueryListAction.Response.DataBean> mlist;
    private LayoutInflater inflater;
    private Context mcontext;
    private int[] counts;//各分组的数量（分组为账单列表中先后出现的年月，新的在前）
    /**
     * Section of the row last examined by the non-top branch of getPinnedHeaderState.
     */
    int mySection;//系列数
    String[] sections;//系列的值（getCounts 填入），下标与counts的下标一一对应
    private MySectionIndexer mIndexer;//提供系列和其位置的映射，为adapter提供区分分章节的信息
    private int mLocationPosition = -1;//置顶的item标识
    /**
     * Reassigned on every getView call to the holder of the row being drawn, so it is not per-row
     * state.
     */
    LayoutHolder holder = null;
    /**
     * Static, so all instances share the size written by the most recently built adapter; row
     * heights in getView are fractions of it.
     */
    private static int screenWidth;
    private static int screenHeight;
    final int VIEW_TYPE = 3;//Item的类型数，即有几个不同的ItemView。

    /**
     * Last value returned by getPinnedHeaderState (0 hidden, 1 shown, 2 pushed up); at a section
     * boundary, configurePinnedHeader changes nothing when it is 0.
     */
    int state = 1;//置顶头部的状态
    /**
     * Position that the indexer gave for the section after the one getPinnedHeaderState last
     * examined; configurePinnedHeader compares positions against it.
     */
    int nextSectionPosition;//下一分组的起始位置

    /**
     * nowData is "yyyy-MM" and yesterDay is "yyyy-MM-dd"; like toDay, they keep the values from
     * the last constructor or updateList run and do not move past midnight on their own.
     */
    String nowData, yesterDay;//记录当前系统的月份,昨天的日期
    String toDay;

    /**
     * Re-armed on every getPinnedHeaderState call and cleared only in its top-row branch; while
     * false, configurePinnedHeader leaves the header text untouched.
     */
    boolean isNeed = true;//是否需要设置置顶头部的文字


    @SuppressLint("SimpleDateFormat")
    public OrderListAdapter(Activity context, ArrayList<OrderQueryListAction.Response.DataBean> mlist) {
        super();
        this.mlist = mlist;

        int[] screenWidthHeight = ScreenUtils.getScreenWidthHeight(context);
        screenWidth = screenWidthHeight[0];
        screenHeight = screenWidthHeight[1];

        // nowData has to be set before setSections runs, because that method reads it to find the
        // current month.
        nowData = new SimpleDateFormat("yyyy-MM").format(new Date());
        toDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        this.mcontext = context;
        inflater = LayoutInflater.from(mcontext);
        // getCounts also fills sections, so setSections and the indexer have to come after it.
        counts = getCounts();
        setSections();
        mIndexer = new MySectionIndexer(sections, counts);

        // Yesterday is found by stepping the calendar back one day, so month and year changes roll
        // over correctly.
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        instance.add(Calendar.DAY_OF_MONTH, -1);
        yesterDay = new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime());

    }


    /**
     * Replaces the current month's label with "本" so its header reads "本月". It runs after every
     * getCounts, in the constructor and in updateList.
     */
    private void setSections() {
        // nowData.substring(5) holds the month digits: "03" parses to 3 and matches a label "3",
        // because parsing both sides makes zero-padded and unpadded forms equal.
        for (int x = 0, length = sections.length; x < length; x++) {
            if (Integer.parseInt(nowData.substring(5)) == Integer.parseInt(sections[x])) {
                sections[x] = "本";
            }
        }
    }

    /**
     * Repeats the constructor's setup for a new list: counts, sections and indexer first, then the
     * date strings.
     */
    public void updateList(ArrayList<OrderQueryListAction.Response.DataBean> mlist) {
        this.mlist = mlist;
        counts = getCounts();
        setSections();
        mIndexer = new MySectionIndexer(sections, counts);
        nowData = new SimpleDateFormat("yyyy-MM").format(new Date());
        toDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        instance.add(Calendar.DAY_OF_MONTH, -1);
        yesterDay = new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime());
    }

    /**
     * Counts bills per month, one section for each year and month in list order, and sets
     * sections to those months' numbers: bills of "2025-01" then "2024-12" give sections "1" and
     * "12". The date is billTime when present, otherwise payTime, and must start with "yyyy-MM".
     */
    private int[] getCounts() {

        // Sized for the worst case of one section per bill, then trimmed to section + 1 entries at
        // the end, so an empty list gives empty arrays.
        int[] counts = new int[mlist.size()];//下标与sections的下标一一对应
        String[] months = new String[mlist.size()];
        // Stays -1 until the first bill, so the first month always opens section 0.
        int section = -1;
        String month = null;

        int size = mlist.size();
        for (int i = 0; i < size; i++) {
            String date = "";
            if (!TextUtils.isEmpty(mlist.get(i).getBillTime())){
                date = mlist.get(i).getBillTime();
            }else {
                date = mlist.get(i).getPayTime();
            }

            // The comparison uses the full "yyyy-MM", so the same month in two different years, or
            // a month that comes back after another one, starts a new section. The label keeps
            // only the month, and replaceFirst drops a leading zero ("03" gives "3").
            if (!date.substring(0, 7).equals(month)) {
                month = date.substring(0, 7);
                months[++section] = date.substring(5, 7).replaceFirst("^0", "");
            }
            counts[section]++;
        }
        sections = Arrays.copyOf(months, section + 1);
        return Arrays.copyOf(counts, section + 1);
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public OrderQueryListAction.Response.DataBean getItem(int position) {
        return mlist != null ? mlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view gets its holder from initViewHolder; a recycled view is reset by
        // setConvertView first, so a month strip or a taller height from its previous row does not
        // carry over.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_deal_detail, parent, false);
            holder = new LayoutHolder();

            initViewHolder(convertView, holder);

        } else {
            holder = (LayoutHolder) convertView.getTag();
            //这里很重要，没有此句，ListView的复用单元就无法正常消除上次留下来的作用。
            setConvertView(convertView, holder);
        }
        final OrderQueryListAction.Response.DataBean dataBean = getItem(position);

        // With an empty remark the name becomes " 尾号" and the last four characters
        // of billNo, so billNo needs at least four characters.
        if (TextUtils.isEmpty(dataBean.getTradeRemark())) {
            holder.tvPay_orderName.setText(" 尾号" + dataBean.getBillNo().substring(dataBean.getBillNo().length() - 4));
        } else {
            // A remark containing "全民付移动支付" is shown as "e卡通移动支付"; any other remark is shown
            // unchanged.
            String tradeRemark = dataBean.getTradeRemark().contains("全民付移动支付") ? "e卡通移动支付" : dataBean.getTradeRemark();
            holder.tvPay_orderName.setText(tradeRemark);
        }
        String payTime;
        // The today and yesterday checks use the date part of payTime, or of billTime when payTime
        // is empty; either value needs at least ten characters.
        if (TextUtils.isEmpty(dataBean.getPayTime())){
            payTime = dataBean.getBillTime().substring(0,10);
        }else {
            payTime = dataBean.getPayTime().substring(0,10);
        }

        // Today or yesterday shows a word plus HH:mm taken from billTime after its first space, so
        // a billTime of "yyyy-MM-dd HH:mm:ss" gives "今天HH:mm"; any other day shows billTime's
        // yyyy-MM-dd.
        if (isToDay(payTime)){
            holder.tvOrder_time.setText("今天" + dataBean.getBillTime().split(" ")[1].substring(0,5));
        }else if (isYesterDay(payTime)){
            holder.tvOrder_time.setText("昨天" + dataBean.getBillTime().split(" ")[1].substring(0,5));
        }else {
            holder.tvOrder_time.setText(dataBean.getBillTime().substring(0, 10));
        }
        // The divider's left margin marks month boundaries: it is 0 on the last row and when
        // comparesMonth finds the next row in an older month, otherwise 40 px, which indents
        // dividers between rows of the same month.
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(convertView.findViewById(R.id.deliver).getLayoutParams());
        if (position == mlist.size() - 1) {
            rl.setMargins(0, 0, 0, 0);
        } else {
            if ((position + 1) < mlist.size()) {
                if (comparesMonth(dataBean.getBillTime(), getItem(position + 1).getBillTime())) {
                    rl.setMargins(0, 0, 0, 0);
                } else {
                    rl.setMargins(40, 0, 0, 0);
                }
            }
        }
        holder.deliver.setLayoutParams(rl);
        holder.tvMoney.setText(Common.moneyTran(dataBean.getPayAmt() + "", 1));//设置显示金额
        holder.tvMoney.getPaint().setFakeBoldText(true);
        holder.imgView.setImageResource(Common.getDrawable(dataBean));
        if (TextUtils.isEmpty(dataBean.getBillTime())){

        }
        // The month strip is driven by billTime, not payTime, so billTime has to start with
        // "yyyy-MM".
        String data = dataBean.getBillTime();
        AbsListView.LayoutParams layoutParams;
        // The first row always gets a strip: "本月" for this month, "M月" without a leading zero for
        // another month of this year, otherwise "yyyy-MM月". A row with a strip is 16% of the
        // screen height and the strip 6%, so a 2000 px screen gives 320 px and 120 px, and the
        // divider is hidden.
        if (position == 0) {
            holder.tvMonth.getPaint().setFakeBoldText(true);
            if (nowData.equals(data.subSequence(0, 7))) {
                holder.tvMonth.setText("本月");
            } else {
                if (data.substring(0, 4).equals(nowData.substring(0, 4))) {
                    String dataTemp = data.substring(5, 7);
                    if (dataTemp.charAt(0) == '0') {
                        holder.tvMonth.setText(dataTemp.charAt(1) + "月");
                    } else {
                        holder.tvMonth.setText(dataTemp + "月");
                    }
                } else {
                    holder.tvMonth.setText(data.substring(0, 7) + "月");
                }
            }

            holder.deliver.setVisibility(View.GONE);

            holder.showMonth.setVisibility(View.VISIBLE);
            holder.showMonth.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.06)));
            layoutParams = new AbsListView.LayoutParams(screenWidth, (int) (screenHeight * 0.16));
        } else {
            // A later row opens a new strip only when comparesMonth finds the row above in a later
            // month, meaning the list has moved into an older month; this path labels months of
            // this year as "M月".
            boolean flag = comparesMonth(getItem(position - 1).getBillTime(), dataBean.getBillTime());
            if (flag) {
                holder.tvMonth.getPaint().setFakeBoldText(true);
                if (data.substring(0, 4).equals(nowData.substring(0, 4))) {
                    String dataTemp = data.substring(5, 7);
                    if (dataTemp.charAt(0) == '0') {
                        holder.tvMonth.setText(dataTemp.charAt(1) + "月");
                    } else {
                        holder.tvMonth.setText(dataTemp + "月");
                    }
                } else {
                    holder.tvMonth.setText(data.substring(0, 7) + "月");
                }

                holder.deliver.setVisibility(View.GONE);
                holder.showMonth.setVisibility(View.VISIBLE);
                holder.showMonth.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.06)));
                layoutParams = new AbsListView.LayoutParams(screenWidth, (int) (screenHeight * 0.16));
            } else {

                // Rows inside a month keep the divider and are 10% of the screen height, which is
                // 200 px on a 2000 px screen.
                holder.deliver.setVisibility(View.VISIBLE);
                layoutParams = new AbsListView.LayoutParams(screenWidth, (int) (screenHeight * 0.1));

            }
        }
        convertView.setLayoutParams(layoutParams);

        holder.tvPay_state.setTextColor(Common.getPaymentStateColor(mcontext, dataBean.getStatus()));
        holder.tvPay_state.setText(Common.getOrderState(dataBean.getStatus()) + "");

        // Text colours are reset on every call because a recycled row may still carry the grey of
        // a cancelled bill.
        holder.tvPay_orderName.setTextColor(mcontext.getResources().getColor(R.color.gray_3c));
        holder.tvOrder_time.setTextColor(mcontext.getResources().getColor(R.color.gray_96));
        holder.tvMoney.setTextColor(mcontext.getResources().getColor(R.color.mime_bill_txt_number_color));

        // Status "2" with a non-null remark replaces the state text with the cancelled label and
        // greys the name, time and amount; any other bill shows its state text.
        if (TextUtils.equals(mlist.get(position).getStatus(), "2") && mlist.get(position).getTradeRemark() != null) {
            //已取消 账单
            holder.tv_cancel.setVisibility(View.VISIBLE);
            holder.tvPay_state.setVisibility(View.GONE);
            holder.tvPay_orderName.setTextColor(mcontext.getResources().getColor(R.color.gray_cb));
            holder.tvOrder_time.setTextColor(mcontext.getResources().getColor(R.color.gray_cb));
            holder.tvMoney.setTextColor(mcontext.getResources().getColor(R.color.gray_cb));
        } else {
            holder.tv_cancel.setVisibility(View.GONE);
            holder.tvPay_state.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Looks up each child view once, hides the month strip and stores the holder as the view's
     * tag, which getView reads back when the view is recycled. The starting height is a tenth of
     * Consts.screamHeight.
     */
    private void initViewHolder(View convertView, LayoutHolder holder) {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth, (int) (Consts.screamHeight * 0.1));
        convertView.setLayoutParams(layoutParams);
        holder.showMonth = (LinearLayout) convertView.findViewById(R.id.show_month);
        holder.imgView = (ImageView) convertView.findViewById(R.id.id_activity_mybill_img);
        holder.tvPay_orderName = (TextView) convertView.findViewById(R.id.id_activity_mybill_business_name);
        holder.tvOrder_time = (TextView) convertView.findViewById(R.id.id_activity_mybill_time_value);
        holder.tvPay_state = (TextView) convertView.findViewById(R.id.id_activity_mybill_status_value);
        holder.tvMoney = (TextView) convertView.findViewById(R.id.id_activity_mybill_yuan_value);
        Typeface typeFace = TypeFaceUtils.getAvenirType(mcontext);
        holder.tvMoney.setTypeface(typeFace);
        holder.tvMonth = (TextView) convertView.findViewById(R.id.id_activity_mybill_month);
        holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
        holder.deliver = (TextView) convertView.findViewById(R.id.deliver);
        holder.showMonth.setVisibility(View.GONE);
        convertView.setTag(holder);
    }

    /**
     * Turns a recycled row back into a plain row (strip hidden, height a tenth of screenHeight);
     * getView then adds the strip again if this row needs one.
     */
    private void setConvertView(View convertView, LayoutHolder holder) {
        holder.showMonth.setVisibility(View.GONE);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth, (int) (screenHeight * 0.1));

        convertView.setLayoutParams(layoutParams);
    }

    /**
     * 判断是否是当天
     */
    private boolean isToDay(String Day) {
        // Day must be in "yyyy-MM-dd" form to match toDay; a time part would make the match fail.
        return Day.equals(toDay);
    }
    /**
     * 判断是否是昨天
     */
    private boolean isYesterDay(String Day){
        return Day.equals(yesterDay);
    }
    /**
     * 比较两个日期的大小
     *
     * @param former 较前的日期
     * @param latter 较后的日期
     * @return 较前的日期所在的月份如果比较后的日期大，就返回true,否则返回false
     */
    private boolean comparesMonth(String former, String latter) {
        // Splitting on "-" puts the year in [0] and the month in [1], so both inputs have to start
        // with "yyyy-MM-"; the day and time are ignored.
        String[] formerArray = former.split("-");
        String[] latterArray = latter.split("-");
        int former_year = Integer.parseInt(formerArray[0]);
        int latter_year = Integer.parseInt(latterArray[0]);
        // If former's year is earlier, the method returns false, and if it is later, the outer
        // else returns true; only equal years go on to compare months.
        if (former_year <= latter_year) {
            //年相等
            if (formerArray[0].equals(latterArray[0])) {
                //月不相同
                if (!formerArray[1].equals(latterArray[1])) {
                    //那么查看第一个月份是否是以0开头的（例如03，或者04，05等等）
                    if (formerArray[1].substring(0, 1).equals("0")) {
                        //那么把前面的0去掉
                        formerArray[1] = formerArray[1].substring(1, 2);
                    }
                    if (latterArray[1].substring(0, 1).equals("0")) {
                        //那么把前面的0去掉
                        latterArray[1] = latterArray[1].substring(1, 2);
                    }
                }
                // Months are compared as numbers. In the same year, "03" against "01" gives 3 > 1
                // and returns true, while "01" against "12" returns false, and so do equal months.
                int former_month = Integer.parseInt(formerArray[1]);
                int latter_month = Integer.parseInt(latterArray[1]);
                //如果较前的月份比较后的月份大
                if (former_month > latter_month) {
                    return true;
                } else if (formerArray[1].equals(latterArray[1])) {
                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        isNeed = true;
        // Positions are shifted down by one before the indexer is queried; position 0 or below
        // maps to a negative row and hides the header (state 0).
        int realPosition = position - 1;
        if (realPosition < 0 || (mLocationPosition != -1 && mLocationPosition == realPosition)) {
            state = 0; // 不可见
            return 0;
        }
        mLocationPosition = -1;
        // 获取索引对应的首子项的位置
        if (realPosition == 0) {
            // State 2 means the row is the last one in its section, one before the position the
            // indexer gives for the next section. If the next section starts at 3, row 2 gives 2;
            // a result of -1 from the indexer keeps state 1.
            nextSectionPosition = mIndexer.getPositionForSection(mIndexer.getSectionForPosition(realPosition) + 1);
            if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
                state = 2;
                return 2;
            } else {
                isNeed = false;
                state = 1;
                return 1;
            }
        } else {
            mySection = mIndexer.getSectionForPosition(realPosition);
            nextSectionPosition = mIndexer.getPositionForSection(mySection + 1);
            if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
                state = 2;// 向上滑出去
                return 2;
            } else {
                state = 1;
            }
            return 1;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int num;
        // Unlike in getPinnedHeaderState, position is used here without the one-row shift; a
        // negative section or a cleared isNeed leaves the header text as it was.
        num = mIndexer.getSectionForPosition(position);
        if (num >= 0 && isNeed) {
            String date = getItem(position).getBillTime();
            String dataTemp;
            TextView tvData = (TextView) header.findViewById(R.id.head_text);
            // Away from a section boundary the label is the section's entry plus "月"; setSections
            // changed this month's entry to "本", so it reads "本月". A bill from another year uses
            // "yyyy-MM月" instead.
            if (position != nextSectionPosition) {
                if (nowData.equals(date.subSequence(0, 7))) {
                    tvData.getPaint().setFakeBoldText(true);
                    tvData.setText(mIndexer.getSections()[num] + "月");
                } else {
                    tvData.getPaint().setFakeBoldText(true);
                    if (date.substring(0, 4).equals(nowData.substring(0, 4))) {
                        tvData.setText(mIndexer.getSections()[num] + "月");
                    } else {
                        dataTemp = date.substring(0, 7);
                        tvData.setText(dataTemp + "月");
                    }
                }
            } else {
                // At the boundary the header keeps showing the previous section, num - 1, while it
                // slides out; when state is 0 the header is hidden, so nothing is changed.
                if (state == 0)
                    return;
                // The year is that of the row above, the last of the previous section.
                date = getItem(position - 1).getBillTime();
                tvData.getPaint().setFakeBoldText(true);
                if (nowData.equals(date.subSequence(0, 7))) {

                    tvData.setText(mIndexer.getSections()[num - 1] + "月");
                } else {
                    if (date.substring(0, 4).equals(nowData.substring(0, 4))) {
                        tvData.setText(mIndexer.getSections()[num - 1] + "月");
                    } else {
                        dataTemp = date.substring(0, 7);
                        tvData.setText(dataTemp + "月");
                    }
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; deliver is the
     * divider whose margin and visibility getView sets.
     */
    class LayoutHolder {
        LinearLayout showMonth;
        ImageView imgView;
        TextView tvPay_orderName; //支付项目名
        TextView tvOrder_time; //订单时间
        TextView tvPay_state; //支付状态
        TextView tvMoney; //支付金额
        TextView tvMonth;//显示分割日期
        TextView tv_cancel;//已取消
        TextView deliver;
    }
}
