// Stand-in for the Xiaomi MiPush SDK's entry. The push service is a host: registerPush gets a generated
// registration id, deliver is a notification from the push server arriving; each reaches the app's
// PushMessageReceiver as the SDK's broadcast, and a delivered notification shows in the status bar.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String TAG = "mipush";
    static int notifyId;

    public static void registerPush(Context context, String appID, String appKey) {
        // The appID and appKey arguments are ignored and no server is contacted, unlike the real
        // MiPushClient, which registers them with Xiaomi's push service and gets the id back from
        // it.
        String regId = UUID.randomUUID().toString().replace("-", "");
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra("command",
                new MiPushCommandMessage(COMMAND_REGISTER, 0, Collections.singletonList(regId))));
    }

    /** A notification pushed to this device: shown in the status bar, then handed to the receiver. */
    public static void deliver(Context context, String title, String description, Map<String, String> extra) {
        MiPushMessage message = new MiPushMessage(++notifyId, title, description, extra);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
        nm.notify(TAG, message.notifyId, new Notification.Builder(context, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(description).build());
        send(context, new Intent(ACTION_MESSAGE_ARRIVED).putExtra("message", message));
    }

    /** Clears the notifications MiPush showed. */
    public static void clearNotification(Context context) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if (TAG.equals(n.getTag())) {
                nm.cancel(TAG, n.getId());
            }
        }
    }

    static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
