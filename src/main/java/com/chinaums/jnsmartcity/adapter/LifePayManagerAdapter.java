/*
 * Shows a reorderable list of card groups. Each row holds the group name, a drag handle and a
 * nested list of that group's cards, whose delete action unbinds the card over the network. A
 * press on the handle asks the drag listener to start a drag, onItemMove then swaps entries in the
 * shared list and animates the row, and onItemMoved tells the listener the drag ended.
 * setDragStartListener must be called before any handle press or drag end, since the listener is
 * used without a null check.
 */
package com.chinaums.jnsmartcity.adapter;

import android.app.Activity;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.home.LifePayListItemManageAdapter;
import com.chinaums.jnsmartcity.view.recyclerview.RecycleViewItemDecoration;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.other.QueryVirtualGroupAction;
import com.chinaums.retrofitnet.api.bean.other.UnBindVirtualCardAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;

import java.util.Collections;
import java.util.List;

public class LifePayManagerAdapter extends RecyclerView.Adapter<LifePayManagerAdapter.ViewHolder1>
        implements DragCallBack {

    /**
     * Stored as passed, not copied, so reordering and card removal change the caller's list
     * directly.
     */
    private List<QueryVirtualGroupAction.Response> lifeList;
    private OnStartDragListener mDragStartListener;
    private Activity activity;

    public LifePayManagerAdapter(Activity activity, List<QueryVirtualGroupAction.Response> lifeList) {
        this.activity = activity;
        this.lifeList = lifeList;
    }

    @Override
    public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext())
                .inflate(R.layout.item_life_pay_list_manage, parent, false);

        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder1 holder, final int position) {
        holder.tvLifeType.setText(lifeList.get(position).getGroupName());
        // Only a press on the handle starts a drag. Returning false leaves the touch unconsumed,
        // so later events still reach the view.
        holder.ivLifePayManager.setOnTouchListener((v, event) -> {
            if (MotionEventCompat.getActionMasked(event) ==
                    MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
            return false;
        });
        // A group without a card list gets a null adapter, so a recycled row does not keep showing
        // the cards of the group it held before.
        if (lifeList.get(position).getCardList() != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            // Lets the nested list measure itself to its content inside the outer row.
            linearLayoutManager.setAutoMeasureEnabled(true);
            holder.rvLifeList.setLayoutManager(linearLayoutManager);
            LifePayListItemManageAdapter adapter = new LifePayListItemManageAdapter(lifeList.get(position)
                    .getCardList());
            final QueryVirtualGroupAction.Response group = lifeList.get(position);
            // The group is fixed when the row is bound. After a successful unbind, the card at
            // itemPosition in that group is removed and the nested list is redrawn.
            adapter.serOnDeleteClickLister(itemPosition -> {
                // The unbind request is keyed by the card's type and number, read at the clicked
                // position.
                AppNetUtils.unBindVirtualCard(group.getCardList().get(itemPosition).getVcardType(),
                        group.getCardList().get(itemPosition).getVcardNo())
                        .subscribe(new JsonObserverWithLoading<UnBindVirtualCardAction.Response>(activity) {
                            @Override
                            public void onSuccess(UnBindVirtualCardAction.Response response) {
                                group.getCardList().remove(group.getCardList().get(itemPosition));
                                adapter.notifyDataSetChanged();
                            }
                        });
            });
            holder.rvLifeList.setAdapter(adapter);
        } else {
            holder.rvLifeList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return lifeList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // For example, dragging the row at 1 over the row at 2 calls this with 1 and 2. The two
        // entries trade places in lifeList, and the outer list animates the move.
        Collections.swap(lifeList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemMoved() {
        // Called once the drag is released. The order left in lifeList is the new order.
        mDragStartListener.onEndDrag();
    }


    class ViewHolder1 extends RecyclerView.ViewHolder {
        private TextView tvLifeType;
        private ImageView ivLifePayManager;
        private RecyclerView rvLifeList;

        ViewHolder1(View itemView) {
            super(itemView);
            tvLifeType = (TextView) itemView.findViewById(R.id.tv_life_type);
            ivLifePayManager = (ImageView) itemView.findViewById(R.id.iv_life_pay_manager);
            rvLifeList = (RecyclerView) itemView.findViewById(R.id.rv_life_list);
            // The divider is added once per holder here rather than on each bind, so recycled
            // holders do not pile up extra dividers.
            rvLifeList.addItemDecoration(new RecycleViewItemDecoration(activity,R.drawable.recyclerview_life_divider));
        }
    }

    public void setDragStartListener(OnStartDragListener mDragStartListener) {
        this.mDragStartListener = mDragStartListener;
    }

    /**
     * onStartDrag receives the row whose handle was pressed, and onEndDrag is forwarded from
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
