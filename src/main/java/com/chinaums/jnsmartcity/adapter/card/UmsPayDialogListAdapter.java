/*
 * Fills each row of the payment dialog's card list from a bank card bean. The bank name and card
 * type are joined into one label, followed by the bank logo and the card number formatted with
 * Common.formatBankCardNO1 rather than formatBankCardNO. The root's content description is set to
 * the bank code.
 */
package com.chinaums.jnsmartcity.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.CommonAdapter;
import com.chinaums.jnsmartcity.adapter.ViewHolder;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;

import java.util.List;

public class UmsPayDialogListAdapter extends CommonAdapter<MyBankCardItemBean> {

    public UmsPayDialogListAdapter(Context context, List<MyBankCardItemBean> datas) {
        super(context, datas, R.layout.item_ums_pay_dialog);
    }

    @Override
    public void convert(ViewHolder holder, MyBankCardItemBean myBankCardItemBean, int position) {
        String cardNo = myBankCardItemBean.getCardNumber();
        ((TextView) holder.getView(R.id.tv_bank_name)).setText(myBankCardItemBean.getBankName()+myBankCardItemBean.getCardType());
        ((ImageView) holder.getView(R.id.iv_cardIcon)).setImageResource(myBankCardItemBean.getBankLog());
        // An empty or null number writes an empty string, so the number view never keeps text from
        // another card.
        if(!TextUtils.isEmpty(cardNo)){
            TextView tvCardNo = (TextView) holder.getView(R.id.tv_card_number);
            tvCardNo.setText(Common.formatBankCardNO1(cardNo));
        } else {
            ((TextView) holder.getView(R.id.tv_card_number)).setText("");
        }
        holder.getView(R.id.root).setContentDescription(myBankCardItemBean.getBankCode());
    }

}
