/*
 * Fills card-history rows with the bank name plus the card's last four digits and a masked phone
 * number, and hides the divider under the final row.
 */
package com.chinaums.jnsmartcity.adapter.card;

import android.content.Context;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.CommonAdapter;
import com.chinaums.jnsmartcity.adapter.ViewHolder;
import com.chinaums.jnsmartcity.net.action.GetHistoryCardListAction;

import java.util.List;

public class InputCardHistoryAdapter extends CommonAdapter<GetHistoryCardListAction.HistoryBean>{

    /**
     * One buffer reused by formatCardNum and cleared before each use, so calls must not overlap.
     */
    private StringBuffer buffer = new StringBuffer();
    private List<GetHistoryCardListAction.HistoryBean> mData;

    public InputCardHistoryAdapter(Context context, List<GetHistoryCardListAction.HistoryBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mData = datas;
    }

    @Override
    public void convert(ViewHolder holder, GetHistoryCardListAction.HistoryBean info, int position) {
        holder.setText(R.id.tv_card_num,formatCardNum(info.dataDetail));
        holder.setText(R.id.tv_phoneNum,formatPhoneNum(info.dataDetail.obligateMobile));
        // Example: with three entries only position 2 hides the divider; the else branch shows it
        // again on reused rows.
        if(position == mData.size()-1){
            holder.setVisible(R.id.v_divide_line,false);
        }else{
            holder.setVisible(R.id.v_divide_line,true);
        }
    }

    private String formatPhoneNum(String phoneNum) {
        // Example: "13800001111" becomes "138****1111"; text without eleven digits in a row comes
        // back unchanged.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    private String formatCardNum(GetHistoryCardListAction.HistoryCardBean historyCardBean) {
        buffer.setLength(0);
        return buffer
                .append(historyCardBean.bankName)
                .append(" ( ")
                .append(historyCardBean.cardNumber.substring(historyCardBean.cardNumber.length()-4))
                .append(" )")
                .toString();
    }
}
