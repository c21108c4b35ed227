/*
 * Runs an in-app APK upgrade. It asks DynamicResourceManager to refresh the client update list,
 * compares the running version with the list's max and min entries, and shows either a forced
 * single-button dialog or an optional dialog that the user may cancel or ignore. Confirming the
 * optional dialog goes through a notification check to downloadAPK. That method hands the file to
 * DownloadFileManager and, on completion, offers installation. Progress and outcomes go to an
 * IAutoAPKUpdateCallback, and the static isDownloadAPK flag shared by every instance blocks a new
 * check while a download is running. The host Activity must forward onRequestPermissionsResult and
 * onActivityResult for those paths to continue.
 */
package com.chinaums.jnsmartcity.manager.updateapk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.callback.VersionUpgradeCallBack;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.DataManager;
import com.chinaums.jnsmartcity.utils.CommonUtils;
import com.chinaums.jnsmartcity.utils.DeviceUtils;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.FileUtil;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;
import com.dorsaza.opensdk.download.model.ClientUpdateListPack;
import com.dorsaza.opensdk.download.model.Resource;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;
import com.dorsaza.opensdk.download.process.ResourceManagerListener;
import com.dorsaza.opensdk.util.UmsStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AutoAPKUpdateManager {

    private String CLASS_TAG = getClass().getSimpleName() + " ";

    private Activity context;

    private String apkUrl;

    /**
     * Static, so it is shared by all instances in the process; it is set in downloadBegin and
     * cleared in downloadFinish or downloadError.
     */
    private static boolean isDownloadAPK = false;

    /**
     * Assigned in onUpdated and read later by upgrade and the dialog callbacks, so those paths
     * depend on a successful list update having run first.
     */
    private ClientUpdateListPack.ClientUpdateRange clientUpdateConfig;

    private String versionName;

    /**
     * Bound to the main looper and created lazily on the first checkVersionUpdate; its pending
     * callbacks are cleared once a newer version is found.
     */
    private Handler handler;

    /**
     * When true, a version the user chose to ignore earlier suppresses the optional dialog; when
     * false, the stored ignored version is reset and the dialog always shows.
     */
    private Boolean bCheckIgnoreAPKVersion;

    /**
     * Passed straight to showVersionUpdateDialog for the optional upgrade dialog.
     */
    private Boolean bCanSetIgnoreAPKVersion;

    /**
     * In-memory copy of the ignored version; while it still equals DEFAULT_LAST_IGNORE_APK_VERSION
     * it is treated as not yet loaded from DataManager.
     */
    private String lastIgnoreVersion;

    private IAutoAPKUpdateCallback autoAPKUpdateCallback;

    private static final int AUTO_UPDATE_REQUEST_PERMISSIONS_NEED = 1001;
    private static final int REQUEST_SETTING_ACTIVITY = 10011;

    /**
     * A single-space marker meaning both "nothing ignored" and "not loaded yet".
     */
    private static final String DEFAULT_LAST_IGNORE_APK_VERSION = " ";

    /**
     * Checked by verifyPermissions and onRequestPermissionsResult; missing ones are requested with
     * AUTO_UPDATE_REQUEST_PERMISSIONS_NEED.
     */
    private static final String[] AUTO_UPDATE_PERMISSIONS_NEED = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Both ignore-related flags start as true, so by default ignored versions are honoured and the
     * dialog offers an ignore option.
     */
    public AutoAPKUpdateManager(Activity context, IAutoAPKUpdateCallback autoAPKUpdateCallback) {
        this.context = context;
        this.autoAPKUpdateCallback = autoAPKUpdateCallback;
        this.bCheckIgnoreAPKVersion = true;
        this.bCanSetIgnoreAPKVersion = true;
        this.lastIgnoreVersion = DEFAULT_LAST_IGNORE_APK_VERSION;
    }

    public void setbCheckIgnoreAPKVersion(Boolean mCheckIgnoreAPKVersion) {
        this.bCheckIgnoreAPKVersion = mCheckIgnoreAPKVersion;
    }

    public void setbCanSetIgnoreAPKVersion(Boolean mCanSetIgnoreAPKVersion) {
        this.bCanSetIgnoreAPKVersion = mCanSetIgnoreAPKVersion;
    }

    public void postUpdateListBeginMsg() {
        if (autoAPKUpdateCallback != null) {
            autoAPKUpdateCallback.updateUpdateListBegin();
        }
    }

    public void postUpdateCancelMsg() {
        if (autoAPKUpdateCallback != null) {
            autoAPKUpdateCallback.updateCancel();
        }
    }

    public void postUpdateNoNeedMsg() {
        if (autoAPKUpdateCallback != null) {
            autoAPKUpdateCallback.updateNoNeeded();
        }
    }

    public void postUpdateFinished() {
        if (autoAPKUpdateCallback != null) {
            autoAPKUpdateCallback.updateFinished();
        }
    }

    public void autoUpdate() {
        // While a download runs, only a hint dialog with an empty action is shown and no callback
        // is fired; otherwise the list check starts directly, without verifying permissions first.
        if (isDownloadAPK) {
            Common.showHintDialogNoTitle(context, "正在下载最新版安装包，请稍后重试", () -> {
            });
        } else {
            LogUtils.i(LogUtils.getClassAndMethodLog(CLASS_TAG));
            checkVersionUpdate();
        }
    }

    /**
     * The requestCode and the result arrays are not used; each permission is checked again, a
     * warning toast appears if any is still missing, and the version check runs either way.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {

        //检查仍未授予的权限
        List<String> needRequestPermission = new ArrayList<>();

        for (String item : AUTO_UPDATE_PERMISSIONS_NEED) {
            int state = ActivityCompat.checkSelfPermission(context, item);
            if (state != PackageManager.PERMISSION_GRANTED) {
                needRequestPermission.add(item);
            }
        }

        requestPermissionResult(needRequestPermission.size() > 0);

        checkVersionUpdate();
    }

    /**
     * 检查版本更新。不需要更新时回调 updateNoNeeded，<br/>
     * 需要更新时弹出升级提示；失败时回调 updateCancel。
     *
     */
    private void checkVersionUpdate() {

        if (handler == null) {
            handler = new Handler(this.context.getMainLooper());
        }

        // 获取版本号
        versionName = DeviceUtils.getVersionName(this.context);

        try {
            // Callback order on success is updateUpdateListBegin here, then updateUpdateListReturn
            // in onUpdated, then the outcome callback.
            this.postUpdateListBeginMsg();

            DynamicResourceManager.getInstance().updateClientUpdateList(new ResourceManagerListener() {
                @Override
                public void onUpdated(Resource pack) {
                    try {
                        if (autoAPKUpdateCallback != null) {
                            autoAPKUpdateCallback.updateUpdateListReturn();
                        }

                        clientUpdateConfig = DynamicResourceManager.getInstance().getClientUpdateList();
                        // A missing list or a list without a max entry ends the check as a cancel,
                        // not as "no update needed".
                        if (clientUpdateConfig == null
                                || clientUpdateConfig.getMax() == null) {
                            postUpdateCancelMsg();
                            return;
                        }

                        // Example: running "2.3.9" against max "2.4" compares 2 with 2, then 3
                        // with 4, and returns negative, so an upgrade is offered; equal or higher
                        // versions report updateNoNeeded.
                        if (compareVersion(versionName, clientUpdateConfig.getMax().getClientVersion()) < 0) {
                            handler.removeCallbacksAndMessages(null);
                            LogUtils.i(LogUtils.getClassAndMethodLog(CLASS_TAG) + "the new APK version is:  "
                                    + clientUpdateConfig.getMax().getClientVersion());
                            LogUtils.i(LogUtils.getClassAndMethodLog(CLASS_TAG) + "the currnet APK version is: " + versionName);

                            // The dialogs must be created on the UI thread, so upgrade is posted
                            // through runOnUiThread instead of being called from the listener.
                            context.runOnUiThread(() -> upgrade());
                        } else {
                            LogUtils.i(LogUtils.getClassAndMethodLog(CLASS_TAG)
                                    + "the current APK version " + versionName + " is the most new");
                            postUpdateNoNeedMsg();
                        }
                    } catch (Exception e) {
                        // Any exception in this block, for example a null client version making
                        // compareVersion throw, is logged and reported as a cancel.
                        LogUtils.e("", e);

                        postUpdateCancelMsg();
                    }
                }

                @Override
                public void onProgress(Resource pack, String msg, int progress) {
                }

                @Override
                public void onError(Resource pack, boolean isIgnoreResouce, String errorInfo, Exception e) {
                    // Every list-update error is reported only as a cancel; errorInfo and the
                    // exception are not passed on.
                    postUpdateCancelMsg();
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown synchronously while starting the request, as distinct from
            // the asynchronous onError path.
            postUpdateCancelMsg();
        }
    }

    /**
     * If any permission is missing, it requests only those and returns; the version check then
     * continues from onRequestPermissionsResult. Otherwise it checks for an update at once.
     */
    private void verifyPermissions() {

        //检测权限 无则申请
        List<String> needRequestPermission = new ArrayList<>();

        for (String item : AUTO_UPDATE_PERMISSIONS_NEED) {
            int state = ActivityCompat.checkSelfPermission(context, item);
            if (state != PackageManager.PERMISSION_GRANTED) {
                needRequestPermission.add(item);
            }
        }

        if (needRequestPermission.size() > 0) {//有未授予的权限，需要申请
            String[] array = new String[needRequestPermission.size()];
            ActivityCompat.requestPermissions(context, needRequestPermission.toArray(array), AUTO_UPDATE_REQUEST_PERMISSIONS_NEED);
            return;
        }

        checkVersionUpdate();
    }

    private void upgrade() {

        // The message is built as a header, then the version label with the max version and a
        // newline, then the description under a dashed line when it has a value.
        String content = context.getResources().getString(R.string.findNewVersion);
        content += context.getResources().getString(R.string.label_version)
                + clientUpdateConfig.getMax().getClientVersion() + "\n";

        if (UmsStringUtils.hasValue(clientUpdateConfig.getMax().getDescription())) {
            content += context.getResources().getString(R.string.updateContent);

            String versionContent = clientUpdateConfig.getMax().getDescription();
            content += "--------\n" + versionContent;
        }

        // 强制更新：最小版本不为空，并且也大于当前版本
        boolean needUpdate = clientUpdateConfig.getMin() != null
                && compareVersion(versionName, clientUpdateConfig.getMin().getClientVersion()) < 0;

        if (needUpdate) {
            // must update APK
            LogUtils.i(LogUtils.getClassAndMethodLog(CLASS_TAG) + "the new APK version " +
                    clientUpdateConfig.getMax().getClientVersion() + " is forced to updated");

            // The forced path downloads straight from the max entry's URL; it skips the
            // notification check and does not store apkUrl.
            DialogUtil.showSingleButtonNoTitleDialog(context, content,
                    context.getResources().getString(R.string.upGrade), false, () -> {
                        downloadAPK(clientUpdateConfig.getMax().getDownloadUrl());
                    });
            return;
        }

        LogUtils.i(LogUtils.getClassAndMethodLog(CLASS_TAG) + "the new APK version " +
                clientUpdateConfig.getMax().getClientVersion() + " can be ignored by user");
        // 检查是否需要忽略APK版本
        if (bCheckIgnoreAPKVersion) {
            // app运行过程中只会求一次，记录在变量里
            if (lastIgnoreVersion.equals(DEFAULT_LAST_IGNORE_APK_VERSION)) {
                // Loaded from DataManager only while the field still holds the marker, so if the
                // stored value is itself the marker it is read again on every check.
                lastIgnoreVersion = DataManager.getLastIgnoreApkVersion();
            }

            // The ignore applies only to an exact string match with the max version; for example,
            // after ignoring "2.0", a max of "2.1" shows the dialog again.
            if (!lastIgnoreVersion.equals(DEFAULT_LAST_IGNORE_APK_VERSION) &&
                    lastIgnoreVersion.equals(clientUpdateConfig.getMax().getClientVersion())) {
                LogUtils.i(LogUtils.getClassAndMethodLog(CLASS_TAG) + "the new APK version " +
                        clientUpdateConfig.getMax().getClientVersion() + " is auto ignored");
                postUpdateCancelMsg();
                return;
            }
        } else {
            // 不按忽略版本来检查时，将它清空
            LogUtils.i(LogUtils.getClassAndMethodLog(CLASS_TAG) + "reset ignore APK version empty ");
            DataManager.setLastIgnoreApkVersion(DEFAULT_LAST_IGNORE_APK_VERSION);
        }

        DialogUtil.showVersionUpdateDialog(context, content,
                context.getResources().getString(R.string.upGrade),
                context.getResources().getString(R.string.cancel), false, bCanSetIgnoreAPKVersion,
                new VersionUpgradeCallBack() {

                    @Override
                    public void onIgnoreCurrentVersion() {

                        LogUtils.i(CLASS_TAG + "showVersionUpdateDialog().onIgnoreCurrentVersion() click");

                        LogUtils.i(LogUtils.getClassAndMethodLog(CLASS_TAG) + "ignore APK version: "
                                + clientUpdateConfig.getMax().getClientVersion());

                        // Both the field and DataManager are updated, so this instance and later
                        // checks skip this version without another read.
                        lastIgnoreVersion = clientUpdateConfig.getMax().getClientVersion();
                        DataManager.setLastIgnoreApkVersion(clientUpdateConfig.getMax().getClientVersion());

                        postUpdateCancelMsg();
                    }

                    @Override
                    public void onConfirm() {

                        LogUtils.i(CLASS_TAG + "showVersionUpdateDialog().onConfirm() click");

                        // Kept in a field because checkPermission and, after a trip to settings,
                        // onActivityResult both download from it later.
                        apkUrl = clientUpdateConfig.getMax().getDownloadUrl();

                        checkPermission();
                    }

                    @Override
                    public void onCancel() {

                        LogUtils.i(CLASS_TAG + "showVersionUpdateDialog().cancel() click");

                        postUpdateCancelMsg();
                    }
                });

    }

    /**
     * If notifications are off, the dialog's first action opens the settings screen, and
     * onActivityResult resumes the download on return; the other action downloads at once.
     */
    void checkPermission() {
        //检测是否开启通知栏权限，若未开启，则跳转至设置界面
        boolean isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!isOpened) {
            Common.showHintDialogNoTitle(context, "显示更新进度需要通知栏权限，是否去设置？", () -> {
                Intent localIntent = new Intent("android.settings.SETTINGS");
                context.startActivityForResult(localIntent, REQUEST_SETTING_ACTIVITY);
            }, () -> downloadAPK(apkUrl));
        } else {
            downloadAPK(apkUrl);
        }
    }

    void downloadAPK(String url) {

        // A null or empty URL shows a toast and returns without firing any callback.
        if (TextUtils.isEmpty(url)) {
            ActivityUtils.showToastShort(context, "更新APK地址路径为空");
            return;
        }

        ActivityUtils.showToastShort(context, "开始下载最新版本安装包");

        // The file name is the part after the last '/'; for ".../app-2.1.apk" it is "app-2.1.apk",
        // and a URL with no '/' is used whole, since lastIndexOf gives -1.
        String filename = url.substring(url.lastIndexOf("/") + 1, url.length());

        String tmpdir = FileUtil.getTmpDir();
        File dir = new File(tmpdir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = tmpdir + File.separator + filename; // 安装包保存路径

        // The listener methods may be called off the UI thread, so the toast and the install
        // prompt are posted through runOnUiThread.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void downloadBegin() {
                isDownloadAPK = true;
            }

            @Override
            public void downloadFinish(File file) {
                // The flag is cleared before the callbacks so that a new autoUpdate call can start
                // a check again.
                isDownloadAPK = false;

                postUpdateFinished();
                context.runOnUiThread(() -> hintAndInstallAPK(file));

            }

            @Override
            public void downloadUpdate(int percent) {
            }

            @Override
            public void downloadError(Exception e) {
                context.runOnUiThread(() -> ActivityUtils.showToastShort(context, e.getMessage()));

                // A failed download is reported to the callback as a cancel, after the error
                // message has been posted as a toast.
                postUpdateCancelMsg();
                isDownloadAPK = false;
            }
        };
        // A new manager is created for each download; its startDownload deletes any existing file
        // at this path first.
        DownloadFileManager downloadFile = new DownloadFileManager(url,
                fileName, context, listener);
        downloadFile.startDownload();
    }

    void hintAndInstallAPK(File file) {
        // Installation starts only if the user confirms the prompt.
        Common.showHintDialogNoTitle(context,"最新版客户端下载完成，是否安装？",() -> {
            CommonUtils.installAPK(file, context);
        });
    }

    /**
     * 权限申请的返回
     *
     * @param result 是否仍有权限未授予。
     */
    private void requestPermissionResult(boolean result) {
        if (result) {
            ToastUtils.makeText(context, "您有权限未打开，可能会影响您的app正常使用！").show();
        }
    }

    /**
     * 按点分段比较版本号，数字段按数值比较。
     */
    private static int compareVersion(String a, String b) {
        // Splits on dots and compares segment by segment; a missing segment counts as "0", so
        // "1.0" equals "1", and "1.10" is newer than "1.9" because 10 > 9.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                // If either segment is not a number, the segments are compared as strings, so "2"
                // against "beta" is negative because '2' sorts before 'b'.
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the settings screen, whatever its result code, downloads from the saved
        // apkUrl, whether or not notifications were turned on.
        if (requestCode == REQUEST_SETTING_ACTIVITY) {
            downloadAPK(apkUrl);
        }
    }

    /**
     * updateUpdateListBegin and updateUpdateListReturn bracket the list request; the other three
     * report the outcome, with updateFinished sent only after a completed download.
     */
    public interface IAutoAPKUpdateCallback {
        void updateUpdateListReturn();

        void updateUpdateListBegin();

        void updateNoNeeded();

        void updateCancel();

        void updateFinished();
    }
}
