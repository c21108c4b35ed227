/*
 * Runs one download on a worker thread in three steps: announce the start, ask the server for the
 * file's full size with a plain GET, then fetch the rest with a ranged GET and append it to the
 * partial file. totalLength from the first request is the base of every percentage, so that
 * request must come before subProgress. subProgress retries a failed transfer by calling itself.
 * The thread's interrupt flag is the shared stop signal: a failed size request or an interrupted
 * retry wait sets it, and each pass checks it before doing anything.
 */
package com.chinaums.jnsmartcity.manager.updateapk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.retrofitnet.http.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads url into fileName on its own thread and resumes from the bytes already on disk. It
 * reports to handler with 100 at start and 101 for each new percent (in the "percent" extra). It
 * sends 102 after the file is written and also when the length request fails or the download keeps
 * failing. The listener is optional.
 */
public class DownloadFileThread extends Thread {
    private String fileName;
    private String url;
    private Handler handler;
    /**
     * Bytes of the file on disk so far, counting the resumed part; compared with the resume offset
     * to decide whether a failed pass made progress.
     */
    private long completeLength;
    /**
     * Full size in bytes from requestAPKLength; it stays 0 if that request fails and becomes -1
     * when the server sends no length, so percentages are only sent while it is positive.
     */
    private long totalLength;
    private DownloadListener listener;
    private static final int MAX_RETRIES = 3;
    /**
     * Consecutive failed passes that wrote no new bytes; being a field, it carries over between
     * the recursive calls of subProgress.
     */
    private int retries;

    public DownloadFileThread(String fileName, String url, Handler handler, DownloadListener listener) {
        super();
        this.fileName = fileName;
        this.url = url;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        if (this.listener != null) {
            listener.downloadBegin();
        }
        // Sent before the size request, so the receiver sees 100 even when the download fails
        // straight away.
        handler.obtainMessage(100).sendToTarget();
        requestAPKLength();
        subProgress();
    }

    public void subProgress() {
        // A failed size request or an interrupted retry wait sets this flag, and either one stops
        // the pass before any request is made.
        if (isInterrupted()) {
            return;
        }
        LogUtils.e("下载子任务开始");
        // Resume offset: the existing file's length, or 0 when there is no file yet.
        long beginLength = 0;
        // 设置保存地址
        File saveFile = new File(fileName);
        if (saveFile.exists()) {
            beginLength = saveFile.length();
            LogUtils.i("下载downloadedLength beginLength：" + beginLength);
        }
        // A builder copy of the shared client, so it keeps that client's settings but is a
        // separate instance.
        OkHttpClient okHttpClient = HttpUtils.getInstance().getOkHttpClient().newBuilder().build();
        // Asks for the bytes from the resume offset onward; HTTP header names are
        // case-insensitive, so RANGE is read as Range.
        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + beginLength + "-")
                .url(url)
                .build();
        completeLength = (int) beginLength; //可以不用赋值等于长度 但是中断的时候此值为0 这样会导致进度出现倒退
        // Last percent sent; starting at 1 means the first chunk sends a message unless its
        // percent is exactly 1.
        int tempProgress = 1;
        Response response = null;
        RandomAccessFile outputStream = null;
        try {
            response = okHttpClient.newCall(request).execute();
            // A non-2xx reply is reported at once and is not retried.
            if (response != null && !response.isSuccessful()) {
                response.close();
                handler.obtainMessage(102).sendToTarget();
                if (this.listener != null) {
                    listener.downloadError(new IOException("HTTP " + response.code()));
                }
                return;
            }
            if (response != null) {
                InputStream is = response.body().byteStream();
                // Mode rwd writes each change to the file's content to storage synchronously;
                // seeking to the offset puts the new bytes after the ones already kept.
                outputStream = new RandomAccessFile(saveFile, "rwd");
                outputStream.seek(beginLength);
                byte[] buffer = new byte[1024 * 8];
                int len = 0;
                int sumLength = 0;
                //读取流数据IO到字节buffer中
                while ((len = is.read(buffer)) != -1) {
                    sumLength = sumLength + len;
                    //把内存buffer中数据写到文件中
                    outputStream.write(buffer, 0, len);
                    completeLength = sumLength + beginLength;
                    // Example: with totalLength 2,000,000 and offset 500,000, a first 8,192-byte
                    // chunk gives 508,192 / 2,000,000 * 100 = 25.4, sent as 25. With totalLength 0
                    // or -1 the result has no meaning, and the check below drops it.
                    int itemProgress = (int) (completeLength / (double) totalLength * 100);
                    // Sending only on a change limits updates to one per whole percent.
                    if (totalLength > 0 && itemProgress != tempProgress) {
                        tempProgress = itemProgress;
                        Message msg = Message.obtain(handler, 101);
                        Bundle bundle = new Bundle();
                        bundle.putInt("percent", itemProgress);
                        msg.setData(bundle);
                        msg.sendToTarget();
                        LogUtils.i("下载contentLength:" + completeLength);
                        LogUtils.i("send handler message percent:" + itemProgress);
                        if (this.listener != null) {
                            listener.downloadUpdate(itemProgress);
                        }
                    }
                }
                // Both are closed before 102 is sent, so the file is complete when the receiver
                // acts on it. The handler gets the same 102 on success and on failure, so only the
                // listener tells a finish from an error.
                response.body().close();
                outputStream.close();
                handler.obtainMessage(102).sendToTarget();
                if (this.listener != null) {
                    listener.downloadFinish(saveFile);
                }
                LogUtils.i("下载完成");
            }
        } catch (IOException e) {
            LogUtils.e("下载出错contentLength：" + completeLength + " 错误:" + e.getMessage());
            if (response != null) {
                response.close();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // A failure that wrote nothing counts towards MAX_RETRIES; past that it is reported
            // like an HTTP error.
            retries = completeLength > beginLength ? 0 : retries + 1;
            // Example: four failed passes in a row with no new bytes take retries to 1, 2, 3 and
            // 4; only the fourth exceeds 3, so three retries follow the first failure.
            if (retries > MAX_RETRIES) {
                handler.obtainMessage(102).sendToTarget();
                if (this.listener != null) {
                    listener.downloadError(e);
                }
                return;
            }
            // Otherwise it waits 500 ms and calls itself again, resuming from the file's new
            // length. An interrupt during or before the wait also ends the retries, through the
            // isInterrupted check at the top.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                if (this.listener != null) {
                    listener.downloadError(e);
                }
                // sleep clears the flag when it throws, so it is set again here and the recursive
                // call below returns at once; on this path the listener gets downloadError but the
                // handler gets no 102.
                this.interrupt(); //结束线程
            }
            subProgress();
        }
    }

    private void requestAPKLength() {
        try {
            // Plain GET without a Range header, used only for its Content-Length; the body is
            // closed unread.
            OkHttpClient okHttpClient = HttpUtils.getInstance().getOkHttpClient().newBuilder().build();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                // OkHttp returns -1 here when the length is unknown.
                long contentLength = response.body().contentLength();
                response.close();
                totalLength = (int) contentLength;
            } else if (response != null) {
                response.close();
                // Thrown so a non-2xx reply goes through the same reporting as a network error.
                throw new IOException("HTTP " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(102).sendToTarget();
            if (this.listener != null) {
                listener.downloadError(e);
            }
            // Sets the flag that makes subProgress return at its first check; run itself still
            // finishes normally.
            this.interrupt(); //结束线程
        }
    }
}
