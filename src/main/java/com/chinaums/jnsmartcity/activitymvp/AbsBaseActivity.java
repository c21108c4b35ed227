/*
 * Base activity for MVP screens. It creates the presenter from the subclass's createPresenter,
 * attaches this view to it, and detaches it in onDestroy. It also maps the IView loading calls
 * onto BaseActivity's loading methods.
 */
package com.chinaums.jnsmartcity.activitymvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.google.common.base.Preconditions;

/**
 * MVP 界面基类：onCreate 时建 Presenter 并 attach，销毁时 detach
 */
public abstract class AbsBaseActivity<T extends BasePresenter> extends BaseActivity implements IView {

    protected T mPresenter;

    /**
     * Must return a new, non-null presenter; it is called once per onCreate.
     */
    protected abstract T createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before super.onCreate, so it already holds the
        // view during any setup that BaseActivity's onCreate triggers.
        mPresenter = createPresenter();
        // A null presenter fails fast here with a NullPointerException and this message.
        Preconditions.checkNotNull(mPresenter, "mPresenter cannot be null");
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's reference to this destroyed activity.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void dissMissLoadingView() {
        dismissLoading();
    }
}
