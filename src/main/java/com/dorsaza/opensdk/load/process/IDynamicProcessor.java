/*
 * Contract for one JS API. getType is the key AbsBizWebView files it under, and also the
 * requestCode that routes a later onCallback back to it.
 */
package com.dorsaza.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;

import com.dorsaza.opensdk.load.model.data.DynamicWebModel;

/**
 * 一个 JS API：按类型码（type）被页面调用
 */
public interface IDynamicProcessor {

    /**
     * SYNCHRONIZED：在 execute 中就答复页面；ASYNCHRONIZED：稍后由回调答复
     */
    enum DynamicRequestType {
        SYNCHRONIZED, ASYNCHRONIZED
    }

    int getType();

    DynamicRequestType getProcessorType();

    void process(DynamicWebModel model);

    /**
     * 为本 API 启动的界面返回时调用
     */
    void onCallback(DynamicWebModel model, int resultCode, Intent data) throws Exception;

    /**
     * 承载页面的 Activity 销毁时调用
     */
    void onDestory(Activity activity) throws Exception;
}
