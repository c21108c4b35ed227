/*
 * Shows the face-collection entry screen and asks for camera permission on start. When the photo
 * button is pressed, it launches FaceLivenessExpActivity with this activity's own extras. A
 * successful result from that screen is passed back unchanged to this activity's caller and this
 * screen closes; the back button just finishes. The isClick flag blocks repeat launches until the
 * activity restarts.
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
import android.view.View;
import android.view.WindowManager;

import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.util.BaseDialogCallBack;
import com.chinaums.face.sdk.util.Common;
import com.chinaums.face.sdk.util.DialogUtil;

/**
 * 人脸采集演示
 *
 */
public class FaceDetectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that ties the liveness screen's result back to onActivityResult.
     */
    private static final int REQUESTCODE = 1;
    /**
     * Set to false after a launch so repeated taps cannot start the liveness screen twice;
     * onRestart sets it back to true.
     */
    boolean isClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_collect);
        //4.4以上状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // OR-ing adds a translucent status bar while keeping the window's existing flags.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Camera permission is requested as soon as the screen is created, with request code 99.
        requestPermissions(99, Manifest.permission.CAMERA);
        initView();
    }


    private void initView(){
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);

    }

    public void requestPermissions(int requestCode, String permission) {
        // A null or empty permission is ignored. Below API 23 nothing is requested, since runtime
        // permissions do not exist there. Exceptions from the permission calls are printed, not
        // rethrown.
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
            Intent intent = new Intent(this, FaceLivenessExpActivity.class);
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
    protected void onRestart() {
        super.onRestart();
        isClick = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed collection leaves this screen open; only RESULT_OK for REQUESTCODE
        // is forwarded, with its data.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            // 人脸采集完成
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
