/*
 * RxJava Flowable subscriber that shows a loading indicator while a request runs and turns
 * failures into a short message. On start it registers itself with RxApiManagerImpl when its
 * context is an Activity. It then shows either the IHintView's loading view or, when there is no
 * hint view, a dialog through ProgressDialogHandler. onComplete and onError hide the indicator
 * again. Closing the dialog disposes the subscription, so a cancelable dialog cancels the request.
 * onNext does nothing here, so subclasses override it to use results.
 */
package com.chinaums.smartcity.commonlib.rxBase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.chinaums.smartcity.commonlib.retrofitnet.exception.ServerException;
import com.chinaums.smartcity.commonlib.retrofitnet.manager.RxApiManagerImpl;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.smartcity.commonlib.utils.view.ProgressDialogHandler;
import com.chinaums.smartcity.commonlib.view.viewInterface.IHintView;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * description  带加载弹窗和错误提示的订阅者
 */

public class ProgressSubscriber<T> extends ResourceSubscriber<T> implements DialogInterface.OnDismissListener {

    IHintView mhintView;
    Context mContext;
    /**
     * Created only in showProgressDialog, when there is no hint view and the context is an
     * Activity, and set back to null after the hide message is sent.
     */
    ProgressDialogHandler progressDialogHandler;

    boolean mShowDialog;//是否显示加载弹窗
    boolean mCancelable;//弹窗是否可取消

    /**
     * 取消任务
     *
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The check means a dialog closed after the subscription has ended triggers nothing
        // further.
        if (!isDisposed()) { //未取消时取消订阅
            dispose();
        }
    }


    //  订阅时调用
    @Override
    protected void onStart() {
        // ResourceSubscriber's onStart requests items from upstream, so this super call must stay
        // or no items arrive.
        super.onStart();
        if (mContext != null && mContext instanceof Activity) {//传入Activity时交给RxApiManager管理
            // Other context types are not registered with the manager.
            RxApiManagerImpl.get().add(mContext, this);
        }
        showProgressDialog();
    }

    /**
     * 没有用户imf 默认为显示 传入上下文 可以执行取消操作
     *
     * @param context
     */
    public ProgressSubscriber(Context context) {
        this.mContext = context;
        mShowDialog = true;
        mCancelable = true;
        mhintView = null;//没有实现提示接口
    }

    public ProgressSubscriber(IHintView hintView) {
        this.mhintView = hintView;
        this.mContext = null;
        mShowDialog = false;
        mCancelable = false;
    }

    /**
     * The context stays null, so the show and hide methods return early whatever showDialog is;
     * only messages through the hint view still appear.
     */
    public ProgressSubscriber(IHintView hintView, boolean showDialog) {
        this.mhintView = hintView;
        this.mShowDialog = showDialog;
        this.mContext = null;
        mCancelable = false;
    }

    /**
     * mShowDialog is false, so the context serves for Activity registration only; loading is never
     * shown and errors go to the hint view.
     */
    public ProgressSubscriber(IHintView hintView, Context context) {
        this.mhintView = hintView;
        this.mContext = context;
        mCancelable = false;
        mShowDialog = false;
    }


    /**
     * 可以选择弹窗是否可取消
     *
     * @param context
     * @param cancelable
     */
    public ProgressSubscriber(Context context, boolean cancelable) {
        this.mContext = context;
        this.mCancelable = cancelable;
        mhintView = null;
        mShowDialog = true;
    }

    public ProgressSubscriber(boolean showDialog, Context context, boolean cancelable) {
        this.mShowDialog = showDialog;
        this.mContext = context;
        this.mCancelable = cancelable;
        this.mhintView = null;
    }

    public ProgressSubscriber(IHintView hintView, boolean showDialog, Context context, boolean cancelable) {
        this.mhintView = hintView;
        this.mShowDialog = showDialog;
        this.mContext = context;
        this.mCancelable = cancelable;
    }

    /**
     * 显示Dialog
     */
    private void showProgressDialog() {
        // A hint view takes priority over the dialog, but only when showing is on and a context
        // exists, because showLoadingView needs the context.
        if (!mShowDialog) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (mhintView != null) {
            mhintView.showLoadingView(mContext);
            return;
        }
        // The handler gets this subscriber as its dismiss listener, which links closing the dialog
        // to onDismiss and disposal.
        if (progressDialogHandler == null) {
            if (mShowDialog && mContext != null && mContext instanceof Activity) {
                progressDialogHandler = new ProgressDialogHandler(mContext, this, mCancelable);
            }
        }
        if (progressDialogHandler != null) {
            progressDialogHandler.obtainMessage(1).sendToTarget();//显示弹窗
        }
    }

    /**
     * 隐藏Dialog
     */
    private void dismissProgressDialog() {
        // These are the same guards as in showProgressDialog, so a hint view is told to hide only
        // in the cases where it was told to show.
        if (!mShowDialog) {
            return;
        }
        if (mContext == null) {
            return;
        }

        if (mhintView != null) {
            mhintView.dismissLoadingView(mContext);
            return;
        }
        if (progressDialogHandler != null) {
            // After this message the reference is dropped, so a later show creates a new handler
            // instead of reusing this one.
            progressDialogHandler.obtainMessage(2).sendToTarget();
            // dismissProgressDialog 使用过当前需置为空
            progressDialogHandler = null;
        }
    }

    /**
     * 显示Toast
     *
     * @param msg
     */
    private void showToast(String msg) {//吐司
        // Unlike the dialog methods, a hint view gets the message even without a context or with
        // showDialog off. Without a hint view, a context is needed for the toast.
        if (mhintView != null) {
            mhintView.showMsg(msg);
            return;
        }
        if (mContext == null) {
            return;
        }

        ActivityUtils.showToastShort(mContext,msg);
    }

    /**
     * 事件完结，隐藏弹窗
     */
    @Override
    public void onComplete() {
        // Hides the dialog or hint view loading indicator once the stream finishes without error.
        dismissProgressDialog();
    }//隐藏弹窗


    /**
     * 网络错误
     * 错误处理
     */
    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        String msg;
        // Only ServerException messages reach the user; any other error, such as a client timeout,
        // shows the fixed fallback text.
        if (e instanceof ServerException) {
            msg = e.getMessage();
        } else {
            msg = "\u5624\u5624\u5624\uff0c\u7f51\u7edc\u6570\u636e\u51fa\u9519\u5566";
        }
        showToast(msg);
        // This uses android.util.Log directly, so it prints whatever LogUtil.DEBUG is set to.
        Log.e("ProgressSubscriber","onError: dismisloading"+e.getMessage());
    }

    /**
     * 响应成功
     */
    @Override
    public void onNext(T t) {
    }
}
