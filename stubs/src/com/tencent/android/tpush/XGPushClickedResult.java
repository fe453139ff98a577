// Stand-in for the Tencent XG push SDK's "notification clicked" result; nothing clicks the stand-in's
// notifications, so it only gives the app's receiver its type.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushTextMessage {

    public XGPushClickedResult(Intent intent) {
        super(intent);
    }

    /**
     * These getters return fixed values here; the XG SDK fills them from the clicked notification.
     */
    public String getActivityName() {
        return "";
    }

    public long getMsgId() {
        return 0;
    }

    public long getActionType() {
        return 0;
    }

    public int getNotificationActionType() {
        return 0;
    }
}
