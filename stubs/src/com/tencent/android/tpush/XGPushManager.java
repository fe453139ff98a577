// Stand-in for the Tencent XG push SDK's entry. The push service is a host: registerPush gets a generated token,
// deliver is a message from the push server arriving; each reaches the app's XGPushBaseReceiver as the SDK's
// FEEDBACK broadcast, and a delivered message also shows its notification.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";
    static int notifyId;

    /**
     * Unlike the XG SDK, which registers with its push service and can report a failure code, this
     * never uses the network and never fails.
     */
    public static void registerPush(Context context) {
        send(context, new Intent(ACTION_FEEDBACK).putExtra("feedback", "register")
                .putExtra("token", UUID.randomUUID().toString().replace("-", "")));
    }

    /** A notification pushed to this device: shown in the status bar, then handed to the receiver. */
    public static void deliver(Context context, String title, String content, String customContent) {
        int id = ++notifyId;
        show(context, "xg", id, title, content);
        send(context, new Intent(ACTION_FEEDBACK).putExtra("feedback", "showed").putExtra("id", id)
                .putExtra("title", title).putExtra("content", content).putExtra("custom_content", customContent));
    }

    static void show(Context context, String tag, int id, String title, String content) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
        nm.notify(tag, id, new Notification.Builder(context, "push").setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(content).build());
    }

    static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
