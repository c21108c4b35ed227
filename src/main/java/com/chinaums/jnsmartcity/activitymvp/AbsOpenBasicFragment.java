/*
 * Base fragment for MVP screens. It gets the presenter from the subclass in onCreate, attaches
 * this fragment as the presenter's view once the view exists and detaches it in onDestroy. Loading
 * indicators are forwarded to the host activity.
 */
package com.chinaums.jnsmartcity.activitymvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.fragment.base.OpenBasicFragment;
import com.google.common.base.Preconditions;

public abstract class AbsOpenBasicFragment<T extends BasePresenter> extends OpenBasicFragment implements IView {

    protected T mPresenter;

    /**
     * 创建Presenter子类
     */
    protected abstract T createPresenter();


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Created before super.onCreate, so the field is already set when the superclass onCreate
        // runs; a null from createPresenter throws NullPointerException here.
        mPresenter = createPresenter();
        Preconditions.checkNotNull(mPresenter, "mPresenter cannot be null");


        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.detachView();
        }
    }

    /**
     * The host must be a BaseActivity, or the cast throws ClassCastException.
     */
    @Override
    public void showLoadingView() {
        ((BaseActivity) getActivity()).showLoading();
    }

    @Override
    public void dissMissLoadingView() {
        ((BaseActivity) getActivity()).dismissLoading();
    }

}
