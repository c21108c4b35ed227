/*
 * Inflates a banner layout into itself and offers two hooks: one sets the banner text and one
 * attaches a click listener to the close image. The view registers no close handler of its own, so
 * the caller decides what a tap does.
 */
package com.chinaums.pppay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.R;

/**
 * The sales activity banner of the NFC pay dialog: the activity's title and a close image.
 */
public class AdPopupView extends LinearLayout {
    private final TextView adText;
    private final ImageView deleteImg;

    public AdPopupView(Context context) {
        super(context);
        // Passing true attaches the inflated views as children of this view, so the findViewById
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.pppay_ad_popup, this, true);
        adText = (TextView) findViewById(R.id.pppay_ad_text);
        deleteImg = (ImageView) findViewById(R.id.pppay_ad_delete);
    }

    public void setAdTextString(String text) {
        adText.setText(text);
    }

    public void setOnDeleteImgClickListener(View.OnClickListener listener) {
        deleteImg.setOnClickListener(listener);
    }
}
