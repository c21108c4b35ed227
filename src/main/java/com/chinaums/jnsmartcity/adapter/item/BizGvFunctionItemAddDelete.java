/*
 * Builds a grid cell from item_mine_function_add for a MyPack and shows the name and bitmap of the
 * IconPack that the MyPack wraps. onCreateItemView inflates the cell and caches its child views in
 * fields, and onBindItem writes into them, so binding must follow creation on the same instance.
 */
package com.chinaums.jnsmartcity.adapter.item;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.model.MyPack;

public class BizGvFunctionItemAddDelete extends Item<MyPack> {

    private TextView functionNameTv;
    private ImageView functionIconIv;
    private ImageView functionIvChange;

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_mine_function_add, parent, false);
        functionNameTv = (TextView) itemView.findViewById(R.id.tv_name);
        functionIconIv = (ImageView) itemView.findViewById(R.id.iv_icon);
        // The iv_change view is only looked up here; binding leaves its image and visibility as
        // the layout defines them.
        functionIvChange = (ImageView)itemView.findViewById(R.id.iv_change);
        return itemView;
    }

    @Override
    public void onBindItem(@NonNull MyPack iconPack) {
        functionNameTv.setText(iconPack.getIconPack().getName());
        functionIconIv.setImageBitmap(iconPack.getIconPack().getBitMap());
    }
}
