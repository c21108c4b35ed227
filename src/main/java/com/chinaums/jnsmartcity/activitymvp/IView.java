/*
 * Loading-indicator hooks that each MVP view supplies; the fragment base forwards them to its
 * activity.
 */
package com.chinaums.jnsmartcity.activitymvp;

public interface IView {

    void showLoadingView();

    void dissMissLoadingView();
}
