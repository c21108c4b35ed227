/*
 * Receives push SDK callbacks; only the client-ID and pass-through message callbacks act. A
 * pass-through payload is decoded as UTF-8 JSON into a HistoryMessage with title, content and url.
 * The message is tagged with the logged-in phone and a timestamp, saved as unread, then shown as a
 * notification. The notification ID and the PendingIntent request code are both message.getId(),
 * read after save(), and tapping sends that ID to NotificationClickReceiver as "historyMessageID".
 */
package com.getui.demo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.dbmodel.HistoryMessage;
import com.chinaums.jnsmartcity.receiver.NotificationClickReceiver;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 接收推送：透传消息（JSON：title、content、url）存入消息中心（按当前登录的手机号），并发通知，
 * 点通知由 NotificationClickReceiver 标为已读并打开消息中心
 */
public class DemoIntentService extends GTIntentService {
    /**
     * One channel ID is shared by every notification this service posts.
     */
    private static final String CHANNEL_ID = "push_message";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.i("push client id: {}", clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        // Decoded as UTF-8 whatever the platform default charset is.
        String data = new String(payload, StandardCharsets.UTF_8);
        LogUtils.i("push message: {}", data);
        HistoryMessage message = new HistoryMessage();
        // If parsing or reading a field throws, the whole raw text is stored as the content
        // instead.
        try {
            JSONObject json = JSON.parseObject(data);
            message.setTitle(json.getString("title"));
            message.setContent(json.getString("content"));
            message.setUrl(json.getString("url"));
        } catch (Exception e) {
            message.setContent(data);
        }
        // Covers both a JSON message without a title and the raw-text fallback, so a null or empty
        // title becomes the app name.
        if (TextUtils.isEmpty(message.getTitle())) {
            message.setTitle(context.getString(R.string.app_name));
        }
        // Messages are filed under the phone of the user logged in when the push arrives.
        message.setPhone(UserInfoManager.getInstance().getPhone());
        // Stored as text at second precision, in the pattern shown.
        message.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        message.setIsRead("0");
        // Saved before notifying, because the notification and its PendingIntent use the ID read
        // from the message after this call.
        message.save();
        showNotification(context, message);
    }

    private void showNotification(Context context, HistoryMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service the message stays saved but nothing is shown.
        if (nm == null) {
            return;
        }
        // Notification channels exist only from Android 8.0 (API 26); below that the channel ID
        // given to NotificationCompat has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(context, NotificationClickReceiver.class);
        click.putExtra("historyMessageID", message.getId());
        // The message ID as request code gives each message its own PendingIntent; with one shared
        // code, FLAG_UPDATE_CURRENT would overwrite the extra of earlier notifications.
        PendingIntent pi = PendingIntent.getBroadcast(context, message.getId(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setContentIntent(pi);
        // Using the same ID per message means each push gets its own notification instead of
        // replacing the last one.
        nm.notify(message.getId(), builder.build());
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
