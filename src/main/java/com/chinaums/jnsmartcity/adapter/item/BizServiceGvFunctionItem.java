/*
 * Builds a grid cell from the same item_mine_function layout that BizGvFunctionItem uses, then
 * restyles the name on each bind. onCreateItemView caches the name and icon views, and onBindItem
 * fills them, so binding must follow creation.
 */
package com.chinaums.jnsmartcity.adapter.item;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.dorsaza.opensdk.download.model.IconPack;

public class BizServiceGvFunctionItem extends Item<IconPack> {

    private TextView functionNameTv;
    private ImageView functionIconIv;

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View itemView = inflater.inflate(R.layout.item_mine_function, parent, false);
        functionNameTv = (TextView) itemView.findViewById(R.id.tv_name);
        functionIconIv = (ImageView) itemView.findViewById(R.id.iv_icon);
        return itemView;
    }

    @Override
    public void onBindItem(@NonNull IconPack iconPack) {
        functionNameTv.setText(iconPack.getName());
        // The 12-scaled-pixel size and the color #515151 replace the layout's styling every time a
        // pack is bound.
        functionNameTv.setTextSize(12);
        functionNameTv.setTextColor(Color.parseColor("#515151"));
        functionIconIv.setImageBitmap(iconPack.getBitMap());
    }
}
