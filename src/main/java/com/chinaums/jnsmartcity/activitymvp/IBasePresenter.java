/*
 * Lets a presenter hold a view between attachView and detachView.
 */
package com.chinaums.jnsmartcity.activitymvp;

public interface IBasePresenter<T extends IView> {

    void attachView(T view);

    void detachView();
}
