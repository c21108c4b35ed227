/*
 * Base activity for the pay screens that wraps each subclass layout in a shared frame with a title
 * bar and a content area. setContentLayout inflates the frame, adds the child layout to
 * ll_mainContent and installs it. It then optionally tints the status bar and builds a
 * TitleBarBean from the frame's views. The bean goes to the launcher, or the bar is hidden when
 * there is none, and initView runs last. getResources pins the font scale at the default, and
 * density and status-bar height are cached in static fields shared by all instances.
 * activity_title_bar is set only by setContentLayout, so disableTitleBar and enableTitleBar need
 * it to have run first.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.jnsmartcity.R;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.utils.statusBar.StatusBarUtils;
import com.galdara.paypluginlib.mvpbase.TitleBarBean;

import io.reactivex.functions.Consumer;

/**
 * 支付主框架Activity 功能：
 */
public abstract class CScanBAbsLayoutActivity extends AppCompatActivity {
    private ViewGroup activity_title_bar;
    /**
     * Set by setContentLayout; when it is null the title bar is hidden once built.
     */
    private TitleBarLauncher titleBarLauncher;
    protected View parentLayout;
    protected TitleBarBean titleBar;

    /**
     * Static, so the first value computed by any instance is reused by every later one; zero marks
     * a value not yet read.
     */
    private static float density;
    private static int statusHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData runs during onCreate right after super.onCreate, before this class has set any
        // layout.
        super.onCreate(savedInstanceState);
        // 初始化
        initData();

    }

    /**
     * 初始化窗口
     */
    protected void initData() {

    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // When the system font scale differs from 1.0, a fresh default configuration with
        // fontScale 1.0 is pushed into the resources. As a result, text sizes here ignore the
        // user's font-size setting.
        if (configuration.fontScale != 1.0f) {
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the scale before the superclass handles the change.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 标题栏初始化回调
     */
    public interface TitleBarLauncher {

        /**
         * 允许覆盖父类所有的子View格式，可以在此将标题栏合并到其他地方
         */
        void initTitleBar(TitleBarBean bean);
    }

    /**
     * 默认背景色
     */
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * 是否沉浸式
     *
     * @return
     */
    protected boolean isChangeStatusBarColor() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    /**
     * 用于子类加入自己的LAYOUT布局
     */
    protected void setContentLayout(int resId, TitleBarLauncher launcher) {
        titleBarLauncher = launcher;
        LayoutInflater inflater = LayoutInflater.from(this);
        parentLayout = inflater.inflate(R.layout.paypluginlib_activity_basic_layout, null);
        activity_title_bar = parentLayout.findViewById(R.id.activity_title_bar);
        View childLayout = inflater.inflate(resId, null);
        // The child is inflated without a parent, so it gets explicit MATCH_PARENT params to fill
        // ll_mainContent.
        childLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout ll_mainContent =
                (LinearLayout) (parentLayout.findViewById(R.id.ll_mainContent));
        ll_mainContent.addView(childLayout);
        // The frame, not the child layout, becomes the content view. Status-bar tinting and
        // title-bar setup follow, and initView gets the content container only after the launcher
        // has run.
        setContentView(parentLayout);
        // 沉浸式、状态栏文字color

        if (isChangeStatusBarColor()) {
            StatusBarUtils.setStatusBarLightMode(this, getStatusBarColor());
        }
        createTitleBar(parentLayout);
        initView(ll_mainContent);
    }

    /**
     * 处理控件需要在initView界面初始化之上，不能init
     *
     * @param layout_container
     */
    protected void initView(View layout_container) {

    }

    private void createTitleBar(View root_container) {
        // 初始化Title栏数据
        titleBar = new TitleBarBean();
        titleBar.setRoot_container((RelativeLayout) root_container.findViewById(R.id.activity_title_bar));
        titleBar.setIv_back((ImageView) root_container.findViewById(R.id.iv_back));
        titleBar.setIv_title((ImageView) root_container.findViewById(R.id.iv_titleImg));
        titleBar.setIv_menu((ImageView) root_container.findViewById(R.id.iv_menuIcon));
        titleBar.setTv_backText((TextView) root_container.findViewById(R.id.tv_backText));
        titleBar.setTv_titleText((TextView) root_container.findViewById(R.id.tv_title));
        titleBar.setTv_menuText((TextView) root_container.findViewById(R.id.tv_menuText));
        titleBar.setV_separator(root_container.findViewById(R.id.v_separator));
        titleBar.setV_bottom_divider(root_container.findViewById(R.id.v_bottom_divider));
        titleBar.setLeft_container(root_container.findViewById(R.id.rl_titleLeft));
        titleBar.setCenter_container((RelativeLayout) root_container.findViewById(R.id.rl_titleCenter));
        titleBar.setRight_container(root_container.findViewById(R.id.rl_titleRight));
        // The separator is hidden here every time; a launcher can show it again through the bean.
        titleBar.getV_separator().setVisibility(View.GONE);

        // Back goes through onBackPressed, so subclass overrides apply, and the soft keyboard is
        // hidden afterwards.
        RxViewUtils.click(titleBar.getIv_back(), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                onBackPressed();
                hiddenInput();
            }
        });

        if (titleBarLauncher != null) {
            // 可做调整
            titleBarLauncher.initTitleBar(titleBar);
        } else {
            disableTitleBar();
        }

    }

    /**
     * 失效标题栏，只有需要其他的Padding样式才使用，不建议使用
     */
    protected void disableTitleBar() {
        activity_title_bar.setVisibility(View.GONE);
    }

    /**
     * 默认将启动标题栏，标题栏的高度默认R.dimen.activity_title_bar_height
     */
    protected void enableTitleBar() {
        activity_title_bar.setVisibility(View.VISIBLE);
    }

    /**
     * 通用的Toast提示
     *
     * @param resId
     */
    protected void showToast(int resId) {
        Toast.makeText(this, this.getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public float getDensity() {
        // Zero doubles as the not-yet-read marker, so a real value of zero would be fetched again
        // on each call.
        if (density == 0) {
            density = ScreenUtils.getDensity(this);
        }
        return density;
    }

    public int getStatusHeight() {
        if (statusHeight == 0) {
            statusHeight = ScreenUtils.getStatusHeight(this);
        }
        return statusHeight;
    }

    public int getTitleBarHeight() {
        // Returns 0 until setContentLayout has created the title bar. After that the dimension is
        // returned even if the bar has been hidden.
        if (activity_title_bar == null) {
            return 0;
        }
        return getResources().getDimensionPixelOffset(R.dimen.activity_title_bar_height);
    }

    /**
     * 隐藏键盘
     */
    public void hiddenInput() {
        // Any exception from the focus lookup or the input method service is printed and
        // swallowed, so callers never see it.
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
