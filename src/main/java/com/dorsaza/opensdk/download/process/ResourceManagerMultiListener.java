/*
 * Turns per-resource callbacks into one batch count. setTotal starts the counter, and each
 * onUpdated or onError marks one resource done, reports the overall percent, and calls onFinish
 * when the count reaches total. Non-ignorable errors are also passed to onUnableProcessError with
 * the resource code. Every counting method is synchronized on the instance, so callbacks from
 * several resources may arrive in any order.
 */
package com.dorsaza.opensdk.download.process;

import com.dorsaza.opensdk.download.model.Resource;

/**
 * 多个资源一起更新时的汇总监听：每个资源结束（成功或失败）算完成一个，全部完成时 onFinish。
 * 不可忽略的失败另外回调 onUnableProcessError。
 */
public abstract class ResourceManagerMultiListener implements ResourceManagerListener {

    private int total;
    private int finished;

    /**
     * 开始前设定资源个数；0 个时立即完成
     */
    public synchronized void setTotal(int total) {
        this.total = total;
        this.finished = 0;
        // A negative total also finishes at once, and finishOne then ignores every later callback
        // until setTotal is called again.
        if (total <= 0) {
            onTotalProgress(100);
            onFinish();
        }
    }

    @Override
    public synchronized void onUpdated(Resource pack) {
        finishOne();
    }

    @Override
    public synchronized void onError(Resource pack, boolean isIgnoreResouce, String errorInfo, Exception e) {
        if (!isIgnoreResouce) {
            // When no exception is given, the error text is wrapped in a new Exception, so the
            // subclass always receives a non-null exception.
            onUnableProcessError(pack == null ? null : pack.getCode(),
                    e != null ? e : new Exception(errorInfo));
        }
        finishOne();
    }

    private void finishOne() {
        // Calls before setTotal or after the batch is complete are dropped. This keeps finished
        // from passing total, so onFinish runs at most once per setTotal.
        if (total <= 0 || finished >= total) {
            return;
        }
        finished++;
        // Integer division truncates; with total 3 the reported percents are 33, 66, then 100.
        onTotalProgress(finished * 100 / total);
        if (finished == total) {
            onFinish();
        }
    }

    protected abstract void onUnableProcessError(String code, Exception e);

    @Override
    public abstract void onProgress(Resource pack, String curDownloadedData, int currentPecent);

    protected abstract void onTotalProgress(int percent);

    protected abstract void onFinish();
}
