package com.chinaums.jnsmartcity.adapter.item;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinaums.jnsmartcity.R;
import com.dorsaza.opensdk.download.model.IconPack;

/**
 * Image-only cell: no name is shown, so the bitmap carries the content; the service's name is the image's
 * description (what names the tile to a reader of the screen).
 */
public class BizRecommendGvFunctionItem extends Item<IconPack> {

    private ImageView functionIconIv;

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View itemView = inflater.inflate(R.layout.item_recommend_function, parent, false);
        // Looks up iv_home_item, not the iv_icon id the other cells use.
        functionIconIv = (ImageView) itemView.findViewById(R.id.iv_home_item);
        return itemView;
    }

    @Override
    public void onBindItem(@NonNull IconPack iconPack) {
        functionIconIv.setImageBitmap(iconPack.getBitMap());
        functionIconIv.setContentDescription(iconPack.getName());
    }
}
