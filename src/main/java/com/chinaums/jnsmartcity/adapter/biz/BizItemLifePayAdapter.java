/*
 * Shows a list of IconPack items whose rows are created and bound by one of two Item types, chosen
 * by the flag given at construction. The holder keeps its Item, so each bind passes the entry at
 * that position to it, and a click reports that position to the listener. update replaces the list
 * and redraws all rows.
 */
package com.chinaums.jnsmartcity.adapter.biz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinaums.jnsmartcity.adapter.item.BizLifePayFunctionItem;
import com.chinaums.jnsmartcity.adapter.item.BizLifePayServiceFunctionItem;
import com.chinaums.jnsmartcity.adapter.item.Item;
import com.chinaums.jnsmartcity.adapter.item.ItemViewHolder;
import com.dorsaza.opensdk.download.model.IconPack;

import java.util.ArrayList;
import java.util.List;

public class BizItemLifePayAdapter<T extends IconPack> extends RecyclerView.Adapter {
    private Context mContext;
    private final LayoutInflater inflater;
    /**
     * Never null after construction or update, since a null list is replaced with an empty one.
     */
    public List<T> functions;
    private int flag=-1;
    private OnRecyclerViewItemClickListener mOnItemClickListener=null;

    public BizItemLifePayAdapter(Context context, List<T> appList) {
        this.mContext = context;
        if(appList!=null){
            this.functions = appList;
        }else {
            this.functions = new ArrayList<T>();
        }
        inflater = LayoutInflater.from(mContext);
    }

    public BizItemLifePayAdapter(Context context, List<T> appList, int flag){
        this(context,appList);
        this.flag=flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Item item;
        // Flag 1 picks the service item. Any other value, including the default -1, picks the
        // plain item.
        if(flag== 1){
            item = new BizLifePayServiceFunctionItem();
        }else {
            item = new BizLifePayFunctionItem();
        }

        View view = item.onCreateItemView(inflater, parent);
        ItemViewHolder viewHolder = new ItemViewHolder<>(view, item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder<T> viewHolder = (ItemViewHolder<T>) holder;
        viewHolder.getmItem().onBindItem(functions.get(position));
        viewHolder.itemView.setOnClickListener(v -> {
            if(mOnItemClickListener!=null){
                // The position is the one captured at bind time. No long-click listener is set
                // here.
                mOnItemClickListener.onItemClick(position);
            }

        });

    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    /**
     * A null list yields zero rows, and notifyDataSetChanged rebinds all rows.
     */
    public void update(List<T> appList) {
        if(appList!=null) {
            this.functions = appList;
        }else {
            this.functions = new ArrayList<T>();
        }
        notifyDataSetChanged();
    }
    /**
     * 创建一个回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 提供set方法供调用者设置
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public OnRecyclerViewItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }
}
