/*
 * Shows the user's bound bank cards as a single-choice list. Each row shows the bank name with a
 * credit or debit suffix, the last four card digits, and a tick if that card is selected. The
 * selection lives in each CommonExtendModel wrapper, and mPosition holds the index of the checked
 * row. A click on an unselected row unchecks the old row, checks the new one, redraws the list and
 * reports the index to CallBack. setOnItemCheckedListener must be called before any row can be
 * clicked.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePayAdapter extends BaseAdapter {

    /**
     * Starts empty. setData replaces the reference, and a null list makes getCount report zero
     * rows.
     */
    private List<CommonExtendModel<BindCardItemInfo>> cardList = new ArrayList<>();
    /**
     * Index of the checked row. It is set by setPosition, by getView when it draws a checked item,
     * and by clicks. It defaults to 0; a negative value makes a click skip the uncheck step.
     */
    private int mPosition;
    private CallBack callBack;

    public List<CommonExtendModel<BindCardItemInfo>> getCardList() {
        return cardList;
    }

    public ChoosePayAdapter(){
    }

    /**
     * Does not call notifyDataSetChanged itself, so the caller must do that for the list to
     * redraw.
     */
    public void setData(List<CommonExtendModel<BindCardItemInfo>> list){
        cardList = list;
    }

    public void setPosition(int p) {
        mPosition = p;
    }

    public int getCount(){
        return cardList != null ? cardList.size(): 0;
    }

    public CommonExtendModel<BindCardItemInfo> getItem(int p){
        return cardList != null ? cardList.get(p) : null;
	}

    public long getItemId(int p){
        return p;
    }

    public View getView(int p, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A holder is created only for a freshly inflated row and is kept as the row's tag.
        // Recycled rows get their holder back from that tag instead of repeating findViewById.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paypluginlib_item_choose_pay, parent, false);
            viewHolder.itemRl = convertView.findViewById(R.id.item_rl);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.card_name_tv);
            viewHolder.noTv = (TextView) convertView.findViewById(R.id.card_no_tv);
            viewHolder.tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
            viewHolder.selectedIv = (ImageView) convertView.findViewById(R.id.selected_iv);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final CommonExtendModel<BindCardItemInfo> info = cardList.get(p);
        final boolean isChecked = info.isChecked();
        final String bankCardNo = info.getModel().bankCardNo;
        // Reset on every bind because rows are recycled. INVISIBLE keeps the tip's space in the
        // layout, while GONE removes the icon entirely.
        viewHolder.tipTv.setVisibility(View.INVISIBLE);
        viewHolder.icon.setVisibility(View.GONE);

        // debitCreditFlag "1" marks a credit card, anything else a debit card
        if("1".equals(info.getModel().debitCreditFlag)){
            viewHolder.nameTv.setText(info.getModel().bankName+"信用卡");
        }else{
            viewHolder.nameTv.setText(info.getModel().bankName+"借记卡");
        }


        // For a card number such as 6222021234567890 this yields 7890. A number shorter than four
        // characters makes substring throw.
        String cardNo = bankCardNo.substring(bankCardNo.length() - 4);
        viewHolder.noTv.setText("尾号"+cardNo);

        // Drawing a checked row records its index, so mPosition tracks the model even when
        // setPosition was never called.
        if(isChecked){
            mPosition = p;
        }
        viewHolder.selectedIv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        viewHolder.itemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is captured when the row is bound. Clicking the row that is already
                // selected changes nothing and fires no callback.
                if (isChecked){
                    return;
                }
                // The old wrapper is unchecked before the new one is checked, so at most one stays
                // selected. The redraw then moves the tick.
                if (mPosition >= 0) cardList.get(mPosition).setChecked(false);
                info.setChecked(true);
                mPosition = p;
                ChoosePayAdapter.this.notifyDataSetChanged();
                callBack.onSelected(p);
            }
        });

        return convertView;
    }

    public void setOnItemCheckedListener(CallBack listener) {
        callBack = listener;
    }

    public interface CallBack {
        void onSelected(int selectedPosition);
    }

    class ViewHolder{
        View itemRl;
        TextView nameTv;
        TextView noTv;
        TextView tipTv;
        ImageView selectedIv;
        ImageView icon;
    }
}
