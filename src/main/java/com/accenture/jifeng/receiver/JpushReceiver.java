/*
 * Handles broadcasts from the JPush SDK after its own base receiver has processed them. A
 * registration ID or a delivered notification is only logged. A custom message becomes a local
 * notification with a bundled sound and a vibration pattern. An opened notification clears all
 * notifications and passes its extras to the main activity. Each notification built here carries
 * the original bundle under the opened-notification action, which is the action the last branch of
 * onReceive handles. A static counter gives each notification its own ID and PendingIntent request
 * code.
 */
package com.accenture.jifeng.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushReceiver;

import com.accenture.jifeng.BaseApplication;
import com.accenture.jifeng.R;
import com.accenture.jifeng.activitys.MainActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * @descript:极光推送接收器
 *
 */
public class JpushReceiver extends PushReceiver {
    private static final String TAG = JpushReceiver.class.getSimpleName();
    /**
     * Fetched lazily on the first broadcast. showNotification posts through this manager, so
     * onReceive must set it before the custom-message branch calls that method.
     */
    private NotificationManager mNotificationManager;//通知管理器

    private NotificationManager manager = null;
    /**
     * Static, so the count continues across receiver instances in one process. It is incremented
     * before use, so the first notification gets ID 1.
     */
    private static int notificationId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The SDK base receiver handles the broadcast before the action is dispatched here.
        super.onReceive(context, intent);
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "JPush用户注册成功 registerId : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            showNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

            // Read only for the log line below.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Removes every notification this app has posted, not only the one that was tapped.
            mNotificationManager.cancelAll();
            // EXTRA_EXTRA holds the custom JSON string sent with the push; it is passed on
            // unparsed.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            intentActivity(context, extras);
        }
    }

    private void showNotification(Context mContext, Bundle bundle) {

        if (manager == null) {
            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        String pkgName = mContext.getApplicationContext().getPackageName();

        Uri uri = Uri.parse("android.resource://" + pkgName + "/" + R.raw.push_sound);
        // Pattern in milliseconds, alternating off and on: wait 0, vibrate 200, pause 100, vibrate
        // 200, pause 100, vibrate 200.
        long[] vibrate = new long[]{0, 200, 100, 200, 100, 200};

        // The title comes from the "title" field of the extras JSON; the message and the ticker
        // both come from the message text.
        String bundleTitle = getMessageTitle(bundle);
        String bundleMessage = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String bundleSubtitle = bundle.getString(JPushInterface.EXTRA_MESSAGE);

        // A null or empty value falls back to a string resource, so a push without a title still
        // shows the default title.
        final String finalNotificationTitle = TextUtils.isEmpty(bundleTitle) ? mContext.getString(R.string.message_receiver_default_title) : bundleTitle;
        final String finalNotificationMessage = TextUtils.isEmpty(bundleMessage) ? mContext.getString(R.string.message_receiver_default_msg) : bundleMessage;
        final String finalNotificationSubtitle = TextUtils.isEmpty(bundleSubtitle) ? mContext.getString(R.string.message_receiver_default_label) : bundleSubtitle;

        // Incremented before building, so one number serves as both the PendingIntent request code
        // and the notification ID. Distinct request codes keep FLAG_CANCEL_CURRENT from replacing
        // an earlier notification's click intent and extras.
        ++notificationId;

        // Copies the whole push bundle and sets the opened-notification action, so tapping the
        // notification broadcasts the same extras that the last branch of onReceive reads.
        Intent clickIntent = new Intent();
        clickIntent.putExtras(bundle);
        clickIntent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle(finalNotificationTitle)
                .setContentText(finalNotificationMessage)
                .setContentIntent(PendingIntent.getBroadcast(mContext, notificationId, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setTicker(finalNotificationSubtitle)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSound(uri)
                .setVibrate(vibrate)
                .setSmallIcon(R.mipmap.ic_launcher);

        Notification notification = mBuilder.build();
        // Assignment replaces the flags the builder produced with auto-cancel alone, so the
        // notification is dismissed when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * Returns the "title" field of the extras JSON, or an empty string otherwise. optString gives
     * "" for a missing key. The empty catch covers a null extras string, since new
     * JSONObject(null) throws, and malformed JSON.
     */
    private String getMessageTitle(Bundle bundle) {
        String returnStr = "";
        String extrasInfo = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject extrasInfoObj = new JSONObject(extrasInfo);
            returnStr = extrasInfoObj.optString("title");
        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * Passes the extras to the main activity first, then acts only when the app process is not in
     * the foreground. If a main activity instance exists, its task is brought to the front;
     * otherwise a new one is started.
     */
    private void intentActivity(Context context, String extras) {
        MainActivity.loadJpushJs(extras);
        if (!isAppOnAtTopTask(context)) {
            if (MainActivity.getInstance() != null) {
                ActivityManager activtyManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                // Scans up to 100 running tasks and brings the first whose top activity belongs to
                // this package to the front.
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activtyManager.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo rti : runningTaskInfos) {
                    if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
                        activtyManager.moveTaskToFront(rti.id, 0);
                        break;
                    }
                }
            } else {
                //被销毁
                Intent mIntent = new Intent();
                // NEW_TASK is required to start an activity from a receiver context. SINGLE_TOP
                // reuses the activity if it is already on top.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mIntent.setClassName("com.accenture.jifeng", "com.accenture.jifeng.activitys.MainActivity");
                context.startActivity(mIntent);
            }
        }
    }

    /**
     * True only when a running process whose name equals the package name has foreground
     * importance. False when the process list is null or nothing matches.
     */
    private boolean isAppOnAtTopTask(Context mContext) {
        boolean isRunUI = false;
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isRunUI = true;
                    break;
                }
            }
        }
        return isRunUI;
    }
}
