/*
 * Runs a subclass's refreshData() only while both the icon refresh flag and the visibility flag
 * are true, and reacts to the Opensdk dynamic-resource download state. The fragment is on the
 * event bus from onCreate to onDestroy. onResume and the two onEventMainThread handlers read
 * DynamicResourceManager's flag, then either switch to the new workspace or start a new
 * asynchronous prepare; retries after a failure are limited by a count kept in MyApplication.
 * tryRefresh clears the refresh flag before calling refreshData, so the next refresh waits until
 * something sets that flag back to true.
 */
package com.chinaums.jnsmartcity.fragment.base;

import android.os.Bundle;
import android.os.Handler;

import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.manager.opensdk.BizConfigManager;
import com.chinaums.jnsmartcity.manager.workspacechange.ResWorkSpaceChangeObservable;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.smartcity.commonlib.rxBase.RxBaseFragment;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;
import com.dorsaza.opensdk.cons.DynamicAsynPrepareFlag;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;
import com.dorsaza.opensdk.event.model.DynamicResourceAsynErrorEvent;
import com.dorsaza.opensdk.event.model.DynamicResourceAsynSuccessEvent;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

/**
 * @Description Opensdk改造后的fragment统一继承类
 * 只有当数据是否转换完成的 stdIconRefreshed 属性和页面是否可见的 visible 属性同时为真时，才执行refreshData()
 */
public abstract class OpenBaseFragment extends RxBaseFragment {
    /**
     * Set in onCreate by casting getActivity(), so a host that is not a BaseActivity fails there
     * with ClassCastException; it is the toast context on the error paths.
     */
    protected BaseActivity mActivity;
    /**
     * 动态下载更新完成标志，当false时不需要进行刷新
     */
    private volatile boolean stdIconRefreshed = true;
    /**
     * Starts false, so nothing refreshes until setVisualable(true), even though the refresh flag
     * starts true.
     */
    private boolean visible = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; the
     * event handlers post their work here rather than running it inline.
     */
    protected Handler myHandler = new Handler();
    /**
     * 上一次点击时间，用于快速点击判断
     */
    private long preClickTime = 0L;
    private long detalClickTimeThre = 800L;
    private String CLASS_TAG;

