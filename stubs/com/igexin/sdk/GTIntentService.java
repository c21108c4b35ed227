/*
 * Stand-in for the Getui push SDK's GTIntentService (see PushManager.java): an IntentService that turns
 * the SDK's intents into the callbacks the app's subclass implements.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    static final String ACTION_MESSAGE_DATA = "com.igexin.sdk.action.MESSAGE_DATA";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_TASK_ID = "taskid";
    static final String EXTRA_MESSAGE_ID = "messageid";
    static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // onHandleIntent dispatches only the client-id and transparent-message intents, so
        // onReceiveServicePid, onReceiveOnlineState, onReceiveCommandResult and the two
        // notification callbacks are not called from this stub, though the Getui SDK invokes them
        // when those events occur.
        if (ACTION_CLIENT_ID.equals(intent.getAction())) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (ACTION_MESSAGE_DATA.equals(intent.getAction())) {
            GTTransmitMessage message = new GTTransmitMessage();
            message.setTaskId(intent.getStringExtra(EXTRA_TASK_ID));
            message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
            message.setPayload(intent.getByteArrayExtra(EXTRA_PAYLOAD));
            message.setClientId(intent.getStringExtra(EXTRA_CLIENT_ID));
            message.setPkgName(getPackageName());
            onReceiveMessageData(this, message);
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
