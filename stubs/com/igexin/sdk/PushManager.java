/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), a host push service no registry serves. Only the
 * members the app calls: initialize() starts the app's push service and gives the app a client id;
 * registerPushIntentService() names the app's GTIntentService. A message arriving on the push channel
 * (onMessageArrived, the stand-in's inbound end) is handed to that intent service as the real SDK does:
 * an Intent to the service, which calls onReceiveMessageData.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        Context app = context.getApplicationContext();
        pushServiceClass = userPushService;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        if (userPushService != null) {
            app.startService(new Intent(app, userPushService));
        }
        deliverClientId(app);
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> intentService) {
        intentServiceClass = intentService;
        deliverClientId(context.getApplicationContext());
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public Class<?> getPushServiceClass() {
        return pushServiceClass;
    }

    /**
     * A transparent message arrived on the push channel: hand it to the registered intent service.
     */
    public boolean onMessageArrived(Context context, String taskId, String messageId, byte[] payload) {
        if (intentServiceClass == null) {
            return false;
        }
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, intentServiceClass);
        intent.setAction(GTIntentService.ACTION_MESSAGE_DATA);
        intent.putExtra(GTIntentService.EXTRA_TASK_ID, taskId);
        intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
        app.startService(intent);
        return true;
    }

    private void deliverClientId(Context app) {
        if (intentServiceClass == null || clientId == null) {
            return;
        }
        Intent intent = new Intent(app, intentServiceClass);
        intent.setAction(GTIntentService.ACTION_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
        app.startService(intent);
    }
}
