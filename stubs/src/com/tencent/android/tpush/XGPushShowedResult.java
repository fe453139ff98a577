// Stand-in for the Tencent XG push SDK's "notification shown" result (see XGPushManager.deliver).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushTextMessage {

    public final int notifactionId;

    public XGPushShowedResult(Intent intent) {
        super(intent);
        notifactionId = intent.getIntExtra("id", 0);
    }

    public String getActivity() {
        return "";
    }

    public long getMsgId() {
        return notifactionId;
    }

    public int getNotifactionId() {
        return notifactionId;
    }

    public int getNotificationActionType() {
        return 0;
    }
}
