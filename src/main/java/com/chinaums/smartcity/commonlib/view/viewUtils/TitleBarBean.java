/*
 * Plain holder of the title bar's views, filled once by AbsLayoutActivity.createTitleBar from the
 * frame layout and then passed to the TitleBarLauncher. It stores only references, so any change a
 * caller makes through it goes straight to the views on screen.
 */
package com.chinaums.smartcity.commonlib.view.viewUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏控件集合，由AbsLayoutActivity创建后交给TitleBarLauncher调整
 */
public class TitleBarBean {
    /**
     * The same view that AbsLayoutActivity keeps as activity_title_bar, so hiding it hides the
     * whole bar.
     */
    private RelativeLayout root_container;
    /**
     * Typed as a plain View, unlike the centre container, so createTitleBar applies no cast to it;
     * the right container is handled the same way.
     */
    private View left_container;
    private RelativeLayout center_container;
    private View right_container;
    private ImageView iv_back;
    /**
     * Filled from the view with id iv_titleImg; iv_menu below comes from iv_menuIcon.
     */
    private ImageView iv_title;
    private ImageView iv_menu;
    private TextView tv_backText;
    /**
     * Filled from the view with id tv_title.
     */
    private TextView tv_titleText;
    private TextView tv_menuText;
    /**
     * Hidden by createTitleBar before the launcher runs; the launcher must set it visible to show
     * it.
     */
    private View v_separator;
    private View v_bottom_divider;

    public RelativeLayout getRoot_container() {
        return root_container;
    }

    public void setRoot_container(RelativeLayout root_container) {
        this.root_container = root_container;
    }

    public View getLeft_container() {
        return left_container;
    }

    public void setLeft_container(View left_container) {
        this.left_container = left_container;
    }

    public RelativeLayout getCenter_container() {
        return center_container;
    }

    public void setCenter_container(RelativeLayout center_container) {
        this.center_container = center_container;
    }

    public View getRight_container() {
        return right_container;
    }

    public void setRight_container(View right_container) {
        this.right_container = right_container;
    }

    public ImageView getIv_back() {
        return iv_back;
    }

    public void setIv_back(ImageView iv_back) {
        this.iv_back = iv_back;
    }

    public ImageView getIv_title() {
        return iv_title;
    }

    public void setIv_title(ImageView iv_title) {
        this.iv_title = iv_title;
    }

    public ImageView getIv_menu() {
        return iv_menu;
    }

    public void setIv_menu(ImageView iv_menu) {
        this.iv_menu = iv_menu;
    }

    public TextView getTv_backText() {
        return tv_backText;
    }

    public void setTv_backText(TextView tv_backText) {
        this.tv_backText = tv_backText;
    }

    public TextView getTv_titleText() {
        return tv_titleText;
    }

    public void setTv_titleText(TextView tv_titleText) {
        this.tv_titleText = tv_titleText;
    }

    public TextView getTv_menuText() {
        return tv_menuText;
    }

    public void setTv_menuText(TextView tv_menuText) {
        this.tv_menuText = tv_menuText;
    }

    public View getV_separator() {
        return v_separator;
    }

    public void setV_separator(View v_separator) {
        this.v_separator = v_separator;
    }

    public View getV_bottom_divider() {
        return v_bottom_divider;
    }

    public void setV_bottom_divider(View v_bottom_divider) {
        this.v_bottom_divider = v_bottom_divider;
    }
}
