/*
 * Callbacks a download reports through: a start, integer progress values, and then either the
 * finished file or the exception that stopped it.
 */
package com.chinaums.smartcity.commonlib.business.downloadfile;

import java.io.File;

/**
 * 下载进度回调，在下载线程中调用；progress为整数百分比
 */
public interface DownloadListener {
    void downloadBegin();

    void downloadUpdate(int progress);

    void downloadFinish(File file);

    void downloadError(Exception e);
}
