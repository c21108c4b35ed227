/*
 * Shows the stored history messages in a list and keeps that list current while the screen is
 * visible. The list is loaded when the activity object is built, passed through
 * Common.currentUserMessages. onResume then either sends the user to login or wires the adapter in
 * initView. A Handler-driven task re-queries the database every second and compares the result
 * with the held list through isHistoryMessageChanged; on a change it swaps in the new list and
 * toggles the empty view. onPause removes the task, so polling runs only between onResume and
 * onPause.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.adapter.HistoryMessageAdapter;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.model.dbmodel.HistoryMessage;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.List;

import org.litepal.LitePal;

public class MessageCenterActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    public static final int REQUEST_CODE_LOGIN_MESSAGE = 0xf1;
    @BindView(R.id.rv_history_message_list)
    RecyclerView messageListRecyclerView;
    @BindView(R.id.rl_empty_view)
    RelativeLayout emptyView;
    /**
     * Filled before onCreate runs, newest first by the time column; the poll task replaces this
     * reference whenever it finds a change.
     */
    List<HistoryMessage> messageList = Common.currentUserMessages(LitePal.order("time desc").find(HistoryMessage.class));
    HistoryMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_history_message, this);
    }

    /**
     * Re-runs the same query as the field and reports a change when the counts differ or when any
     * position holds a different read flag; for example, held [read, unread] against fresh [read,
     * read] returns true at index 1. At equal count and equal flags, differences in other fields
     * report no change.
     */
    private boolean isHistoryMessageChanged() {
        boolean isChanged = false;
        List<HistoryMessage> messages = Common.currentUserMessages(LitePal.order("time desc").find(HistoryMessage.class));
        if (messages.size() == messageList.size()) {
            for (int i = 0; i < messageList.size(); i++) {
                if (!messageList.get(i).getIsRead().equals(messages.get(i).getIsRead())){
                    isChanged = true;
                    break;
                }
            }
        } else {
            isChanged = true;
        }
        return isChanged;
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(getMessageTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redirects to login instead of building the list when no user is signed in.
        if (!LoginStatusChangeManager.isLogin()) {
            BusinessUtils.jumpLogin(this);
        } else {
            initView();
        }
        handler.postDelayed(getMessageTask,1000);
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.my_message);
    }

    private void initView() {
        adapter = new HistoryMessageAdapter(messageList, this);
        // Only hides the empty view; a null or empty list leaves it as the layout declares it.
        if (messageList != null && messageList.size() != 0) {
            emptyView.setVisibility(View.GONE);
        }
        messageListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageListRecyclerView.setAdapter(adapter);
        handler.post(getMessageTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when a result arrives for request code 1.
        if (1 == requestCode) {
            this.finish();
        }
    }

    Handler handler = new Handler();
    // Polls the stored messages every second and refreshes the list when they change
    Runnable getMessageTask = new Runnable() {
        @Override
        public void run() {
            if (isHistoryMessageChanged()) {
                messageList = Common.currentUserMessages(LitePal.order("time desc").find(HistoryMessage.class));
                emptyView.setVisibility(messageList.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.refreshMessage(messageList);
            }
            // Reschedules itself, so the loop stops only when onPause removes it from the handler.
            handler.postDelayed(this,1000);
        }
    };


}
