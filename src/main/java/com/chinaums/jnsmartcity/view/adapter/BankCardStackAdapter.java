/*
 * Shows each bank card bean as one card in a card stack and opens the card detail screen when a
 * card is tapped. onCreateView inflates one item layout per card. bindView passes the bean to the
 * holder's onBind, which writes the bank name followed by the card type, the card number formatted
 * by Common in a typeface from TypeFaceUtils, and the bank code as the root's content description.
 * bindView then sets a root click listener that puts the bean in an intent under "card" and starts
 * the detail activity for a result with request code 1003.
 */
package com.chinaums.jnsmartcity.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activitymvp.BankCardDetail.BankCardDetailActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.smartcity.commonlib.utils.TypeFaceUtils;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;

public class BankCardStackAdapter extends StackAdapter<MyBankCardItemBean> {

    public BankCardStackAdapter(Context context) {
        super(context);

    }

    @Override
    public void bindView(MyBankCardItemBean data, int position, CardStackView.ViewHolder holder) {
        ItemNormalViewHolder viewHolder = (ItemNormalViewHolder) holder;
        viewHolder.onBind(data, position);
        // getContext() is cast to Activity, so the adapter must be built with an Activity context
        // or the tap throws ClassCastException.
        viewHolder.rlRoot.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("card", data);
            ActivityUtils.startActivityForResult((Activity) getContext(), BankCardDetailActivity.class, intent, 1003);
        });

    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        LogUtils.e(String.valueOf(viewType));
        View view = getLayoutInflater().inflate(R.layout.item_fragment_card_bag, parent, false);
        return new ItemNormalViewHolder(view);
    }

    /**
     * Each position reports its own view type, and that value reaches onCreateView as viewType,
     * where it is only logged.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class ItemNormalViewHolder extends CardStackView.ViewHolder {
        ImageView ivBg;
        TextView tvBankName;
        ImageView ivCardIcon;
        TextView tvCardNumber;
        RelativeLayout rlRoot;

        public ItemNormalViewHolder(View view) {
            super(view);
            ivBg = view.findViewById(R.id.iv_bg);
            tvBankName = view.findViewById(R.id.tv_bank_name);
            ivCardIcon = view.findViewById(R.id.iv_cardIcon);
            tvCardNumber = view.findViewById(R.id.tv_card_number);
            rlRoot = view.findViewById(R.id.root);


        }

        @Override
        public void onItemExpand(boolean b) {
        }

        @Override
        protected void onAnimationStateChange(int state, boolean isTopCard) {
            super.onAnimationStateChange(state, isTopCard);
            // Animation state 0 on the top card expands it, and state 1 on any other card
            // collapses it. Every other combination of state and position is ignored.
            if (state == 0 && isTopCard) {
                onItemExpand(true);
            }

            if (state == 1 && !isTopCard) {
                onItemExpand(false);
            }
        }

        public void onBind(MyBankCardItemBean data, int position) {
            // String concatenation turns a null bank name or card type into the text "null".
            tvBankName.setText(data.getBankName() + data.getCardType());
            String cardNumber = data.getCardNumber();
            // With an empty card number, the number text is cleared and the typeface left as it was.
            if (!TextUtils.isEmpty(cardNumber)) {
                Typeface blodFont = TypeFaceUtils.getAvenirType(getContext());
                tvCardNumber.setTypeface(blodFont);
                tvCardNumber.setText(Common.formatBankCardNO(cardNumber));
            } else {
                tvCardNumber.setText("");
            }
            rlRoot.setContentDescription(data.getBankCode());

        }
    }
}
