/*
 * Shows MyPack entries in a grid, where each row carries a change icon drawn as add, delete or
 * selected. Every row uses the same Item type, which inflates and binds the pack. Clicks and long
 * clicks pass the ViewHolder itself to the listener, so it can read the current position. One bind
 * method picks the icon by matching names against recommendFunctions, and the payload variant
 * picks it from each pack's getSelect value.
 */
package com.chinaums.jnsmartcity.adapter.biz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.callback.OnRecyclerItemClickListener;
import com.chinaums.jnsmartcity.adapter.item.BizGvFunctionItemAddDelete;
import com.chinaums.jnsmartcity.adapter.item.Item;
import com.chinaums.jnsmartcity.adapter.item.ItemViewHolder;
import com.chinaums.jnsmartcity.model.MyPack;
import com.dorsaza.opensdk.download.model.IconPack;

import java.util.ArrayList;
import java.util.List;

public class BizItemChangeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private final LayoutInflater inflater;
    /**
     * Must be non-null. Unlike recommendFunctions, a null appList is not replaced, and
     * getItemCount and binding read this list directly.
     */
    public List<MyPack> functions;
    private OnRecyclerItemClickListener mOnItemClickListener=null;
    /**
     * Left null by the two-argument constructor. The three-argument constructor replaces null with
     * an empty list.
     */
    public List<MyPack> recommendFunctions;

    public BizItemChangeAdapter(Context context, List<MyPack> appList) {
        this.mContext = context;
        if(appList!=null){
            this.functions = appList;
        }
        inflater = LayoutInflater.from(mContext);
    }

    public BizItemChangeAdapter(Context context, List<MyPack> appList,List<MyPack> recommendFunctions){
        this(context,appList);
        if(recommendFunctions!=null){
            this.recommendFunctions = recommendFunctions;
        }else {
            this.recommendFunctions = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // There is a single view type. Every row gets a fresh BizGvFunctionItem, kept in its
        // holder for binding.
        Item item = new BizGvFunctionItemAddDelete();

        View view = item.onCreateItemView(inflater, parent);
        ItemViewHolder viewHolder = new ItemViewHolder<>(view, item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder<MyPack> viewHolder = (ItemViewHolder<MyPack>) holder;
        viewHolder.getmItem().onBindItem(functions.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    // The holder, not the bound position, is passed, so the listener sees the
                    // row's position at click time.
                    mOnItemClickListener.onItemClick(holder);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemLongClick(holder);
                }
                return false;
            }
        });

        // Starts from the add icon, so a recycled row does not keep the icon it showed before.
        ImageView iv_change = (ImageView)viewHolder.itemView.findViewById(R.id.iv_change);
        iv_change.setImageResource(R.drawable.icon_person_add);

        // The scan covers every pair of entries in functions and recommendFunctions, not only the
        // entry at position. If any pack name in functions equals any recommended name, this row
        // shows the delete icon. With recommendFunctions null, any non-empty functions also gives
        // delete.
        for (MyPack functions_item:functions) {
            if(recommendFunctions!=null) {
                for (MyPack recommendFunction:recommendFunctions) {
                    IconPack functions_icon = functions_item.getIconPack();
                    IconPack recommendFunctions_icon = recommendFunction.getIconPack();
                    if(TextUtils.equals(functions_icon.getName(),recommendFunctions_icon.getName())){
                        iv_change.setImageResource(R.drawable.icon_person_delete);
                    }
                }
            }else {
                iv_change.setImageResource(R.drawable.icon_person_delete);
            }

        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List payloads) {
        ItemViewHolder<MyPack> viewHolder = (ItemViewHolder<MyPack>) holder;
        viewHolder.getmItem().onBindItem(functions.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(holder);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemLongClick(holder);
                }
                return false;
            }
        });

        ImageView iv_change = (ImageView)viewHolder.itemView.findViewById(R.id.iv_change);
        // The icon comes from getSelect alone: 0 shows delete, 1 shows selected, and any other
        // value, for example 2, shows add.
        iv_change.setImageResource(functions.get(position).getSelect()==0?R.drawable.icon_person_delete
                :(functions.get(position).getSelect()==1?R.drawable.icon_person_selected:R.drawable.icon_person_add));


    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    /**
     * 提供set方法供调用者设置
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
