package com.chinaums.jnsmartcity.view.refresh.abs;

/**
 * 下拉刷新/上拉加载的头部或底部视图：随拖动状态切换显示，结束时显示成功或失败。
 */
public interface IRefreshStatus {

    /**
     * 切换到给定状态（0 初始、3 松开可刷新、4 刷新中）。
     */
    void setState(int state);

    /**
     * 刷新或加载结束。
     */
    void finished(boolean succeed);

    /**
     * 可拖动的最大距离（像素）。
     */
    int getMaxOffset();
}
