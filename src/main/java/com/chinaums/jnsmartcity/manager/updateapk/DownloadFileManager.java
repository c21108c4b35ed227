/*
 * Prepares the target file and starts a DownloadFileThread that fetches the URL into it. The
 * thread receives the listener and a main-looper Handler, and the handler turns SHOW, UPDATE and
 * DISMISS messages into NotificationUtils calls on one fixed notification id. UPDATE messages are
 * read for an int under "percent" in their data bundle.
 */
package com.chinaums.jnsmartcity.manager.updateapk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.chinaums.jnsmartcity.utils.NotificationUtils;

import java.io.File;
import java.io.IOException;

public class DownloadFileManager {

    /**
     * Every show, update and cancel uses this one id, so managers running at the same time would
     * share a single notification.
     */
    private static final int NOTICIFICATION_ID = 10010;

    public static final int SHOW_NOTICIFICATION = 100;

    public static final int UPDATE_NOTICIFICATION = 101;

    public static final int DISMISS_NOTICIFICATION = 102;

    private DownloadListener listener;

    private NotificationUtils notificationUtils;

    private Handler handler;

    private String url;
    private Context context;
    private String fileName;
    private DownloadFileThread downloadFileThread;

    public DownloadFileManager(String url, String fileName, Context context, DownloadListener listener) {
        this.fileName = fileName;
        this.context = context;
        notificationUtils = new NotificationUtils(context);
        this.url = url;
        this.listener = listener;
        this.context = context;

        // Using the main looper runs the NotificationUtils calls on the main thread, whichever
        // thread sends the message.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_NOTICIFICATION:
                        notificationUtils.showNotification(NOTICIFICATION_ID);
                        break;
                    case UPDATE_NOTICIFICATION:
                        Bundle bundle = msg.getData();
                        // Bundle.getInt returns 0 when "percent" is absent, so such a message
                        // shows 0% progress.
                        int percent = bundle.getInt("percent");
                        notificationUtils.updateProgress(NOTICIFICATION_ID, percent);
                        break;
                    case DISMISS_NOTICIFICATION:
                        notificationUtils.cancel(NOTICIFICATION_ID);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 开始下载
     *
     */
    public void startDownload() {
        File file = new File(fileName); // 安装包文件
        // Any file left from an earlier download is deleted and an empty one created, so no old
        // bytes remain; if creation fails, the trace is printed and the download still starts.
        if (file.exists()) {
            file.delete();
        }

        if (!file.exists()) {
            try { // 创建新文件
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A new thread is created and started on each call; this method returns at once without
        // waiting for it.
        downloadFileThread = new DownloadFileThread(fileName, url,
                handler, listener);
        downloadFileThread.start();
    }
}
