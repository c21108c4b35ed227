/*
 * Fragment base that collects Rx subscriptions in one lazily created CompositeDisposable and
 * releases them when the fragment is destroyed.
 */
package com.chinaums.smartcity.commonlib.rxBase;

import android.support.v4.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 管理Rx订阅的Fragment基类，页面销毁时取消全部订阅
 */
public abstract class RxBaseFragment extends Fragment {

    protected CompositeDisposable mCompositeDisposable;

    protected void addSubscribe(Disposable disposable) {
        // The container is created on first use, so fragments that never subscribe allocate
        // nothing.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        if (mCompositeDisposable != null) {
            // clear disposes every held subscription but leaves the container usable, unlike
            // dispose, so anything added afterwards is still accepted.
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }
}
