/*
 * Runs one file download on a worker thread and mirrors its progress in a status-bar notification.
 * The constructor builds a Handler on the main looper, which turns the thread's SHOW, UPDATE and
 * DISMISS messages into NotificationUtils calls under one fixed notification id. startDownload
 * resets the target file and starts a DownloadFileThread, while cancelDownload removes the
 * notification and interrupts that thread. Listener callbacks are made by the thread directly, not
 * through the handler.
 */
package com.chinaums.smartcity.commonlib.business.downloadfile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinaums.smartcity.commonlib.business.autoupdate.NotificationUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件下载管理工具，负责从网络上下载一个文件，并更新状态栏进度条
 */
public class DownloadFileManager {

    /**
     * Message codes shared with DownloadFileThread. UPDATE carries the percent in its Bundle under
     * the key "percent".
     */
    public static final int SHOW_NOTICIFICATION = 100;//开启进度通知
    public static final int UPDATE_NOTICIFICATION = 101;//更新进度
    public static final int DISMISS_NOTICIFICATION = 102;//取消进度通知

    /**
     * 通知id
     */
    private final static int NOTICIFICATION_ID = 10010;
    /**
     * 网络下载文件的地址
     */
    private String url;
    /**
     * 本地文件名字
     */
    private String fileName;
    /**
     * 文件下载前Context，用于通知栏调用
     */
    private Context context;
    /**
     * 通知管理器
     */
    private NotificationUtils notificationUtils;
    /**
     * 下载文件线程
     */
    private DownloadFileThread downloadFileThread;
    /**
     * 创建通知、更新等操作的Handler
     */
    private Handler handler;
    /**
     * 下载状态监听
     */
    private DownloadListener listener;

    /**
     * 文件下载
     *
     * @param url      网络上文件地址
     * @param fileName 文件名字（包含完整路径）
     * @param context  Context
     */
    public DownloadFileManager(String url, String fileName, Context context, DownloadListener listener) {
        this.fileName = fileName;
        this.context = context;
        this.notificationUtils = new NotificationUtils(context);
        this.url = url;
        this.listener = listener;
        this.context = context;
        // Bound to the main looper, so handleMessage runs on the main thread whichever thread
        // sends. Unknown codes match no case and are ignored.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_NOTICIFICATION://开启通知
                        notificationUtils.showNotification(NOTICIFICATION_ID);
                        break;
                    case UPDATE_NOTICIFICATION://更新通知
                        int percent = msg.getData().getInt("percent");
                        notificationUtils.updateProgress(NOTICIFICATION_ID, percent);
                        break;
                    case DISMISS_NOTICIFICATION://结束通知
                        notificationUtils.cancel(NOTICIFICATION_ID);
                        break;
                }
            }
        };
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        File file = new File(fileName);
        // Any earlier file is deleted and an empty one is created, so each startDownload begins
        // from byte 0. Resuming happens only within the thread's own retries.
        if(file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each call makes a new thread and overwrites this field, so cancelDownload reaches only
        // the most recent one.
        downloadFileThread = new DownloadFileThread(fileName, url, handler, listener);
        downloadFileThread.start();
    }

    /**
     * 取消下载，删除通知栏通知
     */
    public void  cancelDownload(){
        // Valid only after startDownload has set downloadFileThread. The thread checks its
        // interrupt flag before each attempt and after each buffer read, so it stops at the next
        // check rather than at once.
        notificationUtils.cancel(NOTICIFICATION_ID);
        downloadFileThread.interrupt();
    }

    /**
     * 获取通知栏显示的小图标
     * @return 图标资源id
     */
    public int getSmallIcon() {
        return notificationUtils.getSmallIcon();
    }

    /**
     * 设置通知栏显示的通知小图标
     * @param smallIcon 图标资源id
     */
    public void setSmallIcon(int smallIcon) {
        // Must be set before the SHOW message is handled, because the icon is read when the
        // notification is built.
        notificationUtils.setSmallIcon(smallIcon);
    }

}
