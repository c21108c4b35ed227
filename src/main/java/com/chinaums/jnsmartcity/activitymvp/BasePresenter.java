/*
 * Presenter base that holds its view in mView, set by attachView and cleared to null by
 * detachView.
 */
package com.chinaums.jnsmartcity.activitymvp;

/**
 * Presenter 基类：持有界面 mView，界面创建后 attach、销毁时 detach
 */
public abstract class BasePresenter<T extends IView> implements IBasePresenter<T>, IPresenter {
    protected T mView;

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    /**
     * False before attachView and after detachView. Check it before touching mView from callbacks
     * that may arrive late.
     */
    public boolean isViewAttached() {
        return mView != null;
    }
}
