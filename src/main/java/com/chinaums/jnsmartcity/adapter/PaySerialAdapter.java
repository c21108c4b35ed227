/*
 * Shows a reorderable list of bank cards. Each row has the card icon, the bank name with the card
 * type, the formatted card number and a drag handle. A press on the handle asks the drag listener
 * to start a drag, onItemMove then swaps entries in the backing list and animates the row, and
 * onItemMoved reports the drop to the listener. setDragStartListener must be called first, since
 * the listener is used without a null check.
 */
package com.chinaums.jnsmartcity.adapter;

import android.app.Activity;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;

import java.util.Collections;
import java.util.List;

public class PaySerialAdapter extends RecyclerView.Adapter<PaySerialAdapter.ViewHolder1>
        implements DragCallBack {

    /**
     * Kept as passed, so a drag reorders the caller's list too.
     */
    private List<MyBankCardItemBean> list;
    private OnStartDragListener mDragStartListener;
    private Activity activity;

    public PaySerialAdapter(Activity activity, List<MyBankCardItemBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext())
                .inflate(R.layout.item_pay_serial_list_manage, parent, false);

        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder1 holder, final int position) {
        String s = list.get(position).getCardNumber();
        // The bank name and card type are joined with no separator between them.
        holder.tvBankName.setText(list.get(position).getBankName() + list.get(position).getCardType());
        // getBankLog is used directly as a drawable resource id.
        holder.ivCardicon.setImageResource(list.get(position).getBankLog());
        // A null or empty number skips formatting and clears the number view.
        if (!TextUtils.isEmpty(s)) {
            holder.tvCardNumber.setText(Common.formatBankCardNO1(s));
        } else {
            holder.tvCardNumber.setText("");
        }
        // Returning false leaves the touch unconsumed. Only ACTION_DOWN on the handle starts the
        // drag.
        holder.ivLifePayManager.setOnTouchListener((v, event) -> {
            if (MotionEventCompat.getActionMasked(event) ==
                    MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
            return false;
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moving from 0 to 1 trades the first two cards in list and animates that one-slot move.
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemMoved() {
        mDragStartListener.onEndDrag();
    }


    class ViewHolder1 extends RecyclerView.ViewHolder {
        private ImageView ivCardicon;
        private TextView tvCardNumber;
        private TextView tvBankName;
        private ImageView ivLifePayManager;

        ViewHolder1(View itemView) {
            super(itemView);
            ivCardicon = (ImageView) itemView.findViewById(R.id.iv_cardIcon);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tvCardNumber = (TextView) itemView.findViewById(R.id.tv_card_number);
            ivLifePayManager = (ImageView) itemView.findViewById(R.id.iv_life_pay_manager);
        }
    }

    public void setDragStartListener(OnStartDragListener mDragStartListener) {
        this.mDragStartListener = mDragStartListener;
    }

    /**
     * onStartDrag gets the row whose handle was pressed, and onEndDrag is forwarded from
     * onItemMoved.
     */
    public interface OnStartDragListener {
        /**
         * Called when a view is requesting a start of a drag.
         *
         * @param viewHolder The holder of the view to drag.
         */
        void onStartDrag(RecyclerView.ViewHolder viewHolder);

        void onEndDrag();
    }

}