    public OpenBaseFragment() {
        CLASS_TAG = getClass().getSimpleName() + " ";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //注册eventbus，使容器fragment可以接收即时通讯
        UmsEventBusUtils.register(this);
        this.mActivity = (BaseActivity) getActivity();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.i(getLogTagName());
        try {
            // On Success it switches to the downloaded workspace and notifies observers, then
            // turns off further prepares. On Error it turns prepares off and starts a new
            // asynchronous prepare. Any other value changes nothing before the refresh attempt.
            DynamicAsynPrepareFlag flag = DynamicResourceManager.getInstance().getFlag();
            if (flag == DynamicAsynPrepareFlag.Success) {
                DynamicResourceManager.getInstance().changeWorkspace();
                ResWorkSpaceChangeObservable.getInstance().notifyObservers();
                BizConfigManager.setNotNeedAsynPrepare();
            } else if (flag == DynamicAsynPrepareFlag.Error) {
                BizConfigManager.setNotNeedAsynPrepare();
                DynamicResourceManager.getInstance().asynPrepare();
            }
            //尝试刷新页面
            tryRefresh();
        } catch (Exception e) {
            // Any exception here is logged and its message shown as a toast; when the failure
            // comes before tryRefresh, no refresh is attempted.
            LogUtils.e("", e);
            ToastUtils.makeText(mActivity, e.getMessage()).show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册eventbus消息
        UmsEventBusUtils.unregister(this);
    }

    public void onEventMainThread(DynamicResourceAsynSuccessEvent dynamicResourceAsynSuccessEvent) {
        LogUtils.i(getLogTagName()+" " + "动态下载更新成功消息");
        myHandler.post(() -> {
            try {
                // The flag is read again when the task runs, since it can change after the event
                // arrives; this path switches workspaces but does not call tryRefresh.
                DynamicAsynPrepareFlag flag = DynamicResourceManager.getInstance().getFlag();
                if (flag == DynamicAsynPrepareFlag.Success) {
                    DynamicResourceManager.getInstance().changeWorkspace();
                    BizConfigManager.setNotNeedAsynPrepare();
                    ResWorkSpaceChangeObservable.getInstance().notifyObservers();
                }
            } catch (Exception e) {
                LogUtils.e("", e);
                ToastUtils.makeText(mActivity, e.getMessage()).show();
            }
        });

    }

    public void onEventMainThread(DynamicResourceAsynErrorEvent dynamicResourceAsynErrorEvent) {
        LogUtils.i(getLogTagName()+" " + "动态下载更新失败消息");
        // Once prepares are cancelled, a failure is only logged and no retry is scheduled.
        if (BizConfigManager.getInstance().isCancelAsynPrepare()) {
            return;
        }
        myHandler.post(() -> {
            try {
                // With 2 retries left, two failure events each use one and start a new prepare; a
                // third finds 0 and stops.
                if (0 >= MyApplication.getInstance().getLeftAsynTime()) {
                    return;
                }
                MyApplication.getInstance().reduceOneLeftAsynTime();
                BizConfigManager.setNotNeedAsynPrepare();
                DynamicResourceManager.getInstance().asynPrepare();
            } catch (Exception e) {
                LogUtils.e("", e);
                ToastUtils.makeText(mActivity, e.getMessage()).show();
            }
        });
    }

    public String getLogTagName() {
        // Joins the class tag, the method name at depth 3 of the current thread's stack trace, and
        // "() ". Calling it through an extra helper adds a frame and changes which method is
        // named.
        return CLASS_TAG + Thread.currentThread().getStackTrace()[3].getMethodName()+"() ";
    }

    public int getStatusHeight() {
        return ScreenUtils.getStatusHeight(getContext());
    }

    protected boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // preClickTime is overwritten on every call, fast ones included, so steady rapid tapping
        // keeps returning true, and the first call, measured from 0, returns false. Calls at 1000
        // and 1500 ms differ by 500, which is at most 800, so true; calls at 1500 and 2400 differ
        // by 900, so false.
        long detalTime = currentTime - preClickTime;
        String logTag = getLogTagName();
        LogUtils.i(logTag + " currnet click time:" + String.valueOf(currentTime));
        LogUtils.i(logTag + " pre click time:" + String.valueOf(preClickTime));
        LogUtils.i(logTag + " detal click time:" + String.valueOf(detalTime));
        preClickTime = currentTime;
        return detalTime <= detalClickTimeThre;
    }

    /**
     * @Description 让子类覆写刷新自身
     */
    protected abstract void refreshData() throws Exception;

    /**
     * @Description 尝试刷新
     */
    protected synchronized void tryRefresh() {
        LogUtils.i(getLogTagName()+" " + "try to refresh: isStdIconRefreshed-" + String.valueOf(isStdIconRefreshed() + " isVisualable-" + String.valueOf(isVisualable())));
        if (isStdIconRefreshed() && isVisualable()) {
            try {
                // Clearing first allows one refresh per setting of the flag. The setter's nested
                // tryRefresh re-enters this synchronized method on the same thread and stops at
                // the check above.
                setStdIconRefreshed(false);
                LogUtils.i(getLogTagName());
                refreshData();
            } catch (Exception e) {
                // The flag is set back to true without calling tryRefresh, so refreshData is
                // attempted again on the next tryRefresh rather than at once.
                stdIconRefreshed = true;
                LogUtils.e(e.getMessage());
            }

        }
    }

    /**
     * @Description 获取Opensdk静态+动态图标的后台刷新标志
     */
    public boolean isStdIconRefreshed() {
        return stdIconRefreshed;
    }

    /**
     * @Description 设置Opensdk静态+动态图标的后台刷新标志，并尝试刷新
     */
    public synchronized void setStdIconRefreshed(boolean stdIconRefreshed) {
        // Setting true while the page is visible runs refreshData at once on the calling thread;
        // setting false only logs.
        this.stdIconRefreshed = stdIconRefreshed;
        tryRefresh();
    }

    /**
     * @Description 判断子fragment是否可以可见
     */
    public boolean isVisualable() {
        return visible;
    }

    /**
     * @Description 设置子fragment是否可以可见，并尝试刷新
     */
    public void setVisualable(boolean visible) {
        this.visible = visible;
        tryRefresh();
    }


}
