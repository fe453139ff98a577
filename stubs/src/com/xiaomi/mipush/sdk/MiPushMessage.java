// Stand-in for the Xiaomi MiPush SDK's message: title, description and extras of a notification (see
// MiPushClient.deliver).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    public final int notifyId;
    public final String title;
    public final String description;
    public final HashMap<String, String> extra;

    public MiPushMessage(int notifyId, String title, String description, Map<String, String> extra) {
        this.notifyId = notifyId;
        this.title = title;
        this.description = description;
        this.extra = new HashMap<>(extra);
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getContent() {
        // This stub always returns an empty string, unlike the real MiPushMessage, which returns
        // the message payload.
        return "";
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getMessageId() {
        return String.valueOf(notifyId);
    }

    public String getAlias() {
        return null;
    }

    public String getCategory() {
        return null;
    }

    public String getTopic() {
        return null;
    }

    public String getUserAccount() {
        return null;
    }

    public int getMessageType() {
        return 0;
    }

    public int getNotifyType() {
        return 0;
    }

    public int getPassThrough() {
        return 0;
    }
}
