/*
 * Downloads a URL into a local file on its own thread with OkHttp, reporting through a Handler and
 * an optional DownloadListener. run announces the start, asks the handler to show the
 * notification, and then calls requestAPKLength to fetch the total size with a plain GET.
 * subProgress then downloads with a Range header that starts at the file's current length, and it
 * calls itself after a failure so each retry resumes from the bytes already written. Interruption
 * is the stop signal: it is checked before each attempt and after each buffer read, and
 * requestAPKLength interrupts the thread on failure.
 */
package com.chinaums.smartcity.commonlib.business.downloadfile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.chinaums.smartcity.commonlib.retrofitnet.http.OkHttp3Client;
import com.chinaums.smartcity.commonlib.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadFileThread extends Thread {

    /**
     * 网络地址
     */
    private String url;
    /**
     * 文件下载路径
     */
    private String fileName;
    /**
     * 进度更新handler
     */
    private Handler handler;
    /**
     * 下载状态监听
     */
    private DownloadListener listener;
    /**
     * 已下载大小
     */
    private long completeLength;
    /**
     * 文件总大小
     */
    private long totalLength;
    private OkHttp3Client okHttp3Client;
    private OkHttpClient client;
    private static final int MAX_RETRIES = 3;
    /**
     * Counts consecutive failed attempts that wrote no bytes. It resets to 0 whenever an attempt
     * writes data.
     */
    private int retries;

    public DownloadFileThread(String fileName, String url, Handler handler, DownloadListener listener) {
        this.fileName = fileName;
        this.url = url;
        this.handler = handler;
        this.listener = listener;
        okHttp3Client = new OkHttp3Client(null, null);
        client = okHttp3Client.getOkHttpClient();
    }

    @Override
    public void run() {
        super.run();
        if (listener != null) {
            listener.downloadBegin();
        }
        handler.obtainMessage(DownloadFileManager.SHOW_NOTICIFICATION).sendToTarget();
        // Order matters here. totalLength must be set before subProgress computes percentages, and
        // a failure in requestAPKLength leaves the interrupt flag set, so subProgress returns
        // immediately.
        requestAPKLength();
        subProgress();
    }

    /**
     * 下载子任务，从本地文件已有长度处续传，出错后间隔500ms重试
     */
    public void subProgress() {
        if (isInterrupted()) {
            return;
        }
        LogUtils.e("下载子任务开始");
        // The start point is whatever is already on disk. Right after startDownload this is 0, and
        // on a retry it is the number of bytes written so far.
        long beginLength = 0L;
        File file = new File(fileName);
        if (file.exists()) {
            beginLength = file.length();
            LogUtils.i("下载downloadedLength beginLength：" + beginLength);
        }

        // HTTP header names are case-insensitive, so "RANGE" acts as Range. For example, 4096
        // bytes on disk sends bytes=4096-.
        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + beginLength +
                        "-")
                .url(url)
                .build();

        completeLength = (int) beginLength;
        int preProgress = 1;
        try {
            Response response = client.newCall(request).execute();
            if (response != null) {
                RandomAccessFile saveFile = null;
                try {
                    if (!response.isSuccessful()) {
                        handler.obtainMessage(DownloadFileManager.DISMISS_NOTICIFICATION).
                                sendToTarget();
                        if (listener != null) {
                            listener.downloadError(new IOException("HTTP " + response.code()));
                        }
                        return;
                    }
                    if (response.code() != 206) {
                        // The whole body was sent, so the file is written again from the start.
                        beginLength = 0L;
                    }
                    InputStream inputStream = response.body().byteStream();
                    // "rwd" writes file content synchronously to storage. setLength cuts off
                    // anything past beginLength, so bytes left over from an earlier attempt cannot
                    // trail the new data.
                    saveFile = new RandomAccessFile(file, "rwd");
                    saveFile.setLength(beginLength);
                    saveFile.seek(beginLength);
                    byte[] bytes = new byte[1024 * 8];
                    int len = 0;
                    int total = 0;
                    while ((len = inputStream.read(bytes)) != -1) {
                        // Returning here skips the dismiss message and the finish callback, but
                        // the finally block still closes the body and the file.
                        if (isInterrupted()) {
                            return;
                        }
                        total += len;
                        saveFile.write(bytes, 0, len);
                        completeLength = total + beginLength;
                        // Percent of the full size, for example 500000 of 2000000 bytes gives 25.
                        // An update is sent only when the size is known and the percent has
                        // changed, so there are at most about 100 messages. Because preProgress
                        // starts at 1, a first value of 1 is not sent.
                        int progress = (int) (completeLength * 1.0 / totalLength * 100);
                        if (totalLength > 0 && progress != preProgress) {
                            preProgress = progress;
                            Message message = Message.obtain(handler,
                                    DownloadFileManager.UPDATE_NOTICIFICATION);
                            Bundle bundle = new Bundle();
                            bundle.putInt("percent", progress);
                            message.setData(bundle);
                            message.sendToTarget();
                            LogUtils.i("下载contentLength:" + completeLength);
                            LogUtils.i("send handler message percent:" + progress);
                            if (listener != null) {
                                listener.downloadUpdate(progress);
                            }
                        }
                    }
                } finally {
                    response.body().close();
                    if (saveFile != null) {
                        saveFile.close();
                    }
                }
                // Reached when the stream ends normally. The finish callback receives the file
                // that was written.
                handler.obtainMessage(DownloadFileManager.DISMISS_NOTICIFICATION).
                        sendToTarget();
                if (listener != null) {
                    listener.downloadFinish(file);
                }
                LogUtils.i("下载完成");
            }
        } catch (IOException e) {
            LogUtils.e("下载出错contentLength：" + completeLength + " 错误:" + e.getMessage());
            // A failure that wrote nothing counts towards MAX_RETRIES; past that it is reported
            // like an HTTP error.
            retries = completeLength > beginLength ? 0 : retries + 1;
            // Four attempts in a row that write nothing end the download. For example, the first
            // three failures at 0 bytes retry, and the fourth reports the exception.
            if (retries > MAX_RETRIES) {
                handler.obtainMessage(DownloadFileManager.DISMISS_NOTICIFICATION).sendToTarget();
                if (listener != null) {
                    listener.downloadError(e);
                }
                return;
            }
            try {
                // Otherwise it waits 500 ms before retrying. The retry re-reads the file length, so
                // it resumes where the written data ends.
                sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                if (listener != null) {
                    listener.downloadError(e);
                }
                // sleep clears the interrupt flag when it throws. Setting it again makes the
                // subProgress call below return at once.
                interrupt();
            }
            subProgress();
        }
    }

    /**
     * 返回apk的大小
     */
    private void requestAPKLength() {
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).build();
            response = client.newCall(request).execute();
            // Only the length is used; the body is closed without being read. OkHttp reports -1
            // when the server sends no length, and that later turns off percent updates.
            if (response != null && response.isSuccessful()) {
                long length = response.body().contentLength();
                response.close();
                totalLength = (int) length;
            } else if (response != null) {
                response.close();
                // Thrown into the catch below, so HTTP errors and network errors are reported the
                // same way.
                throw new IOException("HTTP " + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(DownloadFileManager.DISMISS_NOTICIFICATION).sendToTarget();
            if (listener != null) {
                listener.downloadError(e);
            }
            // Leaves the interrupt flag set, so subProgress returns at its first check instead of
            // downloading.
            interrupt();
        }
    }
}
