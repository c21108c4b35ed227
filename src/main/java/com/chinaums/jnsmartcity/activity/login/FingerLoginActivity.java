/*
 * Signs in the saved user by fingerprint, or, when opened with from="SetFingerActivity", only
 * verifies a fingerprint and returns RESULT_OK. On creation it shows the stored phone number and
 * the account's saved avatar, and starts a scan at once if hardware, lock screen and enrolled
 * fingerprints all check out. A bottom sheet offers gesture, password or SMS login instead.
 * mCancellationSignal is the shared scan handle: startListening creates it, and the cancel dialog
 * and onPause cancel it. mScanPaused tells onResume to restart a scan that onPause stopped.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.FileUtil;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.view.RoundImageView;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.io.File;

/**
 * Class Desc: 登录页面
 */

public class FingerLoginActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.tv_user_name_mine)
    TextView mTvUserNameMine;
    @BindView(R.id.tv_finger_login_text)
    TextView mTvFingerLoginText;
    @BindView(R.id.tv_finger_login)
    LinearLayout mTvFingerLogin;

    @BindView(R.id.tv_login_more)
    TextView tvLoginMore;

    @BindView(R.id.iv_head)
    RoundImageView ivHead;

    private FingerprintManager manager;
    private KeyguardManager mKeyManager;
    private CancellationSignal mCancellationSignal;
    /**
     * Set only when onPause cancels a scan that was still running, so onResume restarts exactly
     * that scan and nothing else.
     */
    private boolean mScanPaused;
    private Bitmap headPhoto;

    /**
     * The cancel dialog shown during a scan; onDestroy dismisses it.
     */
    private Dialog mDialog;
    /**
     * True when started from SetFingerActivity. It hides the other login options, changes the
     * texts, and makes a successful scan just return RESULT_OK.
     */
    private boolean mFrom;
    private String username;
    /**
     * True when the account's stored gesture state equals SETTED; it decides whether the gesture
     * option appears in the login sheet.
     */
    private boolean isGuest;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_finger_login, this);
        // TextUtils.equals treats a missing extra (null) as not equal, so mFrom is then false.
        mFrom = TextUtils.equals(getIntent().getStringExtra("from"), "SetFingerActivity");
        bindViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void bindViews() {
        if(mFrom){
            tvLoginMore.setVisibility(View.GONE);
            mTvFingerLoginText.setText("点击进行指纹校验");
        }
        RxViewUtils.click(mTvFingerLogin, o -> {
            // Tapping the fingerprint area starts a new scan through the same checks as the
            // automatic one below.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            fingerPrintRecoginition();
        });
        String userNameMine = SpUtils.getString(this, "data_key_user_login_phone_number");
        mTvUserNameMine.setText(Common.changePhoneNumber(userNameMine));
        /**获取系统指纹模块*/
        manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        /**锁屏 */
        mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The scan starts as soon as the screen opens, without waiting for a tap.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        fingerPrintRecoginition();

        RxViewUtils.click(tvLoginMore, o -> showDialog());

        username = SpUtils.getString(this, "data_key_user_login_phone_number");
        // With no stored phone number, the method stops here: isGuest stays false, so the gesture
        // option is hidden, and no avatar is loaded.
        if(TextUtils.isEmpty(username)){
            return;
        }
        // The key is prefixed with the phone number, so each account has its own gesture state.
        int loginState = SpUtils.getInt(this, username + "gesture_login_state");

        isGuest = loginState == Consts.GestureState.SETTED;
        if (new File(getPath()).exists())
        {
            // The decoded bitmap is kept in headPhoto so onDestroy can recycle it.
            headPhoto = BitmapFactory.decodeFile(getPath());
            ivHead.setImageBitmap(headPhoto);
        }
    }

    public String getPath()
    {
        return FileUtil.getFileRoot(this) + File.separator + username + "outtemp.png";
    }

    private void showDialog() {
        Dialog dialog = new Dialog(this, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.dialog_login_select);
        dialog.setCanceledOnTouchOutside(true);  //设置是否可以点击外部取消对话框
        //事件
        TextView tvLoginGesture = dialog.findViewById(R.id.tv_login_finger);
        View vLoginFinger = dialog.findViewById(R.id.view_login_finger);
        View tvLoginPwd = dialog.findViewById(R.id.tv_login_pwd);
        View tvLoginSms = dialog.findViewById(R.id.tv_login_sms);
        View tvLoginCancel = dialog.findViewById(R.id.tv_login_cancel);

        tvLoginGesture.setText("手势登录");
        tvLoginGesture.setVisibility(isGuest ? View.VISIBLE : View.GONE);
        vLoginFinger.setVisibility(isGuest ? View.VISIBLE : View.GONE);

        //手势验证登录
        RxViewUtils.click(tvLoginGesture, o -> {
            // Gesture login is opened with gestureFlg 3 and this screen as its source. Each option
            // finishes this screen before dismissing the sheet.
            Intent intent = new Intent(this, LoginPatternPswActivity.class);
            intent.putExtra("gestureFlg",3);
            intent.putExtra("from","FingerLoginActivity");
            startActivity(intent);
            finish();
            dialog.dismiss();
        });
        //密码登录
        RxViewUtils.click(tvLoginPwd, o -> {
            startActivity(new Intent(FingerLoginActivity.this, PwdLoginActivity.class));
            finish();
            dialog.dismiss();
        });
        //短信登录
        RxViewUtils.click(tvLoginSms, o -> {
            startActivity(new Intent(this, SmsLoginActivity.class));
            finish();
            dialog.dismiss();
        });
        //取消登录
        RxViewUtils.click(tvLoginCancel, o -> dialog.dismiss());

        dialog.show();
        Window dialogWindow = dialog.getWindow();

        if (dialog == null || dialogWindow == null) {
            return;
        }
        // Removing the decor padding and using MATCH_PARENT width makes the sheet span the full
        // screen width at the bottom. The attributes are changed after show(), once the window
        // exists.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp == null) {
            return;
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.show_bottom_dialog);
    }

    /**
     * 指纹识别
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void fingerPrintRecoginition() {
        // Nothing happens unless all device checks pass. The scan runs without a crypto object,
        // and the dialog's 取消 cancels it and clears the signal. Because the signal is then null,
        // onPause does not mark the scan as paused and it is not restarted on resume.
        if (isFinger()) {
            startListening(null);
            mDialog = DialogUtil.showSingleButtonWithViewDialog(this, "取消", false, () -> {
                if (mCancellationSignal != null) {
                    mCancellationSignal.cancel();
                    mCancellationSignal = null;
                }
            });
        }
    }

    /**
     * 检查指纹
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isFinger() {
        // Checks run in order: hardware, secure lock screen, enrolled fingerprints. The first
        // failure shows its toast and returns false.
        if (!manager.isHardwareDetected()) {
            showToast("没有指纹识别模块");
            return false;
        }
        if (!mKeyManager.isKeyguardSecure()) {
            showToast("没有开启锁屏密码");
            return false;
        }
        if (!manager.hasEnrolledFingerprints()) {
            showToast("没有录入指纹");
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Each call replaces the shared signal, so the latest scan is the one that onPause and the
        // dialog cancel.
        mCancellationSignal = new CancellationSignal();

        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);

        // These two checks only show toasts; authentication is still requested after them.
        if (!keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a lock screen.
            showToast("请在设置界面开启密码锁屏功能");
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            // This happens when no fingerprints are registered.
            showToast("您还没有录入指纹, 请在设置界面录入至少一个指纹");
        }
        manager.authenticate(cryptoObject, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Errors end the scan; the system's message is shown as is.
                showToast(errString.toString());
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                showToast(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

                // In verification mode, success only reports RESULT_OK to the caller.
                if (mFrom) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // In login mode, if no DynamicBizActivity is alive the user goes to
                    // MainActivity. Otherwise the stored login data is extracted and a success
                    // result (1000, "0000") is passed to callbackLoginControl. Both paths then
                    // finish with RESULT_OK.
                    if (!MyApplication.getInstance().findActivities(DynamicBizActivity.class.getName())) {
                        /**如果不存在H5的存活界面，则跳转到主界面*/
                        startActivity(new Intent(FingerLoginActivity.this, MainActivity.class));
                    } else {
                        BusinessUtils.extractLoginInfoFromSpDB(FingerLoginActivity.this);
                        callbackLoginControl(1000, "0000","登录成功");
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger does not end the scan, so the user can try again.
                showToast("指纹识别失败");
            }
        }, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page stops the scan. onResume starts it again.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            mScanPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The restart skips isFinger and does not show the cancel dialog again.
        if (mScanPaused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScanPaused = false;
            startListening(null);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // The bitmap is recycled once and the reference cleared, so a repeat call does nothing.
        if (headPhoto != null && !headPhoto.isRecycled())
        {
            headPhoto.recycle();
            headPhoto = null;
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        // The welcome title is replaced by the finger-setting string in verification mode, and the
        // back icon is swapped.
        titleBarBean.getTv_titleText().setText("欢迎回来");
        if(mFrom){
            titleBarBean.getTv_titleText().setText(getString(R.string.finger_set));
        }
        titleBarBean.getIv_back().setImageResource(R.drawable.icon_fork_gravy);
    }
}
