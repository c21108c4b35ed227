/*
 * Runs a camera barcode scanner screen and routes each decoded text either back to the caller or
 * on to a follow-up screen. onCreate asks for camera permission and builds the timer, beep and
 * light helpers. doResume, run from onResume, creates the CameraManager and binds the views, then
 * opens the camera at once or waits for surfaceCreated; initCamera then starts a
 * CaptureActivityHandler, which reports decodes to handleDecode. handleDecode stores history and
 * classifies the text against configured code lists, a signed-URL check, a payment order query or
 * a digit checksum. Most outcomes set result code GETERWEIMA with the text under "result" and
 * finish, while the others open a dialog or another activity.
 */
package com.chinaums.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinaums.dalianbuy.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.activity.payCenter.CScanBInputAmountActivity;
import com.chinaums.jnsmartcity.activity.secondpay.util.EncryptUtil;
import com.chinaums.jnsmartcity.cons.Consts;
import com.chinaums.jnsmartcity.manager.DbManager;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.QRCodeVerifySignAction;
import com.chinaums.jnsmartcity.net.action.scanpay.ScanPayQueryOrderInfoAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.StringChangeUtils;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.chinaums.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * This activity opens the camera and scans barcodes. It draws a viewfinder to
 * help the user place the barcode correctly, and then returns or dispatches
 * the result when a scan is successful.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        AbsLayoutActivity.TitleBarLauncher, View.OnClickListener {
    /**
     * Checked in onActivityResult: a RESULT_OK answer for this code (100) ends this screen with
     * RESULT_OK as well.
     */
    private static int REQUEST_CODE = 100;
    private static final String TAG = "CaptureActivity";

    /**
     * Delay before the preview restarts in bulk mode, so a barcode still in view is not decoded
     * again straight away.
     */
    private static final long BULK_MODE_SCAN_DELAY_MS = 1000L;

    /**
     * Prefixes that isZXingURL accepts as scan links.
     */
    private static final String[] ZXING_URLS = {"http://zxing.appspot.com/scan", "zxing://scan/"};

    /**
     * Created anew by each doResume and passed to the viewfinder and the decode handler, so they
     * share one camera instance.
     */
    private CameraManager cameraManager;
    /**
     * Non-null only while decoding runs: set in initCamera, cleared in onPause and in doResume, so
     * callers check it for null before posting messages.
     */
    private CaptureActivityHandler handler;
    /**
     * Result held while no handler exists yet; decodeOrStoreSavedBitmap posts it once a handler is
     * available.
     */
    private Result savedResultToShow;
    private ViewfinderView viewfinderView;
    /**
     * When non-null, the back key restarts the preview instead of leaving; resetStatusView clears
     * it.
     */
    private Result lastResult;
    /**
     * True between surfaceCreated and surfaceDestroyed; tells doResume whether it can open the
     * camera at once or must wait for the callback.
     */
    private boolean hasSurface;
    /**
     * doResume sets this to NONE each time it sets up the camera, and handleDecode switches on it.
     */
    private IntentSource source;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    private Button btnTurnLight; // 开启闪光灯
    /**
     * Torch state kept by updateLight so the button text and icon match what the torch is doing.
     */
    private boolean isLightOn = false;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private static final int CAMERA_PERMISSION_CODE = 21;
    /**
     * Text of a scan that is being handled from the home path; once set, the next doResume returns
     * it as the result instead of restarting the camera.
     */
    private String mCodeScan;
    /**
     * Read from the "isFromHome" extra; selects which routing path handleDecode takes.
     */
    private boolean mIsFromHome = false;
    /**
     * Result code used for every hand-back of scanned text to the caller.
     */
    public final static int GETERWEIMA = 999;
    private ImageView mQrcodeLighting;

    /**
     * Context reference for use inside the anonymous observer in beginScanPay.
     */
    private Activity self = this;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentLayout(R.layout.capture, this);
        //相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so setup below goes on; onRequestPermissionsResult
            // later relaunches or closes the screen.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }

        // Starts false so the first surfaceCreated opens the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        // With false, default preference values are written only the first time, and values
        // already set by the user are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        mIsFromHome = getIntent().getBooleanExtra("isFromHome", false);
    }

    /**
     * 申请权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION_CODE:
                // A denial, or an empty result array from an interrupted request, shows a dialog
                // that closes the screen when dismissed.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtil.showSingleButtonNoTitleDialog(CaptureActivity.this, "您的相机权限未开启，请开启后重试", null, false, () -> CaptureActivity.this.finish());
                } else {
                    // On grant the screen relaunches itself with the same intent, so the camera
                    // setup runs again with the permission in place.
                    CaptureActivity.this.finish();
                    startActivity(getIntent());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 二维码验签
     */
    private String mUmsQrcode, mUmsQrcodeSign;

    @Override
    protected void onResume() {
        super.onResume();
        // doResume is also the cancel action of showAlertDialog.
        doResume();
    }

    /**
     * Returns true only when the text starts with one of ZXING_URLS; null gives false.
     */
    private static boolean isZXingURL(String dataString) {
        if (dataString == null) {
            return false;
        }
        for (String url : ZXING_URLS) {
            if (dataString.startsWith(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Stops and drops the decode handler before the camera driver is closed below.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // If the surface never came up, the callback added in doResume is still registered;
        // removing it keeps a later surfaceCreated from opening the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(com.dorsaza.opensdk.R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timer is shut down only here; onPause only pauses it.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A caller that started the screen through an app intent gets RESULT_CANCELED.
                if (source == IntentSource.NATIVE_APP_INTENT) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                }
                // After a result in these sources, back restarts the preview with no delay and
                // keeps the screen; in all other cases it falls through to default handling.
                if ((source == IntentSource.NONE || source == IntentSource.ZXING_LINK) && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                return true;
            // Use volume up/down to turn on light
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK for REQUEST_CODE is acted on; any other result leaves this screen as it
        // is.
        if (resultCode == RESULT_OK && requestCode == CaptureActivity.REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Posts a decode_succeeded message carrying the pending result when a handler exists, or else
     * stores the result. initCamera calls it with null, null to flush a stored result, and
     * clearing savedResultToShow afterwards means each result is posted at most once.
     */
    private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        // Bitmap isn't used
        if (handler == null) {
            savedResultToShow = result;
        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, com.dorsaza.opensdk.R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against a repeated callback opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next doResume then waits for surfaceCreated again before opening the camera.
        hasSurface = false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and handle
     * the result.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode   A greyscale bitmap of the camera data which was decoded.
     * @param scaleFactor amount by which thumbnail was scaled
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Each decode resets the inactivity timer.
        inactivityTimer.onActivity();
        lastResult = rawResult;
        // A non-null bitmap marks a decode from the live camera, so only those beep and count for
        // bulk mode.
        boolean fromLiveScan = barcode != null;
        String resultText = rawResult.getText();
        //震动和声音
        if (fromLiveScan) {
            beepManager.playBeepSoundAndVibrate();
        }
        // The four listed sources share one branch; any other IntentSource value does nothing
        // here.
        switch (source) {
            case NONE:
            case NATIVE_APP_INTENT:
            case PRODUCT_SEARCH_LINK:
            case ZXING_LINK:
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // In bulk mode a toast shows the text and the preview restarts after
                // BULK_MODE_SCAN_DELAY_MS instead of returning a result.
                if (fromLiveScan && prefs.getBoolean("preferences_bulk_mode", false)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(
                            com.dorsaza.opensdk.R.string.msg_bulk_mode_scanned) + " (" + rawResult.getText() + ')', Toast.LENGTH_SHORT).show();
                    // Wait a moment or else it will scan the same barcode continuously
                    restartPreviewAfterDelay(BULK_MODE_SCAN_DELAY_MS);
                } else {
                    // An empty text only shows a toast.
                    if (resultText.equals("")) {
                        Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.isEmpty(resultText))
                            DbManager.insertScanHistory(this, String.valueOf(System.currentTimeMillis()), resultText);
                        // On the home path, text matching a configured payment code list or either
                        // BusinessUtils check returns at once with isNeedCheckFftCode false; any
                        // other text goes through noLoginLibrary.
                        if (mIsFromHome) {
                            mCodeScan = resultText;
                            //是否是银联商务二维码
                            boolean securityCodeFlg = checkIsChinapayBusiness(mCodeScan);
                            //是否是车载pos
                            boolean isAvailable = BusinessUtils.isCScanB(mCodeScan);
                            //是否是哈啰单车
                            boolean isHelloBike = BusinessUtils.isHelloBike(mCodeScan);
                            if (securityCodeFlg || isAvailable || isHelloBike) {
                                Intent resultIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("result", mCodeScan);
                                bundle.putBoolean("isNeedCheckFftCode", false);
                                resultIntent.putExtras(bundle);
                                setResult(GETERWEIMA, resultIntent);
                                finish();
                            } else {
                                noLoginLibrary();
                            }
                        } else {
                            // Off the home path, text containing the fixed payment QR prefix
                            // starts an order query; any other text is returned unchanged without
                            // the isNeedCheckFftCode flag.
                            if (StringUtil.isNotEmpty(resultText) && resultText.contains("https://qr.95516.com/")) {
                                beginScanPay(resultText);
                            } else {
                                Intent resultIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("result", resultText);
                                resultIntent.putExtras(bundle);
                                setResult(GETERWEIMA, resultIntent);
                                finish();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 初始化摄像头
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            // Fails fast rather than opening a camera with no preview target.
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback after the camera is open returns here, so no second handler is
        // made.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is built with the formats, hints and charset, which doResume resets to
            // null so that no restriction is applied.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            // Flushes any result stored while no handler existed.
            decodeOrStoreSavedBitmap(null, null);
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // No message is shown on camera errors
    }

    /**
     * Posts restart_preview after delayMS (0 means at once) when a handler exists; the viewfinder
     * and lastResult are reset in either case.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(com.dorsaza.opensdk.R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.dorsaza.opensdk.R.id.btn_switch_light:
                updateLight();
                break;
            default:
                break;
        }
    }

    /**
     * 更新闪光灯状态
     */
    private void updateLight() {
        // Before doResume has run there is no camera whose torch could be switched.
        if (cameraManager == null) {
            return;
        }
        // Switches the torch, button text, icon and isLightOn together so the button always shows
        // the state the next tap will change.
        if (isLightOn) {
            cameraManager.setTorch(false);
            btnTurnLight.setText(com.dorsaza.opensdk.R.string.open_the_flash_to_turn_off_the_lights);
            mQrcodeLighting.setImageResource(R.drawable.lighting_open);
            isLightOn = false;
        } else {
            cameraManager.setTorch(true);
            btnTurnLight.setText(com.dorsaza.opensdk.R.string.close_the_flash_to_turn_off_the_lights);
            mQrcodeLighting.setImageResource(R.drawable.lighting_off);
            isLightOn = true;
        }
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText("扫一扫");

    }

    /*
     * 调验签接口
     * sourceData   签名原文
     * signData     签名
     */
    private void verifyMyQRCodeSign(String ums_qrcode_base64, String ums_qrcode_sign_base64) {
        // Both arguments are Base64 text cut from the scanned URL; they are decoded to strings
        // using the platform default charset and sent to the sign check service with a loading
        // indicator.
        QRCodeVerifySignAction.QRCodeVerifySignRequest request = new QRCodeVerifySignAction.QRCodeVerifySignRequest();
        // 将base64转为明文
        byte[] au = EncryptUtil.decodeFromBase64(ums_qrcode_base64);
        String verifyEncrpySource = new String(au);

        byte[] au2 = EncryptUtil.decodeFromBase64(ums_qrcode_sign_base64);
        String verifyEncrpySourcesign = new String(au2);
        request.signData = verifyEncrpySourcesign;
        request.sourceData = verifyEncrpySource;
        getSynchronizedTag();
        ServerAPI.umsRequest(this, request, true, new RequestCallback() {

            @Override
            public void onSuccess(BaseResponse data) {
                QRCodeVerifySignAction.QRCodeVerifySignResponse response = data.fromJsonString(QRCodeVerifySignAction.QRCodeVerifySignResponse.class);
                // Only a response with no error and verifyState exactly "true" returns the scan
                // with isNeedVerifySign false; any other answer shows a dialog.
                if (!response.hasError() && !TextUtils.isEmpty(response.verifyState) && response.verifyState.equals("true")) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", mCodeScan);
                    bundle.putBoolean("isNeedVerifySign", false);
                    resultIntent.putExtras(bundle);
                    setResult(GETERWEIMA, resultIntent);
                    finish();
                } else {
                    // This message matches neither prompt string in showAlertDialog, so confirming
                    // it only finishes the screen.
                    showAlertDialog(mCodeScan, "数据处理失败");
                }
            }

            @Override
            public void onError(BaseResponse data, String errorCode, String errorMsg) {
                // A network error uses the skip prompt, whose confirm action opens the scanned URL
                // in HelpWebActivity.
                showAlertDialog(mCodeScan, getResources().getString(R.string.activity_home_barcode_skip_prompt));
            }

        });
    }

    /**
     * Shows the scanned text and a message. On confirm, the action depends on which string msg
     * equals: the skip prompt opens HelpWebActivity with the URL and helpCode 130, the copy prompt
     * puts the text on the clipboard, and any other message does neither; the screen finishes in
     * every case. Cancel runs doResume, which, since mCodeScan is already set, returns that text
     * and finishes.
     */
    private void showAlertDialog(final String inputstring, final String msg) {
        //提示
        DialogUtil.showHintReturnDialog(CaptureActivity.this,
                getResources().getString(R.string.prompt), inputstring, msg, getResources().getString(R.string.cancel), Gravity.CENTER,
                true, () -> {
                    //确定
                    if (msg.equals(getResources().getString(R.string.activity_home_barcode_skip_prompt))) {
                        Intent intent = new Intent();
                        intent.setClass(CaptureActivity.this, HelpWebActivity.class);
                        intent.putExtra("url", mCodeScan);
                        intent.putExtra("helpCode", 130);
                        startActivity(intent);
                    } else if (msg.equals(getResources().getString(R.string.activity_home_barcode_copy_prompt))) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setText(inputstring);
                        showToast("复制成功");
                    }
                    finish();
                }, () -> doResume()).show();
    }

    /**
     * 判断能否跳到生活号
     *
     * @param barCode
     * @return
     */
    private boolean canSkipToLifeBizapp(String barCode) {

        // Only text made wholly of digits can qualify.
        if (!barCode.matches("[0-9]+")) {
            return false;
        }

        char[] chars = barCode.toCharArray();
        int length = chars.length;

        // Lengths 24, 25, 30 and 34 go to StringChangeUtils, 28 uses the XOR check below, and any
        // other length returns false.
        switch (length) {
            case 24:
            case 25:
                return StringChangeUtils.isShortCode(chars, length);
            case 28:
                //获取前两位
                int harvey = (Integer.valueOf(String.valueOf(chars[0])) ^ Integer.valueOf(String.valueOf(chars[1])));
                //遍历循环异或第3位到第27位
                for (int i = 2; i < 27; i++) {
                    harvey = harvey ^ Integer.valueOf(String.valueOf(chars[i]));
                }
                // Each digit fits in four bits, so harvey is at most 15, and values 10 to 15
                // compare as 0 to 5.
                if (String.valueOf(harvey % 10).equals(String.valueOf(chars[length - 1]))) {
                    return true;
                }
                break;
            case 30:
            case 34:
                return StringChangeUtils.isLongCode(getResources(), chars, barCode, length);
        }
        return false;
    }


    private void doResume() {
        // A scan already accepted from the home path short-circuits here: it is returned and the
        // screen finishes without the camera being touched.
        if (mCodeScan != null) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", mCodeScan);
            bundle.putBoolean("isNeedCheckFftCode", false);
            resultIntent.putExtras(bundle);
            setResult(GETERWEIMA, resultIntent);
            finish();
            return;
        }
        // A fresh CameraManager for each resume, because onPause closed the previous driver.
        cameraManager = new CameraManager(getApplication());

        viewfinderView = (ViewfinderView) findViewById(com.dorsaza.opensdk.R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        surfaceView = (SurfaceView) findViewById(com.dorsaza.opensdk.R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();

        btnTurnLight = (Button) findViewById(com.dorsaza.opensdk.R.id.btn_switch_light);
        mQrcodeLighting = (ImageView) findViewById(com.dorsaza.opensdk.R.id.qrcode_iv_lighting);
        btnTurnLight.setOnClickListener(this);

        // Cleared so initCamera builds a new handler for this session.
        handler = null;
        lastResult = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With preferences_orientation on (the default) the current orientation is locked;
        // otherwise the screen is held in sensor landscape.
        if (prefs.getBoolean("preferences_orientation", true)) {
            setRequestedOrientation(getCurrentOrientation());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        resetStatusView();

        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();

        getIntent();

        // Each resume starts with source NONE and no format or charset restriction.
        source = IntentSource.NONE;
        decodeFormats = null;
        characterSet = null;

        if (hasSurface) {// surface已经创建,无需重新加载可以直接调用
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * 不需要登录商户端可以直接访问，免登
     */
    private void noLoginLibrary() {
        // 判断是否是支付国标码
        boolean isInvoiceCode = false;
        // Any BIZ_NATIONAL_INVOICE_CODES entry found anywhere in the text returns it with
        // isNeedCheckFftCode false.
        for (int m = 0; m < Consts.BIZ_NATIONAL_INVOICE_CODES.length; m++) {
            if (mCodeScan.contains(Consts.BIZ_NATIONAL_INVOICE_CODES[m])) {
                isInvoiceCode = true;
            }
        }
        if (isInvoiceCode) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", mCodeScan);
            bundle.putBoolean("isNeedCheckFftCode", false);
            returnIntent.putExtras(bundle);
            setResult(GETERWEIMA, returnIntent);
            finish();
            return;
        }

        // 判断悦刷码核销
        boolean isYueDanCode = false;
        // Same containment test against BIZ_YUE_DAN_CODES, with the same result when it matches.
        for (int m = 0; m < Consts.BIZ_YUE_DAN_CODES.length; m++) {
            if (mCodeScan.contains(Consts.BIZ_YUE_DAN_CODES[m])) {
                isYueDanCode = true;
            }
        }

        if (isYueDanCode) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", mCodeScan);
            bundle.putBoolean("isNeedCheckFftCode", false);
            returnIntent.putExtras(bundle);
            setResult(GETERWEIMA, returnIntent);
            finish();
            return;
        }

        if (!isYueDanCode) {
            // 首页调用，判断二维码url地址
            if (StringUtil.isHttpUrl(mCodeScan)) {
                //根据含ums_qrcode及ums_qrcode_sign来判断是否是自己的二维码，调出验签
                if (mCodeScan.lastIndexOf("ums_qrcode=") >= 0 && mCodeScan.lastIndexOf("&ums_qrcode_sign") > mCodeScan.lastIndexOf("ums_qrcode=") && mCodeScan.contains("ums_qrcode_sign=")) {
                    // Signed URLs need "ums_qrcode=" before the last "&ums_qrcode_sign" and a
                    // "ums_qrcode_sign=" key. The code value runs from the last "ums_qrcode=" up
                    // to the last "&ums_qrcode_sign", and the signature is everything after the
                    // last "ums_qrcode_sign=". Example: "x=1&ums_qrcode=AAA&ums_qrcode_sign=BBB"
                    // gives "AAA" and "BBB".
                    mUmsQrcode = mCodeScan.substring(mCodeScan.lastIndexOf("ums_qrcode="), mCodeScan.lastIndexOf("&ums_qrcode_sign")).replace("ums_qrcode=", "");
                    mUmsQrcodeSign = mCodeScan.substring(mCodeScan.lastIndexOf("ums_qrcode_sign="), mCodeScan.length()).replace("ums_qrcode_sign=", "");
                    verifyMyQRCodeSign(mUmsQrcode, mUmsQrcodeSign);
                } else if(StringUtil.isNotEmpty(mCodeScan) && mCodeScan.contains("https://qr.95516.com/")) {
                    // URLs without a signature but with the payment prefix start an order query;
                    // all remaining URLs get the skip prompt.
                    beginScanPay(mCodeScan);
                } else {
                    showAlertDialog(mCodeScan, getResources().getString(R.string.activity_home_barcode_skip_prompt));
                }
            } else {
                //跳生活缴费
                if (canSkipToLifeBizapp(mCodeScan) || (mCodeScan.startsWith("QMF") && mCodeScan.length() == 32)) {
                    Intent returnIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", mCodeScan);
                    bundle.putBoolean("isNeedCheckFftCode", false);
                    returnIntent.putExtras(bundle);
                    setResult(GETERWEIMA, returnIntent);
                    finish();
                    return;
                }
                showAlertDialog(mCodeScan, getResources().getString(R.string.activity_home_barcode_copy_prompt));
            }
        }
    }

    /**
     * 检查是否属于银联商务二维码格式
     *
     * @param securityCode response
     * @return Boolean
     */
    private boolean checkIsChinapayBusiness(String securityCode) {
        // True on the first configured code contained anywhere in the text; false when none
        // matches.
        for (int i = 0; i < Consts.BIZ_CHINA_PAY_CODES.length; i++) {
            if (securityCode.contains(Consts.BIZ_CHINA_PAY_CODES[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps display rotation to a fixed orientation: in landscape, rotation 0 or 90 gives LANDSCAPE
     * and the rest REVERSE_LANDSCAPE; in portrait, rotation 0 or 270 gives PORTRAIT and the rest
     * REVERSE_PORTRAIT. Example: a portrait device at ROTATION_180 gives REVERSE_PORTRAIT.
     */
    private int getCurrentOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        }
    }

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null whenever decoding is not running, for example after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Queries order info for the scanned text. On success it opens CScanBInputAmountActivity with
     * the qrcode and any order and merchant details, then finishes; on failure a dialog shows the
     * error and closes the screen when confirmed.
     */
    private void beginScanPay(final String inputstring) {
        AppNetUtils.scanPayQueryOrderInfo(inputstring)
                .subscribe(
                        new JsonObserverWithLoading<ScanPayQueryOrderInfoAction.Response>(this) {
                            @Override
                            public void onSuccess(final ScanPayQueryOrderInfoAction.Response response) {
                                // Stays empty when no response arrives, and the amount screen
                                // opens anyway.
                                String txnAmt = "";
                                if (response != null && response != null) {
                                    txnAmt = response.getTxnAmt();
                                }
                                Intent intent;

                                //判断金额是否为空
                                if (StringUtil.isEmpty(txnAmt) || txnAmt.equalsIgnoreCase("0")) {
                                    intent = new Intent(CaptureActivity.this, CScanBInputAmountActivity.class);
                                } else {
                                    intent = new Intent(CaptureActivity.this, CScanBInputAmountActivity.class);
                                }
                                intent.putExtra("qrcode", inputstring);

                                if (response != null && response != null) {
                                    intent.putExtra("order.txnNo", response.getTxnNo());
                                    intent.putExtra("order.txnAmt", response.getTxnAmt());
                                    intent.putExtra("order.currencyCode", response.getCurrencyCode());
                                    // Merchant extras are added only when payee info is present;
                                    // otherwise the next screen gets only the order fields.
                                    if (response.getPayeeInfo() != null) {
                                        intent.putExtra("merchant.termId", response.getPayeeInfo().getTid());
                                        intent.putExtra("merchant.name", response.getPayeeInfo().getMrchName());
                                        intent.putExtra("merchant.id", response.getPayeeInfo().getMrchID());
                                        intent.putExtra("merchant.merCatCode", response.getPayeeInfo().getMrchTypeCode());
                                    }
                                }
                                CaptureActivity.this.startActivity(intent);
                                CaptureActivity.this.finish();

                            }

                            @Override
                            public void onFail(ResponseThrowable e) {
                                DialogUtil.showSingleButtonNoTitleDialog(self, e.getErrorMsg(), "确认", false,
                                        () -> CaptureActivity.this.finish());
                            }
                        });
    }
}
