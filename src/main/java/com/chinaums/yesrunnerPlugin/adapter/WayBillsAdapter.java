/*
 * Draws waybill tracking entries as a vertical timeline. Each row has connector lines above and
 * below a dot, plus the entry text and time. The first row has no upper line and uses the
 * current-step dot. The last row has no lower line, and rows in between show both lines. The entry
 * text is colored in part: the first matching digit run is highlighted, or, when the marker text
 * is present, the part after the first colon. BasicsTools.setColor applies the highlight.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.model.WayBillBean;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WayBillsAdapter extends BaseAdapter {
    private LayoutInflater inflater ;
    /**
     * The constructor replaces this empty list, so the adapter reads whatever list the caller
     * passed in.
     */
    public List<WayBillBean> list = new ArrayList<>();


    public WayBillsAdapter(Context context,List<WayBillBean> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null ;
       if(convertView == null){
           convertView = inflater.inflate(R.layout.item_waybill_layout,null);
           holder = new ViewHolder();
           holder.view_up = convertView.findViewById(R.id.view_up);
           holder.iv_spot = (ImageView) convertView.findViewById(R.id.iv_spot);
           holder.view_down = convertView.findViewById(R.id.view_down);
           holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
           holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
           convertView.setTag(holder);
       }else {
           holder = (ViewHolder) convertView.getTag();
       }

        WayBillBean bean = list.get(position);
        // Position 0 is checked first, so in a one-item list the only row gets the current-step
        // dot and keeps its lower line.
        if(position ==0){
            holder.view_up.setVisibility(View.INVISIBLE);
            holder.iv_spot.setImageResource(R.mipmap.spot_current_);
            holder.view_down.setVisibility(View.VISIBLE);
        }else if(position == list.size()-1){
            holder.view_up.setVisibility(View.VISIBLE);
            holder.view_down.setVisibility(View.GONE);
            holder.iv_spot.setImageResource(R.mipmap.spot_already);
        }else{
            holder.view_up.setVisibility(View.VISIBLE);
            holder.iv_spot.setImageResource(R.mipmap.spot_already);
            holder.view_down.setVisibility(View.VISIBLE);
        }
        String content = bean.getSignAddress() ;
        if (!TextUtils.isEmpty(content) ){
            // A digit match takes priority over the marker branch; the same search runs twice,
            // once to test and once to pass the match on.
            if (!TextUtils.isEmpty(getPhoneNumber(content))) {
               holder.tv_content.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT, content,getPhoneNumber(content)));
            }else if(bean.getSignAddress().contains("优惠码")){
                String str= "" ;
                // The text after the first ASCII or full-width colon is highlighted; s[1] is the
                // part between the first colon and the next one. With no colon, str stays empty
                // and that empty string is passed to setColor.
                if(content.contains(":")){
                    String s[] = content.split(":", -1);
                    str = s[1];
                }else if(content.contains("：")){
                    String s[] = content.split("：", -1);
                    str = s[1];
                }
                holder.tv_content.setText(BasicsTools.setColor(BasicsTools.BLUE_TEXT,content,str));
            }else{
                holder.tv_content.setText(content);
            }
        }else{
            holder.tv_content.setText(content);
        }

        holder.tv_time.setText(bean.getSignTime());
        return convertView;
    }

    private class ViewHolder{
        View view_up ;
        ImageView iv_spot ;
        View view_down ;
        TextView tv_content ;
        TextView tv_time ;
    }

    /**
     * Returns the first 11-digit run that starts with 1 and has 3 to 9 as its second digit, or an
     * empty string if there is none. The list can hold at most that one match, and 11 digits
     * always pass the length check.
     */
    private String getPhoneNumber(String content){
        String pho = "" ;
        List<String> list = new ArrayList<String>();
        String reg = "([1][3-9][\\d]{9})";
        Pattern p_tel = Pattern.compile(reg);
        Matcher m_tel = p_tel.matcher(content);
        boolean result = m_tel.find();
        if (result) { list.add(m_tel.group(1).toString()); }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).toString().length() > 8) { pho = list.get(i).toString();
            } else { pho = ""; }
        }
        return pho ;
    }

}
