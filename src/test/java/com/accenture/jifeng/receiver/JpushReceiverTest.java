/*
 * Checks JpushReceiver against broadcasts shaped like JPush's. A custom message becomes an
 * auto-cancelling notification with the push sound, titled from the extras JSON or a default.
 * Opening a notification clears all of them and hands its extras to the page as a jPush javascript
 * call, but only once the page has loaded. broadcast addresses only this app, with its package as
 * category, and drains the main looper so the receiver has run before any check.
 */
package com.accenture.jifeng.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.accenture.jifeng.R;
import com.accenture.jifeng.activitys.MainActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import start.JsLog;
import start.Page;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action, String message, String extras) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Delivery is queued on the main looper, so without this the notifications would not exist
        // yet when the test counts them.
        Page.idle();
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void customMessagesBecomeNotificationsWithTitleFromExtrasOrDefault() {
        // Startup work is drained first so the receiver's earliest log line, which must mention
        // registerId, is already written.
        Page.idle();
        assertTrue(ShadowLog.getLogsForTag("JpushReceiver").get(0).msg.contains("registerId"));
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "第一条", "{\"title\":\"公告\"}");
        // A null message and extras that are not JSON fall back to the default title and the
        // default text, as the checks on the second notification show.
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "not json");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(2, all.size());
        assertEquals("公告", title(all.get(0)));
        assertEquals("第一条", String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The sound URI is built from the package name and a raw resource id, and the next check
        // below ties that id to R.raw.push_sound.
        assertEquals("android.resource://com.accenture.jifeng/2131230720", all.get(0).sound.toString());
        assertEquals(app.getString(R.string.message_receiver_default_title), title(all.get(1)));
        assertEquals(app.getString(R.string.message_receiver_default_msg),
                String.valueOf(all.get(1).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(R.raw.push_sound, 2131230720);
        // The flags equal FLAG_AUTO_CANCEL exactly, so no other flag is set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, all.get(0).flags);
        // Android makes a new receiver for each broadcast; each message still keeps its own notification.
        for (String message : new String[]{"第三条", "第四条"}) {
            // Fresh receiver instances are called directly, with no category or extras. A total of
            // four afterwards shows the new notifications did not replace the earlier ones.
            new JpushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        }
        assertEquals(4, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void openedNotificationClearsAllAndIsHandedToPageOnceLoaded() {
        Page page = new Page(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A notification is posted first so the zero count after opening proves the open clears
        // it.
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "m", null);
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "m", "{\"title\":\"it's\",\"url\":\"a\\nb\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        // The extras JSON is escaped for a single-quoted JS string: the quote in it's becomes \',
        // and the JSON's own backslash in a\nb is doubled.
        String js = "javascript:jPush ('jPush','{\"title\":\"it\\'s\",\"url\":\"a\\\\nb\"}')";
        // Nothing may be sent before the page reports it has loaded. The call is delivered by
        // page.loaded() in the next step.
        assertFalse(JsLog.calls.contains(js));
        page.loaded();
        assertEquals(js, page.lastJs());
    }
}
