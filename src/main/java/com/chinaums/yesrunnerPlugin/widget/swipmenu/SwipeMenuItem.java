/*
 * Holds the look of one swipe-menu button as plain properties set by the menu's creator and read
 * when the row's menu is built. Only the icon is resolved here, from a resource id through the
 * stored context. Everything else is stored exactly as given.
 */
package com.chinaums.yesrunnerPlugin.widget.swipmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a row's swipe menu: background, width, icon, title and its size and colour.
 */
public class SwipeMenuItem {
    /**
     * Used only to turn an icon resource id into a Drawable.
     */
    private final Context mContext;
    private Drawable background;
    private int width;
    private Drawable icon;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        // Resolves the drawable once at set time, so getIcon returns the same instance on every
        // call.
        this.icon = ContextCompat.getDrawable(mContext, resId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
