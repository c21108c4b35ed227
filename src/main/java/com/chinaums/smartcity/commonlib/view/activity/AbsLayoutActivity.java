/*
 * Base activity that wraps each subclass layout in a shared frame holding a title bar, tints the
 * status bar and fixes the font scale at 1. A subclass calls setContentLayout, which inflates the
 * frame, inserts its layout and applies the status-bar colour from the two overridable hooks. It
 * then builds a TitleBarBean from the frame's views for the TitleBarLauncher to adjust. The
 * title-bar show and hide helpers need that call to have run first. Density and status-bar height
 * are cached in static fields shared by every subclass instance.
 */
package com.chinaums.smartcity.commonlib.view.activity;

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

import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.utils.statusBar.StatusBarUtils;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.galdara.commonlib.R;

/**
 * 主框架Activity：标题栏 + 子类内容布局
 */
public abstract class AbsLayoutActivity extends AppCompatActivity {
    /**
     * Set only by setContentLayout. disableTitleBar and enableTitleBar dereference it, so they
     * must not run before that call.
     */
    private ViewGroup activity_title_bar;
    private TitleBarLauncher titleBarLauncher;
    protected View parentLayout;
    protected TitleBarBean titleBar;

    /**
     * Zero marks a value not yet measured. Because both fields are static, the first activity that
     * asks fills density and statusHeight through ScreenUtils, and every later instance reuses
     * them.
     */
    private static float density;
    private static int statusHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 字体大小不随系统设置变化
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // When the system font scale differs from 1, the resources are reset to a default
        // configuration so text sizes ignore the user setting. After the reset the scale is 1, so
        // later calls skip updateConfiguration.
        if (configuration.fontScale != 1.0f) {
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            // getResources is called only for its side effect of resetting the scale before the
            // superclass handles the new configuration.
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
     * 默认状态栏背景色
     */
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * 是否沉浸式
     */
    protected boolean isChangeStatusBarColor() {
        // Subclasses override this and getStatusBarColor to skip or change the tint that
        // setContentLayout applies.
        return true;
    }

    /**
     * 用于子类加入自己的LAYOUT布局，launcher为空时隐藏标题栏
     */
    protected void setContentLayout(int resId, TitleBarLauncher launcher) {
        titleBarLauncher = launcher;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent drops each root's layout_ attributes. That is why the child
        // gets MATCH_PARENT in both directions below, so it fills ll_mainContent.
        parentLayout = inflater.inflate(R.layout.sccl_activity_basic_layout, null);
        activity_title_bar = parentLayout.findViewById(R.id.activity_title_bar);
        View childLayout = inflater.inflate(resId, null);
        childLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout ll_mainContent = (LinearLayout) parentLayout.findViewById(R.id.ll_mainContent);
        ll_mainContent.addView(childLayout);
        setContentView(parentLayout);
        // 沉浸式、状态栏文字颜色
        if (isChangeStatusBarColor()) {
            StatusBarUtils.setStatusBarLightMode(this, getStatusBarColor());
        }
        createTitleBar(parentLayout);
    }

    /**
     * Collects the frame's title-bar views into a new TitleBarBean, hides the separator and wires
     * the back arrow. It then hands the bean to the launcher, or hides the whole bar when there is
     * no launcher.
     */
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
        // The separator starts hidden; the launcher runs afterwards and may show it again.
        titleBar.getV_separator().setVisibility(View.GONE);

        // Back first runs the normal back handling, then closes any open soft keyboard.
        RxViewUtils.click(titleBar.getIv_back(), o -> {
            onBackPressed();
            hiddenInput();
        });

        // The launcher gets the bean only after every view is wired, so anything it changes
        // overrides these defaults.
        if (titleBarLauncher != null) {
            titleBarLauncher.initTitleBar(titleBar);
        } else {
            disableTitleBar();
        }
    }

    /**
     * 隐藏标题栏
     */
    protected void disableTitleBar() {
        activity_title_bar.setVisibility(View.GONE);
    }

    /**
     * 显示标题栏
     */
    protected void enableTitleBar() {
        activity_title_bar.setVisibility(View.VISIBLE);
    }

    public float getDensity() {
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
        // Returns 0 only before setContentLayout has run. Afterwards it returns the fixed
        // dimension whether the bar is visible or hidden.
        if (activity_title_bar == null) {
            return 0;
        }
        return getResources().getDimensionPixelOffset(R.dimen.activity_title_bar_height);
    }

    /**
     * 隐藏键盘
     */
    public void hiddenInput() {
        // Nothing happens when no view has focus, and any exception from the input-method service
        // is printed instead of thrown.
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
