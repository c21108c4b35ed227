/*
 * Shows, updates and removes status-bar notifications for a file download, each drawn with a
 * custom layout that holds an icon, a progress bar and a percent label. showNotification builds
 * the notification for an id, posts it and keeps it in a map. updateProgress and cancel then look
 * the id up in that map, so they act only on ids shown through this object. The small icon is read
 * when the notification is built, so setSmallIcon has to come before showNotification.
 */
package com.chinaums.smartcity.commonlib.business.autoupdate;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.galdara.commonlib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * notification的相关帮助类,目前用于下载更新
 */
@SuppressLint("NewApi")
public class NotificationUtils {

    private Context mContext;
    private NotificationManager manager;//通知管理器
    /**
     * Built notifications by id. updateProgress edits the stored object's contentView and posts it
     * again under the same id.
     */
    private Map<Integer, Notification> map;//通知
    /**
     * Resource id used both as the small icon and as the layout's iv_tag image. It stays 0 until
     * setSmallIcon is called.
     */
    private int smallIcon;//通知显示的icon

    public NotificationUtils(Context context) {
        this.mContext = context;
        // 消息通知栏
        // 定義NotificationManager
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        map = new HashMap<>();
    }

    /**
     * 创建一条新通知
     *
     * @param id 消息的id
     */
    public void showNotification(int id){
        // An id already in the map is ignored, so a repeated show does not rebuild or reset a
        // running progress notification.
        if (!map.containsKey(id)) {
            // This id is used to identify the notification channel when its
            // managed.
            String CHANNEL_ID = "channel_01";
            // Notification channels exist only from API 26. On older versions the channel id given
            // to the builder has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "东营e卡通";
                // Low importance shows the notification without sound. Lights and vibration are
                // turned off below as well.
                NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, name,
                        NotificationManager.IMPORTANCE_LOW);//设置通知重要性
                mChannel.enableLights(false);//是否开启指示灯
                mChannel.setLightColor(Color.RED);//指示灯颜色
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);//设置锁屏时的可见性
                // Configure the notification channel.
                mChannel.setDescription("东营e卡通通知");//设置通知描述
                mChannel.enableVibration(false);
                mChannel.setBypassDnd(true);//设置可以绕过，免打扰模式
                mChannel.setShowBadge(false);//设置在应用启动图标的右上角是否显示圆点提示

                manager.createNotificationChannel(mChannel);
            }
            // use the create notification builder function to set the
            // notification attributes.
            // 利用builder，创建一個新的通知
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
            builder.setContentTitle("文件下载通知")// 设置接受标题
                    .setContentText("下载更新安装包")// 设置要显示的文字信息
                    .setSmallIcon(smallIcon)// 设置接收信息的小圖標
                    .setTicker("下载更新安装包")// 出現在手機上方bar的信息
                    .setWhen(System.currentTimeMillis())// 设置接收到信息的时间
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)// Notification的优属性
                    .setDefaults(Notification.DEFAULT_LIGHTS)//通知动作：指示灯
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);//在锁屏可见设置

            //自定义通知View显示
            RemoteViews mRemoteViews = new RemoteViews(mContext
                    .getPackageName(), R.layout.sccl_noticification_contentview);
            // The custom layout replaces the standard content. It must contain iv_tag, pBar and
            // tv_hint_value, which this class sets later.
            builder.setCustomContentView(mRemoteViews);

            // 将builder构造器转成notification對象
            Notification notification = builder.build();
            //修改自定义的标签图标
            notification.contentView.setImageViewResource(R.id.iv_tag,smallIcon);

            // 使用定義的ID來發送這條信息到Notification上面
            manager.notify(id, notification);
            //将消息id放入map,便于后续对通知操作
            map.put(id, notification);
        }
    }

    /**
     * 取消
     * @param id 消息的id
     */
    public void cancel(int id){
        manager.cancel(id);
        // Removing the id lets a later showNotification for the same id build a fresh
        // notification. It also makes later updateProgress calls for that id do nothing.
        map.remove(id);
    }

    /**
     * 更新进度条
     * 更新下载进度
     *
     * @param id 消息的id
     * @param percent
     */
    public void updateProgress(int id, int percent) {
        Notification notification = map.get(id);

        // Ids never shown or already cancelled are skipped, so a progress message that arrives
        // after cancel does not bring the notification back.
        if (notification != null) {
            // The maximum is fixed at 100, so percent is expected in 0–100. For example, 42 fills
            // the bar to 42/100 and the label reads "42%". Posting with the same id replaces the
            // visible notification.
            notification.contentView.setProgressBar(R.id.pBar, 100, percent, false);
            notification.contentView.setTextViewText(R.id.tv_hint_value, String.valueOf((percent)) + "%");
            manager.notify(id, notification);
        }
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }
}
