/*
 * Only fixes both boolean constructor arguments of ProgressSubscriber to false around the given
 * context.
 */
package com.chinaums.smartcity.commonlib.rxBase;

import android.content.Context;

/**
 * 不显示加载弹窗的订阅者，出错时仍提示信息
 */
public class HideSubscriber<T> extends ProgressSubscriber<T> {

    public HideSubscriber(Context context) {
        super(false, context, false);
    }
}
