/*
 * Builds a cell from the item_life_pay_function layout and shows an IconPack's name and bitmap in
 * it. onCreateItemView caches the name and icon views, and onBindItem fills them later, so it must
 * run after creation on the same instance.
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

public class BizLifePayFunctionItem extends Item<IconPack> {

    private TextView functionNameTv;
    private ImageView functionIconIv;

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_life_pay_function, parent, false);
        functionNameTv = (TextView) itemView.findViewById(R.id.tv_name);
        functionIconIv = (ImageView) itemView.findViewById(R.id.iv_icon);
        return itemView;
    }

    @Override
    public void onBindItem(@NonNull IconPack iconPack) {
        functionNameTv.setText(iconPack.getName());
        // Size and color are reapplied on every bind, at 12 scaled pixels and #666666, so they
        // override whatever the layout gives tv_name.
        functionNameTv.setTextSize(12);
        functionNameTv.setTextColor(Color.parseColor("#666666"));
        functionIconIv.setImageBitmap(iconPack.getBitMap());
    }
}
