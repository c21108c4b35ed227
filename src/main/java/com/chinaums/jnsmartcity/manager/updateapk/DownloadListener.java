/*
 * Callbacks for a download; DownloadFileThread invokes them on its worker thread, not the main
 * thread.
 */
package com.chinaums.jnsmartcity.manager.updateapk;

import java.io.File;

public interface DownloadListener {
    void downloadBegin();

    /**
     * progress is a whole percent, reported only when it changes.
     */
    void downloadUpdate(int progress);

    void downloadFinish(File file);

    void downloadError(Exception e);
}
