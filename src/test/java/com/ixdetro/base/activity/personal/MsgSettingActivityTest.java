package com.ixdetro.base.activity.personal;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;

import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.SchoolServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

    private static SchoolServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void settle() throws Exception {
        AppRunner.settle();
    }

    @AfterClass
    public static void stop() {
        AppRunner.stopServer();
    }

    /** From the student's home: the me tab's 设置 row, then 消息设置. */
    private static Activity openMsgSetting(Activity home) throws Exception {
        home.findViewById(R.id.setting).performClick();
        // The settings screen is opened from the home, and the message settings screen from there,
        // each started from the Intent the app sends.
        AppRunner.next().findViewById(R.id.seeting_msg_setting).performClick();
        return AppRunner.next();
    }

    /** A new system message for liming on the server; returns its send time. */
    private static long newMessage(String content) {
        State.Message m = new State.Message();
        // Each id ends with 9000 plus the list size, so a list of 10 messages gives an id ending
        // in 9010, and no two calls give the same id.
        m.id = "5e1a0000000000000000" + (9000 + server.state.messages.size());
        m.to = 1002;
        m.type = 1;
        m.content = content;
        // Adding the list size keeps send times different even within one second, since the list
        // grows by one each call; they must differ because each serves as a notification id.
        m.sendtime = System.currentTimeMillis() / 1000 + server.state.messages.size();
        server.state.messages.add(m);
        return m.sendtime;
    }

    /** Lets the message centre's next check (30 s on) run and waits until it has read the message sent at sendtime. */
    private static void nextCheck(final long sendtime) throws Exception {
        // One check interval is advanced so the centre's scheduled check runs now rather than
        // after real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The type-"1" entry's last time is the newest system message read, which shows
                // this check has taken in the new message.
                return MyApplication.newInstance().workMsgDao.getWorkMsgBeanByType("1").getLastTime() == sendtime;
            }
        });
    }

    @Test
    public void anUntickedBoxStaysUntickedWhenTheScreenOpensAgain() throws Exception {
        Activity home = AppRunner.signIn("liming");
        CheckBox voice = (CheckBox) openMsgSetting(home).findViewById(R.id.tv_notify_voice);
        // Sound is ticked by default.
        assertTrue(voice.isChecked());
        voice.performClick();
        // The screen is opened again from the same home, so any ticks it shows must come from what
        // was stored.
        Activity again = openMsgSetting(home);
        assertFalse(((CheckBox) again.findViewById(R.id.tv_notify_voice)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.tv_msg_notify)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.tv_wurao)).isChecked());
    }

    @Test
    public void theMessageCentreNotifiesAsTheSettingsSay() throws Exception {
        Activity home = AppRunner.signIn("liming");
        final ShadowNotificationManager notifications =
                shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));
        // The first check announces liming's two unread messages, with sound and vibration.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two notifications is the first check announcing liming's two unread seed
                // messages.
                return notifications.size() == 2;
            }
        });
        // With default settings a notification carries both sound and vibration.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notifications.getAllNotifications().get(0).defaults);
        Activity settings = openMsgSetting(home);
        settings.findViewById(R.id.tv_notify_voice).performClick();
        long sendtime = newMessage("声音已关闭");
        nextCheck(sendtime);
        // With sound off, the new message's notification, looked up by its send time, vibrates
        // only.
        assertEquals(Notification.DEFAULT_VIBRATE, notifications.getNotification((int) sendtime).defaults);
        settings.findViewById(R.id.tv_msg_notify).performClick();
        nextCheck(newMessage("消息通知已关闭"));
        // With message notifications off, the third message raises no notification: the count
        // stays at the first two plus the one after sound was turned off.
        assertEquals(3, notifications.size());
    }
}
