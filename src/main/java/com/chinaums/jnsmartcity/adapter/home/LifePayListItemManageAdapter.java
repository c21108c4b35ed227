/*
 * Each row shows one card's number, taken from its propJson, together with a delete icon. Tapping
 * delete reports the row's bind-time position to an OnDeleteClickListener. That listener must be
 * registered through serOnDeleteClickLister before any tap, because the click handler calls it
 * directly. The adapter removes nothing itself, and it reads the list it was given, by reference,
 * for both the count and the binding.
 */
package com.chinaums.jnsmartcity.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.retrofitnet.api.bean.other.QueryVirtualGroupAction;

import java.util.List;

public class LifePayListItemManageAdapter extends RecyclerView.Adapter<LifePayListItemManageAdapter.ViewHolder> {

    private List<QueryVirtualGroupAction.Response.CardListBean> lifeList;
    private OnDeleteClickListener mItemClickListener;

    public LifePayListItemManageAdapter(List<QueryVirtualGroupAction.Response.CardListBean> lifeList) {
        this.lifeList = lifeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_life_pay_list_item_manage,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_life_type.setText(lifeList.get(position).getPropJson().getString("number"));
        // The position is captured at bind time; if the listener removes an item, the adapter must
        // be notified, or later rows keep their old positions.
        holder.iv_life_pay_delete.setOnClickListener(v->{mItemClickListener.onDetete(position);});
    }

    @Override
    public int getItemCount() {
        return lifeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_life_type;
        private ImageView iv_life_pay_delete;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_life_type = (TextView)itemView.findViewById(R.id.tv_life_type);
            iv_life_pay_delete = (ImageView) itemView.findViewById(R.id.iv_life_pay_delete);
        }
    }
    /**
     * Only one listener is kept; another call replaces it.
     */
    public void serOnDeleteClickLister(OnDeleteClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }
    public interface OnDeleteClickListener{
        void onDetete(int pos);
    }
}
