/*
 * Shows consumer card beans as a card stack and declares the two tap callback interfaces that
 * CertificateCardStackAdapter also uses. The constructor loads twelve drawables into static fields
 * shared by every instance, and onBind picks among them by the bean's card type code: "0212",
 * "0211", or anything else. Taps on the number hint go to the ItemAddCardClickListener, and taps
 * on the card go to the ItemClickListener, each with the position bound to that holder. The
 * holder's content area follows the stack's expand and collapse animation.
 */
package com.chinaums.jnsmartcity.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.manager.cardbagmanager.VirtualCardListManager;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;

public class ConsumerCardStackAdapter extends StackAdapter<VirtualCardListManager.ConsumeCardBean> {
    /**
     * These fields are static and rewritten on each constructor call, so the most recently
     * constructed adapter's context decides which resources they hold.
     */
    private static Drawable icBusCardBag;
    private static Drawable icIdCardBag;
    private static Drawable icETCCardBag;
    private static Drawable icTripCardBag;
    private static Drawable bgBusCardBag;
    private static Drawable bgIdCardBag;
    private static Drawable bgETCCardBag;
    private static Drawable bgTripCardBag;
    private static Drawable bgIdCardBagColor;
    private static Drawable bgETCCardBagColor;
    private static Drawable bgTripCardBagColor;
    private static Drawable bgBusCardBagColor;

    /**
     * Both start null, and the tap lambdas call them without a check, so each must be set before
     * the matching view can be tapped.
     */
    private ItemAddCardClickListener mItemClickListener;
    private ItemClickListener mClickListener;
    public interface ItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Returns the listener set through setAddCardOnClickListener, not the one set through
     * setOnItemClickListener, and returns null before that setter runs.
     */
    public ItemAddCardClickListener getmOnItemClickListener() {
        return mItemClickListener;
    }


    public interface ItemAddCardClickListener {
        void onItemAddCardClick(int position);
    }


    public ConsumerCardStackAdapter(Context context) {
        super(context);
        icBusCardBag = context.getResources().getDrawable(R.drawable.ic_bus_card_bg);
        icIdCardBag = context.getResources().getDrawable(R.drawable.ic_id_card_bg);
        icETCCardBag = context.getResources().getDrawable(R.drawable.ic_etc_card_bg);
        icTripCardBag = context.getResources().getDrawable(R.drawable.ic_trip_card_bg);
        bgBusCardBag = context.getResources().getDrawable(R.drawable.bg_bus_card_bag);
        bgIdCardBag = context.getResources().getDrawable(R.drawable.bg_id_card_bag);
        bgETCCardBag = context.getResources().getDrawable(R.drawable.bg_etc_card_bag);
        bgTripCardBag = context.getResources().getDrawable(R.drawable.bg_trip_card_bag);
        bgIdCardBagColor = context.getResources().getDrawable(R.drawable.bg_id_cards_bags);
        bgETCCardBagColor = context.getResources().getDrawable(R.drawable.bg_etc_cards_bags);
        bgBusCardBagColor = context.getResources().getDrawable(R.drawable.bg_bus_cards_bags);
        bgTripCardBagColor = context.getResources().getDrawable(R.drawable.bg_trip_cards_bags);

    }

    @Override
    public void bindView(VirtualCardListManager.ConsumeCardBean data, int position, CardStackView.ViewHolder holder) {
        ItemNormalViewHolder viewHolder = (ItemNormalViewHolder) holder;
        viewHolder.onBind(data, position);
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // viewType is the item position, as getItemViewType returns it, and here it is only
        // logged.
        LogUtils.e(String.valueOf(viewType));
        View view = getLayoutInflater().inflate(R.layout.item_consumer_card_bag, parent, false);
        return new ItemNormalViewHolder(view);
    }

    public void setAddCardOnClickListener(ItemAddCardClickListener listener){
        mItemClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mClickListener = listener;
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    class ItemNormalViewHolder extends CardStackView.ViewHolder {
        View mLayout;
        ImageView ivCardTypeIcon;
        TextView tvCardTypeTitle;
        ImageView ivBackGround;
        LinearLayout mContainerContent;
        TextView tvCardNumHint;
        TextView tvBottomHint;

        public ItemNormalViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
            ivCardTypeIcon = view.findViewById(R.id.iv_card_type_icon);
            tvCardTypeTitle = view.findViewById(R.id.tv_card_type_title);
            ivBackGround = view.findViewById(R.id.iv_back_ground);
            mContainerContent = view.findViewById(R.id.container_list_content);
            tvCardNumHint = view.findViewById(R.id.tv_card_num_hint);
            tvBottomHint =view.findViewById(R.id.tv_hint_bottom);

        }

        @Override
        public void onItemExpand(boolean b) {
            // The content container is the only view toggled, and GONE also removes it from
            // layout.
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onAnimationStateChange(int state, boolean isTopCard) {
            super.onAnimationStateChange(state, isTopCard);
            // Animation state 0 on the top card expands it, and state 1 on any other card
            // collapses it.
            if (state == 0 && isTopCard) {
                onItemExpand(true);
            }

            if (state == 1 && !isTopCard) {
                onItemExpand(false);
            }
        }

        public void onBind(VirtualCardListManager.ConsumeCardBean data, int position) {
            String cardType = data.getCardType();
            // A switch on a String throws NullPointerException when getCardType returns null.
            switch (cardType) {
                case "0212": // 高速公路电子收费卡
                    mLayout.setBackgroundDrawable(bgETCCardBagColor);
                    ivCardTypeIcon.setImageDrawable(icETCCardBag);
                    ivBackGround.setImageDrawable(bgETCCardBag);
                    tvCardTypeTitle.setText("高速公路电子收费卡");
                    // In all three branches the hint appears only when getCardNo is null or empty.
                    // As a result, the hint, and the add-card callback behind it, can be reached
                    // only for cards that have no number.
                    tvCardNumHint.setVisibility(TextUtils.isEmpty(data.getCardNo()) ? View.VISIBLE : View.GONE);
                    break;
                case "0211": // 惠民旅游卡
                    mLayout.setBackgroundDrawable(bgTripCardBagColor);
                    ivCardTypeIcon.setImageDrawable(icTripCardBag);
                    ivBackGround.setImageDrawable(bgTripCardBag);
                    tvCardTypeTitle.setText("惠民旅游卡");
                    tvCardNumHint.setVisibility(TextUtils.isEmpty(data.getCardNo()) ? View.VISIBLE : View.GONE);
                    // Only this branch sets the bottom hint text, so other types keep what the
                    // layout or an earlier bind left there.
                    tvBottomHint.setText("济宁市政府惠民工程");
                    break;
                // Any code besides "0212" and "0211" falls here, including an empty string.
                default: // 乘车码
                    mLayout.setBackgroundDrawable(bgBusCardBagColor);
                    ivCardTypeIcon.setImageDrawable(icBusCardBag);
                    ivBackGround.setImageDrawable(bgBusCardBag);
                    tvCardTypeTitle.setText("乘车码");
                    tvCardNumHint.setVisibility(TextUtils.isEmpty(data.getCardNo()) ? View.VISIBLE : View.GONE);
                    break;
            }

            // position is captured at bind time, so both callbacks receive the index from this
            // holder's most recent bind.
            tvCardNumHint.setOnClickListener((v)->mItemClickListener.onItemAddCardClick(position));

           mLayout.setOnClickListener((v)->mClickListener.onItemClick(position));


        }
    }


}
