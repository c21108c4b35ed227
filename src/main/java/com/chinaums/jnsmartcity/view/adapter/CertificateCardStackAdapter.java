/*
 * Shows certificate card beans as a card stack, choosing the icon, background, title and hints
 * from each bean's card type code. The constructor loads nine drawables into static fields, so
 * every new instance reloads them, and holders of all instances draw with the same Drawable
 * objects. bindView forwards to the holder's onBind, which styles the card and attaches tap
 * listeners. These listeners report the bound position to the callbacks set through
 * setAddCardOnClickListener and setOnItemClickListener, which take ConsumerCardStackAdapter's
 * listener types. The holder shows or hides its content area as the stack's animation reports the
 * card reaching or leaving the top.
 */
package com.chinaums.jnsmartcity.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.manager.cardbagmanager.VirtualCardListManager;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;

public class CertificateCardStackAdapter extends StackAdapter<VirtualCardListManager.ConsumeCardBean> {
    /**
     * These fields are static and rewritten on each constructor call, so the most recently
     * constructed adapter's context decides which resources they hold.
     */
    private static Drawable icIdCardBag;
    private static Drawable icBookCardBag;
    private static Drawable icSocialSecurityCardBag;
    private static Drawable bgIdCardBag;
    private static Drawable bgBookCardBag;
    private static Drawable bgSocialSecurityCardBag;
    private static Drawable bgIdCardBagColor;
    private static Drawable bgSocialSecurityCardBagColor;
    private static Drawable bgBookCardBagColor;

    /**
     * Both start null, and the tap lambdas call them without a check, so each must be set before
     * the matching view can be tapped. mItemClickListener serves the number hint and
     * mClickListener the whole card.
     */
    private ConsumerCardStackAdapter.ItemAddCardClickListener mItemClickListener;
    private ConsumerCardStackAdapter.ItemClickListener mClickListener;
    public interface ItemClickListener {

        void onItemClick(int position);
    }

    public interface ItemAddCardClickListener {
        void onItemAddCardClick(int position);
    }


    public CertificateCardStackAdapter(Context context) {
        super(context);
        icBookCardBag = context.getResources().getDrawable(R.drawable.ic_book_card_bg);
        icIdCardBag = context.getResources().getDrawable(R.drawable.ic_id_card_bg);
        icSocialSecurityCardBag = context.getResources().getDrawable(R.drawable.ic_social_security_card_bg);
        bgBookCardBag = context.getResources().getDrawable(R.drawable.bg_book_card_bag0);
        bgIdCardBag = context.getResources().getDrawable(R.drawable.bg_id_card_bag);
        bgSocialSecurityCardBag = context.getResources().getDrawable(R.drawable.bg_social_security_card_bag);
        bgIdCardBagColor = context.getResources().getDrawable(R.drawable.bg_id_cards_bags);
        bgSocialSecurityCardBagColor = context.getResources().getDrawable(R.drawable.bg_social_security_cards_bags);
        bgBookCardBagColor = context.getResources().getDrawable(R.drawable.bg_book_cards_bags);


    }

    @Override
    public void bindView(VirtualCardListManager.ConsumeCardBean data, int position, CardStackView.ViewHolder holder) {
        ItemNormalViewHolder viewHolder = (ItemNormalViewHolder) holder;
        viewHolder.onBind(data, position);
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_consumer_card_bag, parent, false);
        // viewType equals the item position, since getItemViewType returns position.
        return new ItemNormalViewHolder(view, viewType);
    }

    public void setAddCardOnClickListener(ConsumerCardStackAdapter.ItemAddCardClickListener listener){
        mItemClickListener = listener;
    }
    public void setOnItemClickListener(ConsumerCardStackAdapter.ItemClickListener listener) {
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
        View mContainerContent;
        TextView tvCardNumHint;
        TextView tvBottomHint;

        public ItemNormalViewHolder(View view, int viewType) {
            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
            ivCardTypeIcon = view.findViewById(R.id.iv_card_type_icon);
            tvCardTypeTitle = view.findViewById(R.id.tv_card_type_title);
            ivBackGround = view.findViewById(R.id.iv_back_ground);
            mContainerContent = view.findViewById(R.id.container_list_content);
            tvCardNumHint = view.findViewById(R.id.tv_card_num_hint);
            tvBottomHint = view.findViewById(R.id.tv_hint_bottom);

        }

        @Override
        public void onItemExpand(boolean b) {
            // The content container is the only view toggled, and GONE also removes it from
            // layout, not just from sight.
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onAnimationStateChange(int state, boolean isTopCard) {
            super.onAnimationStateChange(state, isTopCard);
            // Animation state 0 on the top card expands it, and state 1 on any other card
            // collapses it. Other combinations change nothing.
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
                case "0001": // 电子身份证
                    mLayout.setBackgroundDrawable(bgIdCardBagColor);
                    ivCardTypeIcon.setImageDrawable(icIdCardBag);
                    ivBackGround.setImageDrawable(bgIdCardBag);
                    tvCardTypeTitle.setText("电子身份证");
                    // The hint shows when the card number is null or empty. The other branches
                    // leave its visibility as the layout or an earlier bind set it.
                    tvCardNumHint.setVisibility(TextUtils.isEmpty(data.getCardNo()) ? View.VISIBLE : View.GONE);
                    break;
                case "0000": // 医（社）保卡
                    mLayout.setBackgroundDrawable(bgSocialSecurityCardBagColor);
                    ivCardTypeIcon.setImageDrawable(icSocialSecurityCardBag);
                    ivBackGround.setImageDrawable(bgSocialSecurityCardBag);
                    tvCardTypeTitle.setText("医（社）保卡");
                    break;
                // Any code other than "0001" and "0000" lands here, including an empty string.
                default: // 图书借阅证
                    mLayout.setBackgroundDrawable(bgBookCardBagColor);
                    ivCardTypeIcon.setImageDrawable(icBookCardBag);
                    ivBackGround.setImageDrawable(bgBookCardBag);
                    tvCardTypeTitle.setText("图书借阅证");
                    // Only this branch writes the bottom hint text.
                    tvBottomHint.setText("VIP借阅卡");

                    break;
            }


            // position is captured at bind time, so the callback gets the index from this holder's
            // most recent bind.
            tvCardNumHint.setOnClickListener((v)->mItemClickListener.onItemAddCardClick(position));

            mLayout.setOnClickListener((v)->mClickListener.onItemClick(position));


        }
    }


}
