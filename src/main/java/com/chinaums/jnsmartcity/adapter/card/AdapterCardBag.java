/*
 * Binds each bank card bean to a row of the card bag list, using the
 * item_fragment_card_bag_no_divider layout. The CommonAdapter base calls convert for each
 * position. convert copies the bank background, name, card type, logo and background logo into the
 * row, then writes the formatted card number.
 */
package com.chinaums.jnsmartcity.adapter.card;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.CommonAdapter;
import com.chinaums.jnsmartcity.adapter.ViewHolder;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.smartcity.commonlib.utils.TypeFaceUtils;

import java.util.List;

public class AdapterCardBag extends CommonAdapter<MyBankCardItemBean> {
    Typeface typeface;

    public AdapterCardBag(Context context, List<MyBankCardItemBean> datas) {
        super(context, datas, R.layout.item_fragment_card_bag_no_divider);
        // Reads mContext, the base-class field, only after super(...) has run; the Avenir typeface
        // is looked up once per adapter.
        typeface = TypeFaceUtils.getAvenirType(mContext);
    }
    @Override
    public void convert(ViewHolder holder, MyBankCardItemBean myBankCardItemBean, int position) {
        holder.getView(R.id.iv_bg).setBackgroundResource(myBankCardItemBean.getBankBg());
        ((TextView) holder.getView(R.id.tv_bank_name)).setText(myBankCardItemBean.getBankName());
        ((TextView) holder.getView(R.id.tv_card_type)).setText(myBankCardItemBean.getCardType());
        ((ImageView) holder.getView(R.id.iv_cardIcon)).setImageResource(myBankCardItemBean.getBankLog());
        ((ImageView) holder.getView(R.id.iv_bank_bglog)).setImageResource(myBankCardItemBean.getBankBgLog());
        String cardNo = myBankCardItemBean.getCardNumber();
        // The number view is written only when the card has a number. Otherwise it is
        // cleared.
        if(!TextUtils.isEmpty(cardNo)){
            TextView tvCardNo = (TextView) holder.getView(R.id.tv_card_number);
            // Common.formatBankCardNO turns the raw number into its display form; here the raw
            // number reaches the view only through that formatter.
            tvCardNo.setText(Common.formatBankCardNO(cardNo));
        } else {
            ((TextView) holder.getView(R.id.tv_card_number)).setText("");
        }
        // The root view's content description is set to the bank code rather than a readable
        // label.
        holder.getView(R.id.root).setContentDescription(myBankCardItemBean.getBankCode());
    }
}
