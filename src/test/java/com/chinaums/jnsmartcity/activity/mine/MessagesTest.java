/*
 * Sends pushes through the push SDK's onMessageArrived, which records a start of the app's intent
 * service. The test then builds that service from the recorded intent and runs its worker looper,
 * so each message is stored with LitePal and a notification is posted. It then sends one
 * notification's content intent, takes the activity that this started from the application's
 * shadow, and starts the message centre from it to check what it lists.
 */
package com.chinaums.jnsmartcity.activity.mine;

import static com.chinaums.jnsmartcity.activity.login.Ui.start;
import static com.chinaums.jnsmartcity.activity.login.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.model.dbmodel.HistoryMessage;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.getui.demo.DemoIntentService;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * My messages: logged out the Mine tab's 我的消息 asks for login; two pushes reach the app's intent
 * service, which stores them and notifies; tapping a notification marks it read and opens the
 * message centre, which lists both.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void pushesStoredNotificationOpensCentreMarkedRead() throws Exception {
        Ui.reset();
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<MainActivity> main = MineTab.open()) {
            Intent login = MineTab.tapItem(main.get(), "我的消息");
            // Before sign-in, 我的消息 leads to a login screen.
            assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains("Login"));

            SignedIn.as("13850000401");
            BusinessUtils.extractLoginInfoFromSpDB(app); // as the login screens do once the login is saved
            push(app, "{\"title\":\"缴费成功\",\"content\":\"您的水费36.50元已缴纳\"}");
            push(app, "{\"title\":\"活动通知\",\"content\":\"乘公交享优惠\",\"url\":\"" + SignedIn.server().address() + "/notices/2.html\"}");
            // Storage happens on the service's worker, so the test waits until both rows exist.
            until(() -> LitePal.order("time desc").find(HistoryMessage.class).size() >= 2);

            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(nm).getAllNotifications();
            // Exactly one notification per push.
            assertEquals(2, shown.size());
            Notification activity = null;
            for (Notification n : shown) {
                if ("活动通知".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                    activity = n;
                }
            }
            // Sending the content intent already marks the message read (isRead "1"), before the
            // centre is started.
            activity.contentIntent.send();
            Ui.idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MessageCenterActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("1", find("活动通知").getIsRead());

            MessageCenterActivity centre = start(MessageCenterActivity.class, opened);
            View root = centre.getWindow().getDecorView();
            until(() -> MineTab.find(root, "缴费成功") != null && MineTab.find(root, "活动通知") != null);
            // With both messages listed, the empty view is hidden and no unread mark shows.
            assertEquals(View.GONE, centre.findViewById(R.id.rl_empty_view).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.iv_history_message_unread_logo).getVisibility());
        }
    }

    /** A message on the push channel, handed to the app's intent service as the push SDK does. */
    private static void push(Application app, String json) {
        // Clears the service starts first, so the next started service is this push's delivery.
        shadowOf(app).clearStartedServices();
        // The json's hash gives each message its own id.
        PushManager.getInstance().onMessageArrived(app, "task", String.valueOf(json.hashCode()), json.getBytes(StandardCharsets.UTF_8));
        Intent delivered = shadowOf(app).getNextStartedService();
        // Runs the delivery with flags 0 and start id 1.
        Robolectric.buildService(DemoIntentService.class, delivered).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only non-main loopers are idled here, since the main looper is left to the caller's
            // waits.
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle(); // the intent service's worker
            }
        }
    }

    private static HistoryMessage find(String title) {
        // Searches newest first and returns the first match, or fails the test if no stored
        // message has that title.
        for (HistoryMessage m : LitePal.order("time desc").find(HistoryMessage.class)) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        throw new AssertionError("not stored: " + title);
    }
}
