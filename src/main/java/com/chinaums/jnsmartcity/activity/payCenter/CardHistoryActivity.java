/*
 * Lists previously saved cards passed in the "cardList" extra and hands the tapped one back to the
 * caller. onCreate reads the list. initView attaches an adapter only when the list has entries.
 * onItemClick returns the chosen HistoryBean under "selectCard" with RESULT_OK and then finishes.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.adapter.card.InputCardHistoryAdapter;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.net.action.GetHistoryCardListAction;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.ArrayList;

public class CardHistoryActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher, AdapterView.OnItemClickListener {
    private ListView listView;
    private ArrayList<GetHistoryCardListAction.HistoryBean> historyCardList;

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_backText().setText(R.string.paycenter_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_card_history, CardHistoryActivity.this);
        // This is an unchecked cast of the serialized extra; the value is null when the caller
        // sent no "cardList".
        historyCardList = (ArrayList<GetHistoryCardListAction.HistoryBean>) getIntent().getSerializableExtra("cardList");

        initView();

    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_card_history);
        // With a null or empty list no adapter is set, so the list shows no rows and onItemClick
        // cannot fire.
        if (historyCardList != null && historyCardList.size() > 0) {
            InputCardHistoryAdapter mAdapter = new InputCardHistoryAdapter(this, historyCardList, R.layout.item_card_history);
            listView.setAdapter(mAdapter);
        }

        Common.matchRootViewToParent(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes historyCardList directly; this holds because the adapter was built from
        // this same list.
        intent.putExtra("selectCard", historyCardList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
