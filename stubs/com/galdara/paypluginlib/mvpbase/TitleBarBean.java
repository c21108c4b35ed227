// Stand-in for the maker's unpublished pay plug-in library (paypluginlib): the views of a screen's
// title bar, handed to the screen to fill in.
package com.galdara.paypluginlib.mvpbase;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBarBean {
    private RelativeLayout root_container;
    private ImageView iv_back;
    private ImageView iv_title;
    private ImageView iv_menu;
    private TextView tv_backText;
    private TextView tv_titleText;
    private TextView tv_menuText;
    private View v_separator;
    private View v_bottom_divider;
    private View left_container;
    private RelativeLayout center_container;
    private View right_container;

    public RelativeLayout getRoot_container() { return root_container; }
    public void setRoot_container(RelativeLayout v) { root_container = v; }
    public ImageView getIv_back() { return iv_back; }
    public void setIv_back(ImageView v) { iv_back = v; }
    public ImageView getIv_title() { return iv_title; }
    public void setIv_title(ImageView v) { iv_title = v; }
    public ImageView getIv_menu() { return iv_menu; }
    public void setIv_menu(ImageView v) { iv_menu = v; }
    public TextView getTv_backText() { return tv_backText; }
    public void setTv_backText(TextView v) { tv_backText = v; }
    public TextView getTv_titleText() { return tv_titleText; }
    public void setTv_titleText(TextView v) { tv_titleText = v; }
    public TextView getTv_menuText() { return tv_menuText; }
    public void setTv_menuText(TextView v) { tv_menuText = v; }
    public View getV_separator() { return v_separator; }
    public void setV_separator(View v) { v_separator = v; }
    public View getV_bottom_divider() { return v_bottom_divider; }
    public void setV_bottom_divider(View v) { v_bottom_divider = v; }
    public View getLeft_container() { return left_container; }
    public void setLeft_container(View v) { left_container = v; }
    public RelativeLayout getCenter_container() { return center_container; }
    public void setCenter_container(RelativeLayout v) { center_container = v; }
    public View getRight_container() { return right_container; }
    public void setRight_container(View v) { right_container = v; }
}
