/*
 * Shows and updates ongoing download-progress notifications keyed by id, each using a custom
 * layout with a progress bar and a percent text. showNotification builds a notification once per
 * id and caches it in map. updateProgress changes the cached notification's view and posts it
 * again, and cancel removes it from the screen and the cache. updateProgress does nothing for an
 * id that showNotification has not posted through this instance.
 */
package com.chinaums.jnsmartcity.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.chinaums.jnsmartcity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载文件，通知栏进度条显示
 */

public class NotificationUtils {
    /**
     * Holds one entry per shown id; it belongs to this instance, so a second NotificationUtils
     * cannot update notifications the first one posted.
     */
    private Map<Integer, Notification> map = null;
    private Context mContext;
    private NotificationManager manager;

    public NotificationUtils(Context context) {
        mContext = context;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        map = new HashMap<>();
    }

    public void showNotification(int delId) {
        // Calling again with an id that is already shown does nothing, so progress is not reset to
        // an empty bar.
        if (!map.containsKey(delId)) {
            NotificationCompat.Builder mBuilder = null;
            //Android8.0 消息通道
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("通知渠道ID", "通知渠道名称", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setDescription("通知渠道描述");
                channel.setBypassDnd(true);
                manager.createNotificationChannel(channel);
                mBuilder = new NotificationCompat.Builder(mContext, "通知渠道ID");
                mBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);//角标显示小图标
                // The badge count is fixed at 3 whatever the number of downloads.
                mBuilder.setNumber(3);//设置通知编号
            } else {
                mBuilder = new NotificationCompat.Builder(mContext);
            }
            mBuilder.setContentTitle("文件下载通知")                           //标题
                    .setSmallIcon(R.drawable.app_icon)                  //小图标
                    .setContentText("下载更新安装包")                      //内容信息
                    .setTicker("下载更新安装包")                        //状态栏上的提示
                    .setWhen(System.currentTimeMillis())              //设置时间戳
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)   //设置优先级
                    .setVibrate(new long[]{0L})                            //振动模式
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)                     //通知栏中的该通知信息的可见性
                    .setDefaults(8)
                    .setOngoing(true);                                  //是否是正在运行的通知

            //            通知栏加载自定义需求布局
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.noticification_contentview);
            // updateProgress writes into R.id.pBar and R.id.tv_hint_value, so both ids must exist
            // in this layout.
            mBuilder.setCustomContentView(remoteViews);
            Notification notification = mBuilder.build();

            manager.notify(delId, notification);
            map.put(delId, notification);
        }
    }

    public void cancel(int notificationId) {
        manager.cancel(notificationId);
        // Cancelling an id that was never shown is harmless.
        map.remove(notificationId);
    }

    public void updateProgress(int delId, int percent) {
        Notification notify = map.get(delId);
        if (notify != null) {
            // The maximum is 100, so percent is expected between 0 and 100; 42 shows the bar at 42
            // of 100 and the text "42%".
            notify.contentView.setProgressBar(R.id.pBar, 100, percent,
                    false);
            notify.contentView.setTextViewText(R.id.tv_hint_value,
                    percent + "%");
            // Without this flag each repost could sound or vibrate again; with it, only the first
            // post alerts.
            notify.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            // Posting again under the same id replaces the notification on screen instead of
            // adding a new one.
            manager.notify(delId, notify);
        }
    }


}
