/*
 * Shows the 1:1 face-comparison guide screen. It requests camera permission, sizes a background
 * image to the screen width, and on the photo button launches FaceRecLivenessExpActivity with its
 * own extras. A RESULT_OK reply is forwarded to this activity's caller and the screen closes.
 * isClick prevents double launches and is reset whenever any result comes back.
 */
package com.chinaums.face.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.util.BaseDialogCallBack;
import com.chinaums.face.sdk.util.Common;
import com.chinaums.face.sdk.util.DialogUtil;

/**
 * 人脸采集演示1：1
 *
 */
public class FaceGuideActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that matches the liveness screen's reply in onActivityResult.
     */
    private static final int REQUESTCODE = 1;
    /**
     * Cleared when the liveness screen is started and restored in onActivityResult, whatever the
     * result.
     */
    boolean isClick = true;
    private ImageView bgIv;
    /**
     * Height-to-width ratio of the background image. A screen 1080 pixels wide gives (int)(1080 ×
     * 1.778) = (int)1920.24 = 1920 pixels of height.
     */
    private float bgRatio = 1.778f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_guide);
        //4.4以上状态栏和导航栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // Both the status bar and the navigation bar become translucent, while OR keeps the
            // window's other flags.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | localLayoutParams.flags);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        requestPermissions(99, Manifest.permission.CAMERA);
        initView();
    }


    private void initView(){
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        bgIv = (ImageView) findViewById(R.id.bg_iv);
        // The cast needs bg_iv's layout params to be FrameLayout params; any other kind throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgIv.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.height = (int)(dm.widthPixels*bgRatio);
        bgIv.setLayoutParams(layoutParams);
    }

    public void requestPermissions(int requestCode, String permission) {
        // A null or empty permission is ignored. Below API 23 nothing is requested. Exceptions are
        // printed, not rethrown.
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int writePermission = checkSelfPermission(permission);
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        requestPermissions(new String[]{permission}, requestCode);
                        return;
                    } else {
                        requestPermissions(new String[]{permission}, requestCode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_photo){
            if (!isClick){
                return;
            }
            // If the camera is not usable, a one-button dialog is shown instead and the liveness
            // screen is not started. Confirming the dialog asks for the permission again.
            if (!Common.checkCameraSupport()){
                DialogUtil.showSingleButtonNoTitleDialog(this,"您的相机权限未开启，请开启后重试",null, false, new BaseDialogCallBack() {
                    @Override
                    public void onConfirm() {
                        requestPermissions(99, Manifest.permission.CAMERA);
                    }
                });
                return;
            }
            Intent intent = new Intent(this, FaceRecLivenessExpActivity.class);
            // 将启动参数传给采集页面
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivityForResult(intent, REQUESTCODE);
            isClick = false;
        } else if (v.getId() == R.id.btn_left){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset before the result check, so the button works again after a cancelled or failed
        // collection.
        isClick = true;
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK,data);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            int grantResult = grantResults[i];
        }
    }
}
