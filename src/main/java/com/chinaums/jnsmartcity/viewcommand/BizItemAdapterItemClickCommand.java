/*
 * Holds a BizItemAdapter and a position, and later calls that adapter's item click listener with
 * the same position.
 */
package com.chinaums.jnsmartcity.viewcommand;

import com.chinaums.jnsmartcity.adapter.biz.BizItemAdapter;
import com.chinaums.jnsmartcity.app.AppExecutors;

/**
 * 重放业务图标列表的一次点击
 */
public class BizItemAdapterItemClickCommand extends AbsViewCommand {
    private final BizItemAdapter<?> adapter;
    private final int position;

    public BizItemAdapterItemClickCommand(BizItemAdapter<?> adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void execute() {
        AppExecutors.mainThread().execute(() -> {
            // The listener is looked up when the task runs, so a listener set after the command
            // was built receives the replay; a null adapter or listener skips it.
            if (adapter != null && adapter.getmOnItemClickListener() != null) {
                adapter.getmOnItemClickListener().onItemClick(position);
            }
        });
    }
}
