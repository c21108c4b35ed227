/*
 * Callback contract for one resource update: success, download progress with a percentage, or an
 * error that is flagged as ignorable or not.
 */
package com.dorsaza.opensdk.download.process;

import com.dorsaza.opensdk.download.model.Resource;

/**
 * 单个资源的更新结果，在主线程回调
 */
public interface ResourceManagerListener {
    void onUpdated(Resource pack);

    void onProgress(Resource pack, String curDownloadedData, int currentPecent);

    /**
     * @param isIgnoreResouce 这个资源失败可以忽略（不影响整体）
     */
    void onError(Resource pack, boolean isIgnoreResouce, String errorInfo, Exception e);
}
