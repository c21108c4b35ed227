/*
 * Command that, when executed, posts a call to the adapter's item click listener for the stored
 * position onto the main thread. Adapter and listener are checked for null only when the posted
 * task runs, and a missing one means nothing happens.
 */
package com.chinaums.jnsmartcity.viewcommand;

import com.chinaums.jnsmartcity.app.AppExecutors;
import com.chinaums.jnsmartcity.view.adapter.ConsumerCardStackAdapter;

public class CardStackAdapterItemClickCommand extends AbsViewCommand {
    ConsumerCardStackAdapter adapter;
    int position;

    public CardStackAdapterItemClickCommand(ConsumerCardStackAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void execute() {
        AppExecutors.mainThread().execute(()->{
            if (adapter != null && adapter.getmOnItemClickListener() != null) {
                adapter.getmOnItemClickListener().onItemAddCardClick(position);
            }
        });
    }
}
