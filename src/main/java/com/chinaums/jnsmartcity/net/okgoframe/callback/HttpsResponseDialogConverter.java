/*
 * Base for response handlers that may own a loading dialog. The constructor creates a
 * DialogUtil-backed widget only when a dialog is requested and a context is given. hideLoading
 * dismisses it only while that context is an Activity that is not finishing.
 */
package com.chinaums.jnsmartcity.net.okgoframe.callback;

import android.app.Activity;
import android.content.Context;

import com.chinaums.jnsmartcity.net.ILoadingWidget;
import com.chinaums.jnsmartcity.utils.DialogUtil;

public abstract class HttpsResponseDialogConverter {

    protected boolean _isShowDialog=false;
    protected ILoadingWidget _dialogWidge=null;
    protected Context _context;

    public HttpsResponseDialogConverter(Context context , boolean isShowDialog){
        this._context = context;
        this._isShowDialog = isShowDialog;
        if(_isShowDialog){
            //如果是有界面交互的dialog
            if(context!=null){
                _dialogWidge = new ILoadingWidget() {
                    @Override
                    public void showLoading(Context mContext) {
                        DialogUtil.showLoading(mContext,"努力加载中....",false);
                    }
                    @Override
                    public void hideLoading(Context mContext) {
                        DialogUtil.cancelLoading();
                    }
                };
            }
        }
    }

    protected void hideLoading(){
        if(_dialogWidge!=null && isContextAlive(_context)){
            _dialogWidge.hideLoading(_context);
        }
    }

    /**
     * Non-Activity contexts, such as an application context, count as not alive, so hideLoading
     * never acts on them.
     */
    private static boolean isContextAlive(Context mContext) {
        if (mContext!=null&&mContext instanceof Activity) {
            Activity act = (Activity) mContext;
            return !act.isFinishing();
        }
        return false;
    }


}
