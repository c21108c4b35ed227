/*
 * Keeps at most one FileObserver on a directory. When a file in it is deleted or moved out, or the
 * directory itself is deleted or moved, it asks DynamicResourceManager to prepare resources again
 * in the background. addFileMonitor replaces any earlier watch, and both methods lock the instance
 * while swapping the observer field.
 */
package com.dorsaza.opensdk.download.process;

import android.os.FileObserver;

import com.dorsaza.opensdk.util.UmsLog;

/**
 * 监视当前工作区：其中的文件被删除或移走时，在后台重新准备资源。
 */
public class ResourceMonitorService {

    private FileObserver observer;

    /**
     * 监视 dir；之前的监视先取消
     */
    public synchronized void addFileMonitor(final String dir) {
        // The old watch is stopped first, so a null dir leaves nothing watched at all.
        removeFileMonitor();
        if (dir == null) {
            return;
        }
        observer = new FileObserver(dir, FileObserver.DELETE | FileObserver.DELETE_SELF
                | FileObserver.MOVED_FROM | FileObserver.MOVE_SELF) {
            @Override
            public void onEvent(int event, String path) {
                UmsLog.i("工作区文件被删除: " + dir + "/" + path);
                try {
                    // Runs on FileObserver's own event thread, not the UI thread; any failure is
                    // logged so it cannot escape the callback.
                    DynamicResourceManager.getInstance().asynPrepare();
                } catch (Exception e) {
                    UmsLog.e("", e);
                }
            }
        };
        observer.startWatching();
    }

    public synchronized void removeFileMonitor() {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }
}
