/*
 * RecyclerView version of the card bag adapter. RvCommonAdapter calls convert for each bound row,
 * which fills in the bank background, name, card type, logos and formatted number. It also wires a
 * click on the root view to an ItemClickListener. A listener has to be registered through
 * setOnItemClickListener before any row is tapped, because the click handler calls it directly.
 * The second constructor lets callers supply another layout, which must still contain every view
 * id that convert looks up.
 */
package com.chinaums.jnsmartcity.adapter.card;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.RecyclerViewHolder;
import com.chinaums.jnsmartcity.adapter.RvCommonAdapter;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.smartcity.commonlib.utils.TypeFaceUtils;

import java.util.List;

public class RvAdapterCardBag extends RvCommonAdapter<MyBankCardItemBean> {
    private ItemClickListener mItemClickListener;
    Typeface typeface;
    public RvAdapterCardBag(Context context, List<MyBankCardItemBean> datas) {
        super(context, datas, R.layout.item_fragment_card_bag);
        typeface = TypeFaceUtils.getAvenirType(mContext);
    }
    public RvAdapterCardBag(Context mContext, List<MyBankCardItemBean> mDates, int layoutId) {
        super(mContext, mDates, layoutId);
        typeface = TypeFaceUtils.getAvenirType(this.mContext);
    }
    
    @Override
    public void convert(RecyclerViewHolder holder, MyBankCardItemBean myBankCardItemBean, int position) {
        holder.getView(R.id.iv_bg).setBackgroundResource(myBankCardItemBean.getBankBg());
        // The lambda captures the position passed to this bind, so the listener receives the index
        // the row had when it was last bound, e.g. 2 for the third card.
        holder.getView(R.id.root).setOnClickListener(v->mItemClickListener.onItemClick(position));
        ((TextView) holder.getView(R.id.tv_bank_name)).setText(myBankCardItemBean.getBankName());
        ((TextView) holder.getView(R.id.tv_card_type)).setText(myBankCardItemBean.getCardType());
        ((ImageView) holder.getView(R.id.iv_cardIcon)).setImageResource(myBankCardItemBean.getBankLog());
        ((ImageView) holder.getView(R.id.iv_bank_bglog)).setImageResource(myBankCardItemBean.getBankBgLog());
        String cardNo = myBankCardItemBean.getCardNumber();
        // With an empty number the number view is cleared.
        TextView tvCardNo = (TextView) holder.getView(R.id.tv_card_number);
        if(!TextUtils.isEmpty(cardNo)){
            tvCardNo.setText(Common.formatBankCardNO(cardNo));
        } else {
            // Clearing matters because RecyclerView reuses row views; without it, a card with no
            // number would show the number of the card last bound to this view.
            tvCardNo.setText("");
        }
        holder.getView(R.id.root).setContentDescription(myBankCardItemBean.getBankCode());
    }
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(ItemClickListener itemClickLinstener){
        mItemClickListener = itemClickLinstener;
    }
    public interface ItemClickListener{
        void onItemClick(int position);
    }
}
