/*
 * Builds one cell from the item_home_one_function layout and shows an IconPack's name and bitmap
 * in it. onCreateItemView inflates the cell and caches the name and icon views, and onBindItem
 * writes into those cached views. So each instance belongs to one view, and bind must run after
 * create.
 */
package com.chinaums.jnsmartcity.adapter.item;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.dorsaza.opensdk.download.model.IconPack;

public class BizGvHeadFunctionItem extends Item<IconPack> {

    private TextView functionNameTv;
    private ImageView functionIconIv;

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_home_one_function, parent, false);
        functionNameTv = (TextView) itemView.findViewById(R.id.tv_name);
        functionIconIv = (ImageView) itemView.findViewById(R.id.iv_icon);
        return itemView;
    }

    @Override
    public void onBindItem(@NonNull IconPack iconPack) {
        functionNameTv.setText(iconPack.getName());
        functionIconIv.setImageBitmap(iconPack.getBitMap());
    }
}
