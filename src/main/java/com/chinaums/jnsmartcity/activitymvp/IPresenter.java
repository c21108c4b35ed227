/*
 * Empty marker type that screen-specific presenter contracts extend.
 */
package com.chinaums.jnsmartcity.activitymvp;

public interface IPresenter {

}
