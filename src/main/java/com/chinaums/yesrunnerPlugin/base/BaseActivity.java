package com.chinaums.yesrunnerPlugin.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.chinaums.yesrunnerPlugin.utils.BaseProjectEvent;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.MLog;
import com.chinaums.yesrunnerPlugin.widget.MProgress;

import de.greenrobot.event.EventBus;

/**
 * The base of the plug-in's screens: no title bar, a waiting dialog, toasts and logging, and the
 * plug-in's events (BaseProjectEvent), which each screen handles in onEventMainThread.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Activity mActivity;
    private MProgress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        mActivity = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** An event of the plug-in; the screens that care about one override this. */
    public void onEventMainThread(BaseProjectEvent event) {
    }

    public void showToast(String message) {
        BasicsTools.showToast(this, message);
    }

    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (progress == null) {
            progress = new MProgress(this);
        }
        progress.show();
    }

    public void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    public void printE(String msg) {
        MLog.e(getClass().getSimpleName(), msg);
    }

    public void printI(String msg) {
        MLog.i(getClass().getSimpleName(), msg);
    }
}
