package com.dorsaza.opensdk.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.download.process.ResourceManager;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.manager.OpenDialogManager;
import com.dorsaza.opensdk.net.IProgressUpdate;

import java.io.File;

/**
 * 准备并打开一个业务包：网页业务直接打开其地址；离线包（h5）先下载、验签、解压到
 * files/opensdk/packs/code/version/（已有则直接用），再打开包内入口页。打开由宿主代理完成。
 * 无论成败，最后都回调 listener（主线程）；失败时先提示用户。
 */
public class BizCommonFun {

    /**
     * 打开流程结束
     */
    public interface IPackOpenListener {
        void onFinish();
    }

    private static final String DEFAULT_ENTRY = "index.html";

    private final Activity activity;
    private final BizPack bizPack;
    private final IProgressUpdate progress;
    private final IPackOpenListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BizCommonFun(Activity activity, BizPack bizPack, IProgressUpdate progress, IPackOpenListener listener) {
        this.activity = activity;
        this.bizPack = bizPack;
        this.progress = progress;
        this.listener = listener;
    }

    public void prepareNOpenPack() {
        if (bizPack == null) {
            fail("业务不存在");
            return;
        }
        if (!bizPack.isH5Pack()) {
            if (UmsStringUtils.isBlank(bizPack.getUrl())) {
                fail("业务地址为空");
                return;
            }
            open(bizPack.getUrl());
            return;
        }
        final File dir = getPackDir();
        final File entry = new File(dir, UmsStringUtils.isBlank(bizPack.getUrl()) ? DEFAULT_ENTRY : bizPack.getUrl());
        if (entry.isFile()) {
            open(fileUrl(entry));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResourceManager.getInstance().fetch(bizPack, dir, progress);
                    if (!entry.isFile()) {
                        ResourceManager.deleteRecursively(dir);
                        throw new Exception("业务包缺少入口页");
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            open(fileUrl(entry));
                        }
                    });
                } catch (final Exception e) {
                    UmsLog.e("业务包准备失败", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fail(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private File getPackDir() {
        String version = UmsStringUtils.isBlank(bizPack.getVersion()) ? "0" : bizPack.getVersion();
        return new File(new File(new File(ResourceManager.getInstance().getRootDir(), "packs"), bizPack.getCode()), version);
    }

    private static String fileUrl(File file) {
        return "file://" + file.getAbsolutePath();
    }

    private void open(String entryUrl) {
        try {
            OpenDelegateManager.getProcessDelegate().openBizPack(activity, bizPack, entryUrl);
            finish();
        } catch (Exception e) {
            UmsLog.e("打开业务失败", e);
            fail(e.getMessage());
        }
    }

    private void fail(String msg) {
        try {
            OpenDialogManager.getInstance().showHint(activity, UmsStringUtils.hasValue(msg) ? msg : "业务打开失败");
        } catch (Exception e) {
            UmsLog.e("", e);
        }
        finish();
    }

    private void finish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
