/*
 * Binds a list of category entries to RecyclerView rows. Each row shows the category's description
 * and tag color above a nested four-column grid of that category's items, filled by a
 * BizItemAdapter. Tapping a grid item looks up a package by the item's code through
 * DynamicResourceManager and passes it to the shared PackOpenHelper. The activity, list and helper
 * come from the constructor and are read again on every bind.
 */
package com.chinaums.jnsmartcity.adapter.service;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.biz.BizItemAdapter;
import com.chinaums.jnsmartcity.model.BizPackCategoryData;
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.download.model.IconPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import java.util.ArrayList;

/**
 * 服务列表adapter
 */
public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<BizPackCategoryData> list;
    private PackOpenHelper helper;
    private String id;

    public ServiceListAdapter(Activity activity, ArrayList<BizPackCategoryData> list, PackOpenHelper helper, String id) {
        this.activity = activity;
        this.list = list;
        this.helper = helper;
        this.id = id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, which it
        // requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.categoryTitle.setText(list.get(position).getBizCategoryDes());
        holder.categoryTitleColor.setBackgroundColor(list.get(position).getTagColor());
        try {
            // A new grid manager and item adapter are created on every bind, so a recycled row
            // replaces the previous category's grid instead of reusing it.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            layoutManager.setAutoMeasureEnabled(true);
            holder.rvServiceList.setLayoutManager(layoutManager);
            BizItemAdapter functionAdapter = new BizItemAdapter(activity, list.get(position).getList(), 6);
            holder.rvServiceList.setAdapter(functionAdapter);
            // The listener is attached to the adapter created just above, so each bind wires its
            // own click handling.
            functionAdapter.setOnItemClickListener(new BizItemAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int item) {
                    try {
                        // position is the final parameter captured when this row was bound, and
                        // item indexes that category's item list; each entry is cast to IconPack
                        // before its code is read. Any exception from the lookup, the cast or the
                        // helper is caught and printed, so the tap then has no visible effect.
                        BizPack bizpack = DynamicResourceManager.getInstance().getBiz(((IconPack) list.get(position).getList().get(item)).getCode());
                        helper.checkBizPack(bizpack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemLongClick(int position) {

                }
            });
        } catch (Exception e) {
            // If setting up the nested grid throws, the exception is printed and the row still
            // shows the title and color set above.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the title text, the color strip and the nested grid once per inflated row, so binds
     * do not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryTitle;
        private View categoryTitleColor;
        private RecyclerView rvServiceList;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryTitleColor = itemView.findViewById(R.id.category_title_color);
            categoryTitle = (TextView) itemView.findViewById(R.id.category_title);
            rvServiceList = (RecyclerView) itemView.findViewById(R.id.rv_service_list);
        }
    }
}
