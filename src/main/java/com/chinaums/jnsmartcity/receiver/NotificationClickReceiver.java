/*
 * Handles a tap on a message notification. It marks the stored message with the given ID as read,
 * then opens the message center with the incoming extras plus a page-source marker.
 */
package com.chinaums.jnsmartcity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chinaums.jnsmartcity.activity.mine.MessageCenterActivity;
import com.chinaums.jnsmartcity.model.dbmodel.HistoryMessage;

import org.litepal.LitePal;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle mBundle;


        // Without the extra the ID falls back to 1; a missing record is skipped and the page still
        // opens.
        int messageID = intent.getIntExtra("historyMessageID", 1);
        HistoryMessage historyMessage = LitePal.find(HistoryMessage.class, messageID);
        if (historyMessage != null) {
            historyMessage.setIsRead("1");
            historyMessage.save();
        }
        mBundle = intent.getExtras();
        mBundle.putString("pageFrom", "messageCenter");
        Intent clickIntent = new Intent(context, MessageCenterActivity.class);
        clickIntent.putExtras(mBundle);
        // NEW_TASK is required when starting an activity from a receiver's context, which is not
        // an activity.
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(clickIntent);


    }
}
