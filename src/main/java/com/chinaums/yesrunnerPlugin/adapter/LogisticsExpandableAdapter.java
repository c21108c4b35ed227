/*
 * Binds courier quotes to a two-level list, with one group per title in parentList and one row per
 * LogisticBean under that title's key in dataMaps. Group rows show only the title. Child rows show
 * the logo, name, freight and star rating, plus two progress bars that scale pickup and delivery
 * averages against a cap of 4. Tapping a row's logo opens the company detail screen, and tapping
 * its comment area opens the comment screen. Every group and child view also stores its positions
 * as keyed tags, and the most recently bound group layout is kept in a static field.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.activity.CommentActivity;
import com.chinaums.yesrunnerPlugin.activity.ExpressCompanyDetailsActivity;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.model.ExpressCompanyBean;
import com.chinaums.yesrunnerPlugin.model.LogisticBean;
import com.chinaums.yesrunnerPlugin.model.param.TransmitParam;
import com.chinaums.yesrunnerPlugin.utils.FlexibleRatingBar;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class LogisticsExpandableAdapter  extends BaseExpandableListAdapter{

    /**
     * Holds the child lists keyed by group title; every lookup goes through
     * parentList[groupPosition], so each title in parentList must be a key here.
     */
    private Map<String, List<LogisticBean>> dataMaps ; // 设置子列表的键值
    private String[] parentList; // 定义ExpandableListView的组控件
    private Activity mActivity;
    private LayoutInflater inflater ;
    /**
     * One holder field is shared by every call; getChildView reassigns it before touching any
     * widget, so it only describes the row currently being bound.
     */
    private ViewHolder holder;
    /**
     * Passed through to CommentActivity; the comment click writes the chosen bean into this same
     * object before sending it.
     */
    private TransmitParam param ;

    /**
     * parentList fixes group order and dataMaps supplies the rows; the inflater is taken from the
     * activity once and reused for all rows.
     */
    public LogisticsExpandableAdapter(Activity mActivity, TransmitParam param,Map<String, List<LogisticBean>> dataMaps, String[] parentList) {
        this.mActivity = mActivity ;
        this.dataMaps = dataMaps ;
        this.parentList = parentList ;
        this.param = param ;
        inflater=(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //实例化LayoutInflater
    }

    /**
     * Static, so it holds the layout of whichever group view was bound last, across every adapter
     * instance.
     */
    public static RelativeLayout rl_group_baseLayout ;
    /**
     * Only changes the last-bound group layout, and it is null until getGroupView has run at least
     * once.
     */
    public void setTagInVisible(boolean isVisibility){
        rl_group_baseLayout.setVisibility(isVisibility ? View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Swaps only the map; parentList is kept, so the new map must still hold a key for each title
     * that is looked up.
     */
    public void refresh(Map<String, List<LogisticBean>> dataMaps){
        this.dataMaps = dataMaps;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // The count comes from the map, but rows are found by index into parentList, so parentList
        // needs at least this many entries. A title with no key returns null, and getChildrenCount
        // then throws.
        return dataMaps.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataMaps.get(parentList[groupPosition]).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataMaps.get(parentList[groupPosition]);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataMaps.get(parentList[groupPosition]).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not track rows by
        // identity across refreshes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_group,null);    //实例化一个组试图
        }

        // Group rows store their group index under one tag key and -1 under the child key, so any
        // code reading these tags can tell a group row from a child row.
        convertView.setTag(R.layout.item_group,groupPosition); //设置视图标签
        convertView.setTag(R.layout.item_comment_layout,-1);
        TextView tv_item_group = (TextView) convertView.findViewById(R.id.tv_item_group);
        tv_item_group.setText(parentList[groupPosition]);
        // Overwritten on every group bind, so setTagInVisible acts on the group row drawn most
        // recently.
        rl_group_baseLayout = (RelativeLayout) convertView.findViewById(R.id.rl_group_baseLayout);

        return convertView; //返回视图
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflation, view lookups and the theme color tint run only for new views; recycled views
        // get their widgets back from the holder tag.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_logistics_layout, null); //实例化子试图
            holder = new ViewHolder();
            holder.tv_qu_text = (TextView) convertView.findViewById(R.id.tv_qu_text);
            holder.tv_qu_text.setTextColor(Constants.themeColor);
            holder.iv_express_logo = (ImageView) convertView.findViewById(R.id.iv_express_logo);
            holder.tv_express_name = (TextView) convertView.findViewById(R.id.tv_express_name);
            holder.tv_freight = (TextView) convertView.findViewById(R.id.tv_freight_logistics);
            holder.ratingBar = (FlexibleRatingBar) convertView.findViewById(R.id.ratingBar_logistics);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score_logistics);
            holder.tv_hh_pickup_time = (TextView) convertView.findViewById(R.id.tv_hh_pickup_time);
            holder.tv_hh_pickup_time.setTextColor(Constants.themeColor);
            holder.tv_dd_send_time = (TextView) convertView.findViewById(R.id.tv_dd_send_time);
            holder.tv_dd_send_time.setTextColor(Constants.themeColor);
            holder.tv_comment_number = (TextView) convertView.findViewById(R.id.tv_comment_number);
            holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment_number);
            holder.get_progressBar = (ProgressBar) convertView.findViewById(R.id.get_progressBar);
            holder.send_progressBar = (ProgressBar) convertView.findViewById(R.id.send_progressBar);
            holder.tv_average1 = (TextView) convertView.findViewById(R.id.tv_average1); //取件4小时内
            // Keeps the layout's original colors so a recycled row can be reset after the
            // light-blue "4" state has recolored the text.
            holder.average1Colors = holder.tv_average1.getTextColors();
            holder.tv_average2 = (TextView) convertView.findViewById(R.id.tv_average2);
            holder.average2Colors = holder.tv_average2.getTextColors();
            holder.tv_average3 = (TextView) convertView.findViewById(R.id.tv_average3);
            holder.tv_average4 = (TextView) convertView.findViewById(R.id.tv_average4);
            holder.tv_hh_pickup_time1 = (TextView) convertView.findViewById(R.id.tv_hh_pickup_time1);
            holder.tv_dd_send_time1 = (TextView) convertView.findViewById(R.id.tv_dd_send_time1);
            holder.ll_get = (LinearLayout) convertView.findViewById(R.id.ll_get);
            holder.ll_send = (LinearLayout) convertView.findViewById(R.id.ll_send);
            convertView.setTag(holder); //给converView设置标签
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Child rows store both indices, which replaces any -1 left on this view when it was used
        // as a group row.
        convertView.setTag(R.layout.item_group,groupPosition); //给converView设置标签
        convertView.setTag(R.layout.item_comment_layout,childPosition); //给converView设置标签

        final LogisticBean bean = dataMaps.get(parentList[groupPosition]).get(childPosition);
        // The listener is attached again on each bind, so a recycled logo opens details for the
        // row it now shows; the bean is looked up again from the map at click time.
        holder.iv_express_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogisticBean logisticsBean = dataMaps.get(parentList[groupPosition]).get(childPosition);
                ExpressCompanyBean expressCompanyBean = new ExpressCompanyBean();
                expressCompanyBean.setLogisticsId(logisticsBean.getLogisticsId());
                expressCompanyBean.setLogisticsName(logisticsBean.getLogisticsName());
                expressCompanyBean.setLogisticsShortName(logisticsBean.getLogisticsShortName());
                expressCompanyBean.setLogisticsSummary(logisticsBean.getRemark());
                expressCompanyBean.setWlPic(logisticsBean.getImage());

                Intent intent = new Intent(mActivity, ExpressCompanyDetailsActivity.class);
                intent.putExtra("data", expressCompanyBean);
                mActivity.startActivity(intent);

            }
        });
        // When the image URL is empty, no load starts and the ImageView is left as it is.
        if (!TextUtils.isEmpty(bean.getImage())) {
            Glide.with(mActivity).load(bean.getImage()).into(holder.iv_express_logo);
        }
        holder.tv_express_name.setText(bean.getLogisticsName()); //设置快递公司名称
        holder.tv_freight.setText("￥" + bean.getNcod()); //设置运费
        //暂无评分数据,暂无使用说明
        if (bean.getServiceStar() == 0){
            holder.ratingBar.setVisibility(View.GONE);
            holder.tv_score.setText("暂无有效评分");
        }else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setEnabled(false);
            holder.ratingBar.setFocusable(false);
            holder.ratingBar.setFocusableInTouchMode(false);
            holder.ratingBar.setRating(bean.getServiceStar()); //设置评分变成正确的分数
            holder.tv_score.setText(bean.getServiceStar()+"分");
        }
        long pickup_time[] = bean.getPickTime();
        //暂无取件数据,使用说明
        if (pickup_time[0] == 0 && pickup_time[1] == 0 && pickup_time[2] == 0){
            holder.ll_get.setVisibility(View.GONE);
            holder.tv_average1.setText("暂无有效数据");
            holder.tv_average1.setTextColor(holder.average1Colors);
            holder.get_progressBar.setVisibility(View.GONE);
            holder.tv_average1.setVisibility(View.VISIBLE);
            holder.tv_average3.setVisibility(View.GONE);
        }else{
            holder.tv_average2.setText("");
            holder.get_progressBar.setVisibility(View.VISIBLE);
            // Treats the three entries as days, hours and minutes.
            Double progress1 = Double.parseDouble(""+pickup_time[0]);
            Double progress2 = Double.parseDouble(""+pickup_time[1]);
            Double progress3 = Double.parseDouble(""+pickup_time[2]);
            // d1 is the total in hours and the bar shows d1 as a share of 4. For example, [0,2,30]
            // gives 2.5 hours, d2 = 62.5 and progress 62.
            Double d1 = progress1*24+progress2+progress3/60;
            Double d2 = (d1/4)*100;
            int progress = new Double(d2).intValue();
            holder.tv_average1.setVisibility(View.GONE);
            holder.ll_get.setVisibility(View.VISIBLE);
            // Any nonzero day part, or 4 or more hours, fills the bar and swaps it for the "4"
            // label. For example, [0,3,90] gives 4.5 hours, which also reaches this branch.
            if (d1 >= 4 || progress1 > 0 || progress2 >= 4){
                holder.get_progressBar.setProgress(100);
                holder.tv_average1.setText("4");
                holder.tv_average1.setTextColor(inflater.getContext().getResources().getColor(R.color.light_blue));
                holder.ll_get.setVisibility(View.GONE);
                holder.tv_average1.setVisibility(View.VISIBLE);
                holder.tv_average3.setVisibility(View.VISIBLE);
            }else{
                holder.ll_get.setVisibility(View.VISIBLE);
                holder.tv_average1.setVisibility(View.GONE);
                holder.get_progressBar.setProgress(progress);
                holder.tv_average3.setVisibility(View.GONE);
            }
            if (pickup_time[1] == 0  && pickup_time[2] == 0 && pickup_time[0] == 0 ){
                holder.tv_hh_pickup_time.setVisibility(View.GONE);
                holder.tv_hh_pickup_time1.setVisibility(View.GONE);
            }else{
                // Shown to one decimal by truncation, so a value such as 0.05 would print 0.0; any
                // value above zero but below 0.1 is shown as 0.1 instead.
                if(d1 > 0 && d1 <0.1){
                    holder.tv_hh_pickup_time.setText("0.1");
                }else {
                    holder.tv_hh_pickup_time.setText(""+LogisticsExpandableAdapter.getFormatMuchFloat(d1,1));
                }
                holder.tv_hh_pickup_time.setVisibility(View.VISIBLE);
                holder.tv_hh_pickup_time1.setVisibility(View.VISIBLE);
            }
        }
        long delivery_time[] = bean.getDeliveryTime();
        if (delivery_time[0] == 0 && delivery_time[1] == 0 && delivery_time[2] == 0 ){
            holder.ll_send.setVisibility(View.GONE);
            holder.tv_average2.setText("暂无有效数据");
            holder.tv_average2.setTextColor(holder.average2Colors);
            holder.send_progressBar.setVisibility(View.GONE);
            holder.tv_average2.setVisibility(View.VISIBLE);
            holder.tv_average4.setVisibility(View.GONE);
        }else {
            holder.ll_send.setVisibility(View.VISIBLE);
            holder.send_progressBar.setVisibility(View.VISIBLE);
            holder.tv_average2.setText( "");
            holder.send_progressBar.setVisibility(View.VISIBLE);
            Double progress1 = Double.parseDouble(""+delivery_time[0]);
            Double progress2 = Double.parseDouble(""+delivery_time[1]);
            Double progress3 = Double.parseDouble(""+delivery_time[2]);
            // Here d1 is counted in days: [1,12,0] gives 1 + 12/24 = 1.5, d2 = 37.5 and progress
            // 37, and 4 or more days fills the bar.
            Double d1 = progress1 + progress2/24+progress3/1440;
            Double d2 = (d1/4)*100;
            int progress = new Double(d2).intValue();
            holder.tv_average2.setVisibility(View.GONE);
            holder.ll_send.setVisibility(View.VISIBLE);
            if (d1 >= 4){
                holder.send_progressBar.setProgress(100);
                holder.tv_average2.setText("4");
                holder.tv_average2.setTextColor(inflater.getContext().getResources().getColor(R.color.light_blue));
                holder.ll_send.setVisibility(View.GONE);
                holder.tv_average2.setVisibility(View.VISIBLE);
                holder.tv_average4.setVisibility(View.VISIBLE);
            }else{
                holder.tv_average2.setVisibility(View.GONE);
                holder.send_progressBar.setProgress(progress);
                holder.tv_average4.setVisibility(View.GONE);
            }
            // The delivery figure is hidden whenever the day part is zero, even if hours or
            // minutes are set.
            if (delivery_time[0] == 0){
                holder.tv_dd_send_time.setVisibility(View.GONE);
                holder.tv_dd_send_time1.setVisibility(View.GONE);
            }else{
                if(d1 > 0 && d1 <0.1){
                    holder.tv_dd_send_time.setText("0.1");
                }else{
                    holder.tv_dd_send_time.setText(""+getFormatMuchFloat(d1,1));
                }
                holder.tv_dd_send_time.setVisibility(View.VISIBLE);
                holder.tv_dd_send_time1.setVisibility(View.VISIBLE);
            }
        }

        //获取评论数
        holder.tv_comment_number.setText(bean.getEvaluationQuantity());

        //跳转评论界面
        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the screen opens, the selected bean is written into the shared param
                // object, so param carries the last row tapped.
                Intent intent = new Intent(mActivity, CommentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                param.logisticInfo = dataMaps.get(parentList[groupPosition]).get(childPosition);
                intent.putExtra("data", param);
                mActivity.startActivity(intent);
            }
        });
        //返回子试图
        return convertView;
    }

    /**
     * 截断多余小数位,格式化浮点数
     *
     * @param d
     *            源浮点数值
     * @return 转化后的结果
     */

    public static Double getFormatMuchFloat(Double d, int s) {
        // Truncates toward zero rather than rounding: 2.56 at scale 1 becomes 2.5, and -2.56
        // becomes -2.5.
        BigDecimal b = BigDecimal.valueOf(d);
        double f1 = b.setScale(s, BigDecimal.ROUND_DOWN).doubleValue();
        return f1;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as selectable, so the list can deliver child clicks.
        return true;
    }

    //ViewHoder以及方法
    private class ViewHolder{

        ImageView iv_express_logo ;
        TextView tv_express_name ;
        FlexibleRatingBar ratingBar ;
        TextView tv_score;
        TextView tv_freight ;
        TextView tv_hh_pickup_time; //取件4小时
        TextView tv_dd_send_time; //到达
        LinearLayout ll_comment ;
        ProgressBar get_progressBar;
        ProgressBar send_progressBar;
        TextView tv_average1;
        ColorStateList average1Colors;
        TextView tv_average2;
        ColorStateList average2Colors;
        TextView tv_average3;
        TextView tv_average4;
        TextView tv_qu_text;
        TextView tv_hh_pickup_time1;
        TextView tv_dd_send_time1;
        TextView tv_comment_number;
        LinearLayout ll_get;
        LinearLayout ll_send;

    }

}
