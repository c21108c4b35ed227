/*
 * Captures the arguments of an AdapterView item click and replays them later through
 * performItemClick.
 */
package com.chinaums.jnsmartcity.viewcommand;

import android.view.View;
import android.widget.AdapterView;

import com.chinaums.jnsmartcity.app.AppExecutors;

/**
 * 重放 AdapterView 的一次条目点击
 */
public class AdapterViewClickCommand extends AbsViewCommand {
    private final AdapterView<?> adapterView;
    private final View view;
    private final int position;
    private final long id;

    public AdapterViewClickCommand(AdapterView<?> adapterView, View view, int position, long id) {
        this.adapterView = adapterView;
        this.view = view;
        this.position = position;
        this.id = id;
    }

    @Override
    public void execute() {
        // The replay is handed to the executor from AppExecutors.mainThread(), so execute returns
        // before the click runs; a null adapterView makes it a no-op.
        AppExecutors.mainThread().execute(() -> {
            if (adapterView != null) {
                adapterView.performItemClick(view, position, id);
            }
        });
    }
}
