/*
 * Hosts the pay flow in a single fragment and supplies it with a loading dialog and result
 * forwarding. onCreate sets the shared frame with no title bar. It then reuses the fragment the
 * manager kept under the tag payHelperFragment, or adds a new one with the intent extras as
 * arguments. Activity results go to that fragment, and back presses go to each RxFragment, instead
 * of being handled here.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.callback.ILoadingProgress;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.smartcity.commonlib.retrofitnet.manager.RxApiManagerImpl;
import com.galdara.paypluginlib.mvpbase.RxFragment;

/**
 * 类描述：仅作为C扫B页面容器界面
 */
public class CScanBPayActivity extends CScanBBaseActivity implements ILoadingProgress,
        DialogInterface.OnCancelListener {

    /**
     * Created together with the activity, or replaced by the restored one after recreation. It
     * receives the intent extras as its arguments.
     */
    PayHelperFragment payHelperFragment = new PayHelperFragment();
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A null launcher makes the base class hide the title bar.
            setContentLayout(R.layout.paypluginlib_activity_main, null);
            // After recreation the manager already holds the fragment under this tag. Reusing it
            // avoids a second copy in the container and keeps the field pointing at the live
            // instance.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("payHelperFragment");
            if (restored instanceof PayHelperFragment) {
                payHelperFragment = (PayHelperFragment) restored;
            } else {
                payHelperFragment.setArguments(getIntent().getExtras());
                addFragment(R.id.pay_helper_container, payHelperFragment, "payHelperFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payHelperFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity here; each RxFragment found
        // receives onBackPress instead.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RxFragment) {
                PayHelperFragment payHelperFragment = (PayHelperFragment) fragment;
                payHelperFragment.onBackPress();
            }
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogUtil.DialogProgressView(this, "", true, 1);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        //处理加载对话框弹出点击取消按钮后，取消接口的异常
        loadingDialog.setOnCancelListener(this);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the loading dialog is cancelled, asking RxApiManagerImpl to cancel what it
        // holds for this activity.
        RxApiManagerImpl.get().cancel(this);
    }

    @Override
    protected boolean isChangeStatusBarColor() {
        // Returning false keeps the base class from tinting the status bar in setContentLayout.
        return false;
    }
}
