/*
 * Gesture-pattern screen whose outcome depends on the gestureFlg extra: 1 clears the saved
 * gesture, 2 leads on to setting a new one, and 3 completes a login. onCreate reads the stored
 * login phone and registers this activity as the gesture view's callback. When fingerprint login
 * is enabled for that phone and the screen was not opened from the fingerprint activity, it also
 * starts a fingerprint scan with a cancel dialog. onPause cancels the scan and onResume restarts
 * it while that dialog is still showing. The more link opens a bottom sheet offering fingerprint,
 * password or SMS login.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.activity.setting.SetPatternPswActivity;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.FileUtil;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.utils.gesturelogin.ChaosGestureSingleView;
import com.chinaums.jnsmartcity.view.RoundImageView;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.io.File;
import java.util.List;

//手势登录界面
public class LoginPatternPswActivity extends BaseActivity implements ChaosGestureSingleView.GestureCallBack, AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.tv_user_name_mine)
    TextView mTvUserNameMine;
    @BindView(R.id.tv_login_more)
    TextView tvLoginMore;
    @BindView(R.id.gesture1)
    ChaosGestureSingleView gestureView;
    @BindView(R.id.iv_login_head)
    RoundImageView ivLoginHead;
    private String mFinalUserName;
    private String username;
    /**
     * This stays -1 when the extra is missing. Any value other than 1, 2 or 3 leaves the title
     * unchanged and makes a verified gesture do nothing.
     */
    private int gestureFlg = -1;
    /**
     * Both managers are set only by initFinger and are read by isFinger, so isFinger must not run
     * before initFinger.
     */
    private FingerprintManager manager;
    private KeyguardManager mKeyManager;
    /**
     * Non-null while a scan is running. onPause and the dialog's cancel action cancel it and set
     * it back to null, and onResume treats that null as its cue to restart.
     */
    private CancellationSignal mCancellationSignal;
    private Dialog mDialog;
    /**
     * True when the stored finger state for the current phone equals Consts.GestureState.SETTED.
     * It controls both the automatic scan and the fingerprint entry in the dialog.
     */
    private boolean isFinger;

    private Bitmap headPhoto;

    // 是否从指纹登录页面跳转至此
    private boolean isFromFinger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The flag is read before setContentLayout receives this activity as title-bar launcher,
        // so initTitleBar can already see it.
        gestureFlg = intent.getIntExtra("gestureFlg", -1);
        isFromFinger = TextUtils.equals(getIntent().getStringExtra("from"), "FingerLoginActivity");

        setContentLayout(R.layout.activity_login_pattern_psw, this);

        username = SpUtils.getString(this, "data_key_user_login_phone_number");
        // With no stored phone the screen stays inert: there is no gesture callback, no more-link
        // handler, no fingerprint scan and no head photo.
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // The key joins the phone and a suffix: phone abc gives "abcfinger_login_state". The
        // gesture state uses the same scheme with "gesture_login_state".
        isFinger = SpUtils.getInt(this, username + "finger_login_state") == Consts.GestureState.SETTED;
        mTvUserNameMine.setText(Common.changePhoneNumber(SpUtils.getString(this, "data_key_user_login_phone_number")));
        gestureView.setGestureCallBack(this);
        gestureView.clearCacheLogin();
        mFinalUserName = SpUtils.getString(LoginPatternPswActivity.this, "data_key_user_login_phone_number", "");
        RxViewUtils.click(tvLoginMore, o -> showDialog());
        mTvUserNameMine.setText(Common.changePhoneNumber(SpUtils.getString(this, "data_key_user_login_phone_number")));
        // When the screen is opened from the fingerprint activity, the automatic scan is skipped.
        if (!isFromFinger && isFinger && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initFinger();
        }

        // The photo file is per phone, so a user with no saved photo keeps the layout's default
        // image.
        if (new File(getPath()).exists()) {
            headPhoto = BitmapFactory.decodeFile(getPath());
            ivLoginHead.setImageBitmap(headPhoto);
        }
    }

    public String getPath() {
        // For phone abc this is the file root, then the separator, then "abcouttemp.png".
        return FileUtil.getFileRoot(this) + File.separator + username + "outtemp.png";
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.dialog_login_select);
        dialog.setCanceledOnTouchOutside(true);
        View fingerView = dialog.findViewById(R.id.tv_login_finger);
        View fingerLineView = dialog.findViewById(R.id.view_login_finger);
        View pwdView = dialog.findViewById(R.id.tv_login_pwd);
        View smsView = dialog.findViewById(R.id.tv_login_sms);
        View cancelView = dialog.findViewById(R.id.tv_login_cancel);

        fingerView.setVisibility(isFinger ? View.VISIBLE : View.GONE);
        fingerLineView.setVisibility(isFinger ? View.VISIBLE : View.GONE);

        RxViewUtils.click(fingerView, o -> {
            // The conditions match onCreate, so when coming from the fingerprint activity this
            // option only closes the dialog.
            if (!isFromFinger && isFinger && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initFinger();
            }
            dialog.dismiss();
        });

        RxViewUtils.click(pwdView, o -> {
            // Switching to password or SMS login finishes this screen, so pressing back does not
            // return to it.
            startActivity(new Intent(this, PwdLoginActivity.class));
            finish();
            dialog.dismiss();
        });

        RxViewUtils.click(smsView, o -> {
            startActivity(new Intent(this, SmsLoginActivity.class));
            finish();
            dialog.dismiss();
        });
        RxViewUtils.click(cancelView, o -> dialog.dismiss());

        dialog.show();
        // After show, the window's padding is removed, it is stretched to full width and anchored
        // at the bottom, and a bottom animation is set.
        Window window = dialog.getWindow();
        if (dialog != null && window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
                window.setWindowAnimations(R.style.show_bottom_dialog);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initFinger() {
        manager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        mKeyManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerPrintRecoginition();
        }
    }

    @Override
    public void gestureVerifySuccessListener(int verifyState, List<ChaosGestureSingleView.GestureBean> gestureList, boolean isContinue) {
        // A callback with isContinue false is ignored; only a verified gesture acts on the flag.
        if (isContinue) {
            if (gestureFlg == 1) {
                // Case 1 stores CANCEL under the phone's gesture key and clears the view's cache
                // before closing.
                SpUtils.saveInt(LoginPatternPswActivity.this, mFinalUserName + "gesture_login_state",
                        Consts.GestureState.CANCEL);
                gestureView.clearCache();
                showToast("清空手势密码成功");
                finish();
            } else if (gestureFlg == 2) {
                showToast("验证手势密码成功,请重新设置");
                startActivity(new Intent(LoginPatternPswActivity.this, SetPatternPswActivity.class));
                finish();
            } else if (gestureFlg == 3) {
                // If findActivities reports no DynamicBizActivity, the main screen is opened.
                // Otherwise login info is restored from storage and callbackLoginControl is called
                // with 1000 and "0000". RESULT_OK is returned in both branches.
                if (!MyApplication.getInstance().findActivities(DynamicBizActivity.class.getName())) {
                    startActivity(new Intent(LoginPatternPswActivity.this, MainActivity.class));
                } else {
                    BusinessUtils.extractLoginInfoFromSpDB(this);
                    callbackLoginControl(1000, "0000", "登录成功");
                }
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        switch (gestureFlg) {
            case 1:
                titleBarBean.getTv_titleText().setText("验证手势密码");
                break;
            case 2:
                titleBarBean.getTv_titleText().setText("修改手势密码");
                break;
            case 3://登录
                titleBarBean.getTv_titleText().setText("欢迎回来");
                titleBarBean.getIv_back().setImageResource(R.drawable.icon_fork_gravy);
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void fingerPrintRecoginition() {
        // The scan and its cancel dialog start only when every check in isFinger passes.
        if (isFinger()) {
            startListening(null);
            // The cancel action stops the scan and nulls the signal, so onResume restarts scanning
            // only if the dialog is still showing.
            mDialog = DialogUtil.showSingleButtonWithViewDialog(this, "取消", false, () -> {
                if (mCancellationSignal != null) {
                    mCancellationSignal.cancel();
                    mCancellationSignal = null;
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isFinger() {
        String finger_message = "";
        boolean canFinger = true;

        // The checks run in order and stop at the first failure: hardware, then a secure lock
        // screen, then enrolled fingerprints. Only that first reason is shown.
        if (!manager.isHardwareDetected()) {
            finger_message = "没有指纹识别模块";
            canFinger = false;
        } else if (!mKeyManager.isKeyguardSecure()) {
            finger_message = "没有开启锁屏密码";
            canFinger = false;
        } else if (!manager.hasEnrolledFingerprints()) {
            finger_message = "没有录入指纹";
            canFinger = false;
        }
        if (!TextUtils.isEmpty(finger_message)) {
            showToast(finger_message);
        }
        return canFinger;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // 用来取消扫描
        mCancellationSignal = new CancellationSignal();
        // These managers are fetched again only for the warnings; the scan itself uses the manager
        // that initFinger set.
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
        // Both warnings are only toasts, and authenticate is still called afterwards.
        if (!keyguardManager.isKeyguardSecure()) {
            showToast("请在设置界面开启密码锁屏功能");
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            showToast("您还没有录入指纹, 请在设置界面录入至少一个指纹");
        }

        // A null handler means the callbacks arrive on the main looper, and each call uses the new
        // signal created above.
        manager.authenticate(cryptoObject, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                showToast(errString.toString());
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                showToast(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // This branch matches a successful gesture in case 3, but it does not check
                // gestureFlg.
                if (!MyApplication.getInstance().findActivities(DynamicBizActivity.class.getName())) {
                    startActivity(new Intent(LoginPatternPswActivity.this, MainActivity.class));
                } else {
                    BusinessUtils.extractLoginInfoFromSpDB(LoginPatternPswActivity.this);
                    callbackLoginControl(1000, "0000", "登录成功");
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that does not match only shows a toast; the scan is not stopped here.
                showToast("指纹识别失败");
            }
        }, null);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels the scan, and the null signal tells onResume to start it
        // again.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning cancelled on pause starts again while the fingerprint dialog is still shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mCancellationSignal == null
                && mDialog != null && mDialog.isShowing()) {
            // On the first resume after onCreate the signal is still set, so no second scan
            // starts.
            startListening(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here. The head bitmap is also recycled, since the screen no longer shows it.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (headPhoto != null && !headPhoto.isRecycled()) {
            headPhoto.recycle();
            headPhoto = null;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
